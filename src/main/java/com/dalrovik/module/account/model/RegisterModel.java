/*
 * Wraps the account calls used by registration. Each method asks the RetrofitFactory singleton for
 * an AccountApi proxy and returns its Observable without subscribing, so no request is sent until
 * a caller subscribes. SMS and registration calls go to sBaseUrl, while the two WeChat OAuth calls
 * go to sWechatBaseUrl.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.UserRegistration;
import com.dalrovik.entity.response.GetWechatUserInfo;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.RegisterContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 注册Model
 */

public class RegisterModel implements RegisterContract.IRegisterModel {


    /**
     * Returns a fresh instance on every call; the model has no fields, so any instance behaves the
     * same.
     */
    public static RegisterModel newInstance() {

        return new RegisterModel();
    }

    @Override
    public Observable<BaseResponse<Object>> sendSmsVerifyCode(String mobile) {

        return RetrofitFactory.getInstance().createApi(RetrofitFactory.sBaseUrl, AccountApi.class).sendSmsVerifyCode(mobile);
    }


    @Override
    public Observable<BaseResponse<User>> register(UserRegistration userRegistration) {

        return RetrofitFactory.getInstance().createApi(RetrofitFactory.sBaseUrl, AccountApi.class).userRegistration(userRegistration);
    }

    @Override
    public Observable<Map<String, Object>> getWechatAccessToken(String appid, String secret, String code, String grant_type) {

        // The reply is read as a raw map, not a BaseResponse envelope, because it comes from the
        // WeChat base URL rather than the app backend.
        return RetrofitFactory.getInstance().createApi(RetrofitFactory.sWechatBaseUrl, AccountApi.class).getWechatAccessToken(appid, secret, code, grant_type);
    }

    @Override
    public Observable<GetWechatUserInfo> getWechatUserinfo(String access_token, String openid, String lang) {

        // This call also skips the BaseResponse envelope. In WeChat's OAuth flow, the access_token
        // and openid it takes come from the token step above.
        return RetrofitFactory.getInstance().createApi(RetrofitFactory.sWechatBaseUrl, AccountApi.class).getWechatUserinfo(access_token, openid, lang);
    }
}
