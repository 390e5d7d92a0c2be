/*
 * Tests the demand search screen reached from home. Results arrive five per page, newest first. A
 * failed page is retried by tapping it, and a new term starts again from page one. Terms searched
 * earlier return as history chips that re-run their search when tapped. The fields hold the open
 * screen and its list so the helpers can share them, which means openSearch must run before enter
 * or loadMore.
 */
package com.dalrovik.module.design;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrovik.R;
import com.dalrovik.module.design.activity.SearchActivity;
import com.dalrovik.module.home.activity.HomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchTest extends DemandsTestCase {

    private SearchActivity search;
    private RecyclerView results;

    private void openSearch(HomeActivity home) {
        click(home, R.id.rl_search);
        search = next(SearchActivity.class);
        results = search.findViewById(R.id.rv_search);
    }

    private void enter(String term) {
        type(search, R.id.et_content, term);
        // Typing alone does not search; the Enter key-down event is what submits the term.
        search.findViewById(R.id.et_content).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private void loadMore(String expected) {
        // Scrolling to the last adapter position is what asks for the next page.
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        waitUntil("the next page", () -> titles(results).equals(expected));
    }

    @Test
    public void aTermListsItsDemandsFiveAPageAndJoinsTheHistory() throws Exception {
        signedIn("13800000401", 0, 2);
        // Six logo demands make one full page of five plus one left over for page two; the two
        // posters must not match "logo".
        for (int i = 1; i <= 6; i++) {
            publish("logo " + i);
        }
        publish("poster 1");
        publish("poster 2");
        HomeActivity home = launch(HomeActivity.class);
        openSearch(home);

        enter("logo");
        waitUntil("the first page", () -> titles(results).equals("logo 6,logo 5,logo 4,logo 3,logo 2,"));
        // The history is hidden while results are shown.
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        // The refusal is added only after the first page is in, so only the second page request
        // fails.
        server.refused.add("POST user/solrSearchDemand");
        // Position 4 is the fifth and last row of the first page.
        results.scrollToPosition(4);
        waitForToast("服务器繁忙");
        server.refused.clear();
        tapFailedPage(results);
        // The retried page brings logo 1, the sixth match.
        waitUntil("the failed page asked for again", () -> titles(results).equals("logo 6,logo 5,logo 4,logo 3,logo 2,logo 1,"));
        enter("poster");
        waitUntil("a new term from its first page", () -> titles(results).equals("poster 2,poster 1,"));

        search.finish();
        openSearch(home);
        ViewGroup chips = search.findViewById(R.id.tfl_history);
        // There are two chips because two distinct terms were entered, and the most recent term,
        // poster, comes first.
        waitUntil("the history", () -> chips.getChildCount() == 2);
        assertEquals("poster logo ", texts(chips));
        // Chip 1 is "logo", so tapping it searches logo again from its first page.
        chips.getChildAt(1).performClick();
        waitUntil("the tapped term", () -> titles(results).equals("logo 6,logo 5,logo 4,logo 3,logo 2,"));
        loadMore("logo 6,logo 5,logo 4,logo 3,logo 2,logo 1,");
    }
}
