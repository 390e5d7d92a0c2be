/*
 * Backs the password-reset flow with two AccountApi calls: sending an SMS verification code to a
 * mobile number, and submitting a ForgetPwdRequest. Neither call checks its input, and each
 * Observable runs its request when subscribed.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.ForgetPwdRequest;
import com.dalrovik.module.account.contract.ForgetPwdContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

public class ForgetPwdModel implements ForgetPwdContract.IForgetPwdModel {

    public static ForgetPwdModel newInstance() {
        return new ForgetPwdModel();
    }

    @Override
    public Observable<BaseResponse<Object>> sendSmsVerifyCode(String mobile) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).sendSmsVerifyCode(mobile);
    }

    @Override
    public Observable<BaseResponse<Object>> modifyPwd(ForgetPwdRequest forgetPwdRequest) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).forgetPwd(forgetPwdRequest);
    }
}
