/*
 * Covers both ways to change a password: resetting a forgotten one from the sign-in screen with an
 * SMS code, and changing it from the mine tab, which also asks for the old password and then signs
 * the user out. Each flow ends by proving on the server that the old password fails and the new
 * one signs in. A form test walks the reset screen's checks in the order the screen applies them.
 */
package com.dalrovik.module.account;

import android.widget.EditText;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.module.account.activity.ForgotPwdActivity;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.activity.ModifyPwdActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.util.SPAppUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AccountTestCase {

    @Test
    public void resetAForgottenPassword() {
        register("13700000001", "old123", "Fei", 0, 2);
        LoginHomeActivity login = launch(LoginHomeActivity.class);
        click(login, R.id.tv_forget_password);
        ForgotPwdActivity forgot = next(ForgotPwdActivity.class);

        type(forgot, R.id.et_phone, "13700000001");
        click(forgot, R.id.tv_get_verify_code);
        waitForToast("验证码发送成功");
        // The code is read from the server, which holds the last code sent to each number.
        type(forgot, R.id.et_verify_code, server.smsCode("13700000001"));
        type(forgot, R.id.et_password, "new456");
        type(forgot, R.id.et_password2, "new456");
        click(forgot, R.id.tv_commit);

        waitForToast("修改密码成功，请登录");
        // A successful reset closes its own screen, leaving the sign-in screen it came from open.
        assertTrue(forgot.isFinishing());
        // The old password must now be refused by the server.
        signIn(login, "13700000001", "old123");
        waitForToast("账号或密码错误");
        signIn(login, "13700000001", "new456");
        waitForScreen(HomeActivity.class);
    }

    @Test
    public void eachResetCheckShowsItsMessage() {
        ForgotPwdActivity forgot = launch(ForgotPwdActivity.class);
        // Rows are cumulative: each fills one more field and expects the next message, so they
        // must stay in the order the screen checks its fields.
        checkForm(forgot, R.id.tv_commit, new Object[][]{
                {R.id.et_phone, "", "请输入手机号码"},
                {R.id.et_phone, "13700000002", "请输入验证码"},
                {R.id.et_verify_code, "12345", "请输入密码"},
                {R.id.et_password, "new456", "请输入确认密码"},
                {R.id.et_password2, "new457", "密码与确认密码不一致"},
        });
    }

    @Test
    public void changeThePasswordFromTheMineTab() {
        signedIn("13700000003", 0, 2);
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.rl_mine);
        click(home, R.id.rl_modify_password);
        ModifyPwdActivity modify = next(ModifyPwdActivity.class);

        type(modify, R.id.et_phone, "13700000003");
        click(modify, R.id.tv_get_verify_code);
        waitForToast("验证码发送成功");
        type(modify, R.id.et_verify_code, server.smsCode("13700000003"));
        type(modify, R.id.et_password, "new456");
        type(modify, R.id.et_password2, "new456");
        click(modify, R.id.tv_commit);
        // Commit opens a dialog for the old password; confirming it empty only toasts and keeps
        // the dialog.
        clickDialog(modify, R.id.tv_sure);
        assertEquals("请输入旧密码", latestToast());
        ((EditText) dialogView(modify, R.id.et_old_pwd)).setText("pass123");
        // pass123 is the password signedIn accounts carry; SignOutTest signs in with the same
        // value.
        clickDialog(modify, R.id.tv_sure);

        // A successful change signs the user out, closes both screens and opens sign-in with the
        // phone number already filled.
        LoginHomeActivity login = waitForScreen(LoginHomeActivity.class);
        assertTrue(ShadowToast.showedToast("修改成功,请重新登录"));
        assertFalse(SPAppUtil.isLogin(app));
        assertTrue(home.isFinishing() && modify.isFinishing());
        assertEquals("13700000003", text(login, R.id.et_account));
        // The server now refuses the old password, answering with header code 1 instead of a user.
        assertEquals(1, accountApi().userLogin(new UserLogin("13700000003", "pass123")).blockingFirst().getHeader().getCode());
        type(login, R.id.et_password, "new456");
        click(login, R.id.tv_user_login);
        waitForScreen(HomeActivity.class);
    }
}
