/*
 * Notification hub screen with a white status bar and a titled toolbar. Each of its three rows
 * opens a separate activity for one kind of notification: comments, IM chat or system messages.
 */
package com.dalrovik.module.design.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.meltador.base.BaseActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

public class NotificationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        initTitleBar(mToolbar, "通知");
    }

    /**
     * Only these three row ids are bound, so the switch has no default branch to handle.
     */
    @OnClick({R.id.rl_comment_notification, R.id.rl_im_chat_notification, R.id.rl_system_notification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_comment_notification: //评论
                startActivity(CommentNotificationActivity.class);
                break;
            case R.id.rl_im_chat_notification: //IM 聊天
                startActivity(ChatNotificationActivity.class);
                break;
            case R.id.rl_system_notification: //系统通知
                startActivity(SystemNotificationActivity.class);
                break;
        }
    }
}
