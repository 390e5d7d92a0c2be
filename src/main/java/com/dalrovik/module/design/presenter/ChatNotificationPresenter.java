/*
 * Connects the chat notification view to ChatNotificationModel. getImList subscribes to the
 * model's Observable with a BaseObserver that shows a loading dialog at start, passes the received
 * list to the view and dismisses the dialog at finish. mIModel and mIView come from the contract's
 * base presenter, and both must be set before the call does anything.
 */
package com.dalrovik.module.design.presenter;

import com.dalrovik.entity.requsest.GetImListRequest;
import com.dalrovik.entity.response.GetImListInfo;
import com.dalrovik.module.design.contract.ChatNotificationContract;
import com.dalrovik.module.design.model.ChatNotificationModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

import java.util.List;

/*
* Description: ChatNotificationPresenter 消息提醒
*
*/
public class ChatNotificationPresenter extends ChatNotificationContract.ChatNotificationPresenter {

    public static ChatNotificationPresenter newInstance() {
        return  new ChatNotificationPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public ChatNotificationContract.IChatNotificationModel getModel() {
        // Returns a new model object on every call.
        return ChatNotificationModel.newInstance();
    }

    /**
     * 获取消息列表
     * @param getImListRequest
     */
    @Override
    public void getImList(GetImListRequest getImListRequest) {
        // If the model or the view is missing, the request is skipped without notice: no dialog
        // and no callback.
        if (mIModel != null && mIView != null) {
            mIModel.getImList(getImListRequest)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<List<GetImListInfo>>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        // There is no onError override here, so a failed request calls no view
                        // method beyond what BaseObserver does itself.
                        @Override
                        protected void onSuccess(List<GetImListInfo> data) throws Exception {
                            mIView.showGetImListSuccess(data);
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }
}
