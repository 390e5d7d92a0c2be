/*
 * Defines the registration-agreement MVP trio, where the presenter's getAgreement calls the model
 * and passes the result to the view as a String.
 */
package com.dalrovik.module.account.contract;

import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

/**
 * 注册协议 contract
 */

public interface AgreementContract {
    interface IAgreementView extends IBaseView {
        void getAgreementSuccess(String s);
    }

    interface IAgreementModel extends IBaseModel {
        /**
         * The body is untyped, so the presenter has to turn it into the String that
         * getAgreementSuccess expects.
         */
        Observable<BaseResponse<Object>> getAgreement();
    }

    abstract class IAgreementPresenter extends BasePresenter<IAgreementModel, IAgreementView> {
        public abstract void getAgreement();
    }
}
