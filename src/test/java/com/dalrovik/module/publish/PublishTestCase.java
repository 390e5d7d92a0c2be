package com.dalrovik.module.publish;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalrovik.AppTestCase;
import com.dalrovik.R;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.User;
import com.meltador.widget.ninegridview.NineGirdImageContainer;

import java.util.ArrayList;
import java.util.List;

/** The user's demands on the server, and the publish screen's grid. */
public abstract class PublishTestCase extends AppTestCase {

    protected List<MyPublished> myPublished(User user) {
        return body(publishApi().getMyPublished(Integer.parseInt(user.getId()), 1, 10).blockingFirst()).getRecords();
    }

    /** The grid's cells as they show, "image" or "video" (with its play mark). */
    protected static List<String> grid(Activity publish) {
        ViewGroup grid = publish.findViewById(R.id.ngv_push);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof NineGirdImageContainer) {
                View playMark = ((ViewGroup) grid.getChildAt(i)).getChildAt(1);
                cells.add(playMark.getVisibility() == View.VISIBLE ? "video" : "image");
            }
        }
        return cells;
    }
}
