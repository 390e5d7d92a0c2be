/*
 * Checks chat built on the Hyphenate client and EaseUI. A chat opened from a company's or a
 * designer's profile page carries that user's nickname and delivers a typed message into their
 * conversation. The chat list names each partner with the nickname and avatar fetched from the
 * server and opens the conversation on a tap. A long press deletes a conversation only after
 * confirming. find walks a view tree to reach the input, button and list inside the chat
 * fragments.
 */
package com.dalrovik.module.design;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.db.IMInfoDao;
import com.dalrovik.entity.requsest.UpdateUserDataRequest;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.activity.ChatActivity;
import com.dalrovik.module.design.activity.ChatNotificationActivity;
import com.dalrovik.module.design.activity.CompanyHomePageActivity;
import com.dalrovik.module.design.activity.DesignerHomePageActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.meltador.http.RetrofitFactory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ChatTest extends AppTestCase {

    @Test
    public void aMessageTypedFromAnotherUsersPageShowsInTheirConversation() {
        User me = signedIn("13800000001", 0, 2);
        User designer = register("13800000002", "pass123", "设计师小王", 0, 2);
        User company = register("13800000003", "pass123", "某某装饰", 1, 2);

        ChatActivity chat = null;
        // Company first, then designer, so after the loop chat holds the designer's conversation,
        // which the message below goes to.
        for (Object[] page : new Object[][]{{CompanyHomePageActivity.class, company}, {DesignerHomePageActivity.class, designer}}) {
            User other = (User) page[1];
            Activity home = launch((Class<? extends Activity>) page[0], new Intent(app,
                    (Class<?>) page[0]).putExtra("userId", other.getId()));
            // The chat button only shows once the profile has loaded, so clicking earlier would
            // miss it.
            waitUntil("the chat button", () -> home.findViewById(R.id.ll_chat).getVisibility() == View.VISIBLE);
            click(home, R.id.ll_chat);
            chat = next(ChatActivity.class);
            assertEquals(other.getNickName(), text(chat, R.id.tv_title));
        }

        View fragment = chat.findViewById(R.id.fl_container);
        // find returns the first EditText and Button met depth-first, which here are the message
        // input and its send button.
        find(fragment, EditText.class).setText("你好，想咨询一下");
        find(fragment, Button.class).performClick();
        waitUntil("the message in the conversation", () -> texts(fragment).contains("你好，想咨询一下"));
        // Conversations are keyed by the partner's IM account name, not the app's user id.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(designer.getImAccountName());
        assertEquals("你好，想咨询一下", conversation.getLastMessage().getBody().getMessage());
        assertEquals(me.getImAccountName(), conversation.getLastMessage().getFrom());
    }

    @Test
    public void theChatListShowsEachPartnerFromTheServerAndATapOpensTheConversation() {
        signedIn("13800000001", 0, 2);
        User other = register("13800000002", "pass123", "设计师小王", 0, 2);
        UpdateUserDataRequest avatar = new UpdateUserDataRequest();
        avatar.setAvatarImgUrl("files/avatar.png");
        // Sets the avatar on the server as the other user, so the list can only learn it by asking
        // the server.
        asUser(other, () -> body(accountApi().updateUserData(avatar).blockingFirst()));
        // Sending from the signed-in user creates the local conversation the list shows.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", other.getImAccountName()));

        ChatNotificationActivity list = launch(ChatNotificationActivity.class);

        View container = list.findViewById(R.id.fl_container);
        // The row must show the nickname, not the IM account name the conversation is keyed by,
        // followed by the last message.
        waitUntil("the partner's nickname in the list", () -> texts(container).contains("设计师小王 在吗"));
        assertEquals("设计师小王", IMInfoDao.queryIMInfo(other.getImAccountName()).get(0).getNickName());
        // The stored avatar path must come back with the image prefix in front, through the
        // profile provider EaseUI asks.
        assertEquals(RetrofitFactory.sImagePrefixUrl + "files/avatar.png",
                EaseUI.getInstance().getUserProfileProvider().getUser(other.getImAccountName()).getAvatar());

        ListView listView = find(container, ListView.class);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        ChatActivity chat = next(ChatActivity.class);
        assertEquals("设计师小王", text(chat, R.id.tv_title));
        waitUntil("the conversation's message", () -> texts(chat.findViewById(R.id.fl_container)).contains("在吗"));
    }

    @Test
    public void aLongPressAsksAndDeletesTheConversation() {
        signedIn("13800000001", 0, 2);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗", "user9"));
        ChatNotificationActivity list = launch(ChatNotificationActivity.class);
        ListView listView = find(list.findViewById(R.id.fl_container), ListView.class);
        waitUntil("the conversation", () -> listView.getChildCount() == 1);

        // Cancel runs first and must keep the conversation; confirm runs second and must remove
        // it, as the assert below checks for each button.
        for (int id : new int[]{R.id.tv_confirm_cancel, R.id.tv_confirm_sure}) {
            listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(0), 0, 0);
            confirm(list, "确定要删除这条通知吗？", id);
            // Waiting for the dialog to close keeps the next long press from meeting the old
            // dialog.
            waitUntil("the dialog closed", () -> dialog(list) == null);
            assertEquals(id == R.id.tv_confirm_cancel, EMClient.getInstance().chatManager().getConversation("user9") != null);
        }
        waitUntil("an empty list", () -> listView.getChildCount() == 0);
    }

    /**
     * Checks the view itself before its children and stops at the first match, so a matching
     * ViewGroup is returned without searching inside it; children go in index order, and null
     * comes back when no view in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
