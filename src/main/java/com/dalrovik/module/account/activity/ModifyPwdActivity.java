/*
 * Changes the password using the phone number, an SMS code, the old password and a new one entered
 * twice. The get-code button checks the phone and asks the presenter to send an SMS; commit checks
 * each field, then asks for the old password in a dialog before sending a ModifyPwdRequest. On
 * success the user is logged out with only the phone number kept, and the login screen becomes the
 * only activity.
 */
package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.ModifyPwdRequest;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.ModifyPwdContract;
import com.dalrovik.module.account.model.ModifyPwdModel;
import com.dalrovik.module.account.presenter.ModifyPwdPresenter;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.widget.CommonDialog;
import com.meltador.app.AppManager;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;
import com.meltador.widget.dialog.BaseDialog;
import com.meltador.widget.dialog.ViewConvertListener;
import com.meltador.widget.dialog.ViewHolder;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends BaseMvpActivity<ModifyPwdPresenter, ModifyPwdModel> implements ModifyPwdContract.IModifyPwdView {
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
     * Rewritten on each click; the get-code and commit buttons both overwrite mobile, so the
     * request uses the phone as typed at commit time.
     */
    private String mobile;
    private String verifyCode;
    private String newPassword;
    private String newPassword2;

    @Override
    @NonNull
    protected ModifyPwdPresenter initPresenter() {
        return ModifyPwdPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "修改密码");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
    }

    @OnClick({R.id.tv_get_verify_code, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_verify_code:
                mobile = etPhone.getText().toString().trim();
                if (StringUtil.isEmpty(mobile)) {
                    showToast("请输入手机号码");
                } else if (!StringUtil.isPhoneNumberValid(mobile)) {
                    showToast("请输入正确的手机号码");
                } else {
                    mPresenter.sendSmsVerifyCode(mobile);
                }
                break;
            case R.id.tv_commit:
                commitClick();
                break;
            default:
                break;
        }
    }

    private void commitClick() {
        mobile = etPhone.getText().toString().trim();
        verifyCode = etVerifyCode.getText().toString().trim();
        newPassword = etPassword.getText().toString().trim();
        newPassword2 = etPassword2.getText().toString().trim();
        // Checks run in order and only the first failure is shown; for example, a phone with an
        // empty code shows only the code prompt.
        if (StringUtil.isEmpty(mobile)) {
            showToast("请输入手机号码");
        } else if (StringUtil.isEmpty(verifyCode)) {
            showToast("请输入验证码");
        } else if (StringUtil.isEmpty(newPassword)) {
            showToast("请输入密码");
        } else if (StringUtil.isEmpty(newPassword2)) {
            showToast("请输入确认密码");
        } else if (!TextUtils.equals(newPassword, newPassword2)) {
            showToast("密码与确认密码不一致");
        } else {
            // The old password comes from a dialog; the other values were already stored in the
            // fields above and are read when its confirm button is tapped.
            CommonDialog.newInstance()
                    .setLayoutId(R.layout.dialog_old_pwd)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(ViewHolder holder, final BaseDialog dialog) {
                            holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            final EditText editText = holder.getView(R.id.et_old_pwd);
                            holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String oldPassword = editText.getText().toString().trim();
                                    // An empty old password shows a toast and keeps the dialog
                                    // open.
                                    if (StringUtil.isEmpty(oldPassword)) {
                                        showToast("请输入旧密码");
                                    } else {
                                        dialog.dismiss();
                                        modifyPwd(mobile, verifyCode, oldPassword, newPassword);
                                    }
                                }
                            });
                        }
                    })
                    .setShowBottom(false)
                    .setMargin(50)
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * 修改密码
     *
     * @param mobile
     * @param verifyCode
     * @param oldPassword
     * @param newPassword
     */
    private void modifyPwd(String mobile, String verifyCode, String oldPassword, String newPassword) {
        // The presenter reports success through modifyPwdSuccess.
        mPresenter.modifyPwd(new ModifyPwdRequest(mobile, verifyCode, oldPassword, newPassword));
    }

    @Override
    public void getVerifyCodeSuccess(String verifyCode) {
        showToast("验证码发送成功");
    }

    @Override
    public void modifyPwdSuccess(String msg) {
        showToast("修改成功,请重新登录");
        // Clearing the flag stops LoginHomeActivity's initData from jumping straight back to the
        // home screen.
        SPAppUtil.setIsLogin(mContext, false);
        // The stored user is replaced by a new one holding only the phone number, which
        // LoginHomeActivity prefills into its account box.
        User user = new User();
        user.setPhoneNumber(SPAppUtil.getUser(mContext).getPhoneNumber());
        SPAppUtil.setUser(mContext, user);
        startActivity(LoginHomeActivity.class);
        AppManager.getInstance().finishAllActivityExcept(LoginHomeActivity.class);
    }

}
