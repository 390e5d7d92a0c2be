/*
 * Immutable registration body. It holds the account, verification code, password and nickname, two
 * int codes, and the optional WeChat and QQ ids. Everything goes through one eight-argument
 * constructor and is only read afterwards.
 */
package com.dalrovik.entity.requsest;

/**
 * 注册：openId、qqId 为绑定的微信、QQ（没有时为空）
 */
public class UserRegistration {
    private String userName;
    private String verifyCode;
    private String password;
    private String nickName;
    private int authType;
    private int appId;
    private String openId;
    private String qqId;

    /**
     * Several parameters share a type, so the argument order must match exactly: a swapped
     * password and nickName, or appId and authType, still compiles.
     */
    public UserRegistration(String userName, String verifyCode, String password, String nickName, int authType, int appId, String openId, String qqId) {
        this.userName = userName;
        this.verifyCode = verifyCode;
        this.password = password;
        this.nickName = nickName;
        this.authType = authType;
        this.appId = appId;
        this.openId = openId;
        this.qqId = qqId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getPassword() {
        return password;
    }

    public String getNickName() {
        return nickName;
    }

    public int getAuthType() {
        return authType;
    }

    public int getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getQqId() {
        return qqId;
    }
}
