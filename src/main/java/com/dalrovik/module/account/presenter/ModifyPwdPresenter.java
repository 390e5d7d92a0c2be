/*
 * Sends an SMS verification code to a phone number and submits a password change, each as one
 * request whose result the view receives as a string. Both calls follow the same pattern: skip
 * when no model or view is attached, show the loading dialog on start, report success, and dismiss
 * the dialog in onFinish.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.ModifyPwdRequest;
import com.dalrovik.module.account.contract.ModifyPwdContract;
import com.dalrovik.module.account.model.ModifyPwdModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

public class ModifyPwdPresenter extends ModifyPwdContract.IModifyPwdPresenter {

    public static ModifyPwdPresenter newInstance() {
        return new ModifyPwdPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public ModifyPwdContract.IModifyPwdModel getModel() {
        return ModifyPwdModel.newInstance();
    }

    @Override
    public void sendSmsVerifyCode(String phone) {
        // With no model or view attached, no code is sent and the view is not called.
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
                        // The server result is turned into text with String.valueOf, so a null
                        // result reaches the view as the four-letter string "null" rather than
                        // null.
                        mIView.getVerifyCodeSuccess(String.valueOf(code));
                    }

                    @Override
                    protected void onFinish() {
                        mIView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void modifyPwd(ModifyPwdRequest modifyPwdRequest) {
        if (mIModel == null || mIView == null) {
            // The same guard applies: without model or view, the password change is not submitted.
            return;
        }
        mIModel.modifyPwd(modifyPwdRequest)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(Object msg) throws Exception {
                        // The reply message gets the same String.valueOf conversion, so null
                        // becomes "null".
                        mIView.modifyPwdSuccess(String.valueOf(msg));
                    }

                    @Override
                    protected void onFinish() {
                        mIView.dismissLoadingDialog();
                    }
                });
    }
}
