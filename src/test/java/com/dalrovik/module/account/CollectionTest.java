/*
 * Tests the favourites screen. collects signs in two publishers and then a collector, who stays
 * signed in and collects ids 1 to design + make on the fresh server. The tests read the adapter's
 * data through shown and titles, and the rows' views through card. They cover the two kinds of
 * favourite with opening and removing, a failed next page retried, and a removal on the second
 * page that reloads the list from the first.
 */
package com.dalrovik.module.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.entity.response.MyCollectionResponse;
import com.dalrovik.module.account.activity.CollectionActivity;
import com.dalrovik.module.design.activity.DesignerDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CollectionTest extends MineTestCase {

    /** Others publish design demands without tags and make demands tagged "打样"; the signed-in user collects all. */
    private void collects(int design, int make) {
        signedIn("13800000031", 0, 2);
        for (int i = 0; i < design; i++) {
            publish("设计" + i);
        }
        // These demands carry tag 301, which the make cards show as "打样".
        signedIn("13800000032", 0, 3);
        for (int i = 0; i < make; i++) {
            publish("制造" + i, 301L);
        }
        // Signed in last, so the saved token that publishApi sends is the collector's.
        signedIn("13800000033", 0, 2);
        for (int id = 1; id <= design + make; id++) {
            body(publishApi().collect(id).blockingFirst());
        }
    }

    @SuppressWarnings("unchecked")
    private static List<MyCollectionResponse> shown(CollectionActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_collection);
        return ((BaseQuickAdapter<MyCollectionResponse, ?>) list.getAdapter()).getData();
    }

    private static List<String> titles(CollectionActivity screen) {
        List<String> titles = new ArrayList<>();
        for (MyCollectionResponse item : shown(screen)) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    /**
     * Scrolls first so the row has a view holder. Example: with 12 favourites, card(screen, 9)
     * reaches the tenth row, and the tests rely on that to make the list ask for the rows after
     * the first 10.
     */
    private static View card(CollectionActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_collection);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void eachKindOfFavouriteShowsOpensAndIsRemovedOnAsking() {
        collects(2, 3);
        click(openMine(), R.id.rl_my_collect);
        CollectionActivity screen = waitForScreen(CollectionActivity.class);
        waitIdle();
        // The design tab shows first. 设计1, published after 设计0, comes first.
        assertEquals("设计1", shown(screen).get(0).getTitle());
        assertEquals(2, shown(screen).size());

        // Switches to the make tab, which holds the 3 tagged demands.
        click(screen, R.id.rl_make_thing);
        waitIdle();
        assertEquals(3, shown(screen).size());
        for (int i = 0; i < 3; i++) {
            TextView tag = card(screen, i).findViewById(R.id.tv_tag);
            assertEquals(View.VISIBLE, tag.getVisibility());
            assertEquals("打样", tag.getText().toString());
        }

        Intent detail = tap(card(screen, 0));
        assertEquals(DesignerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first make card is demand 5, the last of the 2 + 3 published.
        assertEquals(5, detail.getIntExtra("demandId", -1));

        String removed = shown(screen).get(1).getTitle();
        card(screen, 1).performLongClick();
        clickDialog(screen, R.id.tv_confirm_sure);
        waitForToast("已取消收藏");
        waitUntil("the list without it", () -> titles(screen).size() == 2 && !titles(screen).contains(removed));
        // Asks the server directly: only 2 favourites are left for kind 3 (the make tab).
        assertEquals(2, body(accountApi().getMyCollection(1, 10, 3).blockingFirst()).getRecords().size());
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        collects(12, 0);
        CollectionActivity screen = launch(CollectionActivity.class);
        waitIdle();
        // The server refuses matching requests, so fetching the second page fails. The refusal is
        // cleared before the retry so that the retry can succeed.
        server.refused.add("GET user/my-favorite-demand/");
        card(screen, 9);
        waitForToast("服务器繁忙");
        server.refused.clear();

        tapFailedPage(screen.findViewById(R.id.rv_collection));
        waitUntil("the second page", () -> shown(screen).size() == 12);
        // Twelve distinct titles: the retried page did not add the first page's rows again.
        assertEquals(12, new HashSet<>(titles(screen)).size());
    }

    @Test
    public void removingAFavouriteOnTheSecondPageReloadsFromTheFirst() {
        collects(12, 0);
        CollectionActivity screen = launch(CollectionActivity.class);
        waitIdle();
        card(screen, 9);
        waitUntil("the second page", () -> shown(screen).size() == 12);
        String removed = shown(screen).get(11).getTitle();

        card(screen, 11).performLongClick();
        clickDialog(screen, R.id.tv_confirm_sure);
        waitForToast("已取消收藏");
        // "<= 11" because the list reloads from page 1 and may hold only its 10 rows at first.
        waitUntil("the list without it", () -> titles(screen).size() <= 11 && !titles(screen).contains(removed));
        card(screen, 9);
        // Scrolling again fetches the second page: 12 - 1 = 11 favourites in all.
        waitUntil("both pages", () -> shown(screen).size() == 11);
        assertEquals(11, new HashSet<>(titles(screen)).size());
        assertFalse(titles(screen).contains(removed));
    }
}
