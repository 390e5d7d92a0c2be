/*
 * Describes one home page banner: a title, a numeric banner type, a link, an image id and file
 * URL, a sort position, and fields for who created and updated it and when. It implements
 * Serializable, and every field is a primitive or a String, so whole instances go through Java
 * serialization with no extra code. No serialVersionUID is declared, so the runtime computes one
 * from the class shape, and adding or changing fields changes it.
 */
package com.dalrovik.entity.response;

import java.io.Serializable;

/**
 * 首页 banner
 */

public class HomePageImage implements Serializable{
    private int id;
    private String bannerTitle;
    private int bannerType;
    private String link;
    private int imageId;
    /**
     * The sequence is stored as given; nothing in this class orders banners by it.
     */
    private int sequence;
    private String createTime;
    /**
     * createdBy and updateBy are spelled differently (created versus update), and their accessors
     * keep those exact spellings.
     */
    private String createdBy;
    private String updateBy;
    private String updateTime;
    private String fileUrl;

    public int getId() {
        return id;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getLink() {
        return link;
    }

    public int getImageId() {
        return imageId;
    }

    public int getSequence() {
        return sequence;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Prints every field; strings are quoted and ints are bare, so an unset string shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "HomePageImage{" +
                "id=" + id +
                ", bannerTitle='" + bannerTitle + '\'' +
                ", bannerType=" + bannerType +
                ", link='" + link + '\'' +
                ", imageId=" + imageId +
                ", sequence=" + sequence +
                ", createTime='" + createTime + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }
}
