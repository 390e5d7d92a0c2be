package com.dalrovik.module.design;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.adapter.CommentNotificationAdapter;
import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.requsest.PublishCommentRequest;
import com.dalrovik.entity.requsest.ReleaseDemandRequest;
import com.dalrovik.entity.response.GetComment;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.activity.CommentNotificationActivity;
import com.dalrovik.module.design.activity.DesignerDetailActivity;
import com.dalrovik.widget.ConfirmDialog;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommentNotificationTest extends AppTestCase {

    @Test
    public void othersCommentsAndRepliesShowNewestFirstOpenTheirDemandAndCanBeDeleted() {
        User me = signedIn("13800000001", 0, 2);
        User other = register("13800000002", "pass123", "评论者", 0, 2);
        demand(me, "我的需求");
        demand(other, "别人的需求");
        comment(me, 2, "", "我来评论", me);
        comment(other, 1, "", "做得不错", other);
        comment(other, 2, "1", "谢谢你的评论", me);
        as(me);

        CommentNotificationActivity screen = launch(CommentNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_comment_notification);
        waitUntil("two notifications", () -> contents(list).size() == 2 && list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(0)).startsWith("评论者 "));
        assertTrue(texts(list.getChildAt(0)).endsWith(" 谢谢你的评论 "));
        assertTrue(texts(list.getChildAt(1)).endsWith(" 做得不错 "));

        list.getChildAt(0).performClick();
        DesignerDetailActivity detail = next(DesignerDetailActivity.class);
        assertEquals(2, detail.getIntent().getIntExtra("demandId", -1));
        waitUntil("the demand's detail", () -> text(detail, R.id.tv_designer_content).equals("别人的需求的描述"));

        list.getChildAt(1).performLongClick();
        confirm(screen, "确定要删除这条通知吗？");
        waitForToast("删除成功");
        waitUntil("the reload without it", () -> contents(list).toString().equals("[谢谢你的评论]"));
    }

    @Test
    public void deletingOnTheSecondPageReloadsFromTheFirst() {
        User me = signedIn("13800000001", 0, 2);
        User other = register("13800000002", "pass123", "评论者", 0, 2);
        demand(me, "我的需求");
        List<String> expected = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            comment(other, 1, "", "评论" + i, other);
            if (i != 2) {
                expected.add(0, "评论" + i);
            }
        }
        as(me);

        CommentNotificationActivity screen = launch(CommentNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_comment_notification);
        waitUntil("the first page", () -> contents(list).size() >= 10);
        list.scrollToPosition(9);
        waitUntil("the second page", () -> contents(list).size() == 12);
        list.scrollToPosition(10);
        waitUntil("row 10", () -> list.findViewHolderForAdapterPosition(10) != null);
        list.findViewHolderForAdapterPosition(10).itemView.performLongClick();
        confirm(screen, "确定要删除这条通知吗？");

        waitUntil("the list reloaded from page 1 without 评论2", () -> contents(list).equals(expected));
    }

    @Test
    public void aNewUserSeesTheEmptyViewAndAFailedRefreshStopsTheSpinner() throws Exception {
        signedIn("13800000001", 0, 2);
        CommentNotificationActivity screen = launch(CommentNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_comment_notification);
        waitUntil("the empty view", () -> texts(list).contains("暂无消息"));

        server.stop();
        SwipeRefreshLayout srl = screen.findViewById(R.id.srl_comment_notification);
        pull(srl);
        waitForToast("网络异常");
        waitUntil("the spinner stopped", () -> !srl.isRefreshing());
    }

    private PublishApi as(User user) {
        SpUtil.putString(RuntimeEnvironment.getApplication(), "key_user_token", user.getToken());
        return RetrofitFactory.getInstance().createApi(PublishApi.class);
    }

    private void demand(User user, String title) {
        ReleaseDemandRequest request = new ReleaseDemandRequest();
        request.setTitle(title);
        request.setContent(title + "的描述");
        body(as(user).releaseDemand(request).blockingFirst());
    }

    private void comment(User user, int demandId, String pid, String content, User replyTo) {
        body(as(user).publishComment(new PublishCommentRequest(demandId + "", pid, content, replyTo.getId(),
                replyTo.getNickName())).blockingFirst());
    }

    private static List<String> contents(RecyclerView list) {
        List<String> contents = new ArrayList<>();
        for (GetComment comment : ((CommentNotificationAdapter) list.getAdapter()).getData()) {
            contents.add(comment.getMessageContent());
        }
        return contents;
    }

    private void confirm(CommentNotificationActivity screen, String message) {
        waitUntil("the confirm dialog", () -> dialog(screen) != null);
        assertEquals(message, ((android.widget.TextView) dialog(screen).findViewById(R.id.tv_confirm_message)).getText().toString());
        dialog(screen).findViewById(R.id.tv_confirm_sure).performClick();
    }

    private static View dialog(CommentNotificationActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog) {
                return f.getView();
            }
        }
        return null;
    }

    static void pull(SwipeRefreshLayout srl) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
    }
}
