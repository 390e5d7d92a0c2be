/*
 * Exercises registration: a full company-maker sign-up from the sign-in screen, the form's checks
 * in order plus the server refusing a wrong SMS code, and the agreement page built from the
 * server's text. After sign-up the test checks the login state kept by SPAppUtil and by EMClient,
 * and that the new account signs in on the server with its password. page reads back what the
 * agreement WebView was last given.
 */
package com.dalrovik.module.account;

import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.activity.AgreementActivity;
import com.dalrovik.module.account.activity.BaseInfoActivity;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.activity.RegisterActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.util.SPAppUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountTestCase {

    @Test
    public void registerACompanyMakerAccount() {
        LoginHomeActivity login = launch(LoginHomeActivity.class);
        click(login, R.id.tv_register);
        RegisterActivity register = next(RegisterActivity.class);
        // These two taps pick the kind of account; the saved user below is expected to have
        // authType 1 and appId 3.
        click(register, R.id.ll_company);
        click(register, R.id.tv_make_thing);

        registerOnScreen(register, "13900000001", "Cai");

        BaseInfoActivity baseInfo = next(BaseInfoActivity.class);
        // Base info opens first, with the new details flagged as a first verification.
        assertTrue(((GetPersonalDetails) baseInfo.getIntent().getSerializableExtra("getPersonalDetails")).isFirstVerify());
        next(HomeActivity.class);
        // By the time home opens, both the sign-in and register screens have finished.
        assertTrue(login.isFinishing() && register.isFinishing());
        assertTrue(SPAppUtil.isLogin(app));
        User saved = SPAppUtil.getUser(app);
        assertEquals(saved.getImAccountName(), EMClient.getInstance().getCurrentUser());
        assertEquals("Cai", saved.getNickName());
        assertEquals(1, saved.getAuthType());
        assertEquals(3, saved.getAppId());
        // The server signs in the new phone with pass123, the password registerOnScreen typed, and
        // returns the same id as the saved user.
        assertEquals(saved.getId(), body(accountApi().userLogin(new UserLogin("13900000001", "pass123")).blockingFirst()).getId());
    }

    @Test
    public void eachRegisterCheckShowsItsMessageAndTheServerChecksTheCode() {
        RegisterActivity register = launch(RegisterActivity.class);
        // Toggling the box here makes the form's last check, agreeing to the terms, fail; the
        // click before the server check toggles it back.
        click(register, R.id.iv_agree);
        checkForm(register, R.id.tv_commit, new Object[][]{
                {R.id.et_phone, "", "请输入手机号码"},
                {R.id.et_phone, "1390000", "请输入正确的手机号码"},
                {R.id.et_phone, "13900000002", "请输入验证码"},
                {R.id.et_verify_code, "12345", "请输入密码"},
                {R.id.et_password, "pass123", "请输入确认密码"},
                {R.id.et_password2, "pass124", "密码与确认密码不一致"},
                {R.id.et_password2, "pass123", "请输入昵称"},
                {R.id.et_nickname, "Du", "请同意《制造服务协议》"},
        });

        click(register, R.id.iv_agree);
        // An SMS code is requested straight through the API so the number has one, while the form
        // still carries 12345, which the server refuses.
        accountApi().sendSmsVerifyCode("13900000002").blockingFirst();
        click(register, R.id.tv_commit);
        waitForToast("验证码错误");
        // A refused code starts no screen and leaves the user signed out.
        assertNull(started());
        assertFalse(SPAppUtil.isLogin(app));
    }

    /** The HTML the WebView reads: unless it is base64, a data URL's text ends at its first '#'. */
    private static String page(WebView webView) {
        // When the data holds no '#', split keeps the whole string as its first element.
        ShadowWebView.LoadData load = shadowOf(webView).getLastLoadData();
        return "base64".equals(load.encoding) ? new String(Base64.decode(load.data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : Uri.decode(load.data.split("#")[0]);
    }

    /**
     * At xxhdpi a size scaled by density would not read 14, so the expected 14 shows the size is
     * set in CSS pixels.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void theAgreementShowsTheServersTextAt14CssPixels() {
        RegisterActivity register = launch(RegisterActivity.class);
        click(register, R.id.tv_agreement);
        AgreementActivity agreement = next(AgreementActivity.class);

        WebView webView = agreement.findViewById(R.id.wv_webview);
        // The text arrives from the server after the screen opens, so the test waits for the first
        // loadData before reading it.
        waitUntil("the agreement", () -> shadowOf(webView).getLastLoadData() != null);
        assertTrue(page(webView).startsWith("<html><body style=\"color:#333333\"><h3>用户服务协议</h3>"));
        assertTrue(page(webView).endsWith("</body></html>"));
        assertEquals(14, webView.getSettings().getDefaultFontSize());
        assertEquals("服务协议", text(agreement, R.id.tv_title));
    }
}
