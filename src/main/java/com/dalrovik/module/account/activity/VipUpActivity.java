/*
 * Runs the VIP upgrade page: it loads the purchasable VIP details, lets the user pick Alipay or
 * WeChat, and starts payment for the first detail entry. initData registers the page on RxBus2 and
 * asks the presenter for details. showGetBuyVipDetailSuccess stores the list that the pay button
 * reads later. For Alipay, the presenter returns an order string, which showAliAppPaySuccess hands
 * to PayTask on a worker thread; mHandler then reports the result on the main thread. For WeChat,
 * the server's parameters go to WechatPayUtil, and completion arrives as a WechatPayEvent on
 * RxBus2. onDestroy undoes the RxBus2 registration.
 */
package com.dalrovik.module.account.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dalrovik.R;
import com.dalrovik.entity.requsest.WeChatAliAppPayRequest;
import com.dalrovik.entity.response.GetBuyVipDetail;
import com.dalrovik.entity.response.GetWeChatAppPay;
import com.dalrovik.event.Events;
import com.dalrovik.module.account.contract.VipUpContract;
import com.dalrovik.module.account.model.VipUpModel;
import com.dalrovik.module.account.presenter.VipUpPresenter;
import com.dalrovik.util.alipay.PayResult;
import com.dalrovik.util.wechatpay.WechatPayUtil;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.sylerex.jrxbus2.RxBus2;
import com.sylerex.jrxbus2.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * @功能描述 vip升级页面
 */
public class VipUpActivity extends BaseMvpActivity<VipUpPresenter, VipUpModel> implements VipUpContract.IVipUpView {

    /**
     * 支付类型 ALI
     */
    private static final int PAY_TYPE_ALI = 0;
    /**
     * 支付类型 WECHAT
     */
    private static final int PAY_TYPE_WECHAT = 1;
    /**
     * 标记支付宝支付
     */
    private static final int ALI_SDK_PAY_FLAG = 0x65;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_pay_ali)
    LinearLayout llPayAli;
    @BindView(R.id.ll_pay_wechat)
    LinearLayout llPayWechat;
    @BindView(R.id.iv_pay_wechat)
    ImageView ivPayWechat;
    @BindView(R.id.iv_pay_ali)
    ImageView ivPayAli;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_vip_money)
    TextView tv_vip_money;
    //支付类型
    private int payType = 0;
    /**
     * Stays null until the detail callback arrives, and only element 0 is ever used for display or
     * payment.
     */
    private List<GetBuyVipDetail> mGetBuyVipDetailList;

    @NonNull
    @Override
    protected VipUpPresenter initPresenter() {
        return VipUpPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_up;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "VIP升级");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
    }

    @Override
    protected void initData() {
        super.initData();
        RxBus2.getInstance().register(this);
        // Alipay is the starting choice; switchPayType later changes both this field and the
        // selection icons.
        payType = PAY_TYPE_ALI;
        mPresenter.getBuyVipDetail();
    }

    @OnClick({R.id.tv_pay, R.id.ll_pay_wechat, R.id.ll_pay_ali})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pay_ali:
                switchPayType(PAY_TYPE_ALI);
                break;
            case R.id.ll_pay_wechat:
                switchPayType(PAY_TYPE_WECHAT);
                break;
            case R.id.tv_pay:
                // Guards against a tap before the details load or when the server returns an empty
                // list; in both cases only a toast is shown.
                if (mGetBuyVipDetailList != null && mGetBuyVipDetailList.size() > 0) {
                    if (payType == PAY_TYPE_ALI) {
                        // Only the id of the first detail entry is sent, so any further entries in
                        // the list cannot be bought from this page.
                        mPresenter.aliAppPay(new WeChatAliAppPayRequest(mGetBuyVipDetailList.get(0).getId()));
                    } else {
                        mPresenter.weChatAppPay(new WeChatAliAppPayRequest(mGetBuyVipDetailList.get(0).getId()));
                    }
                } else {
                    showToast("获取信息失败");
                }
                break;
        }
    }

    /**
     * 切换支付方式
     *
     * @param type 类型 ALI 或 WECHAT
     */
    private void switchPayType(int type) {
        // The pay branch in onClick treats every value other than PAY_TYPE_ALI as WeChat.
        payType = type;
        if (type == PAY_TYPE_ALI) {
            ivPayAli.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.selected));
            ivPayWechat.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.unselected));
        } else {
            ivPayAli.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.unselected));
            ivPayWechat.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.selected));
        }
    }

    @Override
    public void showGetBuyVipDetailSuccess(List<GetBuyVipDetail> getBuyVipDetailList) {
        // The list is stored even when it is null or empty, so a later pay tap falls through to
        // the failure toast.
        mGetBuyVipDetailList = getBuyVipDetailList;
        if (mGetBuyVipDetailList != null && mGetBuyVipDetailList.size() > 0) {
            tv_vip_money.setText(mGetBuyVipDetailList.get(0).getRemark());
        }
    }

    @Override
    public void showWeChatAppPaySuccess(GetWeChatAppPay getWeChatAppPay) {
        // This only launches the WeChat request; the page moves on when onRxBusEvent receives a
        // WechatPayEvent, not from here.
        WechatPayUtil.WXPayBuilder builder = new WechatPayUtil.WXPayBuilder();
        builder.setAppId(getWeChatAppPay.getAppid())
                .setPartnerId(getWeChatAppPay.getPartnerid())
                .setPrepayId(getWeChatAppPay.getPrepayid())
                .setPackageValue(getWeChatAppPay.getPackageX())
                .setNonceStr(getWeChatAppPay.getNoncestr())
                .setTimeStamp(getWeChatAppPay.getTimestamp())
                .setSign(getWeChatAppPay.getSign())
                .build()
                .payNotSign(this, getWeChatAppPay.getAppid());
    }

    @Override
    public void showAliAppPaySuccess(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why this runs on a separate
                // thread rather than the UI thread.
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = ALI_SDK_PAY_FLAG;
                msg.obj = result;
                // The result is routed through mHandler because the toast, the navigation and
                // finish must run on the main thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALI_SDK_PAY_FLAG: {
                    // The cast is unchecked; the only sender, the pay runnable, puts the Map
                    // returned by payV2 here.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("充值成功");
                        startActivity(PaySuccessActivity.class);
                        finish();
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Any WechatPayEvent is taken as success: the event's contents are not inspected before the
     * page navigates and closes.
     */
    @Subscribe
    public void onRxBusEvent(Events.WechatPayEvent wechatPayEvent) {
        startActivity(PaySuccessActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus2 from delivering WechatPayEvent to a destroyed activity, which would
        // otherwise call startActivity and finish again.
        RxBus2.getInstance().unRegister(this);
    }
}
