/*
 * Persists the login flag, the signed-in user's fields and the splash start-image URL through
 * SpUtil under fixed keys, one key per field. setUser and getUser mirror each other: every field
 * written by one is read back by the other under the same key, so adding a User field means adding
 * it to both.
 */
package com.dalrovik.util;

import android.content.Context;

import com.dalrovik.entity.response.User;
import com.meltador.util.SpUtil;

/**
 * 本地缓存存储工具类，存储登录状态、用户信息和启动页图片地址
 */
public class SPAppUtil {

    public static void setIsLogin(Context context, boolean isLogin) {
        SpUtil.putBoolean(context, "key_is_login", isLogin);
    }

    /**
     * Defaults to false when nothing has been stored.
     */
    public static boolean isLogin(Context context) {
        return SpUtil.getBoolean(context, "key_is_login", false);
    }


    /**
     * The user must be non-null because every getter is called on it, and each field is written
     * separately under its own key.
     */
    public static void setUser(Context context, User user) {
        SpUtil.putString(context, "key_user_token", user.getToken());
        SpUtil.putString(context, "key_user_id", user.getId());
        SpUtil.putInt(context, "key_user_app_id", user.getAppId());
        SpUtil.putInt(context, "key_user_auth_type", user.getAuthType());
        SpUtil.putInt(context, "key_user_audit_status", user.getAuditStatus());
        SpUtil.putString(context, "key_user_nick_name", user.getNickName());
        SpUtil.putString(context, "key_user_phone_number", user.getPhoneNumber());
        SpUtil.putBoolean(context, "key_user_vip", user.isVip());
        SpUtil.putBoolean(context, "key_user_has_presenter", user.isHasPresenter());
        SpUtil.putString(context, "key_user_avatar_img_url", user.getAvatarImgUrl());
        SpUtil.putString(context, "key_user_im_account_name", user.getImAccountName());
        SpUtil.putString(context, "key_user_im_password", user.getImPassword());
    }

    /**
     * 从本地缓存读取用户信息
     */
    public static User getUser(Context context) {
        User user = new User();
        String token = SpUtil.getString(context, "key_user_token", "");
        String id = SpUtil.getString(context, "key_user_id", "");
        // Numeric fields default to -1, strings to empty and flags to false, so reading before any
        // setUser yields a User with an empty token rather than null.
        int appId = SpUtil.getInt(context, "key_user_app_id", -1);
        int authType = SpUtil.getInt(context, "key_user_auth_type", -1);
        int auditStatus = SpUtil.getInt(context, "key_user_audit_status", -1);
        String nickName = SpUtil.getString(context, "key_user_nick_name", "");
        String phoneNumber = SpUtil.getString(context, "key_user_phone_number", "");
        boolean vip = SpUtil.getBoolean(context, "key_user_vip", false);
        boolean hasPresenter = SpUtil.getBoolean(context, "key_user_has_presenter", false);
        String avatarImgUrl = SpUtil.getString(context, "key_user_avatar_img_url", "");
        String imAccountName = SpUtil.getString(context, "key_user_im_account_name", "");
        String imPassword = SpUtil.getString(context, "key_user_im_password", "");

        user.setToken(token);
        user.setId(id);
        user.setAppId(appId);
        user.setAuthType(authType);
        user.setAuditStatus(auditStatus);
        user.setNickName(nickName);
        user.setPhoneNumber(phoneNumber);
        user.setVip(vip);
        user.setHasPresenter(hasPresenter);
        user.setAvatarImgUrl(avatarImgUrl);
        user.setImAccountName(imAccountName);
        user.setImPassword(imPassword);

        return user;
    }

    public static void setWelcomeStartImage(Context context, String url) {
        SpUtil.putString(context, "key_welcome_start_image_url", url);
    }

    /**
     * Returns empty when no URL has been stored, which the splash treats as having no image,
     * sending it straight to the login home.
     */
    public static String getWelcomeStartImage(Context context) {
        return SpUtil.getString(context, "key_welcome_start_image_url", "");
    }


}
