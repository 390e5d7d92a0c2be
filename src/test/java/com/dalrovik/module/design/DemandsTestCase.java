package com.dalrovik.module.design;

import android.support.v7.widget.RecyclerView;

import com.dalrovik.AppTestCase;
import com.dalrovik.adapter.HotCasesAdapter;
import com.dalrovik.entity.response.MyPublished;

/** Lists of demands as their cards show them. */
public abstract class DemandsTestCase extends AppTestCase {

    /** The titles of the demands a list holds. */
    protected static String titles(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (MyPublished demand : ((HotCasesAdapter) list.getAdapter()).getData()) {
            sb.append(demand.getTitle()).append(',');
        }
        return sb.toString();
    }

    /** What the card at that position shows, once it is laid out. */
    protected String card(RecyclerView list, int position) {
        waitUntil("card " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
