/*
 * Mutable request body for publishing a demand, filled field by field through setters before it is
 * sent.
 */
package com.dalrovik.entity.requsest;

import java.util.List;

/**
 * 发布需求：photoIds 为上传文件的 fileId（第一个是封面图片），tagList 为标签 id
 */
public class ReleaseDemandRequest {
    private String title;
    private String content;
    /**
     * Order matters: index 0 is taken as the cover image, so the cover upload's fileId must be
     * first.
     */
    private long[] photoIds;
    private String hyperlink;
    /**
     * Holds tag ids as Longs, not tag names.
     */
    private List<Long> tagList;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long[] getPhotoIds() {
        return photoIds;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public List<Long> getTagList() {
        return tagList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhotoIds(long[] photoIds) {
        this.photoIds = photoIds;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void setTagList(List<Long> tagList) {
        this.tagList = tagList;
    }
}
