package com.dalrovik;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cjt2325.cameralibrary.JCameraView;
import com.dalrovik.api.AccountApi;
import com.dalrovik.api.PublishApi;
import com.dalrovik.base.TakePhotoVideoActivity;
import com.dalrovik.entity.requsest.GetHotDemandsRequest;
import com.dalrovik.entity.requsest.PublishCommentRequest;
import com.dalrovik.entity.requsest.ReleaseDemandRequest;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.requsest.UserRegistration;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.entity.response.User;
import com.dalrovik.util.SPAppUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;
import com.meltador.provider.BaseFileProvider;
import com.meltador.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against a fresh server replacement (stubs/server) per test, and plays
 * the phone's part: started screens are created, finished ones destroyed, the gallery and the camera
 * answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ApiServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** A fresh server on a free port; RetrofitFactory's three URLs point at it. */
    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        String url = "http://localhost:" + server.getPort() + "/";
        RetrofitFactory.sBaseUrl = url;
        RetrofitFactory.sImagePrefixUrl = url;
        RetrofitFactory.sWechatBaseUrl = url;
    }

    /** FileProvider keeps its roots in a static cache, while each test has new directories. */
    @Before
    public void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Robolectric.buildContentProvider(BaseFileProvider.class)
                .create(app.getPackageManager().getProviderInfo(new ComponentName(app, BaseFileProvider.class), 0));
    }

    /**
     * Runs the looper once (ButterKnife takes no tap until it ran after the previous one, in any later
     * test too), destroys the screens, signs the chat out and stops the server.
     */
    @After
    public void stopServer() {
        idle();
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

    // ------------------------------------------------------------ screens

    /** Creates the screen, as the launcher would. */
    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app, cls));
    }

    /** Creates the screen for the intent. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return create(cls, intent).get();
    }

    /** Creates the screen as the phone does: finished screens are destroyed first (so they leave the event bus). */
    protected <T extends Activity> ActivityController<T> create(Class<T> cls, Intent intent) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** The intent of the screen the app started last, taken off the phone's list; null if none. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the app started last, created as the system would. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = started();
        assertNotNull("no screen was started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /** Waits until the app started a screen of that class, then creates it. */
    protected <T extends Activity> T waitForScreen(Class<T> expected) {
        waitUntil(expected.getSimpleName() + " started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return next(expected);
    }

    // ------------------------------------------------------------ the main looper

    /** Runs what the main looper has due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Waits until the toast showed. */
    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The text of the toast shown last. */
    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ------------------------------------------------------------ views

    /** Taps the view of the screen and lets the looper run. */
    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        idle();
    }

    /** Taps the view; the intent of the screen that started, taken off the phone's list (null if none). */
    protected static Intent tap(View view) {
        view.performClick();
        idle();
        return started();
    }

    /** Types the text into the field, replacing what it held. */
    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text the view of the screen shows. */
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

    /** Taps the row that a failed next page leaves at the end of the list, to have it asked for again. */
    protected static void tapFailedPage(RecyclerView list) {
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        idle();
        View row = list.findViewHolderForAdapterPosition(last).itemView;
        assertEquals("加载失败，点击重试 ", texts(row));
        tap(row);
    }

    /** A pull on the spinner, as SwipeRefreshLayout reports it. */
    protected static void pull(SwipeRefreshLayout srl) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }

    // ------------------------------------------------------------ dialogs

    /** The dialog the screen shows on top; null if none. */
    protected static Dialog dialog(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Dialog dialog = fragments.get(i) instanceof DialogFragment ? ((DialogFragment) fragments.get(i)).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** A view of the dialog the screen shows on top. */
    protected static View dialogView(FragmentActivity activity, int id) {
        idle();
        Dialog dialog = dialog(activity);
        assertNotNull("no dialog is shown", dialog);
        return dialog.findViewById(id);
    }

    /** Taps a view of the dialog on top and lets the looper run. */
    protected static void clickDialog(FragmentActivity activity, int id) {
        dialogView(activity, id).performClick();
        idle();
    }

    /** Checks the confirm dialog on top asks the message, then taps the button. */
    protected static void confirm(FragmentActivity activity, String message, int button) {
        assertEquals(message, ((TextView) dialogView(activity, R.id.tv_confirm_message)).getText().toString());
        clickDialog(activity, button);
    }

    // ------------------------------------------------------------ the phone's gallery and cameras

    /** A picture of the gallery app, as content:// Uri. */
    protected Uri content(String name, byte[] data) {
        Uri uri = Uri.parse("content://com.android.gallery/pictures/" + name);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
        return uri;
    }

    /** A file of the phone, as file:// Uri. */
    protected Uri file(String name, byte[] data) throws IOException {
        File file = new File(app.getExternalFilesDir(null), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return Uri.fromFile(file);
    }

    /** The screen the activity started for a result, taken off the phone's list of started screens. */
    protected static ShadowActivity.IntentForResult request(Activity activity) {
        started();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Plays the gallery: answers the pending pick intent with the Uris of the files the user chose. */
    protected static void pick(Activity activity, Uri... uris) {
        ShadowActivity.IntentForResult request = request(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Intent data = new Intent().setData(uris[0]);
        if (uris.length > 1) {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** Plays the camera app: writes the photo where the capture intent asks and answers RESULT_OK. */
    protected static void takePhoto(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = request(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        OutputStream out = activity.getContentResolver().openOutputStream(output);
        out.write(png());
        try {
            out.close();
        } catch (RuntimeException e) {
            // Robolectric's close of a provider's file needs --add-opens java.base/java.io; written already
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** Plays the app's own camera screen for the request: the camera stand-in does the action; the screen's result, handed back. */
    protected Intent camera(Activity activity, ShadowActivity.IntentForResult request, Consumer<JCameraView> action) {
        TakePhotoVideoActivity camera = launch(TakePhotoVideoActivity.class, request.intent);
        if (!camera.isFinishing()) {
            action.accept(camera.findViewById(R.id.jcv_photo_video));
            idle();
        }
        assertTrue(camera.isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        return shadowOf(camera).getResultIntent();
    }

    /** Taps the media grid's add cell, then the choice of the dialog that opens. */
    protected static void addToGrid(FragmentActivity activity, int grid, int choice) {
        ViewGroup cells = activity.findViewById(grid);
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        clickDialog(activity, choice);
    }

    /** Adds the files to the media grid from the gallery. */
    protected static void addPicked(FragmentActivity activity, int grid, Uri... files) {
        addToGrid(activity, grid, R.id.tv_pick_photo_video);
        pick(activity, files);
    }

    /** A real picture (the server's banner). */
    protected static byte[] png() {
        return read(AppTestCase.class.getResourceAsStream("/server/files/banner1.png"));
    }

    /** All the bytes of the stream. */
    protected static byte[] read(InputStream in) {
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            return source.readByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------ accounts and demands, through the app's Api

    /** The app's AccountApi, sending the token the phone saved. */
    protected AccountApi accountApi() {
        return RetrofitFactory.getInstance().createApi(AccountApi.class);
    }

    /** The app's PublishApi, sending the token the phone saved. */
    protected PublishApi publishApi() {
        return RetrofitFactory.getInstance().createApi(PublishApi.class);
    }

    /** The body of a successful answer; fails with the server's error otherwise. */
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
        SPAppUtil.setUser(app, user);
        SPAppUtil.setIsLogin(app, true);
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

    /** Makes the calls with the user's token saved, as that user's phone sends them; what they return. */
    protected <T> T asUser(User user, Supplier<T> calls) {
        String saved = SpUtil.getString(app, "key_user_token", "");
        SpUtil.putString(app, "key_user_token", user.getToken());
        try {
            return calls.get();
        } finally {
            SpUtil.putString(app, "key_user_token", saved);
        }
    }

    /** Uploads files (a picture in each) as the phone's user. */
    protected List<UploadResponse> upload(String bizType, String... names) {
        MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String name : names) {
            files.addFormDataPart("file", name, RequestBody.create(MediaType.parse("multipart/form-data"), png()));
        }
        return body(accountApi().fileUploads(files.build().parts(), bizType).blockingFirst());
    }

    /** Publishes a demand as the phone's user, its files uploaded first, as PublishActivity does; its id. */
    protected int publish(String title, String content, String link, List<Long> tags, String... files) {
        long[] photoIds = new long[files.length];
        if (files.length > 0) {
            List<UploadResponse> uploads = upload("003", files);
            for (int i = 0; i < files.length; i++) {
                photoIds[i] = uploads.get(i).getFileId();
            }
        }
        ReleaseDemandRequest request = new ReleaseDemandRequest();
        request.setTitle(title);
        request.setContent(content);
        request.setPhotoIds(photoIds);
        request.setHyperlink(link);
        request.setTagList(tags);
        body(publishApi().releaseDemand(request).blockingFirst());
        return body(publishApi().getHotDemands(new GetHotDemandsRequest(1, 1, 1)).blockingFirst()).getRecords().get(0).getId();
    }

    /** Publishes a demand with the tags, its text "text of " + title, no link and no files; its id. */
    protected int publish(String title, Long... tags) {
        return publish(title, "text of " + title, "", Arrays.asList(tags));
    }

    /** The user comments on the demand, or replies (pid: the comment's id) to the user to. */
    protected void comment(User user, int demandId, String pid, String content, User to) {
        asUser(user, () -> body(publishApi().publishComment(new PublishCommentRequest("" + demandId, pid, content,
                to.getId(), to.getNickName())).blockingFirst()));
    }
}
