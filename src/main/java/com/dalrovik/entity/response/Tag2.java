/*
 * Selectable demand tag: id and tagName come from parsed data, while selected is changed locally
 * through setSelected.
 */
package com.dalrovik.entity.response;

/**
 * 需求标签：id 为标签 id，selected 只在本地使用（是否选中，默认 false）
 */
public class Tag2 {
    /**
     * No setter, so the id keeps its parsed value.
     */
    private long id;
    private String tagName;
    private boolean selected;

    public long getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
