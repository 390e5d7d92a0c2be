/*
 * Receives callbacks from the WeChat Open SDK. onCreate builds an IWXAPI for the app id and hands
 * it the launching intent, and the SDK then calls onReq or onResp on this activity. onReq only
 * logs two request types. onResp shows a toast for failure codes. On success it reads the auth
 * code from the response and posts it on RxBus2 as a login event. It then finishes the activity.
 */
package com.dalrovik.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dalrovik.app.Constant;
import com.dalrovik.event.Events;
import com.meltador.util.LogUtil;
import com.meltador.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sylerex.jrxbus2.RxBus2;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIWXAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID);
        try {
            boolean handleIntent = mIWXAPI.handleIntent(getIntent(), this);
            // When the SDK reports that it did not handle the intent, the activity closes here;
            // otherwise it closes in onResp.
            if (!handleIntent) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                LogUtil.d("goToGetMsg******************");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                LogUtil.d("goToShowMsg******************");
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseresp) {
        LogUtil.d("baseresp.getType = " + baseresp.getType());
        switch (baseresp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                ToastUtil.showToast("用户不支持");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.showToast("用户拒绝授权");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.showToast("用户取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // This branch treats a successful response as an auth response, and its code is
                // the only value passed on in the event.
                String code = ((SendAuth.Resp) baseresp).code;
                RxBus2.getInstance().post(new Events.WechatLoginEvent(code));
                break;
        }
        // This runs after every error code, including ones with no case, so the activity closes
        // after any response.
        finish();
    }
}
