package com.dalrovik.module.design.contract;

import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.SearchHistory;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for search. The history arrives as a plain list, and results arrive as a paged
 * BasePage<MyPublished>.
 */
public interface SearchContract {
    interface ISearchModel extends IBaseModel {

        /**
         * 获取搜索历史
         *
         * @return
         */
        Observable<BaseResponse<List<SearchHistory>>> getSearchHistory();

        /**
         * 获取搜索结果
         *
         * @param getSearchRequest
         * @return
         */
        Observable<BaseResponse<BasePage<MyPublished>>> getSearchRecord(GetSearchRequest getSearchRequest);

    }

    /**
     * isRefresh and canLoadMoreData mean replace versus append, and whether another page may be
     * requested. A failed search comes back through getSearchRecordFail.
     */
    interface ISearchView extends IBaseView {
        /**
         * 获取搜索历史记录成功
         *
         * @param searchHistoryList
         */
        void getSearchHistorySuccess(List<SearchHistory> searchHistoryList);

        /**
         * 获取搜索结果成功
         *
         * @param myPublishedList
         * @param isRefresh
         * @param canLoadMoreData
         */
        void getSearchRecordSuccess(List<MyPublished> myPublishedList, boolean isRefresh, boolean canLoadMoreData);

        /**
         * 获取搜索结果失败
         */
        void getSearchRecordFail();

    }

    abstract class ISearchPresenter extends BasePresenter<ISearchModel, ISearchView> {
        /**
         * 获取搜索历史
         */
        public abstract void getSearchHistory();

        /**
         * 获取搜索结果
         *
         * @param getSearchRequest
         */
        public abstract void getSearchRecord(GetSearchRequest getSearchRequest);

    }
}
