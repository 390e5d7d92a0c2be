/*
 * Fetches one page of system messages and hands the page's records, with its refresh and load-more
 * flags, to the view. The single request checks that mIModel and mIView are both present. It
 * applies RxScheduler's thread transform and the view's lifecycle binding, and shows a loading
 * dialog while the call runs.
 */
package com.dalrovik.module.design.presenter;

import com.dalrovik.entity.response.GetSysMessage;
import com.dalrovik.module.design.contract.SystemNotificationContract;
import com.dalrovik.module.design.model.SystemNotificationModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.entity.base.BasePage;
import com.meltador.rx.RxScheduler;

public class SystemNotificationPresenter extends SystemNotificationContract.SystemNotificationPresenter {
    public static SystemNotificationPresenter newInstance() {
        return new SystemNotificationPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public SystemNotificationContract.ISystemNotificationModel getModel() {
        return SystemNotificationModel.newInstance();
    }

    /**
     * pageNo and pageSize go to the model unchanged with no range check here, so the caller
     * chooses which page to fetch and how large it is.
     */
    @Override
    public void getSysMessage(int pageNo, int pageSize) {
        // With no model or view attached, nothing is requested and the view hears nothing.
        if(mIModel != null && mIView != null){
            mIModel.getSysMessage(pageNo, pageSize)
                    .compose(RxScheduler.<BasePage<GetSysMessage>>rxSchedulerTransform())
                    .compose(mIView.<BasePage<GetSysMessage>>bindToLife())
                    .subscribe(new BaseObserver<BasePage<GetSysMessage>>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(BasePage<GetSysMessage> data) throws Exception {
                            mIView.showGetSysMessageSuccess(data.getRecords(),
                                    data.isRefresh(), data.isCanLoadMore());
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }

                        @Override
                        protected void onError(String msg) throws Exception {
                            // BaseObserver's own error handling runs before the view is told
                            // through showGetSysMessageFail.
                            super.onError(msg);
                            mIView.showGetSysMessageFail();
                        }
                    });
        }
    }
}
