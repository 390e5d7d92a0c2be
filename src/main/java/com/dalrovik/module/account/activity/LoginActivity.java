/*
 * Signs the user in. It prefills the account with the stored user's phone number, checks that
 * account and password are not empty, and sends a UserLogin through the presenter. loginSuccess
 * saves the login flag and the user through SPAppUtil, opens HomeActivity and finishes every other
 * tracked activity. The other two buttons open the forgot-password and register screens.
 */
package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.LoginContract;
import com.dalrovik.module.account.model.LoginModel;
import com.dalrovik.module.account.presenter.LoginPresenter;
import com.dalrovik.module.home.activity.HomeActivity;
import com.dalrovik.util.SPAppUtil;
import com.meltador.app.AppManager;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;

/**
 * 登录
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter, LoginModel>
        implements LoginContract.ILoginView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgotPwd;
    @BindView(R.id.tv_to_register)
    TextView tvToRegister;

    @NonNull
    @Override
    protected LoginPresenter initPresenter() {
        return LoginPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white),true);
    }

    @Override
    protected void initData() {
        super.initData();
        // 显示上次登录手机号码
        String phoneNumber = SPAppUtil.getUser(mContext).getPhoneNumber();
        // An empty stored number leaves the account field blank.
        if (!StringUtil.isEmpty(phoneNumber)) {
            et_account.setText(phoneNumber);
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_forget_pwd, R.id.tv_to_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                String account = et_account.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // Both fields are trimmed, so input made only of spaces counts as empty; the
                // account format is not checked here.
                if (StringUtil.isEmpty(account) || StringUtil.isEmpty(password)) {
                    showToast("账号密码不能为空");
                } else {
                    login(account, password);
                }
                break;
            case R.id.tv_forget_pwd:
                startActivity(ForgotPwdActivity.class);
                break;
            case R.id.tv_to_register:
                startActivity(RegisterActivity.class);
                break;
        }
    }

    /**
     * 登陆
     *
     * @param account  账号
     * @param password 密码
     */
    private void login(String account, String password) {
        // Account and password are wrapped into a UserLogin and handed to the presenter; the reply
        // arrives in loginSuccess.
        UserLogin userLogin = new UserLogin(account, password);
        mPresenter.login(userLogin);
    }

    @Override
    public void loginSuccess(User user) {
        showToast("登录成功");
        SPAppUtil.setIsLogin(mContext, true);
        // The user saved here is the one that initData and CompanyInfoActivity later read back
        // through SPAppUtil.getUser.
        SPAppUtil.setUser(mContext, user);
        startActivity(HomeActivity.class);
        // Finishes every activity but HomeActivity, including this login screen, so going back
        // from home does not reopen login.
        AppManager.getInstance().finishAllActivityExcept(HomeActivity.class);
    }
}
