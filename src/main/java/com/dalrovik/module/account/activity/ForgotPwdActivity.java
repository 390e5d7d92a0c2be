/*
 * Resets a password by phone number. One button asks the presenter to send an SMS code. The other
 * checks phone, code and two password entries and sends a ForgetPwdRequest. The presenter reports
 * back through getVerifyCodeSuccess and modifyPwdSuccess, and the latter closes the screen.
 */
package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.ForgetPwdRequest;
import com.dalrovik.module.account.contract.ForgetPwdContract;
import com.dalrovik.module.account.model.ForgetPwdModel;
import com.dalrovik.module.account.presenter.ForgetPwdPresenter;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;

/**
 * 忘记密码
 */
public class ForgotPwdActivity extends BaseMvpActivity<ForgetPwdPresenter, ForgetPwdModel>
        implements ForgetPwdContract.IForgetPwdView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * Values cached from the last tap; each handler reads the fields again before using them.
     */
    private String mobile;
    private String verifyCode;
    private String password;
    private String password2;

    @NonNull
    @Override
    protected ForgetPwdPresenter initPresenter() {
        return ForgetPwdPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "找回密码");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white),true);
    }

    @OnClick({R.id.tv_commit, R.id.tv_get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify_code:
                // Sending a code requires a non-empty number that also passes
                // StringUtil.isPhoneNumberValid.
                mobile = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                } else {
                    if (!StringUtil.isPhoneNumberValid(mobile)) {
                        showToast("请输入正确的手机号码");
                    } else {
                        mPresenter.sendSmsVerifyCode(mobile);
                    }
                }
                break;
            case R.id.tv_commit:
                mobile = etPhone.getText().toString().trim();
                verifyCode = etVerifyCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                password2 = etPassword2.getText().toString().trim();

                // The commit path checks each field for emptiness in order and shows one toast for
                // the first gap; the phone format check runs only on the code request.
                if (StringUtil.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                } else {
                    if (StringUtil.isEmpty(verifyCode)) {
                        showToast("请输入验证码");
                    } else {
                        if (StringUtil.isEmpty(password)) {
                            showToast("请输入密码");
                        } else {
                            if (StringUtil.isEmpty(password2)) {
                                showToast("请输入确认密码");
                            } else {
                                // The two passwords must match after trimming; for example, "abc1"
                                // and "abc1 " match because trailing spaces are removed.
                                if (TextUtils.equals(password, password2)) {
                                    // 密码修改
                                    modifyPwd(mobile, verifyCode, password);
                                } else {
                                    showToast("密码与确认密码不一致");
                                }
                            }
                        }
                    }
                }

                break;
        }
    }

    /**
     * 密码修改
     *
     * @param mobile 手机号
     * @param verifyCode 验证码
     * @param password 新密码
     */
    private void modifyPwd(String mobile, String verifyCode, String password) {
        // Phone, code and new password are packed into one request object for the presenter.
        ForgetPwdRequest forgetPwdRequest = new ForgetPwdRequest(mobile, verifyCode, password);
        mPresenter.modifyPwd(forgetPwdRequest);
    }

    @Override
    public void getVerifyCodeSuccess(String code) {
        // The returned code is not used; a toast is the only feedback.
        showToast("验证码发送成功");
    }

    @Override
    public void modifyPwdSuccess(String msg) {
        // Logs the server message under the tag "fwp", then finishes so the user can log in with
        // the new password.
        Log.d("fwp", "msg-" + msg);
        showToast("修改密码成功，请登录");
        finish();
    }
}
