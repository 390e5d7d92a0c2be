/*
 * Fills a published-requirement row with the publisher's nickname as title, the content text, and
 * an image loaded from the shared image prefix plus the file path.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.MyPublished;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.GlideUtil;

import java.util.List;

public class PublishedRequirementAdapter extends BaseQuickAdapter<MyPublished, BaseViewHolder> {

    public PublishedRequirementAdapter(int layoutResId, @Nullable List<MyPublished> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPublished item) {
        // tv_title shows the nickname, not the item's title field.
        helper.setText(R.id.tv_title, item.getNickName());
        helper.setText(R.id.tv_content, item.getContent());
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + item.getFileUrl(),
                helper.getView(R.id.image));
    }
}
