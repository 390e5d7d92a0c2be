/*
 * Shows one system message handed over by the notification list, which puts a serialized
 * GetSysMessage under the extra key "getSysMessage". BaseActivity.onCreate sets the order: the
 * layout is bound first, then initView sets a white status bar and the toolbar title, then
 * initData copies the message's title, sender, creation time and content into the four bound text
 * views.
 */
package com.dalrovik.module.design.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.dalrovik.R;
import com.dalrovik.entity.response.GetSysMessage;
import com.meltador.base.BaseActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

/**
 * 系统消息详情：显示列表传来的 "getSysMessage"
 */
public class SystemNotificationDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_sys_title)
    TextView tv_sys_title;
    @BindView(R.id.tv_sys_send_by)
    TextView tv_sys_send_by;
    @BindView(R.id.tv_sys_time)
    TextView tv_sys_time;
    @BindView(R.id.tv_sys_content)
    TextView tv_sys_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notification_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        initTitleBar(mToolbar, "消息详情");
    }

    @Override
    protected void initData() {
        super.initData();
        // getSerializableExtra returns Object, so the cast depends on the list screen putting a
        // GetSysMessage under exactly this key.
        GetSysMessage getSysMessage = (GetSysMessage) getIntent().getSerializableExtra("getSysMessage");
        tv_sys_title.setText(getSysMessage.getTitle());
        tv_sys_send_by.setText(getSysMessage.getSysSendBy());
        tv_sys_time.setText(getSysMessage.getCreateTime());
        tv_sys_content.setText(getSysMessage.getMessageContent());
    }
}
