/*
 * Declares the Retrofit endpoints for demands: publishing, listing, detail, favoriting, comments,
 * deletion, tags and search. Requests with several filter fields go as @Body objects, while single
 * ids, app ids and paging values go as @Query arguments. Every call returns a cold RxJava
 * Observable of a BaseResponse that fires only when subscribed. List endpoints return either
 * BasePage<MyPublished> for paging or a MyPublishedResponse wrapper.
 */
package com.dalrovik.api;

import com.dalrovik.entity.requsest.GetDemandRequest;
import com.dalrovik.entity.requsest.GetHotDemandsRequest;
import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.requsest.PublishCommentRequest;
import com.dalrovik.entity.requsest.ReleaseDemandRequest;
import com.dalrovik.entity.response.DemandDetailResponse;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.MyPublishedResponse;
import com.dalrovik.entity.response.SearchHistory;
import com.dalrovik.entity.response.Tag2;
import com.meltador.entity.base.BasePage;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * commons/getHotDemands is reached two ways. getHotDemands POSTs a GetHotDemandsRequest body,
 * while getHotCaseDemands GETs the same path with only page and pageSize; both decode into
 * MyPublishedResponse. collect and cancelCollect take the same demandId and differ only in path,
 * so a toggle has to choose the call from the current state.
 */
public interface PublishApi {
    // 发布需求
    @POST(value = "user/releaseDemand")
    Observable<BaseResponse<Object>> releaseDemand(@Body ReleaseDemandRequest releaseDemandRequest);

    // 获取热门需求
    @POST(value = "commons/getHotDemands")
    Observable<BaseResponse<MyPublishedResponse>> getHotDemands(@Body GetHotDemandsRequest getHotDemandsRequest);

    //获取我的发布
    @GET(value = "user/selectDemandByUserId")
    Observable<BaseResponse<BasePage<MyPublished>>> getMyPublished(@Query("userId") int userId, @Query("page") int
            page, @Query("pageSize") int pageSize);

    //获取需求详情
    @GET(value = "user/getDemandDetails")
    Observable<BaseResponse<DemandDetailResponse>> getDemandDetail(@Query("demandId") int demandId);

    // 关注
    @GET(value = "user/fav-demand")
    Observable<BaseResponse<Object>> collect(@Query("demandId") int demandId);

    // 取消关注
    @GET(value = "user/cancel-fav-demand")
    Observable<BaseResponse<Object>> cancelCollect(@Query("demandId") int demandId);

    // 发表评论
    @POST(value = "user/publishComment")
    Observable<BaseResponse<Object>> publishComment(@Body PublishCommentRequest publishCommentRequest);

    // 删除需求
    @GET(value = "user/deleteDemand")
    Observable<BaseResponse<Object>> deleteMyPublished(@Query("demandId") int demandId);

    //获取招标标签
    @GET(value = "commons/getTagListByAppId")
    Observable<BaseResponse<List<Tag2>>> getTagListByAppId(@Query("appId") int appId);

    //获取热门案例
    @GET(value = "commons/getHotDemands")
    Observable<BaseResponse<MyPublishedResponse>> getHotCaseDemands(@Query("page") int page, @Query("pageSize") int
            pageSize);

    //删除我的评论
    @GET(value = "user/deleteComment")
    Observable<BaseResponse<Object>> deleteComment(@Query("id") int id);

    //获取个人需求
    @POST(value = "user/getDemand")
    Observable<BaseResponse<BasePage<MyPublished>>> getDemand(@Body GetDemandRequest getDemandRequest);

    //首页搜索需求
    @POST(value = "user/solrSearchDemand")
    Observable<BaseResponse<BasePage<MyPublished>>> getSearchRecord(@Body GetSearchRequest getSearchRequest);

    //获取首页搜索记录
    @GET(value = "user/getSearchHistory")
    Observable<BaseResponse<List<SearchHistory>>> getSearchHistory();
}
