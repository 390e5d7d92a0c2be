/*
 * Holds shared constants: activity request and result codes, storage and log names, third-party
 * app IDs, preference keys and upload bizType codes. They are compile-time constants, so code that
 * uses them must be recompiled after a change.
 */
package com.dalrovik.app;

public class Constant {

    /**
     * The request and result codes are all distinct, so an onActivityResult handler can tell
     * camera, album, picture and video results apart.
     */
    public final static int CAMERA_REQUEST_CODE = 100;
    public final static int CAMERA_RESULT_CODE = 300;
    public final static int ALBUM_REQUEST_CODE = 200;
    public final static int ALBUM_RESULT_CODE = 400;
    public final static int PIC_RESULT_CODE = 101;
    public final static int VIDEO_RESULT_CODE = 102;

    public static final String SAVE_PATH_NAME = "dalrovik";
    public static final String TAG_LOG = "dalrovik";

    /**
     * AppApplication.registerToWX passes this ID to both createWXAPI and registerApp.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    //存放数据
    public static final String KEY_IS_GUIDE = "key_is_guide";
    /**
     * These are keys for stored values; changing a string stops values saved under the old key
     * from being read back.
     */
    public static final String KEY_IS_LOGIN = "key_is_login";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_USER_TOKEN = "key_user_token";
    public static final String KEY_USER_NICK_NAME = "key_user_nick_name";
    public static final String KEY_USER_PHONE_NUMBER = "key_user_phone_number";
    public static final String KEY_USER_AUDIT_STATUS = "key_user_audit_status";
    public static final String KEY_USER_VIP = "key_user_vip";
    public static final String KEY_WELCOME_START_IMAGE = "key_welcome_start_image_url";
    public static final String KEY_USER_HAS_PRESENTER = "key_user_has_presenter";
    public static final String KEY_USER_AUTH_TYPE = "key_user_auth_type";
    public static final String KEY_USER_AVATAR_IMG_URL = "key_user_avatar_img_url";
    public static final String KEY_USER_IM_ACCOUNT_NAME = "key_user_im_account_name";
    public static final String KEY_USER_IM_PASSWORD = "key_user_im_password";
    public static final String KEY_USER_APP_ID = "key_user_app_id";

    //BIZ_TYPE
    public static final String BIZTYPE_HEAD_ICON = "001";
    /**
     * Codes for the bizType query of AccountApi.fileUploads.
     */
    public static final String BIZTYPE_ID_CARD = "002";
    public static final String BIZTYPE_PRODUCTION = "003";
    public static final String BIZTYPE_BUSINESS_LICENCE = "004";
    public static final String BIZTYPE_BUSINESS_CARD = "005";


}
