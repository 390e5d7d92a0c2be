/*
 * Read-only payment order holding the seven values a WeChat app payment call needs, already signed
 * by the server. They must be passed on unchanged, since altering any one no longer matches sign.
 */
package com.dalrovik.entity.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单返回（服务器已签名），字段名与微信支付的参数相同
 */
public class GetWeChatAppPay {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * JSON key "package" is a Java keyword.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Kept as a String, not a number.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
