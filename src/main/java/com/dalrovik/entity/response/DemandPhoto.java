/*
 * Holds one demand image as an id, a file URL string and a creation time string, with getters,
 * setters and a toString.
 */
package com.dalrovik.entity.response;

/**
 * 需求图片列表
 */

public class DemandPhoto {
    private int id;
    /**
     * Stored as given, with no check that it is a valid URL; it is null until set.
     */
    private String fileUrl;//文件路径
    private String createTime;

    public int getId() {
        return id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "DemandPhoto{" +
                "id=" + id +
                ", fileUrl='" + fileUrl + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
