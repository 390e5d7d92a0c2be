/*
 * Handles sign-up: sending an SMS verification code, registering with a filled-in
 * UserRegistration, and registering through WeChat. The WeChat route first exchanges an
 * authorisation code for an access-token map and takes its openid. It then builds a
 * UserRegistration from the form fields plus that openid and sends the same register request the
 * plain route uses. Both routes end in registerSuccess on the view. The loading dialog opens at
 * the first request and closes in the last request's onFinish or on the failures handled here.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.UserRegistration;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.RegisterContract;
import com.dalrovik.module.account.model.RegisterModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;
import com.meltador.util.StringUtil;
import com.meltador.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class RegisterPresenter extends RegisterContract.IRegisterPresenter {

    public static RegisterPresenter newInstance() {
        return new RegisterPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public RegisterContract.IRegisterModel getModel() {
        return RegisterModel.newInstance();
    }

    @Override
    public void sendSmsVerifyCode(String phone) {
        // With no model or view attached, no code is requested.
        if (mIModel == null || mIView == null) {
            return;
        }
        mIModel.sendSmsVerifyCode(phone)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(Object code) throws Exception {
                        // String.valueOf turns a null result into the string "null" before it
                        // reaches the view.
                        mIView.getVerifyCodeSuccess(String.valueOf(code));
                    }

                    @Override
                    protected void onFinish() {
                        mIView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void register(UserRegistration userRegistration) {
        if (mIModel == null || mIView == null) {
            return;
        }
        mIModel.register(userRegistration)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(User user) throws Exception {
                        // The server's User goes straight to the view; no chat-SDK login happens
                        // here.
                        mIView.registerSuccess(user);
                    }

                    @Override
                    protected void onFinish() {
                        mIView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void wechatRegister(String appid, String secret, String code, String grantType, String userName, String verifyCode,
                               String password, String nickName, int authType, int appId) {
        if (mIModel == null || mIView == null) {
            return;
        }
        // The four WeChat arguments are used only for the token exchange. The form fields wait
        // until an openid is known.
        mIModel.getWechatAccessToken(appid, secret, code, grantType)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new Observer<Map<String, Object>>() {
                    // A plain Observer is used, so the dialog opens in onSubscribe and failures
                    // arrive in onError as a Throwable.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    public void onNext(Map<String, Object> stringObjectMap) {
                        String openid = (String) stringObjectMap.get("openid");
                        // A missing or empty openid ends registration with the same failure toast
                        // the login flows use, and no register request is sent.
                        if (StringUtil.isEmpty(openid)) {
                            ToastUtil.showToast("登录失败");
                            mIView.dismissLoadingDialog();
                        } else {
                            // The openid goes after appId and the last argument is an empty
                            // string; the order must match UserRegistration's constructor.
                            mIModel.register(new UserRegistration(userName, verifyCode, password, nickName, authType, appId, openid, ""))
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
                                            mIView.registerSuccess(user);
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
                        // A failed token exchange ends here with the toast, and no registration is
                        // attempted.
                        ToastUtil.showToast("登录失败");
                        mIView.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
