/*
 * Read-only comment notice with the commenter's nickname and avatar path, the time and the text.
 * It carries two separate ids, one for the comment and one for the demand, and callers must not
 * mix them up.
 */
package com.dalrovik.entity.response;

/**
 * 评论通知：commentId 删除通知时使用，objectId 为需求 id
 */
public class GetComment {
    private int commentId;
    private int objectId;
    private String avatarImg;//头像，相对路径
    private String nickName;
    private String createTime;
    private String messageContent;

    public int getCommentId() {
        return commentId;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getAvatarImg() {
        return avatarImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
