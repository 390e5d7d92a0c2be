/*
 * Provides the demand list screen with three publish API calls: keyword search, the filtered
 * demand list and the tag list for an app id. The search call and the list call both return a page
 * of MyPublished, so either result has the same shape. Each method just forwards its argument and
 * returns the Observable.
 */
package com.dalrovik.module.design.model;

import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.requsest.GetDemandRequest;
import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.Tag2;
import com.dalrovik.module.design.contract.DesignerContract;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

/*
 * Description: DesignerModel 需求列表 Model层
 */
public class DesignerModel implements DesignerContract.IDesignerModel {

    public static DesignerModel newInstance() {
        return new DesignerModel();
    }

    /**
     * 获取列表根据关键字搜索
     *
     * @param getSearchRequest
     * @return
     */
    @Override
    public Observable<BaseResponse<BasePage<MyPublished>>> getSearchRecord(GetSearchRequest getSearchRequest) {
        // Same endpoint and request type as SearchModel.getSearchRecord.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .getSearchRecord(getSearchRequest);
    }

    /**
     * 获取需求列表
     * @return
     */
    @Override
    public Observable<BaseResponse<BasePage<MyPublished>>> getDemand(GetDemandRequest getDemandRequest) {
        // The filter request object is forwarded unchanged, with no field checks.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .getDemand(getDemandRequest);
    }

    /**
     * 获取tag
     * @return
     */
    @Override
    public Observable<BaseResponse<List<Tag2>>> getTagListByAppId(int appId) {
        // appId is forwarded as an int with no range check.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .getTagListByAppId(appId);
    }
}
