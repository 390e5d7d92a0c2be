package com.meltador.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：在 io 线程执行，在主线程接收结果
 */
public class RxScheduler {

    /**
     * The transformer is raw on purpose: callers compose it onto any Observable, with no type
     * argument (e.g. Observable&lt;Long&gt;) or with the body type of an
     * Observable&lt;BaseResponse&lt;T&gt;&gt; (RxScheduler.&lt;BasePage&lt;X&gt;&gt;rxSchedulerTransform()),
     * and the chain after it is raw. T only takes that type argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer rxSchedulerTransform() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
