/*
 * Shows Tag2 labels whose border reflects selection: the name is always written, then a
 * blue-bordered or gray-bordered background is chosen from isSelected.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.Tag2;

import java.util.List;

public class TagsAdapter extends BaseQuickAdapter<Tag2, BaseViewHolder> {
    public TagsAdapter(int layoutResId, @Nullable List<Tag2> tagList) {
        super(layoutResId, tagList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tag2 tag) {
        helper.setText(R.id.tv_label, tag.getTagName());
        // Setting the background in both branches keeps a reused row from showing the previous
        // tag's selection.
        if(tag.isSelected()) {
            helper.setBackgroundRes(R.id.tv_label,R.drawable.shape_bg_blue_border);
        }else{
            helper.setBackgroundRes(R.id.tv_label,R.drawable.shape_bg_gray_border);
        }
    }
}
