/*
 * Fills a system-notification row from one GetSysMessage, putting the sender in the title view and
 * the message text in the content view; constructors delegate to the base adapter.
 */
package com.dalrovik.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrovik.R;
import com.dalrovik.entity.response.GetSysMessage;

import java.util.List;

public class SystemNotificationAdapter extends BaseQuickAdapter<GetSysMessage, BaseViewHolder> {
    public SystemNotificationAdapter(int layoutResId, @Nullable List<GetSysMessage> data) {
        super(layoutResId, data);
    }

    public SystemNotificationAdapter(@Nullable List<GetSysMessage> data) {
        super(data);
    }

    public SystemNotificationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSysMessage item) {
        // The sender string is written as the title, and no time or avatar is shown for system
        // messages.
        helper.setText(R.id.tv_title, item.getSysSendBy());
        helper.setText(R.id.tv_content, item.getMessageContent());
    }
}
