/*
 * Immutable paging request for the hot demand list. The constructor stores hasHot without checking
 * it, so callers themselves must pass 1.
 */
package com.dalrovik.entity.requsest;

/**
 * 热门需求：hasHot 固定为 1
 */
public class GetHotDemandsRequest {
    private int hasHot;
    private int page;
    private int pageSize;

    public GetHotDemandsRequest(int hasHot, int page, int pageSize) {
        this.hasHot = hasHot;
        this.page = page;
        this.pageSize = pageSize;
    }

    public int getHasHot() {
        return hasHot;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
