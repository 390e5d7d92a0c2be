/*
 * Publishes a demand with text, a link, one tag, two videos and two images, then adds a comment
 * and a reply from two users. It opens the demand from the home feed and checks every part the
 * detail screen shows. Each media tile and the link must start an intent whose target, data and
 * type are checked through tap.
 */
package com.dalrovik.module.design;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalrovik.R;
import com.dalrovik.base.BaseWebActivity;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.activity.DesignerDetailActivity;
import com.dalrovik.module.home.activity.HomeActivity;
import com.meltador.http.RetrofitFactory;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DemandDetailTest extends DemandsTestCase {

    @Test
    public void aDemandShowsItsTextMediaLinkAndCommentsWithReplies() throws Exception {
        User author = signedIn("13800000501", 0, 2);
        int id = publish("logo", "a logo for the fair", "https://example.com/logo", Arrays.asList(201L),
                "walk.mp4", "turn.mp4", "front.png", "back.png");
        // The home screen is then opened as the reader, not the author.
        User reader = signedIn("13800000502", 0, 2);
        comment(reader, id, "", "how much?", reader);
        // The reply needs the comment's id, which is read back from the detail call.
        int commentId = body(publishApi().getDemandDetail(id).blockingFirst()).getCommentList().get(0).getId();
        comment(author, id, "" + commentId, "100", reader);

        HomeActivity home = launch(HomeActivity.class);
        RecyclerView cases = home.findViewById(R.id.rv_hot_cases);
        waitUntil("the demand in the feed", () -> titles(cases).startsWith("logo,")
                && cases.findViewHolderForAdapterPosition(0) != null);
        cases.findViewHolderForAdapterPosition(0).itemView.performClick();
        DesignerDetailActivity detail = next(DesignerDetailActivity.class);
        ViewGroup media = detail.findViewById(R.id.ll_photos_and_videos);
        waitUntil("the detail", () -> media.getChildCount() == 4);

        assertEquals("logo", text(detail, R.id.tv_title));
        assertEquals("a logo for the fair", text(detail, R.id.tv_designer_content));
        assertEquals("nick0501", text(detail, R.id.tv_designer_nick_name));
        String comments = texts(detail.findViewById(R.id.rv_comments));
        // Commenter first, then the author's reply; the reply carries the 回复 prefix and the name
        // of the user it answers.
        assertTrue(comments, comments.matches("nick0502 .* how much\\? nick0501 .* 回复nick0502：100 "));
        String files = RetrofitFactory.sImagePrefixUrl + "files/";
        // Files come back named 1 to 4 in upload order with their extensions kept; the first two
        // are the videos and carry the play overlay.
        String[][] shown = {{"1.mp4", "video/mp4"}, {"2.mp4", "video/mp4"}, {"3.png", "image/png"}, {"4.png", "image/png"}};
        for (int i = 0; i < 4; i++) {
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, media.getChildAt(i).findViewById(R.id.iv_video_play).getVisibility());
            Intent view = tap(media.getChildAt(i));
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(files + shown[i][0], view.getDataString());
            assertEquals(shown[i][1], view.getType());
        }
        Intent link = tap(detail.findViewById(R.id.rl_link));
        // The link opens the app's own web screen with the url as an extra, not an outside
        // browser.
        assertEquals(BaseWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://example.com/logo", link.getStringExtra("url"));
    }
}
