/*
 * Checks the notification menu reached from the Mine tab. Each of its three rows opens its own
 * list screen, whose title is compared with the one listed at the same index.
 */
package com.dalrovik.module.design;

import android.app.Activity;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.module.design.activity.ChatNotificationActivity;
import com.dalrovik.module.design.activity.CommentNotificationActivity;
import com.dalrovik.module.design.activity.NotificationActivity;
import com.dalrovik.module.design.activity.SystemNotificationActivity;
import com.dalrovik.module.home.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NotificationTest extends AppTestCase {

    @Test
    public void theMineTabOpensTheMenuWhoseRowsOpenTheThreeLists() {
        signedIn("13800000001", 0, 2);
        HomeActivity home = launch(HomeActivity.class);
        // The Mine tab is shown first, so the notification row can be clicked.
        click(home, R.id.rl_mine);
        click(home, R.id.rl_notification);
        NotificationActivity menu = next(NotificationActivity.class);
        assertEquals("通知", text(menu, R.id.tv_title));

        int[] rows = {R.id.rl_comment_notification, R.id.rl_im_chat_notification, R.id.rl_system_notification};
        Class<?>[] screens = {CommentNotificationActivity.class, ChatNotificationActivity.class, SystemNotificationActivity.class};
        String[] titles = {"评论信息通知", "聊天信息通知", "系统消息"};
        // The three arrays line up by index, so adding a row means adding its screen and title at
        // the same place; the menu stays open, so each row is clicked on it in turn.
        for (int i = 0; i < rows.length; i++) {
            click(menu, rows[i]);
            Activity screen = next((Class<? extends Activity>) screens[i]);
            assertEquals(titles[i], text(screen, R.id.tv_title));
        }
    }
}
