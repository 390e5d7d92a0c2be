/*
 * Lays out the phone-binding screen: it inflates its layout, titles the toolbar, colours the
 * status bar white and binds the phone, verification code and choice views, sending all their
 * clicks to one handler. No presenter backs it: initPresenter returns null, and the class extends
 * the raw BaseMvpActivity type.
 */
package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.meltador.base.BaseMvpActivity;
import com.meltador.base.BasePresenter;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

public class BindPhoneActivity extends BaseMvpActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_personal)
    LinearLayout llPersonal;
    @BindView(R.id.ll_company)
    LinearLayout llCompany;
    @BindView(R.id.tv_design)
    TextView tvDesign;
    @BindView(R.id.tv_make_thing)
    TextView tvMakeThing;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;

    @NonNull
    @Override
    protected BasePresenter initPresenter() {
        // Nothing on this screen uses a presenter, so none is created.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "绑定手机号");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
    }

    /**
     * Six views share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.tv_next, R.id.tv_design, R.id.ll_personal, R.id.ll_company, R.id.tv_make_thing, R.id.tv_get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                break;
            case R.id.tv_design:
                break;
            case R.id.ll_personal:
                break;
            case R.id.ll_company:
                break;
            case R.id.tv_make_thing:
                break;
            case R.id.tv_get_verify_code:
                break;
            default:
                break;
        }
    }
}
