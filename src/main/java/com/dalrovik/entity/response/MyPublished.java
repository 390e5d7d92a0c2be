/*
 * Read-only demand list item with id, title, text, cover path, poster nickname and tag names.
 * tagName holds Strings, so it cannot stand in for ReleaseDemandRequest's List<Long> tagList.
 */
package com.dalrovik.entity.response;

import java.util.List;

/**
 * 需求列表项：fileUrl 为封面（相对路径），tagName 为标签名称
 */
public class MyPublished {
    private int id;
    private String title;
    private String content;
    private String fileUrl;
    private String nickName;
    private List<String> tagName;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public List<String> getTagName() {
        return tagName;
    }
}
