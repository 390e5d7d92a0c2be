/*
 * Loads the tag list that matches an account type from AccountApi.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.response.Tag;
import com.dalrovik.module.account.contract.GetTagsContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

public class GetTagsModel implements GetTagsContract.IGetTagsModel {

    public static GetTagsModel newInstance(){
        return new GetTagsModel();
    }
    @Override
    public Observable<BaseResponse<List<Tag>>> getTags(int authType) {
        // authType 0 fetches designer tags and any other value fetches industry tags; for example,
        // 1 yields getIndustryTags. MineFragment uses the same value 0 to pick the designer home
        // page.
        return authType == 0 ?
                RetrofitFactory.getInstance().createApi(AccountApi.class).getDesignerTags()
                : RetrofitFactory.getInstance().createApi(AccountApi.class).getIndustryTags();
    }
}
