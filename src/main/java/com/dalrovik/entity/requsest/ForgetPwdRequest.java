/*
 * Immutable request body for resetting a forgotten password: the phone number, the code sent to it
 * and the new password, set once in the constructor and read back only through getters.
 */
package com.dalrovik.entity.requsest;

/**
 * 忘记密码
 */
public class ForgetPwdRequest {
    private String phoneNumber;
    private String verifyCode;
    private String password;

    public ForgetPwdRequest(String phoneNumber, String verifyCode, String password) {
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getPassword() {
        return password;
    }
}
