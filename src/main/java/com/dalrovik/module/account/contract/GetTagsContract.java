package com.dalrovik.module.account.contract;

import com.dalrovik.entity.response.Tag;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * @功能 获取标签 contract
 */

public interface GetTagsContract {
    interface IGetTagsView extends IBaseView {
        /**
         * 获取标签成功回调
         *
         * @param tags 标签列表数据
         */
        void getTagsSuccess(List<Tag> tags);
    }

    /**
     * authType is an int, and the same int is passed from the presenter to the model.
     */
    interface IGetTagsModel extends IBaseModel {
        /**
         * 获取标签
         *
         * @param authType 用户认证类型
         * @return Observable<BaseResponse < List < Tag>>>
         */
        Observable<BaseResponse<List<Tag>>> getTags(int authType);
    }

    /**
     * The result goes to getTagsSuccess instead of being returned.
     */
    abstract class IGetTagsPresenter extends BasePresenter<IGetTagsModel, IGetTagsView> {
        /**
         * 获取标签
         *
         * @param authType 用户认证类型
         */
        public abstract void getTags(int authType);
    }
}
