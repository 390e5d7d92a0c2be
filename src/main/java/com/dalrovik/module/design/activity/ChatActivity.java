/*
 * Opens a one-to-one chat. initView titles the toolbar from the "nickName" extra or a fallback,
 * and initData adds an EaseChatFragment to fl_container with all of this activity's extras as its
 * arguments.
 */
package com.dalrovik.module.design.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.dalrovik.R;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.meltador.base.BaseActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

/**
 * 单聊界面：extras "userId" 为对方的环信账号，"nickName" 为标题
 */
public class ChatActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        String nickName = getIntent().getStringExtra("nickName");
        // 从聊天通知进入时没有 nickName，取 EaseUI 用户资料里的昵称，没有时显示环信账号
        if (nickName == null) {
            String userId = getIntent().getStringExtra("userId");
            EaseUser user = EaseUI.getInstance().getUserProfileProvider().getUser(userId);
            // For example, with no nickName and account "abc" whose profile is missing or has no
            // nickname, the title becomes "abc".
            nickName = user != null && user.getNickname() != null ? user.getNickname() : userId;
        }
        initTitleBar(mToolbar, nickName);
    }

    @Override
    protected void initData() {
        super.initData();
        // 对方的环信账号经 "userId" 交给聊天 fragment
        EaseChatFragment chatFragment = new EaseChatFragment();
        // The whole extras bundle is passed, so any other extra on the launching Intent also
        // reaches the fragment.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, chatFragment).commit();
    }
}
