/*
 * Loads the VIP purchase options and starts WeChat or Alipay app payment requests through the
 * model, passing each result to the view. Every call first checks that both model and view are
 * present, then subscribes with an observer that opens the loading dialog on start and closes it
 * in onFinish.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.WeChatAliAppPayRequest;
import com.dalrovik.entity.response.GetBuyVipDetail;
import com.dalrovik.entity.response.GetWeChatAppPay;
import com.dalrovik.module.account.contract.VipUpContract;
import com.dalrovik.module.account.model.VipUpModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

import java.util.List;

/**
 * Presenter for the VIP upgrade screen; it keeps no state beyond the model and view from its base
 * class.
 */
public class VipUpPresenter extends VipUpContract.VipUpPresenter {
    public static VipUpPresenter newInstance() {
        return new VipUpPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public VipUpContract.IVipUpModel getModel() {
        return VipUpModel.newInstance();
    }

    @Override
    public void getBuyVipDetail() {
        // If the model or view is missing, no request is made and the view gets no callback.
        if (mIModel != null && mIView != null) {
            mIModel.getBuyVipDetail().compose(RxScheduler.rxSchedulerTransform()).compose(mIView.bindToLife()).subscribe(new BaseObserver<List<GetBuyVipDetail>>() {
                @Override
                protected void onStart() {
                    mIView.showLoadingDialog();
                }

                @Override
                protected void onSuccess(List<GetBuyVipDetail> data) throws Exception {
                    // The whole list of purchase options is handed over unchanged.
                    mIView.showGetBuyVipDetailSuccess(data);
                }

                @Override
                protected void onFinish() {
                    mIView.dismissLoadingDialog();
                }

            });
        }
    }

    @Override
    public void weChatAppPay(WeChatAliAppPayRequest weChatAliAppPayRequest) {
        if (mIModel != null && mIView != null) {
            // The same request type serves both payment methods; only the model call and the
            // result type differ.
            mIModel.weChatAppPay(weChatAliAppPayRequest)
                    .compose(RxScheduler.rxSchedulerTransform()).compose(mIView.bindToLife()).subscribe(new BaseObserver<GetWeChatAppPay>() {
                @Override
                protected void onStart() {
                    mIView.showLoadingDialog();
                }

                @Override
                protected void onSuccess(GetWeChatAppPay data) throws Exception {
                    mIView.showWeChatAppPaySuccess(data);
                }

                // The dialog is closed in onFinish; no onError override is given, so errors go to
                // the base observer.
                @Override
                protected void onFinish() {
                    mIView.dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public void aliAppPay(WeChatAliAppPayRequest weChatAliAppPayRequest) {
        if (mIModel != null && mIView != null) {
            // Alipay returns a plain String, which is passed to the view as it is.
            mIModel.aliAppPay(weChatAliAppPayRequest).compose(RxScheduler.rxSchedulerTransform()).compose(mIView.bindToLife()).subscribe(new BaseObserver<String>() {
                @Override
                protected void onStart() {
                    mIView.showLoadingDialog();
                }

                @Override
                protected void onSuccess(String data) throws Exception {
                    mIView.showAliAppPaySuccess(data);
                }

                @Override
                protected void onFinish() {
                    mIView.dismissLoadingDialog();
                }
            });
        }
    }
}
