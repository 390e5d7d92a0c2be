/*
 * Thin model that turns each paged-list or delete request into a PublishApi call obtained through
 * RetrofitFactory. It returns the resulting Observable unchanged, so the presenter applies
 * scheduling and subscribes.
 */
package com.dalrovik.module.publish.model;

import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.module.publish.contract.MyPublishedContract;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

public class MyPublishedModel implements MyPublishedContract.IMyPublishedModel {

    public static MyPublishedModel newInstance(){
        return new MyPublishedModel();
    }


    @Override
    public Observable<BaseResponse<BasePage<MyPublished>>> getMyPublished(int userId, int page, int pageSize) {
        // A PublishApi is requested from RetrofitFactory on every call and nothing is stored in
        // this class, so the model holds no state between requests.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .getMyPublished(userId,page,pageSize);
    }

    @Override
    public Observable<BaseResponse<Object>> deleteMyPublished(int id) {
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .deleteMyPublished(id);
    }


}
