/*
 * Declares the MVP contract for a demand detail screen: loading one demand by id, posting and
 * deleting comments, and collecting or uncollecting the demand. Each presenter method returns
 * nothing and reports back through the view, while the model method of the same name returns an
 * Observable of BaseResponse. Only loading the detail has a failure callback; the four write
 * actions have only success callbacks, each carrying a String message.
 */
package com.dalrovik.module.design.contract;

import com.dalrovik.entity.requsest.PublishCommentRequest;
import com.dalrovik.entity.response.DemandDetailResponse;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

public interface DemandDetailsContract {

    /**
     * Each abstract method here mirrors a model method with the same name and argument, one for
     * one.
     */
    abstract class IDemandDetailsPresenter extends BasePresenter<IDemandDetailsModel, IDemandDetailsView> {
        /**
         * 获取我的需求详情
         *
         * @param demandId 需求id
         */
        public abstract void getDemandDetail(int demandId);

        /**
         * 发表评论
         *
         * @param publishCommentRequest
         */
        public abstract void publishComment(PublishCommentRequest publishCommentRequest);

        /**
         * 删除评论
         *
         * @param commentId
         */
        public abstract void deleteComment(int commentId);

        /**
         * 收藏
         *
         * @param demandId
         */
        public abstract void collect(int demandId);

        /**
         * 取消收藏
         *
         * @param demandId
         */
        public abstract void cancelCollect(int demandId);
    }

    /**
     * The four write actions carry Object as their payload type, so no typed result comes back
     * from them.
     */
    interface IDemandDetailsModel extends IBaseModel {
        /**
         * 获取我的赞助/悬赏详情
         *
         * @param demandId 需求id
         * @return
         */
        Observable<BaseResponse<DemandDetailResponse>> getDemandDetail(int demandId);

        /**
         * 发表评论
         *
         * @param publishCommentRequest
         * @return
         */
        Observable<BaseResponse<Object>> publishComment(PublishCommentRequest publishCommentRequest);

        /**
         * 删除评论
         *
         * @param commentId
         * @return
         */
        Observable<BaseResponse<Object>> deleteComment(int commentId);

        /**
         * 收藏
         *
         * @param demandId
         * @return
         */
        Observable<BaseResponse<Object>> collect(int demandId);

        /**
         * 取消收藏
         *
         * @param demandId
         * @return
         */
        Observable<BaseResponse<Object>> cancelCollect(int demandId);
    }

    /**
     * Callbacks pair with presenter methods by name, except getDemandDetailFail, which is the only
     * one for an error.
     */
    interface IDemandDetailsView extends IBaseView {
        /**
         * 获取需求详情成功
         *
         * @param demandDetailResponse 需求详情数据
         */
        void getDemandDetailSuccess(DemandDetailResponse demandDetailResponse);

        /**
         * 获取大赞助详情失败
         */
        void getDemandDetailFail();

        /**
         * 发表评论成功
         *
         * @param msg
         */
        void publishCommentSuccess(String msg);

        /**
         * 删除评论成功
         *
         * @param msg
         */
        void deleteCommentSuccess(String msg);

        /**
         * 收藏成功
         *
         * @param msg
         */
        void collectSuccess(String msg);

        /**
         * 取消收藏成功
         *
         * @param msg
         */
        void cancelCollectSuccess(String msg);
    }
}
