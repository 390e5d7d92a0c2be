/*
 * Tests publishing a work from the home screen's publish tab. The form's checks fire in a fixed
 * order, each with its own message. A successful submit uploads the files, closes the form and
 * returns to the home tab, and the demand can then be found by text and by tag. A failed upload or
 * a failed tag list keeps the form open. The media grid holds at most one video. The helpers open
 * the form after its six tags load, fill its text fields, build a video file from bytes and count
 * search hits through the API.
 */
package com.dalrovik.module.publish;

import android.app.Dialog;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.fragment.MineFragment;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.module.home.fragment.HomeFragment;
import com.dalrovik.module.publish.activity.PublishActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PublishTest extends PublishTestCase {

    private PublishActivity openPublish(HomeActivity home) {
        click(home, R.id.rl_publish);
        PublishActivity publish = next(PublishActivity.class);
        RecyclerView tags = publish.findViewById(R.id.rv_tags);
        // Six tags come from the server, and later steps click them by position.
        waitUntil("the tags", () -> tags.getChildCount() == 6);
        return publish;
    }

    private void fill(PublishActivity publish, String title) {
        type(publish, R.id.et_title, title);
        type(publish, R.id.et_content, "A " + title);
        type(publish, R.id.et_link, "http://example.com/" + title);
    }

    /** A video file on the phone, as the gallery gives it. */
    private Uri video(String name) throws Exception {
        return file(name, new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
    }

    private int found(String term, String tagId) {
        // Returns how many records the first page, of size ten, holds for the given term or tag
        // id.
        return body(publishApi().getSearchRecord(new GetSearchRequest(term, "", "", 1, 10, "2", tagId))
                .blockingFirst()).getRecords().size();
    }

    @Test
    public void aPublishedWorkShowsInMyListSearchAndItsCategoryAndTheHomeTabShowsAgain() throws Exception {
        User me = signedIn("13800000001", 0, 2);
        HomeActivity home = launch(HomeActivity.class);
        // The mine tab is opened first, so the test can check that publishing returns to the home
        // tab.
        click(home, R.id.rl_mine);
        PublishActivity publish = openPublish(home);

        fill(publish, "Lamp");
        // The video is picked first and the image second, and the grid keeps that order.
        addPicked(publish, R.id.ngv_push, video("walk.mp4"), content("lamp.png", png()));
        assertEquals(Arrays.asList("video", "image"), grid(publish));
        ((RecyclerView) publish.findViewById(R.id.rv_tags)).getChildAt(1).performClick();
        click(publish, R.id.tv_submit);

        waitForToast("发布成功");
        assertTrue(publish.isFinishing());
        waitUntil("the home tab", () -> HomeFragment.getInstance().isVisible() && MineFragment.getInstance().isHidden());
        List<MyPublished> mine = myPublished(me);
        assertEquals("Lamp", mine.get(0).getTitle());
        // The picture becomes the cover even though the video was picked first.
        assertTrue("the picture is the cover", mine.get(0).getFileUrl().endsWith(".png"));
        assertEquals("003", server.bizType(mine.get(0).getFileUrl()));
        // One demand in my list, one found by text, one found by tag 202 and none by tag 201.
        assertEquals(Arrays.asList(1, 1, 1, 0), Arrays.asList(mine.size(), found("A Lamp", ""), found("", "202"), found("", "201")));
    }

    @Test
    public void eachCheckAndAFailedUploadShowTheirMessagesAndKeepTheForm() throws Exception {
        signedIn("13800000002", 0, 2);
        HomeActivity home = launch(HomeActivity.class);
        PublishActivity publish = openPublish(home);
        // Each pair holds the field filled at that step and the toast expected after submitting;
        // one field is added per step, so the checks are met in turn from title to tag.
        String[][] steps = {{"", "请输入作品标题"}, {"title", "请输入作品描述"}, {"content", "请选择图片或视频"},
                {"video", "请选择至少一张图片"}, {"image", "请填写链接"}, {"link", "请选择标签"}};
        for (String[] step : steps) {
            // The first step fills nothing, so the empty form gets the title message.
            if (step[0].equals("title")) {
                type(publish, R.id.et_title, "Chair");
            } else if (step[0].equals("content")) {
                type(publish, R.id.et_content, "A chair");
            } else if (step[0].equals("video")) {
                addPicked(publish, R.id.ngv_push, video("chair.mp4"));
            } else if (step[0].equals("image")) {
                addPicked(publish, R.id.ngv_push, content("chair.png", png()));
            } else if (step[0].equals("link")) {
                type(publish, R.id.et_link, "http://example.com/chair");
            }
            click(publish, R.id.tv_submit);
            // step[0] serves as the assertion message, naming which step failed.
            assertEquals(step[0], step[1], latestToast());
        }
        ((RecyclerView) publish.findViewById(R.id.rv_tags)).getChildAt(0).performClick();
        server.refused.add("POST commons/fileUploads");
        click(publish, R.id.tv_submit);
        waitForToast("服务器繁忙");
        assertTrue("the form stays for another try", !publish.isFinishing());
        // Every dialog shown so far must be closed, including the loading dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue("the loading dialog is closed", !dialog.isShowing());
        }

        // Refusing the tag list lets a second form open without tags.
        server.refused.add("GET user/getDemandTagList");
        click(home, R.id.rl_publish);
        PublishActivity noTags = next(PublishActivity.class);
        waitForToast("服务器繁忙");
        fill(noTags, "Chair");
        addPicked(noTags, R.id.ngv_push, content("chair2.png", png()));
        click(noTags, R.id.tv_submit);
        // With the form filled but no tags loaded, submitting reports that the tags failed to
        // load.
        assertEquals("获取标签失败", latestToast());
    }

    @Test
    public void theGridTakesAtMostOneVideo() throws Exception {
        signedIn("13800000003", 0, 2);
        PublishActivity publish = openPublish(launch(HomeActivity.class));

        // Two videos picked at once are rejected.
        addPicked(publish, R.id.ngv_push, video("a.mp4"), video("b.mp4"));
        assertEquals("只能选择一个视频", latestToast());
        // An image and a video picked together are accepted.
        addPicked(publish, R.id.ngv_push, content("a.png", png()), video("c.mp4"));
        addPicked(publish, R.id.ngv_push, video("d.mp4"));
        assertEquals("只能选择一个视频", latestToast());
        // The grid shows the image then the video; the rejected d.mp4 is not added.
        assertEquals(Arrays.asList("image", "video"), grid(publish));

        ((ViewGroup) ((ViewGroup) publish.findViewById(R.id.ngv_push)).getChildAt(1)).getChildAt(2).performClick();
        addPicked(publish, R.id.ngv_push, video("e.mp4"));
        assertEquals(Arrays.asList("image", "video"), grid(publish));
    }
}
