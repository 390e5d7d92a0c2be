package com.dalrovik.entity.requsest;

/**
 * Carries one int, vipConfigId, which the constructor requires. Any int value is accepted,
 * including zero or a negative number.
 */
public class WeChatAliAppPayRequest {
    private int vipConfigId;

    public int getVipConfigId() {
        return vipConfigId;
    }

    public void setVipConfigId(int vipConfigId) {
        this.vipConfigId = vipConfigId;
    }

    public WeChatAliAppPayRequest(int vipConfigId) {
        this.vipConfigId = vipConfigId;
    }
}
