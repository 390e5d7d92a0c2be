/*
 * Holds one tag with an id, a name and a selected flag. It is Serializable, so it can be passed as
 * a whole object.
 */
package com.dalrovik.entity.response;

import java.io.Serializable;

/**
 * 标签
 */

public class Tag implements Serializable{
    private long tagId;
    private String tagName;
    private boolean selected;//是否选中  默认false

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Takes an int and widens it into the long field, so ids above Integer.MAX_VALUE cannot be set
     * through this method.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "Tag{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", selected=" + selected +
                '}';
    }
}
