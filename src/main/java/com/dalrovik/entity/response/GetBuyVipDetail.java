/*
 * Read-only membership price entry: its fields have getters but no setters or constructor.
 */
package com.dalrovik.entity.response;

/**
 * 会员费用：remark 为显示的价格说明，id 为支付时传的 vipConfigId
 */
public class GetBuyVipDetail {
    private int id;
    private String remark;

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }
}
