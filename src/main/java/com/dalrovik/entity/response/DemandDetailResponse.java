/*
 * Holds the full detail of one demand: its own fields, the publisher's nickname and avatar, and
 * three nested lists of DemandPhoto, Comment and Tag objects. Each setter stores the reference it
 * is given and each getter returns it, so the lists are shared with the caller rather than copied.
 * toString prints the nested lists through their own toString.
 */
package com.dalrovik.entity.response;

import java.util.List;

/**
 * 需求详情
 */

public class DemandDetailResponse {
    /**
     * Ints and booleans fall back to 0 and false when never set, so hasHot and hasCollect read
     * false by default.
     */
    private int id;
    private int userId;//发布需求人
    private int appId;
    private int authType;
    private String content;
    private int listphotoId;
    private boolean hasHot;
    private String createTime;
    private String updateTime;
    private String nickName;//昵称
    private String avatarImg;//头像
    /**
     * The three lists stay null until they are set, so callers that iterate them need a null
     * check; an empty list is a different state from null.
     */
    private List<DemandPhoto> demandPhotos;//需求图片列表
    private List<Comment> commentList;//当前需求评论列表
    private String title;
    private String hyperlink;
    /**
     * linkType is a String here, while MyCollectionResponse keeps the same name as an int, so the
     * values cannot be moved between the two without conversion.
     */
    private String linkType;
    private String linkContent;
    private List<Tag> tagList;//标签列表
    private boolean hasCollect;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getAppId() {
        return appId;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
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

    public String getNickName() {
        return nickName;
    }

    public String getAvatarImg() {
        return avatarImg;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object and in its
     * toString.
     */
    public List<DemandPhoto> getDemandPhotos() {
        return demandPhotos;
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public String getTitle() {
        return title;
    }

    public String getHyperlink() {
        return hyperlink;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkContent() {
        return linkContent;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public boolean isHasCollect() {
        return hasCollect;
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarImg(String avatarImg) {
        this.avatarImg = avatarImg;
    }

    public void setDemandPhotos(List<DemandPhoto> demandPhotos) {
        this.demandPhotos = demandPhotos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLinkContent(String linkContent) {
        this.linkContent = linkContent;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    /**
     * Stores the reference without copying, so a later change to the passed list is visible here.
     */
    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }


    /**
     * Unlike Comment.toString, this one includes authType. Nested lists print as [...] through
     * each element's toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "DemandDetailResponse{" +
                "id=" + id +
                ", userId=" + userId +
                ", appId=" + appId +
                ", authType=" + authType +
                ", content='" + content + '\'' +
                ", listphotoId=" + listphotoId +
                ", hasHot=" + hasHot +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarImg='" + avatarImg + '\'' +
                ", demandPhotos=" + demandPhotos +
                ", commentList=" + commentList +
                ", title='" + title + '\'' +
                ", hyperlink='" + hyperlink + '\'' +
                ", linkType='" + linkType + '\'' +
                ", linkContent='" + linkContent + '\'' +
                ", tagList=" + tagList +
                ", hasCollect=" + hasCollect +
                '}';
    }
}
