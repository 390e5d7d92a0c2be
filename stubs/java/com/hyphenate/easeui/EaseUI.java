// Stand-in for EaseUI (Hyphenate's chat UI library; not served by any registry, and its chat SDK
// needs native code that cannot run on the JVM): keeps the app's user profile provider, which the
// conversation list and chat screens ask for nicknames and avatars.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    /**
     * options 在 EaseUI 中是 EMOptions，本应用传 null。没有聊天服务器，无需连接或初始化
     */
    public void init(Context context, Object options) {
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /**
     * 按环信账号提供昵称和头像
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
