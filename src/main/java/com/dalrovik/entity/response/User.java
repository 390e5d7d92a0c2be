/*
 * Logged-in user data with a getter and a setter for every field, so it can be parsed from a login
 * or registration reply and also rebuilt or updated field by field. Besides profile data it holds
 * the token and the chat account name and password.
 */
package com.dalrovik.entity.response;

/**
 * 登录、注册返回的用户信息（SPAppUtil 按字段保存）
 * appId：2 设计，3 制造；authType：0 个人，1 企业；auditStatus：0 未认证，1 审核中，2 已通过，3 未通过
 */
public class User {
    private String token;
    /**
     * A String here, while other types in this package carry ids as numbers.
     */
    private String id;
    private int appId;
    private int authType;
    /**
     * Values outside the documented codes are not rejected; the int is stored as received.
     */
    private int auditStatus;
    private String nickName;
    private String phoneNumber;
    /**
     * LatestAllStatus carries the same vip, hasPresenter and auditStatus values, and these setters
     * allow newer ones to overwrite the stored copy.
     */
    private boolean vip;
    private boolean hasPresenter;
    private String avatarImgUrl;//头像，相对路径
    private String imAccountName;//环信账号
    private String imPassword;//环信密码

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public int getAppId() {
        return appId;
    }

    public int getAuthType() {
        return authType;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isHasPresenter() {
        return hasPresenter;
    }

    public String getAvatarImgUrl() {
        return avatarImgUrl;
    }

    public String getImAccountName() {
        return imAccountName;
    }

    public String getImPassword() {
        return imPassword;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setHasPresenter(boolean hasPresenter) {
        this.hasPresenter = hasPresenter;
    }

    public void setAvatarImgUrl(String avatarImgUrl) {
        this.avatarImgUrl = avatarImgUrl;
    }

    public void setImAccountName(String imAccountName) {
        this.imAccountName = imAccountName;
    }

    public void setImPassword(String imPassword) {
        this.imPassword = imPassword;
    }
}
