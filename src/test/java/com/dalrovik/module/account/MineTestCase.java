package com.dalrovik.module.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.View;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.home.activity.HomeActivity;
import com.meltador.provider.BaseFileProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSource;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab, its dialogs, and the phone's camera and gallery, as the issue 8 tests drive them.
 */
public abstract class MineTestCase extends AppTestCase {

    protected final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> home;

    /** FileProvider keeps its roots in a static cache, while each test has new directories. */
    @Before
    public void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Robolectric.buildContentProvider(BaseFileProvider.class)
                .create(app.getPackageManager().getProviderInfo(new ComponentName(app, BaseFileProvider.class), 0));
    }

    /** HomeActivity showing the mine tab, its status request answered. */
    protected HomeActivity openMine() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), R.id.rl_mine);
        waitIdle();
        return home.get();
    }

    /** The user comes back to the mine tab from another screen. */
    protected void returnToMine() {
        home.pause().stop().restart().start().resume();
        waitIdle();
    }

    @After
    public void closeHome() {
        if (home != null && !home.get().isDestroyed()) {
            home.pause().stop().destroy();
        }
    }

    /** Waits until no loading dialog is up. The screen's requests share one dialog: the first to end closes it. */
    protected void waitIdle() {
        waitUntil("the loading dialog to close", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** A view of the dialog the screen shows on top. */
    protected View dialogView(FragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                return dialog.findViewById(id);
            }
        }
        fail("no dialog is shown");
        return null;
    }

    protected void clickDialog(FragmentActivity activity, int id) {
        dialogView(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started for a result, taken off the phone's list of started screens. */
    protected static ShadowActivity.IntentForResult request(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Plays the camera app: writes the photo where the capture intent asks and answers RESULT_OK. */
    protected void takePhoto(Activity activity) throws IOException {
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

    /** Plays the gallery: answers the pick intent with the Uris of the files the user chose. */
    protected void pick(Activity activity, Uri... uris) {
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

    /** A picture of the gallery app, as content:// Uri. */
    protected Uri content(String name, byte[] data) {
        Uri uri = Uri.parse("content://com.android.gallery/pictures/" + name);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
        return uri;
    }

    /** A file of the phone, as file:// Uri. */
    protected static Uri file(String name, byte[] data) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return Uri.fromFile(file);
    }

    protected static byte[] png() throws IOException {
        return read(MineTestCase.class.getResourceAsStream("/server/files/banner1.png"));
    }

    protected static byte[] read(InputStream in) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            return source.readByteArray();
        }
    }

    /** Files uploaded through the app's AccountApi, as the signed-in user. */
    protected List<UploadResponse> upload(String bizType, String... names) throws IOException {
        MultipartBody.Builder files = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String name : names) {
            files.addFormDataPart("file", name, RequestBody.create(MediaType.parse("multipart/form-data"), png()));
        }
        return body(accountApi().fileUploads(files.build().parts(), bizType).blockingFirst());
    }

}
