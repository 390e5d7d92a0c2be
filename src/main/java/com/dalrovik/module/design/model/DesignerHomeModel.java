/*
 * Loads a designer's home page profile by user id through the account API, returning the
 * Observable for the presenter to subscribe to; the model keeps no state.
 */
package com.dalrovik.module.design.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.module.design.contract.DesignerHomeContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

/*
 * Description: DesignerHomeModel 设计师主页 Model层
 */
public class DesignerHomeModel implements DesignerHomeContract.IDesignerHomeModel {

    public static DesignerHomeModel newInstance() {
        return new DesignerHomeModel();
    }

    /**
    * 获取设计师主页
    * @param userId
    * @return
    */
    @Override
    public Observable<BaseResponse<GetPersonalDetails>> getPersonalDetails(String userId) {
        // userId is a String here and is forwarded without any null or empty check.
        return RetrofitFactory.getInstance()
                .createApi(AccountApi.class)
                .getPersonalDetails(userId);
    }
}
