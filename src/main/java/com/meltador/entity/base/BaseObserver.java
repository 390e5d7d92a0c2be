/*
 * Adapts an RxJava Observer to BaseResponse envelopes and routes each one to exactly one callback.
 * onSubscribe calls onStart. onNext checks token expiry, then a missing WeChat/QQ binding, then
 * success, and otherwise falls back to an error message. A throwable becomes a network or
 * server-failure message. onFinish runs after onComplete or onError, but not after each onNext.
 * Every callback sits in its own try/catch, so an exception from subclass code is logged and never
 * reaches the stream.
 */
package com.meltador.entity.base;

import android.accounts.NetworkErrorException;

import com.meltador.event.NotRegisterWechatQqEvent;
import com.meltador.event.TokenEvent;
import com.meltador.util.LogUtil;
import com.meltador.util.StringUtil;
import com.meltador.util.ToastUtil;
import com.sylerex.jrxbus2.RxBus2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * 网络请求基类Observer
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(BaseResponse<T> baseResponse) {
        // Order matters: an expired-token response goes to onCodeOverdue even if it would also
        // pass isSuccess.
        if (baseResponse.isTokenOverdue()) {
            try {
                onCodeOverdue("token过期，请重新登陆");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        } else if (baseResponse.isNotRegisterWechatQq()) {
            try {
                onNotRegisterWechatQq("未注册绑定微信QQ");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        } else if (baseResponse.isSuccess()) {
            try {
                onSuccess(baseResponse.getBody());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        } else {
            try {
                // The header's error text is used only when the header is non-null and the text is
                // non-empty. For example, a null header or a blank error gives the generic
                // "服务器连接失败".
                onError(baseResponse.getHeader() != null && !StringUtil.isEmpty(baseResponse.getHeader().getError()) ? baseResponse.getHeader().getError() : "服务器连接失败");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Connection, timeout, HTTP and unknown-host failures give "网络异常". Any other
            // throwable, for example an IllegalStateException, gives "连接服务器失败".
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof SocketTimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof HttpException
                    || e instanceof UnknownHostException) {
                onError("网络异常");
            } else {
                onError("连接服务器失败");
            }
            // onFinish shares the try with onError(String), so it is skipped if that override
            // throws.
            onFinish();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * 成功
     */
    protected abstract void onSuccess(T body) throws Exception;

    /**
     * 开始访问
     */
    protected abstract void onStart();

    /**
     * token过期
     */
    protected void onCodeOverdue(String msg) throws Exception {
        ToastUtil.showToast(msg);
        // Token expiry is broadcast as a TokenEvent.Token on RxBus2, in addition to the toast.
        RxBus2.getInstance().post(new TokenEvent.Token());
    }

    /**
     * 未注册绑定微信QQ
     */
    protected void onNotRegisterWechatQq(String msg) throws Exception {
        // By default this only posts an event on RxBus2 and shows no toast.
        RxBus2.getInstance().post(new NotRegisterWechatQqEvent.NotRegisterWechatQq());
    }

    /**
     * 失败
     */
    protected void onError(String msg) throws Exception {
        ToastUtil.showToast(msg);
    }

    /**
     * 结束访问
     */
    protected abstract void onFinish();
}
