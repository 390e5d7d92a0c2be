/*
 * Gathers the login screen's network calls: account login, and QQ and WeChat sign-in against the
 * app's own server. It also makes two calls to the WeChat host, one for an access token and one
 * for a user profile. Those two calls use sWechatBaseUrl and return bare bodies, a Map and a
 * GetWechatUserInfo, rather than the app's BaseResponse wrapper. getWechatUserinfo needs an access
 * token and an openid, so a caller must have those before calling it.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.QQLoginRequest;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.requsest.WechatLoginRequest;
import com.dalrovik.entity.response.GetWechatUserInfo;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.LoginHomeContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.Map;

public class LoginHomeModel implements LoginHomeContract.ILoginHomeModel {

    public static LoginHomeModel newInstance(){
        return new LoginHomeModel();
    }

    @Override
    public Observable<BaseResponse<User>> login(UserLogin userLogin) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).userLogin(userLogin);
    }

    @Override
    public Observable<BaseResponse<User>> qqLogin(QQLoginRequest qqLoginRequest) {
        // Passes sBaseUrl explicitly, unlike login, which uses createApi's default base address.
        return RetrofitFactory.getInstance().createApi(RetrofitFactory.sBaseUrl, AccountApi.class).qqLogin(qqLoginRequest);
    }

    @Override
    public Observable<BaseResponse<User>> wechatLogin(WechatLoginRequest wechatLoginRequest) {
        return RetrofitFactory.getInstance().createApi(RetrofitFactory.sBaseUrl, AccountApi.class).wechatLogin(wechatLoginRequest);
    }

    @Override
    public Observable<Map<String, Object>> getWechatAccessToken(String appid, String secret, String code, String grant_type) {
        // The token reply is an untyped Map, so callers read its fields by key.
        return RetrofitFactory.getInstance().createApi(RetrofitFactory.sWechatBaseUrl, AccountApi.class).getWechatAccessToken(appid, secret, code, grant_type);
    }

    @Override
    public Observable<GetWechatUserInfo> getWechatUserinfo(String access_token, String openid, String lang) {
        return RetrofitFactory.getInstance().createApi(RetrofitFactory.sWechatBaseUrl, AccountApi.class).getWechatUserinfo(access_token, openid, lang);
    }
}
