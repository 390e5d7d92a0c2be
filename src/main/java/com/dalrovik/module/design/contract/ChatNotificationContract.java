/*
 * Declares the MVP contract for the private-message list. The presenter takes a GetImListRequest,
 * the model turns it into an Observable of BaseResponse wrapping a list of GetImListInfo, and the
 * view only hears about success.
 */
package com.dalrovik.module.design.contract;

import com.dalrovik.entity.requsest.GetImListRequest;
import com.dalrovik.entity.response.GetImListInfo;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface ChatNotificationContract {
    interface IChatNotificationModel extends IBaseModel {
        /**
         * 获取私信客服聊天列表
         *
         * @param getImListRequest
         * @return
         */
        Observable<BaseResponse<List<GetImListInfo>>> getImList(GetImListRequest getImListRequest);
    }

    /**
     * There is no failure callback, so an error on getImList has no view method here to report it.
     */
    interface IChatNotificationView extends IBaseView {
        /**
         * 获取私信客服列表成功
         *
         * @param getImListInfoList
         */
        void showGetImListSuccess(List<GetImListInfo> getImListInfoList);
    }

    abstract class ChatNotificationPresenter extends BasePresenter<IChatNotificationModel, IChatNotificationView> {
        /**
         * 获取私信客服聊天列表
         *
         * @param getImListRequest
         */
        public abstract void getImList(GetImListRequest getImListRequest);
    }
}
