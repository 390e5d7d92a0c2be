package com.dalrovik.module.design.contract;

import com.dalrovik.entity.requsest.GetDemandRequest;
import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.Tag2;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for the designer list screen. Demand lists and search results both come back as
 * BasePage<MyPublished>, and the tags (Tag2) are fetched for an appId.
 */
public interface DesignerContract {
    interface IDesignerModel extends IBaseModel {

        /**
         * 获取需求详情
         *
         * @param getDemandRequest
         * @return
         */
        Observable<BaseResponse<BasePage<MyPublished>>> getDemand(GetDemandRequest getDemandRequest);

        /**
         * 获取搜索结果
         *
         * @param getSearchRequest
         * @return
         */
        Observable<BaseResponse<BasePage<MyPublished>>> getSearchRecord(GetSearchRequest getSearchRequest);

        /**
         * 根据项目类型标签查询全部标签List
         *
         * @param appId
         * @return
         */
        Observable<BaseResponse<List<Tag2>>> getTagListByAppId(int appId);
    }

    /**
     * getDemand and getSearchRecord fill the same kind of list but report through separate
     * callbacks. onGetFail is the only failure callback. isRefresh chooses replace or append, and
     * canLoadMoreData allows another page.
     */
    interface IDesignerView extends IBaseView {
        /**
         * 获取需求详情成功
         *
         * @param myPublishedList
         * @param isRefresh
         * @param canLoadMoreData
         */
        void getDemandSuccess(List<MyPublished> myPublishedList, boolean isRefresh, boolean canLoadMoreData);

        /**
         * 获取需求详情失败
         */
        void onGetFail();

        /**
         * 获取搜索结果成功
         *
         * @param myPublishedList
         * @param isRefresh
         * @param canLoadMoreData
         */
        void getSearchRecordSuccess(List<MyPublished> myPublishedList, boolean isRefresh, boolean canLoadMoreData);

        /**
         * 获取全部tag2标签
         *
         * @param tag2List
         */
        void getTagListSuccess(List<Tag2> tag2List);
    }

    /**
     * Paging values travel inside GetDemandRequest and GetSearchRequest, not as separate
     * arguments.
     */
    abstract class IDesignerPresenter extends BasePresenter<IDesignerModel, IDesignerView> {
        /**
         * 获取需求详情
         *
         * @param getDemandRequest
         */
        public abstract void getDemand(GetDemandRequest getDemandRequest);

        /**
         * 获取搜索结果
         *
         * @param getSearchRequest
         */
        public abstract void getSearchRecord(GetSearchRequest getSearchRequest);

        /**
         * 根据项目类型标签查询全部标签List
         *
         * @param appId
         */
        public abstract void getTagListByAppId(int appId);
    }

}
