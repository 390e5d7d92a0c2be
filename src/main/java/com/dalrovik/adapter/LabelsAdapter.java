/*
 * Renders selectable labels: a selected Tag gets the selected frame image, white text and a
 * leading asterisk, while an unselected one gets the plain frame and blue text. The look is
 * recomputed from isSelected on each bind, so changing selection needs a rebind to show.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.Tag;
import com.meltador.util.ResourceUtil;

import java.util.List;

public class LabelsAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public LabelsAdapter(int layoutResId, @Nullable List<Tag> tagList) {
        super(layoutResId, tagList);
    }


    @Override
    protected void convert(BaseViewHolder helper, Tag tag) {
        // Background, colour and text are all set in both branches so no styling leaks between
        // reused rows.
        if (tag.isSelected()) {
            helper.setBackgroundRes(R.id.tv_label, R.mipmap.kuang_selected);
            helper.setTextColor(R.id.tv_label, ResourceUtil.getColor(R.color.white));
            helper.setText(R.id.tv_label, "*" + tag.getTagName());
        } else {
            helper.setBackgroundRes(R.id.tv_label, R.mipmap.kuang);
            helper.setTextColor(R.id.tv_label, ResourceUtil.getColor(R.color.font_blue));
            helper.setText(R.id.tv_label, tag.getTagName());
        }
    }
}
