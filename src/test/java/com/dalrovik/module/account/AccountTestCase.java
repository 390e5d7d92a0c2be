package com.dalrovik.module.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens' tests: like AppTestCase, and a finished screen is destroyed (so it leaves the
 * event bus) before the next one is created, as the phone does.
 */
public abstract class AccountTestCase extends AppTestCase {

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The user allowed what the sign-in screen asks for, as on an earlier start. */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void destroyScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
    }

    /** The started screens nobody created yet are dropped. */
    protected void dropStartedScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The view of the dialog the screen shows last. */
    protected View dialog(FragmentActivity activity) {
        DialogFragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                shown = (DialogFragment) fragment;
            }
        }
        assertNotNull("no dialog", shown);
        return shown.getView();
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
