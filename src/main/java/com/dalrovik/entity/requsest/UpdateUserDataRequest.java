/*
 * Mutable profile-update body. Each field starts null, and a caller sets only what changes, for
 * example just setNickName for a rename.
 */
package com.dalrovik.entity.requsest;

/**
 * 更新个人资料：只传要改的字段，为 null 的字段不发送
 */
public class UpdateUserDataRequest {
    private String nickName;
    private String avatarImgUrl;//头像，上传返回的相对路径

    public String getNickName() {
        return nickName;
    }

    public String getAvatarImgUrl() {
        return avatarImgUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarImgUrl(String avatarImgUrl) {
        this.avatarImgUrl = avatarImgUrl;
    }
}
