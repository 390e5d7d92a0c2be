/*
 * Result of a file upload: a numeric fileId and a relative path, with setters so an instance can
 * also be built or changed locally.
 */
package com.dalrovik.entity.response;

/**
 * 上传文件的返回：fileId 之后提交资料、发布需求时传回，fileUrl 为相对路径
 */
public class UploadResponse {
    private long fileId;
    private String fileUrl;

    public long getFileId() {
        return fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
