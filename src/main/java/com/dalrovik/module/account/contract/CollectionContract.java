package com.dalrovik.module.account.contract;

import com.dalrovik.entity.response.MyCollectionResponse;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * @功能 我的收藏 contract
 */

public interface CollectionContract {
    /**
     * Each list fetch ends in either getMyCollectionsSuccess or onGetFail. isRefresh is passed
     * next to isLoadMore so the view can tell a reload from a further page.
     */
    interface ICollectionView extends IBaseView {
        /**
         * 我的收藏列表数据回调
         *
         * @param myCollectionResponses 收藏列表数据
         * @param isLoadMore            是否还能加载更多
         */
        void getMyCollectionsSuccess(List<MyCollectionResponse> myCollectionResponses, boolean isLoadMore, boolean isRefresh);

        /**
         * 取消收藏回调
         */
        void cancelCollectSuccess(String msg);

        /**
         * 获取收藏出错调
         */
        void onGetFail();
    }

    /**
     * Paging uses pageNo and pageSize, and appId is passed along with them.
     * cancelCollect takes an int id and returns no typed body.
     */
    interface ICollectionModel extends IBaseModel {
        /**
         * 获取我的收藏列表
         *
         * @param pageNo   当前请求的页数
         * @param pageSize 每页请求条数
         */
        Observable<BaseResponse<BasePage<MyCollectionResponse>>> getMyCollections(int pageNo, int pageSize, int appId);

        /**
         * 取消收藏
         */
        Observable<BaseResponse<Object>> cancelCollect(int id);
    }

    /**
     * The presenter repeats the model's parameters one to one and reports through ICollectionView
     * instead of returning Observables.
     */
    abstract class ICollectionPresenter extends BasePresenter<ICollectionModel, ICollectionView> {
        /**
         * 获取我的收藏列表
         *
         * @param pageNo   当前请求的页数
         * @param pageSize 每页请求条数
         */
        public abstract void getMyCollections(int pageNo, int pageSize, int appId);

        /**
         * 取消收藏
         */
        public abstract void cancelCollect(int id);
    }
}
