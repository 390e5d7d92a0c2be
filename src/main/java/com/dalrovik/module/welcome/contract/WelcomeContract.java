/*
 * Declares the splash screen's MVP pieces: the model fetches home-page images by banner type, the
 * view receives the resulting list, and the presenter's getStartImage links the two. The mIModel
 * and mIView the presenter uses come from BasePresenter.
 */
package com.dalrovik.module.welcome.contract;

import com.dalrovik.entity.response.HomePageImage;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface WelcomeContract {

    interface IWelcomeModel extends IBaseModel{
        Observable<BaseResponse<List<HomePageImage>>> getHomePageImgs(int bannerType);
    }

    interface IWelcomeView extends IBaseView{
        void showGetStartImageSuccess(List<HomePageImage> bannerList);
    }

    abstract class WelcomePresenter extends BasePresenter<IWelcomeModel, IWelcomeView>{

        public abstract void getStartImage(int bannerType, int page, int pageSize);
    }
}
