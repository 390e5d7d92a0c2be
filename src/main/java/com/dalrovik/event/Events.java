/*
 * Plain event types posted on the RxBus. Two carry no data, so receivers react to the type alone;
 * the login event carries one authorization code.
 */
package com.dalrovik.event;

/**
 * RxBus 事件
 */
public class Events {

    /**
     * 微信授权成功，code 用来换取 access_token（WXEntryActivity 发送）
     */
    public static class WechatLoginEvent {
        private String code;

        public WechatLoginEvent(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * 微信支付成功
     */
    public static class WechatPayEvent {
    }

    /**
     * 需求发布成功
     */
    public static class PublishSuccess {
    }
}
