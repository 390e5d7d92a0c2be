/*
 * Drives the demand detail screen through DemandDetailsModel: loading the detail, publishing and
 * deleting comments, and collecting or uncollecting the demand. All five methods follow one
 * pattern. Each returns early unless mIModel and mIView are both set, applies the scheduler
 * transform and then the view's lifecycle binding, and subscribes with a BaseObserver that shows
 * the loading dialog at start and dismisses it at finish. Only getDemandDetail overrides onError;
 * the other four send nothing to the view on failure beyond BaseObserver's own handling. Nothing
 * here prevents a second call while the first is still in flight, so two requests can overlap,
 * each with its own dialog show and dismiss.
 */
package com.dalrovik.module.design.presenter;

import com.dalrovik.entity.requsest.PublishCommentRequest;
import com.dalrovik.entity.response.DemandDetailResponse;
import com.dalrovik.module.design.contract.DemandDetailsContract;
import com.dalrovik.module.design.model.DemandDetailsModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

/*
* Description: DemandDetailsPresenter 需求详情
*
*/
public class DemandDetailsPresenter extends DemandDetailsContract.IDemandDetailsPresenter {

    public static DemandDetailsPresenter newInstance() {
        return new DemandDetailsPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public DemandDetailsContract.IDemandDetailsModel getModel() {
        // A new DemandDetailsModel is built each time this is called; the model has no fields, so
        // separate instances are interchangeable.
        return DemandDetailsModel.newInstance();
    }

    /**
     * 获取需求详情
     * @param demandId
     */
    @Override
    public void getDemandDetail(int demandId) {
        // Skipped entirely when either the model or the view is null, with no loading dialog and
        // no callback.
        if (mIModel != null && mIView != null) {
            mIModel.getDemandDetail(demandId)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<DemandDetailResponse>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(DemandDetailResponse demandDetailResponse) throws Exception {
                            // The response object goes to the view unchanged, and the presenter
                            // keeps no copy.
                            mIView.getDemandDetailSuccess(demandDetailResponse);
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        @Override
                        protected void onError(String message) throws Exception {
                            // The superclass handler runs before the view's fail callback, so its
                            // default error handling is kept.
                            super.onError(message);
                            mIView.getDemandDetailFail();
                        }
                    });
        }
    }

    /**
     * 发表评论
     * @param publishCommentRequest
     */
    @Override
    public void publishComment(PublishCommentRequest publishCommentRequest) {
        if (mIModel != null && mIView != null) {
            // The comment request object is forwarded untouched and is not checked here.
            mIModel.publishComment(publishCommentRequest)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(Object msg) throws Exception {
                            // The success payload is converted with String.valueOf, so a null
                            // payload gives the view the text "null" rather than null.
                            mIView.publishCommentSuccess(String.valueOf(msg));
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }
    /**
     * 删除评论
     * @param commentId
     */
    @Override
    public void deleteComment(int commentId) {
        if (mIModel != null && mIView != null) {
            // Same shape as publishComment; a successful deletion also reaches the view as the
            // payload's string form.
            mIModel.deleteComment(commentId)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(Object msg) throws Exception {
                            mIView.deleteCommentSuccess(String.valueOf(msg));
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * 收藏
     * @param demandId
     */
    @Override
    public void collect(int demandId) {
        if (mIModel != null && mIView != null) {
            // collect and cancelCollect share no state, and the view learns which one succeeded
            // through separate callbacks.
            mIModel.collect(demandId)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(Object object) throws Exception {
                            mIView.collectSuccess(String.valueOf(object));
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * 取消收藏
     * @param demandId
     */
    @Override
    public void cancelCollect(int demandId) {
        if (mIModel != null && mIView != null) {
            // There is no onError override, so no view method is called when uncollecting fails.
            mIModel.cancelCollect(demandId)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(Object object) throws Exception {
                            // As in collect, the payload reaches the view as text via
                            // String.valueOf.
                            mIView.cancelCollectSuccess(String.valueOf(object));
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }


}
