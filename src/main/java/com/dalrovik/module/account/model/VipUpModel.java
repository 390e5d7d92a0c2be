/*
 * Supplies the VIP purchase page with the list of membership options and the two payment-order
 * calls. Both payment calls take the same WeChatAliAppPayRequest. The WeChat reply is a structured
 * GetWeChatAppPay, while the Alipay reply is a plain String. The model keeps no state, and each
 * request runs only once its Observable is subscribed.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.WeChatAliAppPayRequest;
import com.dalrovik.entity.response.GetBuyVipDetail;
import com.dalrovik.entity.response.GetWeChatAppPay;
import com.dalrovik.module.account.contract.VipUpContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

/**
 * VIP会员开通页Model
 */

public class VipUpModel implements VipUpContract.IVipUpModel {

    public static VipUpModel newInstance() {

        return new VipUpModel();
    }

    @Override
    public Observable<BaseResponse<List<GetBuyVipDetail>>> getBuyVipDetail() {

        // Takes no arguments; the response wraps a list of GetBuyVipDetail entries.
        return RetrofitFactory.getInstance().createApi(AccountApi.class).getBuyVipDetail();
    }

    @Override
    public Observable<BaseResponse<GetWeChatAppPay>> weChatAppPay(WeChatAliAppPayRequest weChatAliAppPayRequest) {

        return RetrofitFactory.getInstance().createApi(AccountApi.class).weChatAppPay(weChatAliAppPayRequest);
    }

    @Override
    public Observable<BaseResponse<String>> aliAppPay(WeChatAliAppPayRequest weChatAliAppPayRequest) {

        // The Alipay result reaches the caller as one string inside BaseResponse, with no further
        // parsing here.
        return RetrofitFactory.getInstance().createApi(AccountApi.class).aliAppPay(weChatAliAppPayRequest);
    }
}
