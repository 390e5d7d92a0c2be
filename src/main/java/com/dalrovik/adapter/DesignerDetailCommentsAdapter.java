/*
 * Binds a comment under a designer detail page: author nickname, date and avatar are filled, and
 * the body is either the plain content or a reply line with the replied-to name coloured. Tapping
 * the avatar opens the author's home page, choosing the designer or company screen from the
 * comment's auth type, and passes the user id as a string extra.
 */
package com.dalrovik.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.Comment;
import com.dalrovik.module.design.activity.CompanyHomePageActivity;
import com.dalrovik.module.design.activity.DesignerHomePageActivity;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.GlideUtil;
import com.meltador.util.ResourceUtil;

import java.util.List;

public class DesignerDetailCommentsAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    public DesignerDetailCommentsAdapter(int layoutResId, @Nullable List<Comment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Comment item) {
        helper.setText(R.id.tv_comment_username, item.getNickName());
        helper.setText(R.id.tv_comment_date, item.getCreatTime());
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + item.getFileUrl(), helper.getView(R.id.iv_comments_header));
        int pid = item.getPid();
        if (pid == 0) { //0 说明评论的是帖子
            helper.setText(R.id.tv_comment_content, item.getContent());
        } else {                          // 否则为评论用户的
            // Concatenating with an empty string turns a null reply nickname into the text "null"
            // rather than throwing.
            String userName = item.getReplyNickName()+"";
            String text = "回复" + userName + "：" + item.getContent();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtil.getColor(R.color.font_blue));
            // The span starts after the two-character reply prefix and ends one past the name, so
            // it colours the name and the full-width colon; for a name of length 3 the range is
            // [2, 6).
            stringBuilder.setSpan(span, 2, userName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_comment_content, stringBuilder);
        }

        helper.setOnClickListener(R.id.iv_comments_header, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DesignerHomePageActivity.class);
                Bundle bundle = new Bundle();
                // Both branches put the same userId extra; only a non-zero auth type switches the
                // target screen to the company page via setClass.
                if (item.getAuthType() == 0) {
                    bundle.putString("userId", ""+ item.getUserId());
                } else {
                    bundle.putString("userId", ""+item.getUserId());
                    intent.setClass(mContext, CompanyHomePageActivity.class);
                }
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
