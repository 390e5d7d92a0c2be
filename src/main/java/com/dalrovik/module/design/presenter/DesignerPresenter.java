/*
 * Runs three remote queries for the design screen (a record search, a demand listing and a tag
 * list for an app id) and passes each result to the view. Every request method follows the same
 * path. It checks that the model and view are attached and asks the model for an observable. It
 * applies RxScheduler's thread transform and the view's lifecycle binding. It then subscribes with
 * a BaseObserver that shows a loading dialog, forwards the data, dismisses the dialog and reports
 * failures through onGetFail. The presenter keeps no state of its own beyond the inherited mIModel
 * and mIView.
 */
package com.dalrovik.module.design.presenter;

import com.dalrovik.entity.requsest.GetDemandRequest;
import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.Tag2;
import com.dalrovik.module.design.contract.DesignerContract;
import com.dalrovik.module.design.model.DesignerModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.entity.base.BasePage;
import com.meltador.rx.RxScheduler;

import java.util.List;

public class DesignerPresenter extends DesignerContract.IDesignerPresenter {
    public static DesignerPresenter newInstance() {
        return new DesignerPresenter();
    }

    /**
     * No work is done on start; requests begin only when the view calls one of the request
     * methods.
     */
    @Override
    public void onStart() {

    }

    /**
     * Supplies the model through DesignerModel.newInstance(); the request methods reach it only
     * through the inherited mIModel field.
     */
    @Override
    public DesignerContract.IDesignerModel getModel() {
        return DesignerModel.newInstance();
    }

    @Override
    public void getSearchRecord(GetSearchRequest getSearchRequest) {
        // If either the model or the view is missing, the call does nothing: no request, no
        // loading dialog and no view callback, so the view gets no failure signal either.
        if(mIModel != null && mIView != null){
            mIModel.getSearchRecord(getSearchRequest)
                    .compose(RxScheduler.<BasePage<MyPublished>>rxSchedulerTransform())
                    .compose(mIView.<BasePage<MyPublished>>bindToLife())
                    .subscribe(new BaseObserver<BasePage<MyPublished>>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(BasePage<MyPublished> data) throws Exception {
                            // The page is split into its records and its refresh and can-load-more
                            // flags, so the view receives all three together in one callback.
                            mIView.getSearchRecordSuccess(data.getRecords(),
                                    data.isRefresh(), data.isCanLoadMore());
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        @Override
                        protected void onError(String msg) throws Exception {
                            // Here the view is told of the failure before BaseObserver's own error
                            // handling runs; the demand and tag requests keep the same order.
                            mIView.onGetFail();
                            super.onError(msg);
                        }
                    });
        }
    }

    @Override
    public void getDemand(GetDemandRequest getDemandRequest) {
        // Same guard as the search: with no model or view attached, the demand request is skipped
        // silently.
        if(mIModel != null && mIView != null){
            mIModel.getDemand(getDemandRequest)
                    .compose(RxScheduler.<BasePage<MyPublished>>rxSchedulerTransform())
                    .compose(mIView.<BasePage<MyPublished>>bindToLife())
                    .subscribe(new BaseObserver<BasePage<MyPublished>>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(BasePage<MyPublished> data) throws Exception {
                            mIView.getDemandSuccess(data.getRecords(), data.isRefresh(),
                                    data.isCanLoadMore());
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        @Override
                        protected void onError(String msg) throws Exception {
                            mIView.onGetFail();
                            super.onError(msg);
                        }
                    });
        }
    }

    @Override
    public void getTagListByAppId(int appId) {
        // Tag lookup is keyed only by the app id, with no request object, unlike the other two
        // calls.
        if(mIModel != null && mIView != null){
            mIModel.getTagListByAppId(appId)
                    .compose(RxScheduler.<List<Tag2>>rxSchedulerTransform())
                    .compose(mIView.<List<Tag2>>bindToLife())
                    .subscribe(new BaseObserver<List<Tag2>>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(List<Tag2> data) throws Exception {
                            // The tag list is not paged, so the whole list goes to the view as it
                            // arrives.
                            mIView.getTagListSuccess(data);
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        @Override
                        protected void onError(String msg) throws Exception {
                            mIView.onGetFail();
                            super.onError(msg);
                        }
                    });
        }
    }
}
