/*
 * Drives the mine tab of HomeActivity against the test server. It checks the signed-in user's name
 * and VIP rows, that each row starts its screen, that a blank nickname is refused while a new one
 * is shown and stored, and that a taken or picked photo is uploaded and shown as the avatar. Each
 * test signs in its own phone number, opens the tab through openMine and reads server state back
 * through accountApi. returnToMine is used wherever the tab must load the user again after a
 * change made outside it.
 */
package com.dalrovik.module.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.activity.BaseInfoActivity;
import com.dalrovik.module.account.activity.CollectionActivity;
import com.dalrovik.module.account.activity.ModifyPwdActivity;
import com.dalrovik.module.account.activity.VipUpActivity;
import com.dalrovik.module.design.activity.DesignerHomePageActivity;
import com.dalrovik.module.design.activity.NotificationActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.module.publish.activity.MyPublishedActivity;
import com.dalrovik.util.SPAppUtil;
import com.meltador.http.RetrofitFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MineTest extends MineTestCase {

    @Test
    public void theMineTabShowsTheServersStateAndItsRowsOpenTheirScreens() {
        User me = signedIn("13800000011", 0, 2);
        HomeActivity home = openMine();
        assertEquals("nick0011", text(home, R.id.tv_user_name));
        // Right after sign-in this account gets no VIP badge, so the upgrade row is the one shown.
        assertEquals(View.GONE, home.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_upgrade_vip).getVisibility());

        // rows and screens are parallel arrays: rows[i] must start screens[i], so a new row needs
        // its screen at the same index.
        int[] rows = {R.id.rl_notification, R.id.rl_demand, R.id.rl_my_collect, R.id.rl_modify_password,
                R.id.rl_upgrade_vip, R.id.rl_info};
        Class<?>[] screens = {NotificationActivity.class, MyPublishedActivity.class, CollectionActivity.class,
                ModifyPwdActivity.class, VipUpActivity.class, BaseInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home, rows[i]);
            // Each click is checked against the screen at the same index before the next row is
            // clicked.
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }

        // Verification data is sent straight through the API, changing the account on the server
        // outside the app; before this the info row opened BaseInfoActivity.
        VerifyDataRequest profile = new VerifyDataRequest();
        profile.setRealName("王五");
        body(accountApi().verifyData(profile).blockingFirst());
        returnToMine();
        // Coming back to the tab makes it fetch the user again, and the wait passes once the
        // stored user carries audit status 1 from the server.
        waitUntil("the server's state", () -> SPAppUtil.getUser(app).getAuditStatus() == 1);
        click(home, R.id.rl_info);
        Intent own = started();
        // With that status the info row opens the user's own designer page, passing the user's id
        // as userId.
        assertEquals(DesignerHomePageActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(me.getId(), own.getStringExtra("userId"));
    }

    @Test
    public void aNewNicknameShowsAtOnceAndTheServerKeepsIt() {
        User me = signedIn("13800000012", 0, 2);
        HomeActivity home = openMine();
        click(home, R.id.ll_nickname);
        ((TextView) dialogView(home, R.id.et_nickname)).setText("  ");
        // Confirming a nickname of only spaces is refused with a toast, and the dialog stays open
        // so the next try reuses it.
        clickDialog(home, R.id.tv_sure);
        assertEquals("请输入昵称", latestToast());

        ((TextView) dialogView(home, R.id.et_nickname)).setText("小明");
        clickDialog(home, R.id.tv_sure);
        waitForToast("修改成功");
        // The label changes as soon as the server confirms, without reloading the tab.
        assertEquals("小明", text(home, R.id.tv_user_name));
        // Read back from the server to prove the name was stored and not only shown.
        GetPersonalDetails details = body(accountApi().getPersonalDetails(me.getId()).blockingFirst());
        assertEquals("小明", details.getNickName());
        // Reloading the tab fetches the name again, and it must still be the new one.
        returnToMine();
        assertEquals("小明", text(home, R.id.tv_user_name));
    }

    @Test
    public void aTakenOrPickedPhotoBecomesTheAvatar() throws Exception {
        User me = signedIn("13800000013", 0, 2);
        HomeActivity home = openMine();
        ImageView avatar = home.findViewById(R.id.iv_head_icon);
        // A new account has no avatar, so the image view starts with no drawable.
        assertNull(avatar.getDrawable());

        click(home, R.id.iv_head_icon);
        clickDialog(home, R.id.tv_take_photo);
        takePhoto(home);
        waitForToast("修改成功");
        String taken = SPAppUtil.getUser(app).getAvatarImgUrl();
        assertEquals(taken, body(accountApi().getPersonalDetails(me.getId()).blockingFirst()).getAvatarImg());
        // The stored avatar path, joined to the image prefix URL, must download exactly the PNG
        // bytes the camera produced.
        assertArrayEquals(png(), read(new URL(RetrofitFactory.sImagePrefixUrl + taken).openStream()));
        // The server also records the bizType each upload was sent with.
        assertEquals("001", server.bizType(taken));
        waitUntil("the taken avatar shows", () -> avatar.getDrawable() != null);
        Drawable shown = avatar.getDrawable();

        // Clearing the toasts makes the next waitForToast wait for the second success instead of
        // matching the first.
        ShadowToast.reset();
        byte[] picked = read(getClass().getResourceAsStream("/server/files/start.png"));
        // The picked image is offered through a content Uri, the way a gallery hands files over.
        Uri uri = content("avatar.png", picked);
        click(home, R.id.iv_head_icon);
        clickDialog(home, R.id.tv_pick_photo);
        pick(home, uri);
        waitForToast("修改成功");
        String chosen = SPAppUtil.getUser(app).getAvatarImgUrl();
        assertEquals(chosen, body(accountApi().getPersonalDetails(me.getId()).blockingFirst()).getAvatarImg());
        assertArrayEquals(picked, read(new URL(RetrofitFactory.sImagePrefixUrl + chosen).openStream()));
        // The drawable must be a new object, not the one shown for the taken photo, proving the
        // picked photo replaced it.
        waitUntil("the picked avatar shows", () -> avatar.getDrawable() != null && avatar.getDrawable() != shown);
    }
}
