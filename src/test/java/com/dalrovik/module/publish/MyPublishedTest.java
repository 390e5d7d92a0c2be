/*
 * Tests the signed-in user's list of their own demands. The list shows only that user's demands,
 * newest first, and a tap opens the demand's detail. A long press followed by confirming the
 * dialog deletes the demand from both the server and the list. The second test checks that a
 * refused refresh stops the spinner and that a refused next page can be tapped to load again. The
 * helpers publish demands as a given user and simulate a long press with real touch events and
 * looper time.
 */
package com.dalrovik.module.publish;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalrovik.R;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.activity.DesignerDetailActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.module.publish.activity.MyPublishedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyPublishedTest extends PublishTestCase {

    /** A finger held on the view past the long-press time, then lifted. */
    private static void holdAndLift(View view) {
        long down = SystemClock.uptimeMillis();
        // Both events share the same down time, so they form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the main looper by a second passes the long-press timeout while the finger is
        // still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** A demand with a picture and a link, as the user makes it; its id. */
    private int demand(User user, String title) {
        // asUser runs the publish as that user, and the demand's id is returned for later checks.
        return asUser(user, () -> publish(title, title + " content", "http://example.com/", new ArrayList<>(), "a.png"));
    }

    @Test
    public void myDemandsListOpenAndDeleteFromTheServerAndTheList() {
        User other = register("13800000021", "pass123", "other", 0, 2);
        // Another user's demand, used to show that the list is filtered by owner.
        demand(other, "Other's");
        User me = signedIn("13800000022", 0, 2);
        demand(me, "Vase");
        // Bowl is newer, so it heads the list.
        int bowl = demand(me, "Bowl");
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.rl_mine);
        click(home, R.id.rl_demand);
        MyPublishedActivity list = next(MyPublishedActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_requirements);
        waitUntil("my two demands", () -> rows.getChildCount() == 2);
        assertEquals("nick0022 Bowl content nick0022 Vase content ", texts(rows));

        rows.getChildAt(0).performClick();
        DesignerDetailActivity detail = next(DesignerDetailActivity.class);
        // The detail is opened with the "demandId" extra, which must match the id publish
        // returned.
        assertEquals(bowl, detail.getIntent().getIntExtra("demandId", -1));
        waitUntil("its detail", () -> text(detail, R.id.tv_designer_content).equals("Bowl content"));

        holdAndLift(rows.getChildAt(0));
        // A null means the long press started no activity.
        assertNull("the long press opens no detail", started());
        clickDialog(list, R.id.tv_confirm_sure);
        waitForToast("删除成功");
        waitUntil("one row left", () -> rows.getChildCount() == 1);
        assertEquals("nick0022 Vase content ", texts(rows));
        // The server agrees: only Vase is left.
        assertEquals("Vase", myPublished(me).get(0).getTitle());
        assertEquals(1, myPublished(me).size());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndAFailedNextPageIsAskedForAgain() throws Exception {
        User me = signedIn("13800000023", 0, 2);
        // Eleven demands, one more than the first page of ten.
        for (int i = 1; i <= 11; i++) {
            demand(me, "Cup " + i);
        }
        MyPublishedActivity list = launch(MyPublishedActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_requirements);
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        // Both the refresh and the next page use this GET, so one refusal covers both.
        server.refused.add("GET user/selectDemandByUserId");
        SwipeRefreshLayout srl = list.findViewById(R.id.srl);
        pull(srl);
        waitForToast("服务器繁忙");
        assertFalse(srl.isRefreshing());

        rows.scrollToPosition(9);
        // The second toast marks the refused next page.
        waitUntil("the next page refused", () -> ShadowToast.shownToastCount() == 2);
        server.refused.clear();
        tapFailedPage(rows);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 11);
    }
}
