package com.dalrovik.module.account.contract;

import com.dalrovik.entity.requsest.UserRegistration;
import com.dalrovik.entity.response.GetWechatUserInfo;
import com.dalrovik.entity.response.User;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

/**
 * @功能 注册 contract
 */

public interface RegisterContract {
    /**
     * A successful registration delivers the new User to the view.
     */
    interface IRegisterView extends IBaseView {
        /**
         * 通知发送登录或注册成功广播回调
         *
         * @param user 用户信息
         */
        void registerSuccess(User user);

        /**
         * 获取短信验证码成功回调
         */
        void getVerifyCodeSuccess(String message);
    }

    /**
     * The WeChat calls return the raw Map and GetWechatUserInfo instead of a BaseResponse.
     */
    interface IRegisterModel extends IBaseModel {
        Observable<BaseResponse<User>> register(UserRegistration userRegistration);

        /**
         * 发送短信验证码
         *
         * @param mobile 手机号
         */
        Observable<BaseResponse<Object>> sendSmsVerifyCode(String mobile);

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
    }

    /**
     * The presenter exposes wechatRegister, but the model has no WeChat-specific register call.
     * The WeChat openid and the form values can only reach the server through register.
     */
    abstract class IRegisterPresenter extends BasePresenter<IRegisterModel, IRegisterView> {
        public abstract void register(UserRegistration userRegistration);

        /**
         * 获取短信验证码
         *
         * @param mobile 手机号
         */
        public abstract void sendSmsVerifyCode(String mobile);

        /**
         * The WeChat app credentials, auth code and grant type come first, then the form values
         * as separate arguments; authType and appId are ints passed as they are.
         */
        public abstract void wechatRegister(final String appid, String secret, String code, String grantType,
                                            String userName, String verifyCode, String password, String nickName, int authType, int appId);
    }
}
