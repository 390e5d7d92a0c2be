/*
 * Gathers the demand detail screen's network calls on the publish API: loading one demand's
 * detail, posting a comment, deleting a comment, and collecting or uncollecting the demand. Every
 * method forwards its argument unchanged and returns the Observable untouched. The model holds no
 * state, so collect and cancelCollect do not track whether the demand is already collected.
 */
package com.dalrovik.module.design.model;

import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.requsest.PublishCommentRequest;
import com.dalrovik.entity.response.DemandDetailResponse;
import com.dalrovik.module.design.contract.DemandDetailsContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

/*
 * Description: DemandDetailsModel 需求详情 Model层
 */
public class DemandDetailsModel implements DemandDetailsContract.IDemandDetailsModel {

    public static DemandDetailsModel newInstance() {
        return new DemandDetailsModel();
    }

    /**
     * 获取需求详情
     * @param demandId
     * @return
     */
    @Override
    public Observable<BaseResponse<DemandDetailResponse>> getDemandDetail(int demandId) {
        // demandId is passed through as given; a value of zero or below is not rejected here.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .getDemandDetail(demandId);
    }

    /**
    * 发表评论
    * @param publishCommentRequest
    * @return
    */
    @Override
    public Observable<BaseResponse<Object>> publishComment(PublishCommentRequest publishCommentRequest) {
        // The whole request object goes to the API as it is, and its fields are not checked.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .publishComment(publishCommentRequest);
    }
    
    /**
     * 删除评论
     * @param commentId
     * @return
     */
    @Override
    public Observable<BaseResponse<Object>> deleteComment(int commentId) {
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .deleteComment(commentId);
    }

    /**
     * 收藏
     * @param demandId
     * @return
     */
    @Override
    public Observable<BaseResponse<Object>> collect(int demandId) {
        // collect and cancelCollect take the same demandId, and the caller decides which of the
        // two to call.
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .collect(demandId);
    }

    /**
     * 取消收藏
     * @param demandId
     * @return
     */
    @Override
    public Observable<BaseResponse<Object>> cancelCollect(int demandId) {
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .cancelCollect(demandId);
    }
}
