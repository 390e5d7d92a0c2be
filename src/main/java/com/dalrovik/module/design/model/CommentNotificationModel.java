/*
 * Supplies the comment notification screen with two account API calls: a paged list of the user's
 * comments and the deletion of one comment by id. Each method only forwards its arguments and
 * returns the Observable, leaving scheduling and subscription to the presenter.
 */
package com.dalrovik.module.design.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.response.GetComment;
import com.dalrovik.module.design.contract.CommentNotificationContract;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

/*
 * Description: CommentNotificationModel 我的评论Model层
 */
public class CommentNotificationModel implements CommentNotificationContract.ICommentNotificationModel {

    public static CommentNotificationModel newInstance() {
        return new CommentNotificationModel();
    }

    /**
     * 我的评论消息列表
     * @param page
     * @param pageSize
     * @return
     */
    @Override
    public Observable<BaseResponse<BasePage<GetComment>>> getCommentByUserId(int page, int pageSize) {
        // page and pageSize go through unchanged, with no bounds checks made here.
        return RetrofitFactory.getInstance()
                .createApi(AccountApi.class)
                .getCommentByUserId(page, pageSize);
    }

    /**
     * 删除消息
     * @param commentId
     * @return
     */
    @Override
    public Observable<BaseResponse<Object>> deleteComment(int commentId) {
        // Calls deleteCommentNoti on AccountApi, a different method from the
        // PublishApi.deleteComment that DemandDetailsModel uses.
        return RetrofitFactory.getInstance()
                .createApi(AccountApi.class)
                .deleteCommentNoti(commentId);
    }
}
