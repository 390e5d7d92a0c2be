/*
 * Fetches the service agreement URL through AgreementModel and hands it to the view as text, with
 * a loading dialog shown while the request runs. getAgreement does nothing unless mIModel and
 * mIView are both set.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.module.account.contract.AgreementContract;
import com.dalrovik.module.account.model.AgreementModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

/**
 * 服务协议Presenter
 */

public class AgreementPresenter extends AgreementContract.IAgreementPresenter {


    public static AgreementPresenter newInstance() {

        return new AgreementPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public AgreementModel getModel() {
        // Creates a new AgreementModel each time it is called.
        return AgreementModel.newInstance();
    }

    /**
     * 获取协议Url
     */
    @Override
    public void getAgreement() {

        // If either is null, the method returns without sending a request, so no callback can
        // reach a null view.
        if (null == mIModel || null == mIView) return;

        // Applies RxScheduler's transformer and then the view's bindToLife transformer before
        // subscribing.
        mIModel.getAgreement().compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    protected void onStart() {

                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(Object url) throws Exception {

                        // The result arrives typed as Object. String.valueOf turns it into text
                        // and yields "null" if the body is null.
                        mIView.getAgreementSuccess(String.valueOf(url));
                    }

                    @Override
                    protected void onFinish() {

                        mIView.dismissLoadingDialog();
                    }
                });
    }
}
