package com.dalrovik.module.account.contract;

import com.dalrovik.entity.requsest.QQLoginRequest;
import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.requsest.WechatLoginRequest;
import com.dalrovik.entity.response.GetWechatUserInfo;
import com.dalrovik.entity.response.User;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

/**
 * @功能描述 contract
 */

public interface LoginHomeContract {
    /**
     * Password login ends in loginSuccess, while QQ and WeChat login end in
     * showQQWechatLoginSuccess. showWechatOpenId receives a String, not a GetWechatUserInfo.
     */
    interface ILoginHomeView extends IBaseView {

        /**
         * 通知发送登录或注册成功广播回调
         *
         * @param user 用户信息
         */
        void loginSuccess(User user);

        /**
         * 获取用户信息成功回调
         *
         * @param openId 微信openid
         */
        void showWechatOpenId(String openId);

        /**
         * QQ或微信登录成功回调
         *
         * @param user 用户信息
         */
        void showQQWechatLoginSuccess(User user);
    }

    /**
     * The two WeChat calls are not wrapped in BaseResponse. The token call returns an untyped Map
     * and the user info call returns GetWechatUserInfo directly. Only qqLogin, wechatLogin and
     * login use the app's own envelope.
     */
    interface ILoginHomeModel extends IBaseModel {

        /**
         * 获取微信token
         *
         * @return 返回：json对象
         */
        Observable<Map<String, Object>> getWechatAccessToken(String appid, String secret, String code, String grant_type);

        /**
         * 获取用户信息
         */
        Observable<GetWechatUserInfo> getWechatUserinfo(String access_token, String openid, String lang);

        /**
         * QQ登录验证
         */
        Observable<BaseResponse<User>> qqLogin(QQLoginRequest qqLoginRequest);

        /**
         * 微信登录
         */
        Observable<BaseResponse<User>> wechatLogin(WechatLoginRequest wechatLoginRequest);

        /**
         * 登录
         *
         * @param userLogin 用户填写信息
         */
        Observable<BaseResponse<User>> login(UserLogin userLogin);
    }

    /**
     * wechatLogin takes the app credentials, the auth code and the grant type. qqLogin takes the
     * QQ openid alone.
     */
    abstract class LoginHomePresenter extends BasePresenter<ILoginHomeModel, ILoginHomeView> {
        /**
         * 获取微信用户信息
         */
        public abstract void wechatLogin(String appid, final String secret, final String code, final String grantType);

        /**
         * QQ登录
         */
        public abstract void qqLogin(String openid);

        /**
         * 登录
         *
         * @param userLogin 用户填写信息
         */
        public abstract void login(UserLogin userLogin);
    }
}
