/*
 * Performs a single account login by posting a UserLogin through AccountApi and returning the
 * server's User wrapped in BaseResponse, the same request LoginHomeModel.login makes.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.LoginContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.ILoginModel{

    public static LoginModel newInstance(){
        return new LoginModel();
    }

    @Override
    public Observable<BaseResponse<User>> login(UserLogin userLogin) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).userLogin(userLogin);
    }
}
