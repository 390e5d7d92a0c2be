/*
 * Immutable request body for changing a password, carrying the old and new passwords with a phone
 * number and its verification code, all fixed by the constructor.
 */
package com.dalrovik.entity.requsest;

/**
 * 修改密码
 */
public class ModifyPwdRequest {
    private String phoneNumber;
    private String verifyCode;
    private String oldPassword;
    private String newPassword;

    /**
     * oldPassword comes before newPassword and both are Strings, so swapping the arguments still
     * compiles.
     */
    public ModifyPwdRequest(String phoneNumber, String verifyCode, String oldPassword, String newPassword) {
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
