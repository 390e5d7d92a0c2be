/*
 * Shows a row of link-type icons where each list item is itself a drawable resource id set
 * straight onto iv_link_type. Constructors delegate to the base adapter.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;

import java.util.List;

public class PublishLinkTypeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public PublishLinkTypeAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    public PublishLinkTypeAdapter(@Nullable List<Integer> data) {
        super(data);
    }

    public PublishLinkTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The Integer is unboxed, so a null item would throw here.
        helper.setImageResource(R.id.iv_link_type,item);
    }
}
