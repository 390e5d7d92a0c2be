/*
 * Supplies the home screen's network calls. Each method gets an API interface from the shared
 * Retrofit factory and returns its Observable unchanged, leaving threading, lifecycle binding and
 * subscription to the presenter. The model holds no state, so a fresh instance per call behaves
 * the same.
 */
package com.dalrovik.module.home.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.requsest.GetHotDemandsRequest;
import com.dalrovik.entity.response.HomePageImage;
import com.dalrovik.entity.response.MyPublishedResponse;
import com.dalrovik.module.home.contract.HomeHotCaseContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

public class HomeHotCaseModel implements HomeHotCaseContract.IHomeHotCaseModel {

    public static HomeHotCaseModel newInstance() {
        return new HomeHotCaseModel();
    }

    @Override
    public Observable<BaseResponse<MyPublishedResponse>> getHomeHotCase(GetHotDemandsRequest getHotDemandsRequest) {
        // The request object is passed through as built by the presenter, which sets its page and
        // page size.
        return RetrofitFactory.getInstance().createApi(PublishApi.class).getHotDemands(getHotDemandsRequest);
    }

    @Override
    public Observable<BaseResponse<List<HomePageImage>>> getHomePageImgs(int type) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).getHomePageImgs(type);
    }

    @Override
    public Observable<BaseResponse<Object>> addBootPage() {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).addBootPage();
    }
}
