/*
 * Shows a static VIP payment success screen: it sets its layout, toolbar title and a white status
 * bar, and holds no state and no presenter.
 */
package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.dalrovik.R;
import com.meltador.base.BaseActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

/**
 * VIP支付成功
 */
public class PaySuccessActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "VIP升级成功");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
    }
}
