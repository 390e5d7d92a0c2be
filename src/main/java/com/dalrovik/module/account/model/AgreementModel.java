/*
 * Fetches the agreement through AccountApi and leaves the untyped Object body to the caller. The
 * returned Observable is cold, so the request is made only when a caller subscribes.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.module.account.contract.AgreementContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

public class AgreementModel implements AgreementContract.IAgreementModel {

    public static AgreementModel newInstance(){
        return new AgreementModel();
    }

    @Override
    public Observable<BaseResponse<Object>> getAgreement() {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).getAgreement();
    }
}
