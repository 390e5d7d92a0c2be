/*
 * Shows a splash screen that fades in. After two seconds it either shows the remembered start
 * image with a skip button and a three-second countdown, or goes straight to the login home when
 * no image URL is remembered. At start it also asks the presenter for the current start image. The
 * first result's URL replaces the remembered one, so it appears on this launch if it arrives
 * within the delay, and otherwise on the next launch. Every exit goes through toLoginHome, and
 * onDestroy cancels the pending delay and the countdown.
 */
package com.dalrovik.module.welcome.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dalrovik.R;
import com.dalrovik.entity.response.HomePageImage;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.welcome.contract.WelcomeContract;
import com.dalrovik.module.welcome.model.WelcomeModel;
import com.dalrovik.module.welcome.presenter.WelcomePresenter;
import com.dalrovik.util.SPAppUtil;
import com.meltador.base.BaseMvpActivity;
import com.meltador.http.RetrofitFactory;
import com.meltador.rx.RxScheduler;
import com.meltador.util.DisplayUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WelcomeActivity extends BaseMvpActivity<WelcomePresenter, WelcomeModel> implements WelcomeContract.IWelcomeView {
    @BindView(R.id.iv_welcome)
    ImageView iv_welcome;
    @BindView(R.id.ll_skip)
    LinearLayout ll_skip;
    @BindView(R.id.tv_skip_time)
    TextView tv_skip_time;
    /**
     * Set when skip is tapped, so a countdown that completes before this activity is destroyed
     * does not open the login home a second time.
     */
    private boolean mIsCancel;

    private int page = 1;
    private static final int PAGE_SIZE = 10;
    private String welcomeStartImageUrl;
    /**
     * Runs the delayed start; its pending callback is dropped when the splash is destroyed.
     */
    private Handler mHandler = new Handler();
    /**
     * The skip countdown, disposed when the splash is destroyed.
     */
    private Disposable mCountDown;

    /**
     * Countdown start value; with take(4), the ticks 0..3 map to 3, 2, 1, 0.
     */
    private int mTime = 3;
    /**
     * Images are center-cropped and cached on disk in every form, and the bundled welcome image
     * shows while loading and on failure.
     */
    private RequestOptions mRequestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.welcome).error(R.mipmap.welcome);
    private DrawableTransitionOptions mDrawableTransitionOptions = new DrawableTransitionOptions().crossFade(500);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setTransparent(mActivity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later the status bar is transparent, so the skip button is offset by
            // the status-bar height plus 15dp, and by 20dp.
            DisplayUtil.setMargins(ll_skip, 0,
                    StatusBarUtil.getStatusBarHeight(mContext) + DisplayUtil.dp2px(15), DisplayUtil.dp2px(20), 0);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        startAnima();

        // The request runs while the 2-second delay below is pending, and its result may update
        // welcomeStartImageUrl before the delay reads it.
        mPresenter.getStartImage(0, page, PAGE_SIZE);

        welcomeStartImageUrl = SPAppUtil.getWelcomeStartImage(mContext);

        mHandler.postDelayed(new Runnable() {
            public void run() {
                // With no remembered URL there is nothing to show, so the skip button and
                // countdown are never started.
                if (!StringUtil.isEmpty(welcomeStartImageUrl)) {
                    Glide.with(mContext).
                            load(RetrofitFactory.sImagePrefixUrl + welcomeStartImageUrl)
                            .apply(mRequestOptions).transition(mDrawableTransitionOptions).into(iv_welcome);
                    ll_skip.setVisibility(View.VISIBLE);
                    initCountDown();

                } else {
                    toLoginHome();
                }

            }
        }, 2000);

    }

    @NonNull
    @Override
    protected WelcomePresenter initPresenter() {
        return WelcomePresenter.newInstance();
    }

    /**
     * 开场动画
     */
    private void startAnima() {
        AlphaAnimation anima = new AlphaAnimation(0.5f, 1.0f);
        anima.setDuration(2000);
        iv_welcome.setAnimation(anima);
    }

    private void initCountDown() {

        // Emits at 0, 1, 2 and 3 seconds, so the first tick shows 3 at once and completion follows
        // the tick mapped to 0, about three seconds after the image appears.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(4)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return mTime - aLong;
                    }
                })
                .compose(RxScheduler.rxSchedulerTransform())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCountDown = d;
                    }

                    @Override
                    public void onNext(Long value) {

                        // The 0 tick is not shown, so the label reads 3, 2, 1 before navigation.
                        if (tv_skip_time != null && value > 0) {
                            tv_skip_time.setText(String.valueOf(value));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        if (!mIsCancel) {
                            toLoginHome();
                        }
                    }
                });
    }

    @OnClick({R.id.ll_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_skip:
                mIsCancel = true;
                toLoginHome();
                break;
        }
    }


    /**
     * 跳转到登录主页
     */
    private void toLoginHome() {
        // Finishing removes the splash from the back stack, so pressing back from the login home
        // does not return here.
        startActivity(LoginHomeActivity.class);
        finish();
    }

    /**
     * A splash destroyed during the delay or the countdown (e.g. rotated) neither loads its image
     * nor opens the login home; the new one does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mCountDown != null) {
            mCountDown.dispose();
        }
    }

    /**
     * Back presses are ignored, so the splash leaves only through toLoginHome.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void showGetStartImageSuccess(List<HomePageImage> bannerList) {
        // Only the first image's URL is used, and it is written to preferences only when it
        // differs from the remembered one.
        if (bannerList != null && bannerList.size() > 0) {
            if (!welcomeStartImageUrl.equals(bannerList.get(0).getFileUrl())) {
                welcomeStartImageUrl = bannerList.get(0).getFileUrl();
                SPAppUtil.setWelcomeStartImage(mContext, welcomeStartImageUrl);
            }
        }
    }
}
