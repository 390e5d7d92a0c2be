/*
 * Tests the splash screen opened from the launcher intent. Without a cached start image, it goes
 * straight to the sign-in home and caches the server's image path. With an image cached, it first
 * shows a skip countdown. A splash created and destroyed within its delay still leads to exactly
 * one sign-in screen start. A skip click leaves at once.
 */
package com.dalrovik.module.welcome;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.welcome.activity.WelcomeActivity;
import com.dalrovik.util.SPAppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    private Intent launcher() {
        // Uses the package's own launch intent, so the splash starts as it would from the
        // launcher.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void theLauncherSplashReachesTheSignInHome() {
        WelcomeActivity splash = launch(WelcomeActivity.class, launcher());

        waitForScreen(LoginHomeActivity.class);
        assertTrue(splash.isFinishing());
        // The path is stored by the first start.
        assertEquals("the server's start image is cached for the next start", "files/start.png",
                SPAppUtil.getWelcomeStartImage(app));
    }

    @Test
    public void aCachedStartImageShowsWithItsSkipCountdownFirst() {
        // Caching an image beforehand takes the countdown branch.
        SPAppUtil.setWelcomeStartImage(app, "files/start.png");
        WelcomeActivity splash = launch(WelcomeActivity.class, launcher());

        waitUntil("the skip countdown", () -> splash.findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE);
        // The countdown text must be 3, 2 or 1.
        assertTrue("3 2 1".contains(text(splash, R.id.tv_skip_time)));
        waitForScreen(LoginHomeActivity.class);
    }

    @Test
    public void aSplashRecreatedWithinItsDelayOpensTheSignInHomeOnce() {
        SPAppUtil.setWelcomeStartImage(app, "files/start.png");
        // created only: a shown splash runs its 2 s fade-in, and with it the looper past the delay
        Robolectric.buildActivity(WelcomeActivity.class, launcher()).create().destroy();
        WelcomeActivity splash = launch(WelcomeActivity.class, launcher());

        waitUntil("the countdown's end", splash::isFinishing);
        // Advances five more seconds so that any delayed start left behind by the destroyed splash
        // would fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The first started intent is the sign-in home and no second one follows, so the destroyed
        // splash started nothing.
        assertEquals(LoginHomeActivity.class.getName(), started().getComponent().getClassName());
        assertNull(started());
    }

    @Test
    public void skipGoesToTheSignInHomeAtOnce() {
        SPAppUtil.setWelcomeStartImage(app, "files/start.png");
        WelcomeActivity splash = launch(WelcomeActivity.class, launcher());
        waitUntil("the skip countdown", () -> splash.findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE);

        click(splash, R.id.ll_skip);

        // The skip starts the sign-in home without waiting for the countdown.
        next(LoginHomeActivity.class);
        assertTrue(splash.isFinishing());
    }
}
