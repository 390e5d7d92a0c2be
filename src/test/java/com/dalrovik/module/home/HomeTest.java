package com.dalrovik.module.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.event.Events;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.fragment.MineFragment;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.module.home.fragment.HomeFragment;
import com.dalrovik.module.publish.activity.PublishActivity;
import com.dalrovik.widget.ConfirmDialog;
import com.sylerex.jrxbus2.RxBus2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /** The button of the sign-in prompt, after checking its text. */
    private View prompt(HomeActivity home, int button) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialog && fragment.isAdded()) {
                View view = fragment.getView();
                assertEquals("你还没有登录，是否前往登录", ((TextView) view.findViewById(R.id.tv_confirm_message)).getText().toString());
                return view.findViewById(button);
            }
        }
        throw new AssertionError("no sign-in prompt");
    }

    private String startedScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void back(HomeActivity home) {
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishAndMineAskAGuestToSignIn() {
        HomeActivity home = launch(HomeActivity.class);
        assertTrue(HomeFragment.getInstance().isVisible());

        click(home, R.id.rl_publish);
        prompt(home, R.id.tv_confirm_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, startedScreen());
        click(home, R.id.rl_mine);
        prompt(home, R.id.tv_confirm_sure).performClick();

        assertEquals(LoginHomeActivity.class.getName(), startedScreen());
        assertTrue(home.isFinishing());
    }

    @Test
    public void signedInTheTabsSwitchAndBackTwiceWithinTwoSecondsCloses() {
        signedIn("13800000201", 0, 2);
        HomeActivity home = launch(HomeActivity.class);

        click(home, R.id.rl_mine);
        assertTrue(MineFragment.getInstance().isVisible());
        assertFalse(HomeFragment.getInstance().isVisible());
        click(home, R.id.rl_publish);
        assertEquals(PublishActivity.class.getName(), startedScreen());
        // what PublishActivity posts when its demand is out
        RxBus2.getInstance().post(new Events.PublishSuccess());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HomeFragment.getInstance().isVisible());
        assertFalse(MineFragment.getInstance().isVisible());

        back(home);
        assertEquals("再按一次退出应用", latestToast());
        long pressed = System.currentTimeMillis();
        waitUntil("two seconds pass", () -> System.currentTimeMillis() - pressed > 2000);
        back(home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        back(home);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(home.isFinishing());
    }
}
