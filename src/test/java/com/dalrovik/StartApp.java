package com.dalrovik;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the server replacement on port 8080, the port RetrofitFactory's default URLs
 * name, and the app on Robolectric from the manifest's launcher activity. The phone's part is only
 * the application, the launcher activity and its main looper run through the splash; it prints each
 * screen that shows and its texts.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        ApiServer server = ApiServer.start(8080);
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Phone {

        @Test
        public void start() {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screen = 0; screen < 2 && intent != null; screen++) {
                Activity activity = show(intent);
                System.out.println("screen: " + activity.getClass().getSimpleName());
                System.out.println("texts: " + AppTestCase.texts(activity.getWindow().getDecorView()));
                // The splash waits 2 s, then counts down from 3 where a start image is cached.
                for (int second = 0; second < 5 && (intent = shadowOf(app).getNextStartedActivity()) == null; second++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    sleep();
                }
            }
        }

        private static Activity show(Intent intent) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        private static void sleep() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
