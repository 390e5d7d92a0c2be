/*
 * Tests the publish screen's "拍摄" path. shoot grants the given permissions, and on the first call
 * of a test signs a user in and opens the publish screen from home. It then taps the grid's add
 * cell and the take choice, and plays the app's own camera screen for the pending request. The
 * publish field keeps one screen across shots, so the grid collects what each shot returns.
 */
package com.dalrovik.base;

import android.Manifest;
import android.content.Intent;

import com.cjt2325.cameralibrary.JCameraView;
import com.dalrovik.R;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.module.publish.PublishTestCase;
import com.dalrovik.module.publish.activity.PublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakePhotoVideoTest extends PublishTestCase {

    /**
     * Null at the start of each test, since JUnit makes a new instance per test; set by the first
     * shoot call.
     */
    private PublishActivity publish;

    /**
     * From the publish screen's "拍摄", the camera screen started for result: the camera stand-in
     * does the action, and what the screen returns goes back to the publish screen.
     */
    private Intent shoot(Consumer<JCameraView> action, String... permissions) {
        // Grants add up across calls, so a later shot keeps what earlier shots were granted.
        shadowOf(app).grantPermissions(permissions);
        if (publish == null) {
            signedIn("13800000011", 0, 2);
            click(launch(HomeActivity.class), R.id.rl_publish);
            publish = next(PublishActivity.class);
        }
        addToGrid(publish, R.id.ngv_push, R.id.tv_take_photo_video);
        ShadowActivity.IntentForResult request = request(publish);
        // The code the publish screen uses when it starts the camera screen for a result.
        assertEquals(100, request.requestCode);
        return camera(publish, request, action);
    }

    @Test
    public void aPhotoAndAVideoWithItsFirstFrameComeBackToThePublishGrid() {
        // A photo comes back with an empty videoPath and a non-empty picture file.
        Intent photo = shoot(JCameraView::capture, Manifest.permission.CAMERA);
        assertEquals("", photo.getStringExtra("videoPath"));
        assertTrue(new File(photo.getStringExtra("picPath")).length() > 0);
        assertEquals(Arrays.asList("image"), grid(publish));

        // A video also brings its first frame as a .jpg in picPath.
        Intent video = shoot(JCameraView::record, Manifest.permission.RECORD_AUDIO);
        assertTrue(new File(video.getStringExtra("videoPath")).length() > 0);
        assertTrue(video.getStringExtra("picPath").endsWith(".jpg") && new File(video.getStringExtra("picPath")).length() > 0);
        assertEquals(Arrays.asList("image", "video"), grid(publish));

        // The camera and microphone are still granted from the earlier shots, so this recording
        // succeeds, yet the publish screen refuses a second video.
        shoot(JCameraView::record);
        assertEquals("只能选择一个视频", latestToast());
        assertEquals(Arrays.asList("image", "video"), grid(publish));
    }

    @Test
    public void withoutPermissionTheScreenClosesWithItsMessageAndNoResult() {
        // With nothing granted, camera returns null: the screen closed without a result intent.
        assertNull(shoot(JCameraView::capture));
        assertEquals("没有相机权限", latestToast());
        // The camera is granted here, but recording still needs RECORD_AUDIO.
        assertNull(shoot(JCameraView::record, Manifest.permission.CAMERA));
        assertEquals("没有录音权限", latestToast());
        assertEquals(0, grid(publish).size());
    }
}
