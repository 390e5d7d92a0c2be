package com.dalrovik;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.requsest.UserRegistration;
import com.dalrovik.entity.response.User;
import com.dalrovik.util.SPAppUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against a fresh server replacement (stubs/server) per test, and plays
 * the phone's part: started screens are created, finished ones destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        String url = "http://localhost:" + server.getPort() + "/";
        RetrofitFactory.sBaseUrl = url;
        RetrofitFactory.sImagePrefixUrl = url;
        RetrofitFactory.sWechatBaseUrl = url;
    }

    @After
    public void stopServer() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
        EMClient.getInstance().logout(true, null);
        for (String id : new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().keySet())) {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        server.stop();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The screen the app started last, created as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** Waits until the app started a screen of that class, then creates it. */
    protected <T extends Activity> T waitForScreen(Class<T> expected) {
        waitUntil(expected.getSimpleName() + " started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(expected);
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, and waits (for the server and the
     * io threads) until the condition holds.
     */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text the view tree shows, in order. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------ accounts, through the app's Api

    protected AccountApi accountApi() {
        return RetrofitFactory.getInstance().createApi(AccountApi.class);
    }

    protected <T> T body(BaseResponse<T> response) {
        assertEquals(response.getHeader().getError(), 0, response.getHeader().getCode());
        return response.getBody();
    }

    /** Registers a user with the SMS code from the server's log. */
    protected User register(String phone, String password, String nickName, int authType, int appId) {
        accountApi().sendSmsVerifyCode(phone).blockingFirst();
        return body(accountApi().userRegistration(new UserRegistration(phone, server.smsCode(phone), password,
                nickName, authType, appId, null, null)).blockingFirst());
    }

    /** A registered user, signed in on the phone as the sign-in screen leaves it. */
    protected User signedIn(String phone, int authType, int appId) {
        register(phone, "pass123", "nick" + phone.substring(7), authType, appId);
        User user = body(accountApi().userLogin(new UserLogin(phone, "pass123")).blockingFirst());
        SPAppUtil.setUser(RuntimeEnvironment.getApplication(), user);
        SPAppUtil.setIsLogin(RuntimeEnvironment.getApplication(), true);
        EMClient.getInstance().login(user.getImAccountName(), user.getImPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return user;
    }
}
