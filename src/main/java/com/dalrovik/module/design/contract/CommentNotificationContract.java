package com.dalrovik.module.design.contract;

import com.dalrovik.entity.response.GetComment;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract for the comment notification list, paged by page and pageSize, plus deleting a comment.
 */
public interface CommentNotificationContract {
    interface ICommentNotificationModel extends IBaseModel {
        /**
         * 获取评论通知列表
         *
         * @param page     页码
         * @param pageSize 每页多少条
         * @return
         */
        Observable<BaseResponse<BasePage<GetComment>>> getCommentByUserId(int page, int pageSize);

        /**
         * 删除评论
         *
         * @param commentId 评论id
         * @return
         */
        Observable<BaseResponse<Object>> deleteComment(int commentId);
    }

    /**
     * isRefresh true means the items replace what is shown, false means they are appended.
     * canLoadMoreData decides whether another page may be asked for.
     */
    interface ICommentNotificationView extends IBaseView {
        /**
         * 获取评论通知列表成功
         *
         * @param getCommentList  评论数据列表
         * @param isRefresh       是否是第一页刷新
         * @param canLoadMoreData 是否还可加载更多数据
         */
        void showGetCommentByUserIdSuccess(List<GetComment> getCommentList, boolean isRefresh, boolean canLoadMoreData);

        /**
         * 获取评论通知列表失败
         */
        void showGetCommentByUserIdFail();

        /**
         * 删除评论成功
         *
         * @param msg
         */
        void deleteCommentSuccess(String msg);
    }

    /**
     * A successful delete reports only a message, not the deleted comment id, so the view must
     * update its list by other means.
     */
    abstract class CommentNotificationPresenter extends BasePresenter<ICommentNotificationModel, ICommentNotificationView> {
        /**
         * 获取评论通知列表
         *
         * @param page     页码
         * @param pageSize 每页多少条
         */
        public abstract void getCommentByUserId(int page, int pageSize);

        /**
         * 删除评论
         *
         * @param commentId 评论id
         */
        public abstract void deleteComment(int commentId);
    }
}
