package com.dalrovik.entity.requsest;

/**
 * Holds the search parameters term, sort, direction, page, pageSize, appId and tagId, all set
 * together by the constructor. Here appId is a String, while GetDemandRequest uses an int. No
 * value is checked or defaulted.
 */
public class GetSearchRequest {
    private String term;
    private String sort;
    private String direction;
    private int page;
    private int pageSize;
    private String appId;
    private String tagId;

    public String getTerm() {
        return term;
    }

    public String getSort() {
        return sort;
    }

    public String getDirection() {
        return direction;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getAppId() {
        return appId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Five of the seven parameters are Strings, in the order term, sort, direction, then appId and
     * tagId after the two ints. Swapping two of them still compiles, so callers must keep this
     * order.
     */
    public GetSearchRequest(String term, String sort, String direction, int page, int pageSize, String appId, String tagId) {
        this.term = term;
        this.sort = sort;
        this.direction = direction;
        this.page = page;
        this.pageSize = pageSize;
        this.appId = appId;
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        // Every field is printed, with strings in single quotes. A null term prints as
        // term='null', so it cannot be told apart from the literal text "null".
        return "GetSearchRequest{" +
                "term='" + term + '\'' +
                ", sort='" + sort + '\'' +
                ", direction='" + direction + '\'' +
                ", page=" + page +
                ", pageSize=" + pageSize +
                ", appId='" + appId + '\'' +
                ", tagId='" + tagId + '\'' +
                '}';
    }
}
