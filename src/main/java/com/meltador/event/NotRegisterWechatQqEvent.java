package com.meltador.event;

/**
 * 未注册微信QQ Rxbus 事件
 */
public class NotRegisterWechatQqEvent {

    /**
     * This is a marker with no fields, and subscribers react to its type alone.
     */
    public static class NotRegisterWechatQq {

    }
}
