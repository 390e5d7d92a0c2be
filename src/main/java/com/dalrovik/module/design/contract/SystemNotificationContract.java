package com.dalrovik.module.design.contract;

import com.dalrovik.entity.response.GetSysMessage;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract used by SystemNotificationActivity.
 */
public interface SystemNotificationContract {
    /**
     * The model returns a BasePage, while the view receives a List with two flags. The presenter
     * must unwrap the page and work out isRefresh and canLoadMoreData.
     */
    interface ISystemNotificationModel extends IBaseModel {
        /**
         * 获取系统消息列表
         * @param page 页数
         * @param pageSize 每页显示条数
         * @return
         */
        Observable<BaseResponse<BasePage<GetSysMessage>>> getSysMessage(int page, int pageSize);
    }

    interface ISystemNotificationView extends IBaseView {
        /**
         * 获取系统消息列表成功
         * @param getSysMessageList
         * @param isRefresh 是否是第一页刷新
         * @param canLoadMoreData 是否还可加载更多数据
         */
        void showGetSysMessageSuccess(List<GetSysMessage> getSysMessageList, boolean isRefresh, boolean canLoadMoreData);

        /**
         * 获取系统消息列表失败
         */
        void showGetSysMessageFail();
    }

    /**
     * SystemNotificationActivity passes page starting at 1 and pageSize 10.
     */
    abstract class SystemNotificationPresenter extends BasePresenter<ISystemNotificationModel, ISystemNotificationView> {
        /**
         * 获取系统消息列表
         * @param page 页数
         * @param pageSize 每页显示条数
         */
        public abstract void getSysMessage(int page, int pageSize);
    }
}
