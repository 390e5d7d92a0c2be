// Stand-in for the QQ Connect (Tencent open) SDK's UserInfo: the QQ SDK is not served by any
// registry, and QQ's open API is a sign-in service that is not rebuilt here. getUserInfo cannot
// reach it, so the listener hears an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    // Constants.ERROR_IO 的取值
    private static final int ERROR_IO = -2;

    public UserInfo(Context context, QQToken qqToken) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(ERROR_IO, "get_user_info failed", "QQ open API is not available"));
    }
}
