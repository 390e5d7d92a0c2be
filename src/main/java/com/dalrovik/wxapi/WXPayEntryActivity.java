/*
 * Receives the WeChat SDK's result callback. onCreate and onNewIntent pass the incoming intent to
 * handleIntent, which calls onResp on this handler. A pay response with errCode ERR_OK posts a
 * WechatPayEvent on RxBus2. Every response, success or failure, finishes the activity, so it never
 * stays on screen.
 */
package com.dalrovik.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrovik.app.Constant;
import com.dalrovik.event.Events;
import com.sylerex.jrxbus2.RxBus2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：支付成功(errCode 0)时发送 WechatPayEvent，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIWXAPI = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID);
        // Not a WeChat callback: nothing to handle.
        if (!mIWXAPI.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest callback when the existing activity
        // is reused instead of being re-created.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus2.getInstance().post(new Events.WechatPayEvent());
        }
        finish();
    }
}
