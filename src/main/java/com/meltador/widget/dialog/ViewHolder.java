/*
 * Finds views inside one inflated layout by id and caches each found view in a SparseArray keyed
 * by id, so later calls for the same id skip the tree search.
 */
package com.meltador.widget.dialog;

import android.util.SparseArray;
import android.view.View;

/**
 * dialog 布局的 view 控制器，找到的 view 缓存起来
 */
public class ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();
    private View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
