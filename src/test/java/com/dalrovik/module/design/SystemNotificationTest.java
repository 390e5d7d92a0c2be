/*
 * Tests the system message list. Messages load from the server in pages, and a tap on a row opens
 * its detail screen. A failed pull-to-refresh keeps what is shown and stops the spinner. A failed
 * next page can be asked for again by tapping it. messages reads the adapter's data rather than
 * its views, so the counts include rows that are not laid out.
 */
package com.dalrovik.module.design;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.adapter.SystemNotificationAdapter;
import com.dalrovik.entity.response.GetSysMessage;
import com.dalrovik.module.design.activity.SystemNotificationActivity;
import com.dalrovik.module.design.activity.SystemNotificationDetailActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class SystemNotificationTest extends AppTestCase {

    @Test
    public void theServersMessagesLoadPageByPageAndATapOpensOne() {
        signedIn("13800000001", 0, 2);
        SystemNotificationActivity screen = launch(SystemNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_system_notification);
        // At least ten means the first page of ten has arrived; the later wait for exactly 12
        // shows the server holds two more than one page.
        waitUntil("the first page", () -> messages(list).size() >= 10);
        assertEquals("系统维护", messages(list).get(0).getTitle());
        // Index 9 is the last row of the first page, and scrolling to it asks for page two.
        list.scrollToPosition(9);
        waitUntil("the second page", () -> messages(list).size() == 12);
        list.scrollToPosition(11);
        // Row 11 may not be bound right after the scroll, so the test waits for its holder before
        // reading its text.
        waitUntil("the last row", () -> list.findViewHolderForAdapterPosition(11) != null);
        // The twelfth row is the welcome notice, showing its type and body.
        assertEquals("系统通知 欢迎使用本应用，完善资料并提交认证后即可获得更多曝光。 ",
                texts(list.findViewHolderForAdapterPosition(11).itemView));

        list.findViewHolderForAdapterPosition(11).itemView.performClick();
        SystemNotificationDetailActivity detail = next(SystemNotificationDetailActivity.class);
        // The detail screen shows its header, then the title, type, time and body.
        assertEquals("消息详情 欢迎加入 系统通知 2024-01-01 09:00:00 欢迎使用本应用，完善资料并提交认证后即可获得更多曝光。 ",
                texts(detail.findViewById(android.R.id.content)));
    }

    @Test
    public void aFailedRefreshKeepsTheListAndStopsTheSpinner() throws Exception {
        signedIn("13800000001", 0, 2);
        SystemNotificationActivity screen = launch(SystemNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_system_notification);
        waitUntil("the first page", () -> messages(list).size() >= 10);
        // Saves the count before the refresh so it can be compared after the failure.
        int shown = messages(list).size();

        // With the server stopped, the refresh fails as a network error rather than a refusal,
        // which is why this toast differs.
        server.stop();
        SwipeRefreshLayout srl = screen.findViewById(R.id.srl_system_notification);
        pull(srl);
        waitForToast("网络异常");
        waitUntil("the spinner stopped", () -> !srl.isRefreshing());
        assertEquals(shown, messages(list).size());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        signedIn("13800000001", 0, 2);
        SystemNotificationActivity screen = launch(SystemNotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_system_notification);
        waitUntil("the first page", () -> messages(list).size() >= 10);
        // Only this GET is refused, and only after page one is in.
        server.refused.add("GET user/getSysMessage");
        list.scrollToPosition(9);
        waitForToast("服务器繁忙");
        server.refused.clear();

        // With the refusal cleared, tapping the failed page fetches the last two messages.
        tapFailedPage(list);
        waitUntil("the second page", () -> messages(list).size() == 12);
    }

    private static List<GetSysMessage> messages(RecyclerView list) {
        return ((SystemNotificationAdapter) list.getAdapter()).getData();
    }
}
