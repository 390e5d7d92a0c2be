/*
 * Tests the home screen's bottom tabs. A guest who taps publish or mine gets a sign-in prompt. A
 * signed-in user can switch to the mine tab and open the publish screen, and is sent back to the
 * home tab when a publish-success event is posted. Pressing back twice within two seconds closes
 * the screen. startedScreen gives the class name of the last started intent, or null when none was
 * started.
 */
package com.dalrovik.module.home;

import android.content.Intent;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.event.Events;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.fragment.MineFragment;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.module.home.fragment.HomeFragment;
import com.dalrovik.module.publish.activity.PublishActivity;
import com.sylerex.jrxbus2.RxBus2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestCase {

    private String startedScreen() {
        Intent intent = started();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void back(HomeActivity home) {
        home.onBackPressed();
        // Idles so the toast and any finishing caused by the press settle before the assertions.
        idle();
    }

    @Test
    public void publishAndMineAskAGuestToSignIn() {
        HomeActivity home = launch(HomeActivity.class);
        assertTrue(HomeFragment.getInstance().isVisible());

        click(home, R.id.rl_publish);
        // Cancelling leaves the user on home with nothing started.
        confirm(home, "你还没有登录，是否前往登录", R.id.tv_confirm_cancel);
        assertEquals(null, startedScreen());
        click(home, R.id.rl_mine);
        confirm(home, "你还没有登录，是否前往登录", R.id.tv_confirm_sure);

        assertEquals(LoginHomeActivity.class.getName(), startedScreen());
        // Confirming opens the sign-in home and finishes this screen.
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
        idle();
        // The event switches the tabs back to home.
        assertTrue(HomeFragment.getInstance().isVisible());
        assertFalse(MineFragment.getInstance().isVisible());

        back(home);
        assertEquals("再按一次退出应用", latestToast());
        // Records the time after the first press and waits past two seconds, so the next press
        // counts as a new first press.
        long pressed = System.currentTimeMillis();
        waitUntil("two seconds pass", () -> System.currentTimeMillis() - pressed > 2000);
        back(home);
        // A second toast shows that the late press only warned again.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        back(home);
        // The third press comes within two seconds, so it shows no toast and closes the screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(home.isFinishing());
    }
}
