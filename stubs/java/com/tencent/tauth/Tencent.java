// Stand-in for the QQ Connect (Tencent open) SDK's Tencent: the QQ SDK is not served by any registry.
// login asks the installed QQ app to sign in (request code 11101); onActivityResultData hands the
// JSON that QQ returned to the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /**
     * QQ 登录请求码
     */
    public static final int REQUEST_LOGIN = 11101;

    // Constants.ERROR_JSON / ERROR_UNKNOWN 的取值
    private static final int ERROR_JSON = -4;
    private static final int ERROR_UNKNOWN = -6;

    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    /**
     * 由 QQ 完成授权，结果经 Activity.onActivityResult 交给 onActivityResultData
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent();
        intent.setClassName("com.tencent.mobileqq", "com.tencent.open.agent.AgentActivity");
        intent.putExtra("key_action", "action_login");
        Bundle params = new Bundle();
        params.putString("client_id", qqToken.getAppId());
        params.putString("scope", scope);
        intent.putExtra("key_params", params);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            // 未安装 QQ
            listener.onError(new UiError(ERROR_UNKNOWN, "QQ is not installed", e.getMessage()));
        }
        return 0;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /**
     * QQ 在 data 里返回：key_response（JSON 字符串），出错时 key_error_code / key_error_msg / key_error_detail
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        if (data == null) {
            listener.onError(new UiError(ERROR_UNKNOWN, "no result data", null));
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"),
                    data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        if (response == null) {
            listener.onError(new UiError(ERROR_UNKNOWN, "no response", null));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(ERROR_JSON, "response is not JSON", e.getMessage()));
        }
        return true;
    }
}
