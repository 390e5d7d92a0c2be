/*
 * Defines the account-login MVP contract: the presenter's login passes the UserLogin to the model,
 * and the User returned by the server reaches the view through loginSuccess.
 */
package com.dalrovik.module.account.contract;

import com.dalrovik.entity.requsest.UserLogin;
import com.dalrovik.entity.response.User;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

/**
 * @功能 账号登录 contract
 */

public interface LoginContract {
    /**
     * loginSuccess is the only callback here, so any failure has to be reported through IBaseView.
     */
    interface ILoginView extends IBaseView {
        /**
         * 通知发送登录或注册成功广播回调
         *
         * @param user 用户信息
         */
        void loginSuccess(User user);
    }

    /**
     * The User is wrapped in BaseResponse, and the presenter unwraps it before calling the view.
     */
    interface ILoginModel extends IBaseModel {
        /**
         * 登录
         *
         * @param userLogin 用户填写信息
         */
        Observable<BaseResponse<User>> login(UserLogin userLogin);
    }

    /**
     * The presenter takes the same UserLogin that the model forwards.
     */
    abstract class ILoginPresenter extends BasePresenter<ILoginModel, ILoginView> {
        /**
         * 登录
         *
         * @param userLogin 用户填写信息
         */
        public abstract void login(UserLogin userLogin);
    }
}
