// Stand-in for the QQ Connect (Tencent open) SDK's IUiListener: the QQ SDK is not served by any
// registry. Receives the result of a QQ login or user-info request.
package com.tencent.tauth;

public interface IUiListener {

    /**
     * response 为 QQ 返回的 JSONObject
     */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
