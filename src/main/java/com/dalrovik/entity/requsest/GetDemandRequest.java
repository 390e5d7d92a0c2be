package com.dalrovik.entity.requsest;

/**
 * Plain holder for an int appId, a String tagId and int page and pageSize values.
 */
public class GetDemandRequest {
    private int appId;
    private String tagId;
    private int page;
    private int pageSize;

    public int getAppId() {
        return appId;
    }

    public String getTagId() {
        return tagId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * There is no no-argument constructor, so all four values are passed together. None are
     * checked: a page of 0 or a null tagId is stored as given.
     */
    public GetDemandRequest(int appId, String tagId, int page, int pageSize) {
        this.appId = appId;
        this.tagId = tagId;
        this.page = page;
        this.pageSize = pageSize;
    }
}
