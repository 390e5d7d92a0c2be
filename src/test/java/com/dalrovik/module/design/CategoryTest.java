/*
 * Checks the category screen reached from the home create button. It shows demands newest first in
 * pages of ten, loads the next page when the last row is scrolled into view, narrows the list
 * through a tag popup and keeps that tag on pull-to-refresh. The other tests open DesignerActivity
 * straight with an appId extra and make the search endpoint fail through server.refused. They
 * check that a failed refresh stops the spinner and keeps the old rows, and that a failed next
 * page can be asked for again.
 */
package com.dalrovik.module.design;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.dalrovik.R;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.activity.DesignerActivity;
import com.dalrovik.module.home.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends DemandsTestCase {

    @Test
    public void aCategoryListsItsDemandsByPageAndFiltersThemByItsTags() throws Exception {
        // Eleven demands come from this user: ten tagged 303 and, last, one tagged 301; the flyer
        // tagged 201 from the second user is not expected in this list.
        User maker = signedIn("13800000301", 1, 3);
        for (int i = 1; i <= 10; i++) {
            publish("mould " + i, 303L);
        }
        publish("sample", 301L);
        signedIn("13800000302", 0, 2);
        publish("flyer", 201L);
        HomeActivity home = launch(HomeActivity.class);

        click(home, R.id.rl_create);
        DesignerActivity make = next(DesignerActivity.class);
        RecyclerView list = make.findViewById(R.id.rv_designer);
        // "sample" was published last, so it heads the newest-first list.
        waitUntil("the first page", () -> titles(list).startsWith("sample,mould 10,"));
        // Eleven demands match, so the first page stops at ten and the eleventh, "mould 1", comes
        // only with the next page.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitUntil("the last page", () -> list.getAdapter().getItemCount() == 11);
        assertTrue(titles(list).endsWith("mould 2,mould 1,"));

        click(make, R.id.ll_condition);
        waitUntil("the tags", () -> shadowOf(app).getLatestPopupWindow() != null);
        RecyclerView tags = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_condition);
        // Each card's text ends in a space, so the four concatenate to this string; position 1 is
        // the tag picked below, which leaves only the demand published with 301.
        assertEquals("全部 打样 批量生产 模具 ", card(tags, 0) + card(tags, 1) + card(tags, 2) + card(tags, 3));
        tags.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil("the sample only", () -> titles(list).equals("sample,"));
        assertEquals("打样", text(make, R.id.tv_condition));

        // Published while the screen is open, so the list only gains it by asking the server again
        // with the chosen tag.
        asUser(maker, () -> publish("sample 2", 301L));
        SwipeRefreshLayout srl = make.findViewById(R.id.srl);
        pull(srl);
        waitUntil("the refreshed tag's list", () -> titles(list).equals("sample 2,sample,"));
        assertFalse(srl.isRefreshing());
    }

    @Test
    public void aFailedListStopsTheSpinner() throws Exception {
        signedIn("13800000303", 0, 2);
        publish("flyer");
        DesignerActivity design = launch(DesignerActivity.class,
                new Intent(app, DesignerActivity.class).putExtra("appId", 2));
        RecyclerView list = design.findViewById(R.id.rv_designer);
        waitUntil("the list", () -> titles(list).equals("flyer,"));
        // From now on the search call is refused, so the pull below fails while the rows already
        // shown must stay.
        server.refused.add("POST user/solrSearchDemand");

        SwipeRefreshLayout srl = design.findViewById(R.id.srl);
        pull(srl);
        waitForToast("服务器繁忙");
        assertFalse(srl.isRefreshing());
        assertEquals("flyer,", titles(list));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        signedIn("13800000304", 0, 2);
        for (int i = 1; i <= 11; i++) {
            publish("flyer " + i);
        }
        DesignerActivity design = launch(DesignerActivity.class,
                new Intent(app, DesignerActivity.class).putExtra("appId", 2));
        RecyclerView list = design.findViewById(R.id.rv_designer);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10);
        // The refusal is set only after the first page arrived, so just the second page request
        // fails.
        server.refused.add("POST user/solrSearchDemand");
        list.scrollToPosition(9);
        waitForToast("服务器繁忙");
        server.refused.clear();

        // The failed page is not retried by scrolling; a tap on its row asks again now that the
        // refusal is cleared.
        tapFailedPage(list);
        waitUntil("the last page", () -> list.getAdapter().getItemCount() == 11);
        assertTrue(titles(list).endsWith("flyer 2,flyer 1,"));
    }
}
