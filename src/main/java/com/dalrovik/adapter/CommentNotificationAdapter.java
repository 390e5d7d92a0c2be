/*
 * Fills a comment-notification row from one GetComment: the sender's avatar is loaded from the
 * shared image prefix joined to the avatar path, and the nickname, creation time and message text
 * go into their text views. The constructors hand straight to the base adapter, which calls
 * convert for every bound row.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.GetComment;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.GlideUtil;

import java.util.List;

public class CommentNotificationAdapter extends BaseQuickAdapter<GetComment, BaseViewHolder> {
    public CommentNotificationAdapter(int layoutResId, @Nullable List<GetComment> data) {
        super(layoutResId, data);
    }

    public CommentNotificationAdapter(@Nullable List<GetComment> data) {
        super(data);
    }

    public CommentNotificationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetComment item) {
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + item.getAvatarImg(), helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_title, item.getNickName());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_content, item.getMessageContent());
    }
}
