/*
 * Defines the VIP upgrade MVP contract used by VipUpActivity as three request and callback pairs.
 * getBuyVipDetail returns the list of purchasable VIP details. weChatAppPay and aliAppPay both
 * take the same WeChatAliAppPayRequest, built from a detail id, but return different payloads.
 * WeChat returns a GetWeChatAppPay parameter object, while Alipay returns an order string for the
 * SDK.
 */
package com.dalrovik.module.account.contract;

import com.dalrovik.entity.requsest.WeChatAliAppPayRequest;
import com.dalrovik.entity.response.GetBuyVipDetail;
import com.dalrovik.entity.response.GetWeChatAppPay;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * @功能描述  vip升级 contract
 */

public interface VipUpContract {
    interface IVipUpView extends IBaseView {
        //获取充值金额回调
        void showGetBuyVipDetailSuccess(List<GetBuyVipDetail> buyVipDetailList);

        //获取微信支付回调
        void showWeChatAppPaySuccess(GetWeChatAppPay weChatAppPay);

        //获取支付宝支付回调
        void showAliAppPaySuccess(String payInfo);
    }

    interface IVipUpModel extends IBaseModel {
        /**
         * The view keeps this list and uses only its first element for the price text and the pay
         * request.
         */
        Observable<BaseResponse<List<GetBuyVipDetail>>> getBuyVipDetail();

        /**
         * The returned fields are copied one by one into the WeChat pay builder by the view.
         */
        Observable<BaseResponse<GetWeChatAppPay>> weChatAppPay(WeChatAliAppPayRequest weChatAliAppPayRequest);

        /**
         * The String is passed unchanged to the Alipay PayTask as its order info.
         */
        Observable<BaseResponse<String>> aliAppPay(WeChatAliAppPayRequest weChatAliAppPayRequest);
    }

    /**
     * Each abstract method is expected to call the matching model method and hand its payload to
     * the matching view callback.
     */
    abstract class VipUpPresenter extends BasePresenter<IVipUpModel, IVipUpView> {

        /**
         * 获取充值金额
         */
        public abstract void getBuyVipDetail();

        /**
         * 获取微信支付
         */
        public abstract void weChatAppPay(WeChatAliAppPayRequest weChatAliAppPayRequest);

        /**
         * 获取支付宝支付
         */
        public abstract void aliAppPay(WeChatAliAppPayRequest weChatAliAppPayRequest);
    }
}
