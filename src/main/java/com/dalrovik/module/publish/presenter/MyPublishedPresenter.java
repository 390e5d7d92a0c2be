/*
 * Drives the screen for the user's own published items by fetching pages and deleting entries
 * through MyPublishedModel. Each Observable is passed through RxScheduler's transformer and the
 * view's bindToLife before subscribing. Both requests show a loading dialog in onStart and dismiss
 * it in onFinish. The list request also overrides onError so the view hears about the failure,
 * while the delete request only reports success.
 */
package com.dalrovik.module.publish.presenter;

import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.module.publish.contract.MyPublishedContract;
import com.dalrovik.module.publish.model.MyPublishedModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.entity.base.BasePage;
import com.meltador.rx.RxScheduler;

public class MyPublishedPresenter extends MyPublishedContract.IMyPublishedPresenter {

    public static MyPublishedPresenter newInstance(){
        return new MyPublishedPresenter();
    }

    @Override
    public void onStart() {

    }


    @Override
    public MyPublishedContract.IMyPublishedModel getModel() {
        // Returns a new model instance on each call rather than a shared one.
        return MyPublishedModel.newInstance();
    }

    @Override
    public void getMyPublished(int userId, int page, int pageSize) {
        // Both the model and the view must be set. Otherwise the call is silently skipped and no
        // request is sent.
        if (mIModel != null && mIView != null){
            mIModel.getMyPublished(userId,page,pageSize)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<BasePage<MyPublished>>(){
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(BasePage<MyPublished> myPublishedBasePage) throws Exception {
                            // The page's own isRefresh and isCanLoadMore values are passed through
                            // untouched, and the presenter keeps no page counter of its own.
                            mIView.getMyPublishedSuccess(myPublishedBasePage.getRecords(),myPublishedBasePage.isRefresh(),myPublishedBasePage.isCanLoadMore());
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        @Override
                        protected void onError(String msg) throws Exception {
                            // super.onError runs first so the base observer's handling is kept,
                            // and then the view is told that the fetch failed.
                            super.onError(msg);
                            mIView.getMyPublishedFail();
                        }
                    });
        }
    }

    @Override
    public void deleteMyPublished(int id) {
        if (mIModel != null && mIView != null){
            mIModel.deleteMyPublished(id)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(Object msg) throws Exception {
                            // The server payload becomes text through String.valueOf, so a null
                            // payload reaches the view as the string "null".
                            mIView.deleteSuccess(String.valueOf(msg));
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }

}
