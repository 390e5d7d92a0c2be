/*
 * Starts a WeChat Pay payment from parameters the server has already ordered and signed. Callers
 * fill a WXPayBuilder with the seven values, call build() to copy them into a WechatPayUtil, then
 * call payNotSign. payNotSign registers the app with the WeChat SDK and sends a PayReq that
 * carries those values unchanged. The payment outcome is not returned here; it arrives later
 * through WXPayEntryActivity.
 */
package com.dalrovik.util.wechatpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：参数由服务器下单并签名，这里只组装 PayReq 并调起微信
 * 支付结果由微信回调 wxapi.WXPayEntryActivity
 */
public class WechatPayUtil {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    /**
     * Private, so instances come only from WXPayBuilder.build(). Each builder field is copied once
     * here, so changing the builder afterwards does not affect an object already built.
     */
    private WechatPayUtil(WXPayBuilder builder) {
        this.appId = builder.appId;
        this.partnerId = builder.partnerId;
        this.prepayId = builder.prepayId;
        this.packageValue = builder.packageValue;
        this.nonceStr = builder.nonceStr;
        this.timeStamp = builder.timeStamp;
        this.sign = builder.sign;
    }

    /**
     * 调起微信支付（不在本地签名，使用服务器返回的 sign）
     */
    public void payNotSign(Context context, String appId) {
        // registerApp uses the appId argument, while the request below carries the appId that was
        // given to the builder.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = this.appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        // sendReq only hands the request to WeChat; nothing here waits for the payment result or
        // reports it.
        iwxapi.sendReq(request);
    }

    /**
     * Fluent builder: each setter stores one field and returns this so calls can be chained. Any
     * field that is never set stays null in the built object and in the PayReq.
     */
    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WechatPayUtil build() {
            return new WechatPayUtil(this);
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }
    }
}
