/*
 * Logs a user in with account credentials, then logs the same user into the EMClient chat SDK with
 * the IM name and password from the server's User. The loading dialog opens when the server
 * request starts and closes on each handled outcome: an existing chat session, chat login success
 * or failure, a thrown exception, or a server error. loginSuccess reaches the view only after both
 * logins, or after the server login alone when a chat session already exists.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.LoginContract;
import com.dalrovik.module.account.model.LoginModel;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;
import com.meltador.util.ToastUtil;

public class LoginPresenter extends LoginContract.ILoginPresenter {

    public static LoginPresenter newInstance() {
        return new LoginPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public LoginContract.ILoginModel getModel() {
        return LoginModel.newInstance();
    }

    @Override
    public void login(UserLogin userLogin) {
        // With no model or view attached, the login is skipped without a word.
        if (mIModel == null || mIView == null) {
            return;
        }
        mIModel.login(userLogin)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(User user) throws Exception {
                        // An existing chat session skips the second login, and the server's User
                        // is reported directly.
                        if (EMClient.getInstance().isLoggedInBefore()) {
                            mIView.dismissLoadingDialog();
                            mIView.loginSuccess(user);
                            return;
                        }
                        try {
                            // The chat login completes asynchronously, so the dialog is closed in
                            // its callbacks, not after this call returns.
                            EMClient.getInstance().login(user.getImAccountName(),
                                    user.getImPassword(),
                                    new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            mIView.dismissLoadingDialog();
                                            mIView.loginSuccess(user);
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            // On chat-login failure the view gets only the toast,
                                            // never loginSuccess, even though the server login
                                            // succeeded.
                                            mIView.dismissLoadingDialog();
                                            ToastUtil.showToast("登录失败");
                                        }

                                        @Override
                                        public void onProgress(int i, String s) {

                                        }
                                    });
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            mIView.dismissLoadingDialog();
                            ToastUtil.showToast("登录失败");
                        }
                    }

                    @Override
                    protected void onError(String eMsg) throws Exception {
                        // Closes the dialog here because onFinish is empty.
                        super.onError(eMsg);
                        mIView.dismissLoadingDialog();
                    }

                    // Empty so the dialog stays up until the asynchronous chat login reports back.
                    @Override
                    protected void onFinish() {
                    }
                });
    }
}
