/*
 * Backs the search screen with two publish API calls: a paged keyword search returning MyPublished
 * records and the list of past searches. Both return the API's Observable directly, and the model
 * holds no state.
 */
package com.dalrovik.module.design.model;

import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.SearchHistory;
import com.dalrovik.module.design.contract.SearchContract;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

/*
 * Description: SearchModel 搜索 Model层
 */
public class SearchModel implements SearchContract.ISearchModel {

    public static SearchModel newInstance() {
        return new SearchModel();
    }

    /**
    * 获取列表根据关键字搜索
    * @param getSearchRequest
    * @return
    */
    @Override
    public Observable<BaseResponse<BasePage<MyPublished>>> getSearchRecord(GetSearchRequest getSearchRequest) {
        // Identical to DesignerModel.getSearchRecord, so a change to the search request or
        // response type affects both models.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .getSearchRecord(getSearchRequest);
    }


    /**
     * 搜索历史
     * @return
     */
    @Override
    public Observable<BaseResponse<List<SearchHistory>>> getSearchHistory() {
        // No parameters are sent, so nothing in this model selects whose history comes back.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .getSearchHistory();
    }
}
