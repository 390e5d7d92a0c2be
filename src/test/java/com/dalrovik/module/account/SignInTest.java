/*
 * Covers the sign-in screen: phone and password sign-in, its blank and wrong-password checks, the
 * jump straight home for a user already signed in, and WeChat and QQ sign-in. For WeChat and QQ
 * the first sign-in with an unbound id opens registration carrying that id; after registering and
 * signing out, the same id signs straight in. answerAsWeChat sends a response through the WeChat
 * SDK channel from a context reporting WeChat's package name, and answerAsQQ hands a result back
 * to the screen that asked.
 */
package com.dalrovik.module.account;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.dalrovik.R;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.activity.RegisterActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.wxapi.WXEntryActivity;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AccountTestCase {

    @Test
    public void signInWithPhoneAndPassword() {
        User user = register("13800000001", "secret1", "Ann", 0, 2);
        LoginHomeActivity login = launch(LoginHomeActivity.class);

        signIn(login, "13800000001", "secret1");

        waitForScreen(HomeActivity.class);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(SPAppUtil.isLogin(app));
        assertEquals(user.getId(), SPAppUtil.getUser(app).getId());
        assertEquals(user.getImAccountName(), EMClient.getInstance().getCurrentUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInNeedsBothFieldsAndTheRightPassword() {
        register("13800000002", "secret1", "Bob", 0, 2);
        LoginHomeActivity login = launch(LoginHomeActivity.class);

        // A password of a single space counts as empty, so the check looks past whitespace.
        signIn(login, "13800000002", " ");
        assertEquals("账号密码不能为空", latestToast());
        signIn(login, "", "secret1");
        assertEquals("账号密码不能为空", latestToast());
        signIn(login, "13800000002", "wrong");
        // The wrong password is refused by the server, so this toast is awaited while the blank
        // cases toast at once.
        waitForToast("账号或密码错误");

        // Across all three tries no screen was started and the user stays signed out.
        assertNull(started());
        assertFalse(SPAppUtil.isLogin(app));
    }

    @Test
    public void aSignedInUserOpeningTheAppGoesStraightHome() {
        signedIn("13800000003", 0, 2);

        // With a signed-in user stored, the sign-in screen forwards to home and finishes itself.
        LoginHomeActivity login = launch(LoginHomeActivity.class);

        next(HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatSignInRegistersAnUnboundIdThenSignsInWithIt() {
        LoginHomeActivity login = launch(LoginHomeActivity.class);
        click(login, R.id.iv_wx_login);
        // Without WeChat installed the button only toasts and starts nothing.
        assertEquals("您还未安装微信客户端", latestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm with the shadow package manager is enough for
        // the app to see WeChat as installed.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        click(login, R.id.iv_wx_login);
        // The click now starts an activity in WeChat's package, which is only inspected, never
        // run.
        assertEquals("com.tencent.mm", started().getComponent().getPackageName());
        answerAsWeChat("wx-code-1");
        RegisterActivity register = waitForScreen(RegisterActivity.class);
        // The unbound WeChat id reaches registration as a non-empty openId extra.
        assertFalse(register.getIntent().getStringExtra("openId").isEmpty());
        registerOnScreen(register, "13800000004", "Wei");
        dropStartedScreens();

        // Logging out of the chat client and clearing the login flag returns the app to signed out
        // without going through the mine tab.
        signOutHere();
        login = launch(LoginHomeActivity.class);
        click(login, R.id.iv_wx_login);
        // The intent to WeChat is dropped, as in the first round it was only inspected.
        dropStartedScreens();
        // The same code again; this time the server finds the id bound to the registered account
        // and signs in.
        answerAsWeChat("wx-code-1");
        waitForScreen(HomeActivity.class);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals("13800000004", SPAppUtil.getUser(app).getPhoneNumber());
    }

    @Test
    public void qqSignInRegistersAnUnboundIdThenSignsInWithIt() {
        LoginHomeActivity login = launch(LoginHomeActivity.class);
        click(login, R.id.iv_qq_login);
        // A cancelled result only toasts the cancel message.
        answerAsQQ(login, Activity.RESULT_CANCELED, null);
        assertEquals("登录取消", latestToast());
        click(login, R.id.iv_qq_login);
        // An OK result carrying QQ's error extras toasts the error detail after the failure
        // prefix.
        answerAsQQ(login, Activity.RESULT_OK, new Intent().putExtra("key_error_code", -6)
                .putExtra("key_error_msg", "error").putExtra("key_error_detail", "网络不可用"));
        assertEquals("登录失败: 网络不可用", latestToast());

        click(login, R.id.iv_qq_login);
        // A successful answer carries the openid, which registration receives as the qqId extra.
        answerAsQQ(login, Activity.RESULT_OK, qqSignedIn("QQOPENID01"));
        RegisterActivity register = waitForScreen(RegisterActivity.class);
        assertEquals("QQOPENID01", register.getIntent().getStringExtra("qqId"));
        registerOnScreen(register, "13800000005", "Qiu");
        dropStartedScreens();

        signOutHere();
        login = launch(LoginHomeActivity.class);
        click(login, R.id.iv_qq_login);
        answerAsQQ(login, Activity.RESULT_OK, qqSignedIn("QQOPENID01"));
        waitForScreen(HomeActivity.class);
        assertEquals("13800000005", SPAppUtil.getUser(app).getPhoneNumber());
    }

    /** The started screens nobody created yet are dropped. */
    private void dropStartedScreens() {
        shadowOf(app).clearNextStartedActivities();
    }

    private void signOutHere() {
        // Logs out of the chat client as well, so the next sign-in logs in there again.
        EMClient.getInstance().logout(true, null);
        SPAppUtil.setIsLogin(app, false);
    }

    /** WeChat answers the auth request: its SDK channel starts the app's WXEntryActivity with a SendAuth.Resp. */
    private void answerAsWeChat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = "dalrovik";
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle, then the token key and value from the
        // SDK's ConstantsAPI are added.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message reaches the app as if sent
        // from WeChat.
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // WXEntryActivity handles the response and has already finished itself.
        assertTrue(next(WXEntryActivity.class).isFinishing());
    }

    private static Intent qqSignedIn(String openId) {
        // Builds QQ's answer: JSON under key_response with ret 0, the open id, and an access token
        // made from it.
        return new Intent().putExtra("key_response", "{\"ret\":0,\"openid\":\"" + openId
                + "\",\"access_token\":\"AT" + openId + "\",\"expires_in\":\"7776000\"}");
    }

    /** QQ answers the sign-in request the stand-in sent it (request 11101). */
    private void answerAsQQ(Activity screen, int resultCode, Intent data) {
        // Takes the pending request to QQ, checks its package and request code 11101, discards it
        // from the started queue, and hands the answer back as that request's result.
        ShadowActivity.IntentForResult toQQ = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", toQQ.intent.getComponent().getPackageName());
        assertEquals(11101, toQQ.requestCode);
        dropStartedScreens();
        shadowOf(screen).receiveResult(toQQ.intent, resultCode, data);
    }
}
