/*
 * Defines the MVP contract for the user's own published items, where the presenter asks the model
 * for a page or a deletion and reports the outcome to the view. The view gets each page's records
 * together with refresh and load-more flags, a failure signal for list loading, and a message
 * after a delete.
 */
package com.dalrovik.module.publish.contract;

import com.dalrovik.entity.response.MyPublished;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public interface MyPublishedContract {
    interface IMyPublishedView extends IBaseView{
        void getMyPublishedSuccess(List<MyPublished> myPublishedList, boolean isRefresh,boolean isCanLoadMore);
        void getMyPublishedFail();
        void deleteSuccess(String msg);
    }

    interface IMyPublishedModel extends IBaseModel{
        /**
         * page and pageSize go to the server unchanged, and no paging arithmetic happens on the
         * client side.
         */
        Observable<BaseResponse<BasePage<MyPublished>>> getMyPublished(int userId, int page, int pageSize);
        Observable<BaseResponse<Object>> deleteMyPublished(int id);
    }

    abstract class IMyPublishedPresenter extends BasePresenter<IMyPublishedModel,IMyPublishedView>{
        public abstract void getMyPublished(int userId, int page, int pageSize);
        public abstract void deleteMyPublished(int id);
    }
}
