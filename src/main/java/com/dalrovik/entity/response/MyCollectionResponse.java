/*
 * Holds one entry of the user's collected demands: the demand's own fields, publisher details such
 * as nickname, avatar and phone number, its tags and photos, and a favTime string. Its shape
 * overlaps DemandDetailResponse but differs: linkType is an int here, and there is no comment list
 * or hasCollect flag. Getters and setters pass values and list references straight through, and
 * toString prints every field.
 */
package com.dalrovik.entity.response;

import java.util.List;

/**
 * 我的需求收藏列表
 */

public class MyCollectionResponse {
    private int id;
    private int userId;//发布需求人
    private int appId;
    private String content;
    private int listphotoId;
    private boolean hasHot;
    private String createTime;
    private String updateTime;
    private String title;
    private String hyperlink;
    /**
     * Defaults to 0 when unset, so 0 cannot be told apart from a missing value.
     */
    private int linkType;
    private String linkContent;
    private int authType;
    private String nickName;
    private String fileUrl;
    private String avatarImg;//头像
    /**
     * The phone number is kept as a String, which keeps leading zeros and a plus sign that an int
     * would lose.
     */
    private String phoneNumber;//手机
    /**
     * Both lists are null until they are set and are stored by reference, so the caller and this
     * object share one list.
     */
    private List<Tag> tagList;
    private List<DemandPhoto> demandPhotos;
    /**
     * Like the other time fields, favTime is a String, so any ordering by it is text ordering
     * unless callers parse it.
     */
    private String favTime;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }

    public int getListphotoId() {
        return listphotoId;
    }

    public boolean isHasHot() {
        return hasHot;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getTitle() {
        return title;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public int getAuthType() {
        return authType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getAvatarImg() {
        return avatarImg;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public List<Tag> getTagList() {
        return tagList;
    }

    public List<DemandPhoto> getDemandPhotos() {
        return demandPhotos;
    }

    public String getFavTime() {
        return favTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListphotoId(int listphotoId) {
        this.listphotoId = listphotoId;
    }

    public void setHasHot(boolean hasHot) {
        this.hasHot = hasHot;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setAvatarImg(String avatarImg) {
        this.avatarImg = avatarImg;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public void setDemandPhotos(List<DemandPhoto> demandPhotos) {
        this.demandPhotos = demandPhotos;
    }

    public void setFavTime(String favTime) {
        this.favTime = favTime;
    }

    /**
     * linkType is printed between quotes even though it is an int, so the output reads like
     * linkType='0', while the other ints print bare.
     */
    @Override
    public String toString() {
        return "MyCollectionResponse{" +
                "id=" + id +
                ", userId=" + userId +
                ", appId=" + appId +
                ", content='" + content + '\'' +
                ", listphotoId=" + listphotoId +
                ", hasHot=" + hasHot +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", title='" + title + '\'' +
                ", hyperlink='" + hyperlink + '\'' +
                ", linkType='" + linkType + '\'' +
                ", linkContent='" + linkContent + '\'' +
                ", authType=" + authType +
                ", nickName='" + nickName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", avatarImg='" + avatarImg + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", tagList=" + tagList +
                ", demandPhotos=" + demandPhotos +
                ", favTime='" + favTime + '\'' +
                '}';
    }
}
