/*
 * Checks the two ways a session ends: confirming log-out on the mine tab, and the server refusing
 * a stored token. Both leave the sign-in screen open with home finished.
 */
package com.dalrovik.module.account;

import com.dalrovik.R;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.util.SPAppUtil;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignOutTest extends AccountTestCase {

    @Test
    public void logOutFromTheMineTab() {
        signedIn("13600000001", 0, 2);
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.rl_mine);
        click(home, R.id.iv_login_out);

        // confirm checks the dialog's question before tapping its sure button.
        confirm(home, "确定退出吗？", R.id.tv_confirm_sure);

        LoginHomeActivity login = next(LoginHomeActivity.class);
        // Log-out also ends the chat client's session, not only the stored flag.
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertFalse(SPAppUtil.isLogin(app));
        assertTrue(home.isFinishing());
        assertFalse(login.isFinishing());
        // The account field is prefilled with the phone number that just signed out.
        assertEquals("13600000001", text(login, R.id.et_account));
    }

    @Test
    public void anUnknownTokenSendsTheUserToSignInAgain() {
        signedIn("13600000002", 0, 2);
        User user = SPAppUtil.getUser(app);
        // A token the server never issued makes the mine tab's request come back as expired.
        user.setToken("0123456789abcdef0123456789abcdef");
        SPAppUtil.setUser(app, user);
        HomeActivity home = launch(HomeActivity.class);

        click(home, R.id.rl_mine);

        LoginHomeActivity login = waitForScreen(LoginHomeActivity.class);
        assertTrue(ShadowToast.showedToast("token过期，请重新登陆"));
        assertTrue(home.isFinishing());
        assertFalse("the sign-in screen stays", login.isFinishing());
        // The account itself is intact and signs in again with its password.
        signIn(login, "13600000002", "pass123");
        waitForScreen(HomeActivity.class);
    }
}
