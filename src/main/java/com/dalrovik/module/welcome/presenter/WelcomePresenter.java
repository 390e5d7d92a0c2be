/*
 * Loads the splash start images: getStartImage asks the model for the given banner type, runs the
 * request on the schedulers RxScheduler supplies, and hands a successful list to the view.
 * getModel builds a fresh WelcomeModel each time it is called.
 */
package com.dalrovik.module.welcome.presenter;

import com.dalrovik.entity.response.HomePageImage;
import com.dalrovik.module.welcome.contract.WelcomeContract;
import com.dalrovik.module.welcome.model.WelcomeModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

import java.util.List;

public class WelcomePresenter extends WelcomeContract.WelcomePresenter {

    public static WelcomePresenter newInstance() {
        return new WelcomePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public WelcomeContract.IWelcomeModel getModel() {
        return WelcomeModel.newInstance();
    }


    @Override
    public void getStartImage(int bannerType, int page, int pageSize) {
        // Does nothing when either the model or the view is missing, so such a call is dropped
        // silently without reaching the view.
        if (mIModel != null && mIView != null) {
            mIModel.getHomePageImgs(bannerType)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<List<HomePageImage>>() {

                        @Override
                        protected void onStart() {
                        }

                        @Override
                        protected void onSuccess(List<HomePageImage> bannerList) throws Exception {
                            mIView.showGetStartImageSuccess(bannerList);
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }
}
