/*
 * Defines the change-password MVP contract, which has the same shape as the forgot-password one
 * but carries a ModifyPwdRequest. The presenter can request an SMS code for a mobile number and
 * submit the change. Both model calls return an untyped BaseResponse, and the view receives only
 * message strings.
 */
package com.dalrovik.module.account.contract;

import com.dalrovik.entity.requsest.ModifyPwdRequest;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

/**
 * @功能 修改密码 contract
 */

public interface ModifyPwdContract {
    /**
     * Both callbacks carry only a message string, so the view cannot tell which fields the server
     * changed.
     */
    interface IModifyPwdView extends IBaseView {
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

    interface IModifyPwdModel extends IBaseModel {
        /**
         * The payload is untyped; success is relayed to the view as the message passed to
         * modifyPwdSuccess.
         */
        Observable<BaseResponse<Object>> modifyPwd(ModifyPwdRequest modifyPwdRequest);

        /**
         * Same signature as the SMS method in the forgot-password contract.
         */
        Observable<BaseResponse<Object>> sendSmsVerifyCode(String mobile);
    }

    /**
     * The presenter methods mirror the model methods one for one.
     */
    abstract class IModifyPwdPresenter extends BasePresenter<IModifyPwdModel, IModifyPwdView> {
        public abstract void modifyPwd(ModifyPwdRequest modifyPwdRequest);

        /**
         * 获取短信验证码
         *
         * @param mobile 手机号
         */
        public abstract void sendSmsVerifyCode(String mobile);
    }
}
