/*
 * Sets up process-wide services when the app starts: MultiDex in attachBaseContext, then in
 * onCreate a greenDAO session over the local gd_im.db, a registered WeChat API handle, and
 * Hyphenate EaseUI. The session and the WeChat handle live in static fields, so they are null
 * until onCreate has run. EaseUI's profile provider resolves each chat username to a nickname and
 * avatar, taking the current user's from SPAppUtil and everyone else's from IMInfoDao lookups.
 */
package com.dalrovik.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.dalrovik.db.IMInfoDao;
import com.dalrovik.entity.response.DaoMaster;
import com.dalrovik.entity.response.DaoSession;
import com.dalrovik.entity.response.GetImListInfo;
import com.dalrovik.entity.response.User;
import com.dalrovik.util.SPAppUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.meltador.app.BaseApplication;
import com.meltador.http.RetrofitFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class AppApplication extends BaseApplication {

    /**
     * Set once by setupDatabase and shared through getDaoInstant.
     */
    private static DaoSession daoSession;
    public static IWXAPI mIWXAPI;

    // 解决低版本无法MultiDex
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because it needs the attached base context, and
        // before onCreate so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setupDatabase();
        registerToWX();
        initEaseUI();
    }

    private void registerToWX() {
        // The false argument turns off WeChat's signature check for this handle.
        mIWXAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID, false);
        mIWXAPI.registerApp(Constant.WECHAT_APP_ID);
    }

    // 初始化环信EaseUI
    private void initEaseUI() {
        EaseUI.getInstance().init(this, null);
        // 设置头像 和 昵称
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                EaseUser easeUser = null;
                // If getCurrentUser returns null, equals is false and the else branch runs.
                if (username.equals(EMClient.getInstance().getCurrentUser())) {// 代表自己
                    User user = SPAppUtil.getUser(sContext);
                    easeUser = new EaseUser(username);
                    easeUser.setNickname(user.getNickName());
                    // Stored image paths are relative: with prefix P and path a.jpg the avatar
                    // becomes Pa.jpg.
                    easeUser.setAvatar(RetrofitFactory.sImagePrefixUrl + user.getAvatarImgUrl());
                } else {// 代表当前登录对话的人
                    easeUser = new EaseUser(username);
                    // 根据环信id username去数据查询对应的 人信息
                    List<GetImListInfo> getImListInfoList = IMInfoDao.queryIMInfo(username);
                    // With no match the EaseUser keeps only its username; with several matches,
                    // the first row wins.
                    if (getImListInfoList != null && getImListInfoList.size() > 0) {
                        easeUser.setNickname(getImListInfoList.get(0).getNickName());
                        easeUser.setAvatar(RetrofitFactory.sImagePrefixUrl + getImListInfoList.get(0)
                                .getUserImageUrl());
                    }
                }
                // Never null, since both branches build an EaseUser.
                return easeUser;
            }
        });
    }

    private void setupDatabase() {
        // 创建数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "gd_im.db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // 获取操作实体类
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns null if called before onCreate has run setupDatabase.
     */
    public static DaoSession getDaoInstant() {
        return daoSession;
    }

}
