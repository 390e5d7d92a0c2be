/*
 * Shows a list of Tag2 conditions; each row only receives the tag's name in tv_condition, and no
 * selection state or click handling is applied here, unlike the other tag adapters.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.Tag2;

import java.util.List;

public class DesignerConditionAdapter extends BaseQuickAdapter<Tag2, BaseViewHolder> {
    public DesignerConditionAdapter(int layoutResId, @Nullable List<Tag2> data) {
        super(layoutResId, data);
    }

    public DesignerConditionAdapter(@Nullable List<Tag2> data) {
        super(data);
    }

    public DesignerConditionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tag2 item) {
        helper.setText(R.id.tv_condition, item.getTagName());
    }
}
