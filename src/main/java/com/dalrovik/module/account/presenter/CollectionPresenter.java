/*
 * Loads the user's saved items page by page and cancels a saved item, passing results from
 * CollectionModel to the view. Both calls follow one pattern: return early unless mIModel and
 * mIView are set, apply the RxScheduler transformer and the view's lifecycle binding, show a
 * loading dialog on start and dismiss it on finish. Paging flags come back inside the BasePage
 * result, and this presenter stores none of them.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.response.MyCollectionResponse;
import com.dalrovik.module.account.contract.CollectionContract;
import com.dalrovik.module.account.model.CollectionModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.entity.base.BasePage;
import com.meltador.rx.RxScheduler;

/**
 * 我的收藏Presenter
 */

public class CollectionPresenter extends CollectionContract.ICollectionPresenter {


    public static CollectionPresenter newInstance() {

        return new CollectionPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public CollectionContract.ICollectionModel getModel() {
        // Returns a new CollectionModel on each call, typed as the contract interface.
        return CollectionModel.newInstance();
    }


    @Override
    public void getMyCollections(int page, int pageSize, int appId) {

        // With no model or no view, nothing can be called or updated, so no request is made.
        if (null == mIModel || null == mIView) return;

        mIModel.getMyCollections(page, pageSize, appId)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<BasePage<MyCollectionResponse>>() {
                    @Override
                    protected void onStart() {

                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(BasePage<MyCollectionResponse> data) throws Exception {

                        // Forwards the page's records along with BasePage's isRefresh and
                        // isCanLoadMore flags, so the view decides how to merge the page and
                        // whether to offer loading more.
                        mIView.getMyCollectionsSuccess(data.getRecords(),
                                data.isRefresh(),
                                data.isCanLoadMore());
                    }

                    @Override
                    protected void onFinish() {

                        mIView.dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(String message) throws Exception {
                        // The inherited error handling runs first, then the view gets onGetFail.
                        // Only the list load reports failure this way; cancelCollect has no
                        // onError override.
                        super.onError(message);

                        mIView.onGetFail();
                    }
                });

    }

    @Override
    public void cancelCollect(int demandId) {

        // The same guard applies: without both a model and a view, nothing is cancelled.
        if (null == mIModel || null == mIView) return;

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

                        // The server's reply becomes text through String.valueOf, which gives
                        // "null" for a null body.
                        mIView.cancelCollectSuccess(String.valueOf(object));
                    }

                    @Override
                    protected void onFinish() {

                        mIView.dismissLoadingDialog();
                    }
                });
    }
}
