/*
 * Backs the change-password screen with two AccountApi calls: an SMS verification code sent to a
 * mobile number, and a ModifyPwdRequest posted to modifyPwd. It repeats ForgetPwdModel's code
 * request and differs only in the request type and endpoint of the second call.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.ModifyPwdRequest;
import com.dalrovik.module.account.contract.ModifyPwdContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

public class ModifyPwdModel implements ModifyPwdContract.IModifyPwdModel {

    public static ModifyPwdModel newInstance(){
        return new ModifyPwdModel();
    }

    @Override
    public Observable<BaseResponse<Object>> sendSmsVerifyCode(String mobile) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).sendSmsVerifyCode(mobile);
    }

    @Override
    public Observable<BaseResponse<Object>> modifyPwd(ModifyPwdRequest modifyPwdRequest) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).modifyPwd(modifyPwdRequest);
    }
}
