package com.dalrovik.entity.requsest;

/**
 * QQ 登录：qqId 为 QQ 的 openid
 */
public class QQLoginRequest {
    private String qqId;

    public QQLoginRequest(String qqId) {
        this.qqId = qqId;
    }

    public String getQqId() {
        return qqId;
    }
}
