/*
 * Checks what a visitor can do on another user's demand detail: collect and uncollect it, comment
 * and reply by pressing Enter, delete only their own comment, and open a commenter's profile from
 * the avatar. Before each test, a fresh owner publishes one demand whose id is kept in demandId.
 * openDetail opens a new DesignerDetailActivity on it and waits for the title. comments,
 * collectIcon and favourites read back what the screen and the server hold.
 */
package com.dalrovik.module.design;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.entity.response.MyCollectionResponse;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.activity.CompanyHomePageActivity;
import com.dalrovik.module.design.activity.DesignerDetailActivity;
import com.dalrovik.module.design.activity.DesignerHomePageActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DemandDetailActionsTest extends AppTestCase {

    private User owner;
    private int demandId;

    @Before
    public void aDemandOfAnotherUser() {
        owner = register("13800000031", "pass123", "owner", 0, 2);
        demandId = asUser(owner, () -> publish("Teapot", "Teapot content", "http://example.com/", new ArrayList<>(),
                "a.png"));
    }

    private DesignerDetailActivity openDetail() {
        Intent intent = new Intent(app, DesignerDetailActivity.class);
        intent.putExtra("demandId", demandId);
        DesignerDetailActivity detail = launch(DesignerDetailActivity.class, intent);
        // Waiting on the title makes sure the detail request has answered before any click.
        waitUntil("the detail", () -> "Teapot".equals(text(detail, R.id.tv_title)));
        return detail;
    }

    /**
     * Reads only laid-out rows, so a comment off screen would not be counted.
     */
    private static List<String> comments(Activity detail) {
        RecyclerView rows = detail.findViewById(R.id.rv_comments);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            list.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_comment_content)).getText().toString());
        }
        return list;
    }

    private static void send(EditText input, String text) {
        input.setText(text);
        // Both key events are sent, so a screen reacting to either the press or the release gets
        // the Enter.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static int collectIcon(Activity detail) {
        // Returns the resource id Robolectric records for the drawable, so the checks name an icon
        // rather than comparing drawables.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    private List<MyCollectionResponse> favourites() {
        // Asks the server directly, so the check does not depend on any screen.
        return body(accountApi().getMyCollection(1, 10, 2).blockingFirst()).getRecords();
    }

    @Test
    public void collectThenUncollectFromTheDetail() {
        signedIn("13800000032", 0, 2);
        DesignerDetailActivity detail = openDetail();
        assertEquals(R.mipmap.icon_collect, collectIcon(detail));

        click(detail, R.id.iv_collect);
        waitForToast("收藏成功");
        assertEquals(R.mipmap.icon_collected, collectIcon(detail));
        assertEquals(demandId, favourites().get(0).getId());

        // A second screen on the same demand must read the collected state from the server.
        DesignerDetailActivity again = openDetail();
        assertEquals(R.mipmap.icon_collected, collectIcon(again));
        click(again, R.id.iv_collect);
        waitForToast("已取消收藏");
        assertEquals(R.mipmap.icon_collect, collectIcon(again));
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void aCommentAndAReplyShowInTheListAndOnlyOnesOwnIsDeleted() {
        comment(owner, demandId, "", "Welcome", owner);
        signedIn("13800000033", 0, 2);
        DesignerDetailActivity detail = openDetail();
        EditText input = detail.findViewById(R.id.et_input);
        RecyclerView rows = detail.findViewById(R.id.rv_comments);

        click(detail, R.id.iv_comments);
        // Whitespace only must be refused with a toast.
        send(input, "   ");
        assertEquals("请输入内容", latestToast());
        send(input, "Nice pot");
        waitForToast("评论成功");
        waitUntil("my comment", () -> comments(detail).size() == 2);
        assertEquals("", input.getText().toString());

        // Tapping the owner's comment makes the next message a reply to it, listed after the
        // existing comments with the 回复owner： prefix.
        rows.getChildAt(0).performClick();
        send(input, "Thanks");
        waitUntil("my reply", () -> comments(detail).size() == 3);
        assertEquals(Arrays.asList("Welcome", "Nice pot", "回复owner：Thanks"), comments(detail));

        // The owner's comment belongs to someone else, so a long press only shows a toast; the
        // user's own comment at row 1 gets the confirm dialog.
        rows.getChildAt(0).performLongClick();
        assertEquals("不能删除别人的评论", latestToast());
        rows.getChildAt(1).performLongClick();
        clickDialog(detail, R.id.tv_confirm_sure);
        waitForToast("删除成功");
        waitUntil("my comment gone", () -> comments(detail).equals(Arrays.asList("Welcome", "回复owner：Thanks")));
    }

    @Test
    public void aCommentersAvatarOpensADesignersOrACompanysProfile() {
        comment(owner, demandId, "", "From a designer", owner);
        // Registered with 1 where the owner had 0, and the test expects that difference to send
        // the avatar tap to the company page rather than the designer page.
        User company = register("13800000035", "pass123", "company", 1, 2);
        comment(company, demandId, "", "From a company", company);
        signedIn("13800000036", 0, 2);
        DesignerDetailActivity detail = openDetail();
        RecyclerView rows = detail.findViewById(R.id.rv_comments);
        waitUntil("two comments", () -> rows.getChildCount() == 2);

        rows.getChildAt(0).findViewById(R.id.iv_comments_header).performClick();
        DesignerHomePageActivity designerPage = next(DesignerHomePageActivity.class);
        waitUntil("the designer's profile", () -> texts(designerPage.getWindow().getDecorView()).contains("联系方式：13800000031"));

        rows.getChildAt(1).findViewById(R.id.iv_comments_header).performClick();
        CompanyHomePageActivity companyPage = next(CompanyHomePageActivity.class);
        waitUntil("the company's profile", () -> texts(companyPage.getWindow().getDecorView()).contains("联系方式：13800000035"));
    }
}
