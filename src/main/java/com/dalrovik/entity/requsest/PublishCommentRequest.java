package com.dalrovik.entity.requsest;

/**
 * Holds five String values for publishing a comment: demandId, pid, content, replyUserId and
 * replyNickName. All are set by the constructor and exposed through plain getters and setters.
 */
public class PublishCommentRequest {
    private String demandId;
    private String pid;
    private String content;
    private String replyUserId;
    private String replyNickName;

    public String getDemandId() {
        return demandId;
    }

    public String getPid() {
        return pid;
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

    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    public void setPid(String pid) {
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

    /**
     * All five parameters are Strings, so any two swapped arguments still compile; callers must
     * pass them in the declared order. Null values are stored as given.
     */
    public PublishCommentRequest(String demandId, String pid, String content, String replyUserId, String replyNickName) {
        this.demandId = demandId;
        this.pid = pid;
        this.content = content;
        this.replyUserId = replyUserId;
        this.replyNickName = replyNickName;
    }

    @Override
    public String toString() {
        // Prints the content in full inside single quotes. For example, content "hi" prints as
        // content='hi', and a null value prints as 'null'.
        return "PublishCommentRequest{" +
                "demandId='" + demandId + '\'' +
                ", pid='" + pid + '\'' +
                ", content='" + content + '\'' +
                ", replyUserId='" + replyUserId + '\'' +
                ", replyNickName='" + replyNickName + '\'' +
                '}';
    }
}
