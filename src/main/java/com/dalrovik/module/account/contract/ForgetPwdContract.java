/*
 * Defines the forgot-password MVP contract. The presenter offers an SMS code request by mobile
 * number and a password reset from a ForgetPwdRequest. Each call goes to a model method that
 * returns an untyped BaseResponse, and the view gets only a message string back.
 */
package com.dalrovik.module.account.contract;

import com.dalrovik.entity.requsest.ForgetPwdRequest;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

/**
 * @功能 忘记密码 contract
 */

public interface ForgetPwdContract {
    interface IForgetPwdView extends IBaseView {
        /**
         * 获取短信验证码成功回调
         */
        void getVerifyCodeSuccess(String message);

        /**
         * 修改密码成功回调
         *
         * @param msg 提示信息
         */
        void modifyPwdSuccess(String msg);
    }

    interface IForgetPwdModel extends IBaseModel {
        /**
         * The reset request is sent whole; the model sees only this request object, not the
         * separate mobile number.
         */
        Observable<BaseResponse<Object>> modifyPwd(ForgetPwdRequest forgetPwdRequest);

        /**
         * Uses the same mobile-number request as the other SMS flows, and its payload is untyped.
         */
        Observable<BaseResponse<Object>> sendSmsVerifyCode(String mobile);
    }

    abstract class IForgetPwdPresenter extends BasePresenter<IForgetPwdModel, IForgetPwdView> {
        /**
         * Passes the request straight to the model; a success is reported to the view through
         * modifyPwdSuccess.
         */
        public abstract void modifyPwd(ForgetPwdRequest forgetPwdRequest);

        /**
         * 获取短信验证码
         *
         * @param mobile 手机号
         */
        public abstract void sendSmsVerifyCode(String mobile);
    }
}
