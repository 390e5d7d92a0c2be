/*
 * Carries one reply to a demand as plain fields, each with a getter and setter, plus a toString
 * for logging. Nothing is validated, so every value is exactly what the caller set. Int fields
 * read 0 and String fields read null until they are set.
 */
package com.dalrovik.entity.response;

/**
 * 需求回复(回复详情)
 */

public class Comment  {
    /**
     * Primitive ids default to 0, so 0 cannot be told apart from an id that was never set.
     */
    private int id;//回复评论id
    private int demandId;//需求Id
    private int userId;//回复人userId
    private int pid;
    private String content;//回复内容
    /**
     * Unlike userId this id is a String, so an absent value stays null instead of 0, and callers
     * must compare it as text.
     */
    private String replyUserId;//被回复用户userId
    private String replyNickName;//被回复用户昵称
    /**
     * The time is kept as a String in whatever form the setter received. The field is spelled
     * creatTime and its accessors follow that spelling.
     */
    private String creatTime;
    private String nickName;
    private String fileUrl;
    private int authType;


    public int getId() {
        return id;
    }

    public int getDemandId() {
        return demandId;

    }

    public int getUserId() {
        return userId;
    }

    public int getPid() {
        return pid;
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

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFileUrl() {
        return fileUrl;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * Quotes the String fields and leaves the ints bare, so an unset string prints as 'null'
     * inside quotes; authType does not appear in the output.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", demandId=" + demandId +
                ", userId=" + userId +
                ", pid=" + pid +
                ", content='" + content + '\'' +
                ", replyUserId='" + replyUserId + '\'' +
                ", replyNickName='" + replyNickName + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                '}';
    }

}
