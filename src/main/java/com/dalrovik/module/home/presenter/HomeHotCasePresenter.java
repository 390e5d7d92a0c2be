/*
 * Drives the home screen's loading by turning view requests into model calls, moving them onto the
 * app's schedulers with RxScheduler, binding them to the view's lifecycle and reporting the
 * results back to the view. getHomeData chains two requests: the page images first, and only after
 * they succeed the hot-demand list. The view then receives both together, or the images alone if
 * the second request fails. Every public method does nothing unless both the model and the view
 * are present.
 */
package com.dalrovik.module.home.presenter;

import com.dalrovik.entity.requsest.GetHotDemandsRequest;
import com.dalrovik.entity.response.HomePageImage;
import com.dalrovik.entity.response.MyPublishedResponse;
import com.dalrovik.module.home.contract.HomeHotCaseContract;
import com.dalrovik.module.home.model.HomeHotCaseModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

import java.util.List;

public class HomeHotCasePresenter extends HomeHotCaseContract.IHomeHotCasePresenter {

    public static HomeHotCasePresenter newInstance() {
        return new HomeHotCasePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public HomeHotCaseContract.IHomeHotCaseModel getModel() {
        // A new model per call is harmless because the model keeps no fields.
        return HomeHotCaseModel.newInstance();
    }

    @Override
    public void getHomeData(int type, final int page, int pageSize) {
        // Both must exist because every callback below calls into them.
        if (mIModel != null && mIView != null) {
            mIModel.getHomePageImgs(type).compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife()).subscribe(new BaseObserver<List<HomePageImage>>() {

                @Override
                protected void onStart() {
                    // The dialog opened here covers the whole two-step chain. It is closed by the
                    // inner request's onFinish or by this request's onError, because this
                    // request's own onFinish is empty.
                    mIView.showLoadingDialog();
                }

                @Override
                protected void onSuccess(final List<HomePageImage> homePageImageList) throws Exception {
                    // The first argument is fixed at 1. page and pageSize come from the caller and
                    // are captured as final for use inside this callback.
                    GetHotDemandsRequest getHotDemandsRequest = new GetHotDemandsRequest(1, page, pageSize);
                    mIModel.getHomeHotCase(getHotDemandsRequest).compose(RxScheduler.rxSchedulerTransform())
                            .compose(mIView.bindToLife()).subscribe(new BaseObserver<MyPublishedResponse>() {
                        @Override
                        protected void onStart() {

                        }

                        @Override
                        protected void onSuccess(MyPublishedResponse myPublishedResponse) throws Exception {
                            // The refresh and load-more flags are read from the response itself,
                            // not worked out from page.
                            mIView.getHomeDataSuccess(homePageImageList, myPublishedResponse, myPublishedResponse.isRefresh(), myPublishedResponse.isCanLoadMore());
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        @Override
                        protected void onError(String msg) throws Exception {
                            super.onError(msg);
                            // The images that already arrived are still passed on, so the view can
                            // show them without the hot cases.
                            mIView.onGetHomeDataFail(homePageImageList);
                        }
                    });
                }

                @Override
                protected void onFinish() {

                }

                @Override
                protected void onError(String msg) throws Exception {
                    super.onError(msg);
                    // null marks that even the images failed, so the hot-demand request was never
                    // sent.
                    mIView.onGetHomeDataFail(null);
                    mIView.dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public void getHomeHotCase(GetHotDemandsRequest getHotDemandsRequest) {
        if (mIModel != null && mIView != null) {
            mIModel.getHomeHotCase(getHotDemandsRequest).compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife()).subscribe(new BaseObserver<MyPublishedResponse>() {
                @Override
                protected void onStart() {
                    // Unlike getHomeData, this single request opens and closes its own dialog.
                    mIView.showLoadingDialog();
                }

                @Override
                protected void onSuccess(MyPublishedResponse myPublishedResponse) throws Exception {
                    mIView.getHomeHotCaseSuccess(myPublishedResponse, myPublishedResponse.isRefresh(), myPublishedResponse.isCanLoadMore());
                }

                @Override
                protected void onFinish() {
                    mIView.dismissLoadingDialog();
                }

                @Override
                protected void onError(String msg) throws Exception {
                    super.onError(msg);
                    // There is no partial result here, so the fail callback takes no argument.
                    mIView.getHomeHotCaseFail();
                }
            });
        }
    }

    @Override
    public void addBootPage() {
        if (mIModel != null && mIView != null) {
            // The response body is ignored. Only success is reported, and errors fall to
            // BaseObserver's default onError.
            mIModel.addBootPage().compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife()).subscribe(new BaseObserver<Object>() {
                @Override
                protected void onStart() {

                }

                @Override
                protected void onSuccess(Object t) throws Exception {
                    mIView.addBootPageSuccess();
                }

                @Override
                protected void onFinish() {

                }
            });
        }
    }

}
