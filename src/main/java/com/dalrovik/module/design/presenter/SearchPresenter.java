/*
 * Loads search results and the stored search history for the search screen, each through the
 * attached model and into the attached view. Both methods check that mIModel and mIView are
 * present. They run the model's observable through RxScheduler's transform and the view's
 * lifecycle binding. They subscribe with a BaseObserver that shows a loading dialog when the call
 * starts and dismisses it when it finishes. Only the record search reports a failure to the view;
 * a history failure goes only to BaseObserver's default handling.
 */
package com.dalrovik.module.design.presenter;

import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.SearchHistory;
import com.dalrovik.module.design.contract.SearchContract;
import com.dalrovik.module.design.model.SearchModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.entity.base.BasePage;
import com.meltador.rx.RxScheduler;

import java.util.List;

public class SearchPresenter extends SearchContract.ISearchPresenter {
    public static SearchPresenter newInstance() {
        return new SearchPresenter();
    }

    @Override
    public void onStart() {

    }

    /**
     * The model comes from SearchModel.newInstance() and is read back through mIModel.
     */
    @Override
    public SearchContract.ISearchModel getModel() {
        return SearchModel.newInstance();
    }

    @Override
    public void getSearchRecord(GetSearchRequest getSearchRequest) {
        // Without both an attached model and view, the search is dropped with no dialog and no
        // callback.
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
                            // The page is split into its records and its refresh and load-more
                            // flags before reaching the view.
                            mIView.getSearchRecordSuccess(data.getRecords(),
                                    data.isRefresh(), data.isCanLoadMore());
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        // BaseObserver's handling runs first, then the view hears of the failure.
                        @Override
                        protected void onError(String msg) throws Exception {
                            super.onError(msg);
                            mIView.getSearchRecordFail();
                        }
                    });
        }
    }

    @Override
    public void getSearchHistory() {
        // Same guard as the search; the history request takes no arguments.
        if(mIModel != null && mIView != null){
            mIModel.getSearchHistory()
                    .compose(RxScheduler.<List<SearchHistory>>rxSchedulerTransform())
                    .compose(mIView.<List<SearchHistory>>bindToLife())
                    .subscribe(new BaseObserver<List<SearchHistory>>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(List<SearchHistory> data) throws Exception {
                            mIView.getSearchHistorySuccess(data);
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        // Only the base handling runs here, so the view receives no failure
                        // callback for a history load.
                        @Override
                        protected void onError(String msg) throws Exception {
                            super.onError(msg);
                        }
                    });
        }
    }
}
