/*
 * Checks the comment notification list. It shows only other users' comments and replies on the
 * signed-in user's demands or comments, newest first, and a tap opens the demand the comment
 * belongs to. A long press deletes after confirming, then reloads from the first page. contents
 * reads the adapter's data, so checks also see rows not yet laid out.
 */
package com.dalrovik.module.design;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.adapter.CommentNotificationAdapter;
import com.dalrovik.entity.response.GetComment;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.activity.CommentNotificationActivity;
import com.dalrovik.module.design.activity.DesignerDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentNotificationTest extends AppTestCase {

    @Test
    public void othersCommentsAndRepliesShowNewestFirstOpenTheirDemandAndCanBeDeleted() {
        User me = signedIn("13800000001", 0, 2);
        User other = register("13800000002", "pass123", "评论者", 0, 2);
        publish("我的需求");
        asUser(other, () -> publish("别人的需求"));
        // The signed-in user's own comment on demand 2 must not appear; the reply to it (parent
        // "1") and the other user's comment on demand 1 must.
        comment(me, 2, "", "我来评论", me);
        comment(other, 1, "", "做得不错", other);
        comment(other, 2, "1", "谢谢你的评论", me);

        CommentNotificationActivity screen = launch(CommentNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_comment_notification);
        // Both the data and the laid-out rows are awaited, since getChildAt is used next.
        waitUntil("two notifications", () -> contents(list).size() == 2 && list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0)).startsWith("评论者 "));
        assertTrue(texts(list.getChildAt(0)).endsWith(" 谢谢你的评论 "));
        assertTrue(texts(list.getChildAt(1)).endsWith(" 做得不错 "));

        // The reply was made on demand 2, so its row must open that demand.
        list.getChildAt(0).performClick();
        DesignerDetailActivity detail = next(DesignerDetailActivity.class);
        assertEquals(2, detail.getIntent().getIntExtra("demandId", -1));
        // The one-argument publish gives content "text of" plus the title, as this check expects.
        waitUntil("the demand's detail", () -> text(detail, R.id.tv_designer_content).equals("text of 别人的需求"));

        list.getChildAt(1).performLongClick();
        confirm(screen, "确定要删除这条通知吗？", R.id.tv_confirm_sure);
        waitForToast("删除成功");
        waitUntil("the reload without it", () -> contents(list).toString().equals("[谢谢你的评论]"));
    }

    @Test
    public void deletingOnTheSecondPageReloadsFromTheFirst() {
        User me = signedIn("13800000001", 0, 2);
        User other = register("13800000002", "pass123", "评论者", 0, 2);
        publish("我的需求");
        List<String> expected = new ArrayList<>();
        // Twelve comments make a full first page of ten and a second page of two; expected is
        // built newest first and skips 评论2, the one deleted below.
        for (int i = 1; i <= 12; i++) {
            comment(other, 1, "", "评论" + i, other);
            if (i != 2) {
                expected.add(0, "评论" + i);
            }
        }

        CommentNotificationActivity screen = launch(CommentNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_comment_notification);
        waitUntil("the first page", () -> contents(list).size() >= 10);
        list.scrollToPosition(9);
        waitUntil("the second page", () -> contents(list).size() == 12);
        // Newest first, position 10 holds 评论2, the first row of the second page.
        list.scrollToPosition(10);
        waitUntil("row 10", () -> list.findViewHolderForAdapterPosition(10) != null);
        list.findViewHolderForAdapterPosition(10).itemView.performLongClick();
        confirm(screen, "确定要删除这条通知吗？", R.id.tv_confirm_sure);

        // The reload must drop 评论2 without repeating or losing any other row.
        waitUntil("the list reloaded from page 1 without 评论2", () -> contents(list).equals(expected));
    }

    @Test
    public void aNewUserSeesTheEmptyViewAndAFailedRefreshStopsTheSpinner() throws Exception {
        signedIn("13800000001", 0, 2);
        CommentNotificationActivity screen = launch(CommentNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_comment_notification);
        waitUntil("the empty view", () -> texts(list).contains("暂无消息"));

        // With the server down, the failure toast is the network one, not the busy one a refused
        // call shows.
        server.stop();
        SwipeRefreshLayout srl = screen.findViewById(R.id.srl_comment_notification);
        pull(srl);
        waitForToast("网络异常");
        waitUntil("the spinner stopped", () -> !srl.isRefreshing());
    }

    private static List<String> contents(RecyclerView list) {
        List<String> contents = new ArrayList<>();
        for (GetComment comment : ((CommentNotificationAdapter) list.getAdapter()).getData()) {
            contents.add(comment.getMessageContent());
        }
        return contents;
    }
}
