/*
 * Serializable work-photo record shaped like TaskPhotos: an upload fileId plus relative path,
 * settable so an entry can be made from an UploadResponse.
 */
package com.dalrovik.entity.response;

import java.io.Serializable;

/**
 * 作品图片/视频：id 为上传文件的 fileId，fileUrl 为相对路径
 */
public class WorkPhotos implements Serializable {
    private long id;
    private String fileUrl;

    public long getId() {
        return id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
