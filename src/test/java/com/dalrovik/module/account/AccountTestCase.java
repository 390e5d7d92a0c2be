package com.dalrovik.module.account;

import android.Manifest;
import android.app.Activity;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.activity.RegisterActivity;

import org.junit.Before;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account screens' tests: the permissions granted, and the sign-in and register forms. */
public abstract class AccountTestCase extends AppTestCase {

    /** The user allowed what the sign-in screen asks for, as on an earlier start. */
    @Before
    public void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected void signIn(LoginHomeActivity login, String phone, String password) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_user_login);
    }

    /** Each step types {field id, text}, taps submit and expects the toast. */
    protected void checkForm(Activity screen, int submitId, Object[][] steps) {
        for (Object[] step : steps) {
            type(screen, (Integer) step[0], (String) step[1]);
            click(screen, submitId);
            assertEquals(step[2], latestToast());
        }
    }

    /** Fills the register form with a code the server sent for the phone, and sends it. */
    protected void registerOnScreen(RegisterActivity register, String phone, String nickName) {
        type(register, R.id.et_phone, phone);
        click(register, R.id.tv_get_verify_code);
        waitForToast("验证码发送成功");
        type(register, R.id.et_verify_code, server.smsCode(phone));
        type(register, R.id.et_password, "pass123");
        type(register, R.id.et_password2, "pass123");
        type(register, R.id.et_nickname, nickName);
        click(register, R.id.tv_commit);
        waitForToast("注册成功");
    }
}
