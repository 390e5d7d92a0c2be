/*
 * Defines the MVP contract for the home screen. The model returns observables for banner images, a
 * page of hot cases and a boot-page call. The presenter, typed over the model and view interfaces
 * through BasePresenter, drives those requests, and the view receives the results through its
 * callbacks.
 */
package com.dalrovik.module.home.contract;

import com.dalrovik.entity.requsest.GetHotDemandsRequest;
import com.dalrovik.entity.response.HomePageImage;
import com.dalrovik.entity.response.MyPublishedResponse;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface HomeHotCaseContract {

    interface IHomeHotCaseView extends IBaseView{
        void getHomeDataSuccess(List<HomePageImage> pageImageList, MyPublishedResponse response,boolean isRefresh,boolean canLoadMore);
        /**
         * The failure callback still takes the banner image list, so banners can be shown even
         * when the combined home data load fails.
         */
        void onGetHomeDataFail(List<HomePageImage> pageImageList);
        void addBootPageSuccess();
        void  getHomeHotCaseSuccess(MyPublishedResponse response,boolean isRefresh,boolean canLoadMore);
        void getHomeHotCaseFail();
    }
    interface IHomeHotCaseModel extends IBaseModel{
        Observable<BaseResponse<List<HomePageImage>>> getHomePageImgs(int bannerType);

        Observable<BaseResponse<MyPublishedResponse>> getHomeHotCase(GetHotDemandsRequest request);

        Observable<BaseResponse<Object>> addBootPage();
    }

    abstract class IHomeHotCasePresenter extends BasePresenter<IHomeHotCaseModel,IHomeHotCaseView>{
        public abstract void getHomeData(int bannerType,int page,int pageSize);
        public abstract void  getHomeHotCase(GetHotDemandsRequest request);
        public abstract void addBootPage();

    }
}
