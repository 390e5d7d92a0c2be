/*
 * Drives the VIP upgrade flow end to end under Robolectric, once through the Alipay path and once
 * through WeChat. On the Alipay path, the payment is expected to fail and leave the account
 * without VIP. The WeChat path is played by hand through wechatAnswers, which feeds a PayResp into
 * WXPayEntryActivity the way WeChat would. Only an ERR_OK answer may close VipUpActivity and open
 * PaySuccessActivity.
 */
package com.dalrovik.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrovik.R;
import com.dalrovik.module.account.activity.PaySuccessActivity;
import com.dalrovik.module.account.activity.VipUpActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipTest extends MineTestCase {

    @Test
    public void alipayAnswersUnpaidAndTheUserStaysWithoutVip() {
        signedIn("13800000001", 0, 2);
        HomeActivity home = openMine();
        // A freshly signed-in user has no VIP badge on the Mine tab.
        assertEquals(View.GONE, home.findViewById(R.id.iv_vip).getVisibility());

        click(home, R.id.rl_upgrade_vip);
        VipUpActivity vip = waitForScreen(VipUpActivity.class);
        waitIdle();
        assertEquals("¥298/年", text(vip, R.id.tv_vip_money));
        // No pay method is picked first, so this goes through the screen's default, which this
        // test expects to be Alipay.
        click(vip, R.id.tv_pay);

        waitForToast("支付失败");
        assertFalse(vip.isFinishing());
        // Asks the server afresh rather than trusting the screen, so a wrongly granted VIP would
        // show here even after the failure toast.
        assertFalse(body(accountApi().latestAllStatus().blockingFirst()).isVip());
    }

    @Test
    public void wechatPayWithoutWechatSendsNothingAndOnlyAPaidAnswerOpensPaySuccess() {
        signedIn("13800000002", 0, 2);
        VipUpActivity vip = launch(VipUpActivity.class);
        waitIdle();
        click(vip, R.id.ll_pay_wechat);
        click(vip, R.id.tv_pay);
        waitIdle();
        // Nothing may start yet: only an answer delivered through wechatAnswers moves the flow on.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // A cancel must leave the upgrade screen open with no new screen started.
        wechatAnswers(PayResp.ErrCode.ERR_USER_CANCEL);
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(vip.isFinishing());

        wechatAnswers(PayResp.ErrCode.ERR_OK);
        PaySuccessActivity success = waitForScreen(PaySuccessActivity.class);
        assertTrue(vip.isFinishing());
        assertTrue(texts(success.getWindow().getDecorView()).contains("VIP升级成功"));
    }

    /** Plays WeChat: it hands its pay answer to the app's WXPayEntryActivity. */
    private void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The extras sit beside the bundle the SDK reads, and the content, version 1 and package
        // given to the checksum call repeat the values put under the other keys.
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, intent);
        // The entry screen hands the answer on and closes at once; idle() then lets what that
        // answer set off run before the caller looks for started screens.
        assertTrue(entry.isFinishing());
        idle();
    }
}
