/*
 * Fetches home-page images by building the Retrofit AccountApi through RetrofitFactory on each
 * call and returning its request as an Observable. It keeps no state of its own, so a new instance
 * per presenter is enough.
 */
package com.dalrovik.module.welcome.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.response.HomePageImage;
import com.dalrovik.module.welcome.contract.WelcomeContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

public class WelcomeModel implements WelcomeContract.IWelcomeModel {
    public static WelcomeModel newInstance() {
        return new WelcomeModel();
    }


    @Override
    public Observable<BaseResponse<List<HomePageImage>>> getHomePageImgs(int bannerType) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).getHomePageImgs(bannerType);
    }
}
