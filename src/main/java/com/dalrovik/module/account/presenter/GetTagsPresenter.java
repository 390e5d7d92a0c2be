/*
 * Fetches the tag list for a given auth type and passes it to the attached view. The model's
 * observable runs through RxScheduler's transform and is bound to the view's lifecycle. The
 * observer shows a loading dialog on start, hands the list to getTagsSuccess, and dismisses the
 * dialog in onFinish.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.response.Tag;
import com.dalrovik.module.account.contract.GetTagsContract;
import com.dalrovik.module.account.model.GetTagsModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

import java.util.List;

public class GetTagsPresenter extends GetTagsContract.IGetTagsPresenter {

    public static GetTagsPresenter newInstance() {
        return new GetTagsPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public GetTagsContract.IGetTagsModel getModel() {
        // A new model instance is created on each call to this method.
        return GetTagsModel.newInstance();
    }

    @Override
    public void getTags(int authType) {
        // With no model or view attached, the request is skipped without a word: no dialog appears
        // and the view gets no callback.
        if (mIModel == null || mIView == null) {
            return;
        }
        mIModel.getTags(authType)
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<List<Tag>>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(List<Tag> tagList) throws Exception {
                        mIView.getTagsSuccess(tagList);
                    }

                    @Override
                    protected void onFinish() {
                        mIView.dismissLoadingDialog();
                    }
                });
    }
}
