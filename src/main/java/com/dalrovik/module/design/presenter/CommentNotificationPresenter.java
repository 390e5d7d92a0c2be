/*
 * Drives the comment notification screen: one method loads a page of the user's comments and the
 * other deletes a comment, both through CommentNotificationModel. Each call checks that mIModel
 * and mIView are set, then runs the model's Observable through the scheduler transform and the
 * view's lifecycle binding. It subscribes with a BaseObserver that brackets the request between
 * showLoadingDialog and dismissLoadingDialog.
 */
package com.dalrovik.module.design.presenter;

import com.dalrovik.entity.response.GetComment;
import com.dalrovik.module.design.contract.CommentNotificationContract;
import com.dalrovik.module.design.model.CommentNotificationModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.entity.base.BasePage;
import com.meltador.rx.RxScheduler;

/*
* Description: CommentNotificationPresenter 评论
*
*/
public class CommentNotificationPresenter extends CommentNotificationContract.CommentNotificationPresenter {

    public static CommentNotificationPresenter newInstance() {
        return  new CommentNotificationPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public CommentNotificationContract.ICommentNotificationModel getModel() {
        return CommentNotificationModel.newInstance();
    }

    /**
     * 我的评论消息列表
     * @param page
     * @param pageSize
     */
    @Override
    public void getCommentByUserId(int page, int pageSize) {
        // A missing model or view makes the call a no-op, so neither the view's success method nor
        // its fail method is reached.
        if (mIModel != null && mIView != null) {
            mIModel.getCommentByUserId(page, pageSize)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<BasePage<GetComment>>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(BasePage<GetComment> data) throws Exception {
                            // The page is split into its records and the isRefresh and
                            // isCanLoadMore flags before it reaches the view; the presenter keeps
                            // none of the data.
                            mIView.showGetCommentByUserIdSuccess(data.getRecords(), data.isRefresh(), data.isCanLoadMore());
                        }

                        @Override
                        protected void onError(String message) throws Exception {
                            // super.onError runs first, then the view is told that the list
                            // failed. Of the two methods here, only this one reports failure to
                            // the view.
                            super.onError(message);
                            mIView.showGetCommentByUserIdFail();
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * 删除消息
     * @param commentId
     */
    @Override
    public void deleteComment(int commentId) {
        if (mIModel != null && mIView != null) {
            mIModel.deleteComment(commentId)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(Object data) throws Exception {
                            // The response payload is turned into text with String.valueOf, so a
                            // null payload reaches the view as "null".
                            mIView.deleteCommentSuccess(String.valueOf(data));
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }

}
