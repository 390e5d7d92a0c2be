/*
 * Sends two account requests through the model, one asking for an SMS verification code and one
 * changing the password, and passes each result to the view as text. Both use the same pattern:
 * the shared scheduler transform, the view's bindToLife, and a loading dialog opened in onStart
 * and closed in onFinish.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.ForgetPwdRequest;
import com.dalrovik.module.account.contract.ForgetPwdContract;
import com.dalrovik.module.account.model.ForgetPwdModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

public class ForgetPwdPresenter extends ForgetPwdContract.IForgetPwdPresenter {

    public static ForgetPwdPresenter newInstance(){ return new ForgetPwdPresenter();}
    @Override
    public void onStart() {

    }

    @Override
    public ForgetPwdContract.IForgetPwdModel getModel() {
        return ForgetPwdModel.newInstance();
    }

    @Override
    public void sendSmsVerifyCode(String mobile) {
        // Nothing is sent and the view gets no callback when the model or view is missing.
        if (mIModel == null || mIView == null) return;
        mIModel.sendSmsVerifyCode(mobile)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(Object code) throws Exception {
                        // String.valueOf makes a null result the text "null" rather than throwing.
                        mIView.getVerifyCodeSuccess(String.valueOf(code));
                    }

                    @Override
                    protected void onFinish() {
                        // Closes the dialog opened in onStart.
                        mIView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void modifyPwd(final ForgetPwdRequest forgetPwdRequest) {
        // Same guard as sendSmsVerifyCode: without a model and view, no request is made.
        if (mIModel == null || mIView == null) return;
        mIModel.modifyPwd(forgetPwdRequest)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(Object msg) throws Exception {
                        // The result is passed to the view as text, and a null result becomes
                        // "null".
                        mIView.modifyPwdSuccess(String.valueOf(msg));
                    }

                    @Override
                    protected void onFinish() {
                        mIView.dismissLoadingDialog();
                    }
                });
    }
}
