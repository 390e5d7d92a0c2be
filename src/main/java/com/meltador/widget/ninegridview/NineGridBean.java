/*
 * Plain data for one grid item: its type, the picture the grid shows, server locations for picture
 * and video, a local video path and a server file id. Of these the grid reads only the type and
 * picture path; type 2 gets a play mark.
 */
package com.meltador.widget.ninegridview;

/**
 * 九宫格的一项：图片或视频
 */
public class NineGridBean {

    /**
     * 1 图片，2 视频
     */
    private int type;
    /**
     * 显示的图片：本地路径、视频首帧路径或带前缀的地址
     */
    private String picPath;
    /**
     * 服务器上的图片地址(相对路径)
     */
    private String picUrl;
    private String videoPath;
    private String videoUrl;
    /**
     * 服务器文件id
     */
    private long fileId;

    /**
     * Every field starts at 0 or null, so type is neither 1 nor 2 until set.
     */
    public NineGridBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}
