/*
 * Tests the home feed. Rotating banners open a web page. The hot-demand list loads ten per page
 * when the scroll view is released at its end, restarts from page one when the screen is opened
 * again, and reloads on pull-to-refresh. openHome sets the home and cases fields that the other
 * helpers and assertions rely on. releaseAtTheEnd scrolls to the bottom and then sends a finger
 * lift.
 */
package com.dalrovik.module.home;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalrovik.R;
import com.dalrovik.base.BaseWebActivity;
import com.dalrovik.module.design.DemandsTestCase;
import com.dalrovik.module.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends DemandsTestCase {

    private HomeActivity home;
    private RecyclerView cases;

    private void openHome(String newest) {
        home = launch(HomeActivity.class);
        cases = home.findViewById(R.id.rv_hot_cases);
        // Waiting for the newest title makes sure the list shows this run's data rather than an
        // empty list.
        waitUntil("the first page", () -> titles(cases).startsWith(newest + ","));
    }

    private void releaseAtTheEnd() {
        NestedScrollView nsv = home.findViewById(R.id.nsv);
        // Scrolling by the content's measured height puts the view at its end.
        nsv.scrollTo(0, nsv.getChildAt(0).getMeasuredHeight());
        // The load-more is expected on the finger lift, so ACTION_UP follows the scroll.
        nsv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void theFeedShowsBannersAndHotDemandsPageByPage() throws Exception {
        signedIn("13800000101", 0, 2);
        for (int i = 1; i <= 10; i++) {
            publish("case " + i);
        }
        // The poster is published last, so it is the newest demand, and it has no tags.
        publish("poster", "a poster for the fair", "", Collections.<Long>emptyList());
        openHome("poster");

        // Eleven demands were published but ten are shown: the first page holds ten.
        assertEquals(10, cases.getAdapter().getItemCount());
        assertEquals("poster a poster for the fair ", card(cases, 0));
        assertEquals("case 10 text of case 10 ", card(cases, 1));
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_home)).getChildAt(0);
        // Raising the offscreen limit keeps every banner page attached, so each one can be tapped
        // below.
        banner.setOffscreenPageLimit(2);
        idle();
        // A sorted set is used because the pager's child order need not match the banner order.
        TreeSet<String> links = new TreeSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            links.add(tap(banner.getChildAt(i)).getStringExtra("url"));
        }
        assertEquals("[https://example.com/design, https://example.com/make, https://example.com/vip]", links.toString());
        banner.getChildAt(0).performClick();
        WebView page = next(BaseWebActivity.class).findViewById(R.id.wv_webview);
        assertTrue(links.contains(shadowOf(page).getLastLoadedUrl()));

        releaseAtTheEnd();
        // The eleventh and oldest demand, case 1, arrives on page two.
        waitUntil("the last page", () -> cases.getAdapter().getItemCount() == 11);
        assertEquals("case 1", titles(cases).split(",")[10]);

        // the home screen closed (as the sign-in prompt does) and opened again starts at the first page
        home.finish();
        openHome("poster");
        assertEquals(10, cases.getAdapter().getItemCount());

        // the newest demand has tags now, on a card that hid a missing one
        publish("logo", 202L, 201L);
        SwipeRefreshLayout srl = home.findViewById(R.id.srl_home);
        pull(srl);
        waitUntil("the refreshed first page", () -> titles(cases).startsWith("logo,poster,"));
        assertFalse(srl.isRefreshing());
        // A refresh replaces the list rather than appending to it, so it stays at ten.
        assertEquals(10, cases.getAdapter().getItemCount());
        assertEquals("logo text of logo 产品设计 ", card(cases, 0));
    }

    @Test
    public void aServerErrorStopsTheSpinnerAndShowsIt() throws Exception {
        signedIn("13800000102", 0, 2);
        for (int i = 1; i <= 11; i++) {
            publish("item " + i);
        }
        openHome("item 11");
        // The refusal starts after the first page, so page two fails.
        server.refused.add("POST commons/getHotDemands");

        releaseAtTheEnd();
        waitForToast("服务器繁忙");
        // a refused page stops asking for more
        releaseAtTheEnd();
        SwipeRefreshLayout srl = home.findViewById(R.id.srl_home);
        pull(srl);
        waitUntil("the spinner stops", () -> !srl.isRefreshing());
        assertEquals(2, ShadowToast.shownToastCount());
        // Still ten, because none of the failed requests added rows.
        assertEquals(10, cases.getAdapter().getItemCount());
    }
}
