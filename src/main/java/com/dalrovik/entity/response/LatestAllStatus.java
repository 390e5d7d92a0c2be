/*
 * Read-only status refresh: vip and hasPresenter flags plus an int auditStatus this class does not
 * interpret.
 */
package com.dalrovik.entity.response;

/**
 * 用户最新的vip、是否设计师和审核情况
 */
public class LatestAllStatus {
    private boolean vip;
    private boolean hasPresenter;
    private int auditStatus;

    public boolean isVip() {
        return vip;
    }

    public boolean isHasPresenter() {
        return hasPresenter;
    }

    public int getAuditStatus() {
        return auditStatus;
    }
}
