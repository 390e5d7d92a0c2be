/*
 * Declares the MVP contract for a designer's home page. The presenter asks for a user's personal
 * details by String userId, the model returns them as an Observable of BaseResponse, and the view
 * gets the GetPersonalDetails on success.
 */
package com.dalrovik.module.design.contract;

import com.dalrovik.entity.response.GetPersonalDetails;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

public interface DesignerHomeContract {
    interface IDesignerHomeModel extends IBaseModel {
        /**
         * 获取设计师的的基本信息
         *
         * @param userId
         * @return
         */
        Observable<BaseResponse<GetPersonalDetails>> getPersonalDetails(String userId);

    }

    /**
     * No failure callback is declared for this request.
     */
    interface IDesignerHomeView extends IBaseView {
        /**
         * 我的页基础信息请求成功
         */
        void showGetPersonalDetailsSuccess(GetPersonalDetails getPersonalDetails);

    }

    abstract class DesignerHomePresenter extends BasePresenter<IDesignerHomeModel, IDesignerHomeView> {
        /**
         * 获取我的的基本信息
         *
         * @param userId
         */
        public abstract void getPersonalDetails(String userId);

    }
}
