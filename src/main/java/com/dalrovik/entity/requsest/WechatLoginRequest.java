/*
 * Immutable login body carrying only the WeChat openid, set once in the constructor.
 */
package com.dalrovik.entity.requsest;

/**
 * 微信登录：openId 为微信的 openid
 */
public class WechatLoginRequest {
    private String openId;

    public WechatLoginRequest(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
