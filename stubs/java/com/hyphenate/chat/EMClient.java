// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient: the served hyphenate-chat needs native
// code that cannot run on the JVM. There is no chat server: the signed-in user is kept in memory and
// the callbacks run on the caller's thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    // EMError.INVALID_USER_NAME / INVALID_PASSWORD 的取值
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();

    /**
     * 当前登录的环信账号，未登录为 null
     */
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(INVALID_USER_NAME, "username is empty");
            return;
        }
        if (password == null || password.isEmpty()) {
            callback.onError(INVALID_PASSWORD, "password is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
