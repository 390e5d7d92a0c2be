package com.dalrovik.module.publish;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.requsest.ReleaseDemandRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.publish.activity.PublishActivity;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.SpUtil;
import com.meltador.widget.dialog.BaseDialog;
import com.meltador.widget.ninegridview.NineGirdImageContainer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Demands made through the app's Api as a user, the gallery's part, and the publish screen's grid and dialogs. */
public abstract class PublishTestCase extends AppTestCase {

    protected PublishApi publishApi() {
        return RetrofitFactory.getInstance().createApi(PublishApi.class);
    }

    /** Runs the calls with the user's token saved, as that user's phone sends them. */
    protected void asUser(User user, Runnable calls) {
        String saved = SpUtil.getString(RuntimeEnvironment.getApplication(), "key_user_token", "");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "key_user_token", user.getToken());
        calls.run();
        SpUtil.putString(RuntimeEnvironment.getApplication(), "key_user_token", saved);
    }

    /** Uploads a picture and releases a demand with it as the user; its id. */
    protected int demand(User user, String title) {
        int[] id = new int[1];
        asUser(user, () -> {
            ReleaseDemandRequest request = new ReleaseDemandRequest();
            request.setTitle(title);
            request.setContent(title + " content");
            request.setPhotoIds(new long[]{body(accountApi().fileUploads(Collections.singletonList(MultipartBody.Part
                    .createFormData("file", "a.png", RequestBody.create(MediaType.parse("multipart/form-data"), png()))),
                    "003").blockingFirst()).get(0).getFileId()});
            request.setHyperlink("http://example.com/");
            request.setTagList(new ArrayList<>());
            body(publishApi().releaseDemand(request).blockingFirst());
            id[0] = myPublished(user).get(0).getId();
        });
        return id[0];
    }

    protected List<MyPublished> myPublished(User user) {
        return body(publishApi().getMyPublished(Integer.parseInt(user.getId()), 1, 10).blockingFirst()).getRecords();
    }

    private static byte[] png() {
        try (InputStream in = PublishTestCase.class.getResourceAsStream("/server/files/banner1.png")) {
            byte[] data = new byte[in.available()];
            assertEquals(data.length, in.read(data));
            return data;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A video file on the phone, as the gallery gives it. */
    protected static Uri video(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(file.toPath(), new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        return Uri.fromFile(file);
    }

    /** A picture as a content Uri, its stream served by the gallery app. */
    protected static Uri galleryImage(String name) {
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        return uri;
    }

    /** Taps the grid's add cell and the dialog's choice. */
    protected static void addMedia(PublishActivity publish, int choice) {
        ViewGroup grid = publish.findViewById(R.id.ngv_push);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        dialogView(publish, choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the system gallery: answers the pick intent with the items. */
    protected static void pick(PublishActivity publish, Uri... uris) {
        addMedia(publish, R.id.tv_pick_photo_video);
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(publish).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** The grid's cells as they show, "image" or "video" (with its play mark). */
    protected static List<String> grid(Activity publish) {
        ViewGroup grid = publish.findViewById(R.id.ngv_push);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof NineGirdImageContainer) {
                View playMark = ((ViewGroup) grid.getChildAt(i)).getChildAt(1);
                cells.add(playMark.getVisibility() == View.VISIBLE ? "video" : "image");
            }
        }
        return cells;
    }

    /** A view of the dialog showing last. */
    protected static View dialogView(FragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        Collections.reverse(fragments);
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseDialog && fragment.getView() != null) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows");
    }
}
