/*
 * Drives the login screen's three sign-in routes: account login, QQ login by openid, and WeChat
 * login. Account login chains a server login with a login to the EMClient chat SDK. The view hears
 * of success only once both have succeeded, or at once if the SDK already holds a session. WeChat
 * login first trades an authorisation code for an access-token map, reads its openid, reports that
 * openid to the view, and then sends a second login request with it. Each route shows the loading
 * dialog when its first request starts and dismisses it in each outcome it handles.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.QQLoginRequest;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.requsest.WechatLoginRequest;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.LoginHomeContract;
import com.dalrovik.module.account.model.LoginHomeModel;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;
import com.meltador.util.StringUtil;
import com.meltador.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginHomePresenter extends LoginHomeContract.LoginHomePresenter {

    public static LoginHomePresenter newInstance() {
        return new LoginHomePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public LoginHomeContract.ILoginHomeModel getModel() {
        return LoginHomeModel.newInstance();
    }

    @Override
    public void login(UserLogin userLogin) {
        // Every public call starts with this guard: with no model or view attached, it returns
        // without showing a dialog or calling the view back.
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
                        // If the chat SDK already has a stored session, the second login is
                        // skipped and the server's User is reported right away.
                        if (EMClient.getInstance().isLoggedInBefore()) {
                            mIView.dismissLoadingDialog();
                            mIView.loginSuccess(user);
                            return;
                        }
                        try {
                            // The chat login uses the IM account name and password that the server
                            // returned in User. It completes asynchronously, so the dialog is
                            // dismissed inside its callbacks rather than after this call.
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
                                            // A chat-login failure discards the successful server
                                            // login: the view gets no loginSuccess, only the
                                            // failure toast.
                                            mIView.dismissLoadingDialog();
                                            ToastUtil.showToast("登录失败");
                                        }

                                        @Override
                                        public void onProgress(int i, String s) {

                                        }
                                    });
                        } catch (Exception exception) {
                            // A synchronous exception from the SDK call is handled the same way as
                            // its asynchronous onError.
                            exception.printStackTrace();
                            mIView.dismissLoadingDialog();
                            ToastUtil.showToast("登录失败");
                        }
                    }

                    @Override
                    protected void onError(String eMsg) throws Exception {
                        // Keeps the base error handling, then closes the dialog itself because
                        // onFinish below does nothing.
                        super.onError(eMsg);
                        mIView.dismissLoadingDialog();
                    }

                    // Left empty so the dialog stays up while the asynchronous chat login runs;
                    // each outcome above dismisses it on its own.
                    @Override
                    protected void onFinish() {
                    }
                });
    }

    @Override
    public void qqLogin(String openid) {
        if (mIModel == null || mIView == null) {
            return;
        }
        // The openid is wrapped in a QQLoginRequest. Unlike account login, no chat-SDK login
        // follows, and success goes to showQQWechatLoginSuccess instead of loginSuccess.
        mIModel.qqLogin(new QQLoginRequest(openid))
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(User user) throws Exception {
                        mIView.showQQWechatLoginSuccess(user);
                    }

                    @Override
                    protected void onFinish() {
                        mIView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void wechatLogin(String appid, String secret, String code, String grantType) {
        if (mIModel == null || mIView == null) {
            return;
        }
        // A plain Observer over a raw map is used here, so the loading dialog opens in onSubscribe
        // and failures arrive in onError as a Throwable.
        mIModel.getWechatAccessToken(appid, secret, code, grantType)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new Observer<Map<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    public void onNext(Map<String, Object> stringObjectMap) {
                        // A missing "openid" key yields null from the map. An empty openid ends
                        // the flow with the failure toast and closes the dialog, and no second
                        // request is sent.
                        String openid = (String) stringObjectMap.get("openid");
                        if (StringUtil.isEmpty(openid)) {
                            ToastUtil.showToast("登录失败");
                            mIView.dismissLoadingDialog();
                        } else {
                            // The view receives the openid before the second request, so it has
                            // the openid even if that request fails.
                            mIView.showWechatOpenId(openid);
                            mIModel.wechatLogin(new WechatLoginRequest(openid))
                                    .compose(RxScheduler.rxSchedulerTransform())
                                    .compose(mIView.bindToLife())
                                    .subscribe(new BaseObserver<User>() {
                                        // Empty because the dialog opened in the outer onSubscribe
                                        // is still showing.
                                        @Override
                                        protected void onStart() {
                                        }

                                        @Override
                                        protected void onSuccess(User user) throws Exception {
                                            mIView.showQQWechatLoginSuccess(user);
                                        }

                                        @Override
                                        protected void onFinish() {
                                            // Closes the dialog opened by the outer observer,
                                            // which ends the two-request chain.
                                            mIView.dismissLoadingDialog();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failed token request ends here with the toast, and no login request is
                        // made.
                        ToastUtil.showToast("登录失败");
                        mIView.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
