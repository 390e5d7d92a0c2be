/*
 * Supplies the collection list's network calls: a paged list of the user's collections from
 * AccountApi, and removal of one collected demand through PublishApi. Each call builds its API
 * proxy from the shared RetrofitFactory and returns the Observable for the caller to subscribe.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.response.MyCollectionResponse;
import com.dalrovik.module.account.contract.CollectionContract;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

public class CollectionModel implements CollectionContract.ICollectionModel {

    public static CollectionModel newInstance(){
        return new CollectionModel();
    }

    @Override
    public Observable<BaseResponse<BasePage<MyCollectionResponse>>> getMyCollections(int page, int pageSize, int appId) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).getMyCollection(page, pageSize, appId);
    }

    @Override
    public Observable<BaseResponse<Object>> cancelCollect(int demandId) {
        return RetrofitFactory.getInstance().createApi(PublishApi.class).cancelCollect(demandId);
    }
}
