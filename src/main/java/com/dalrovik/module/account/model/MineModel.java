/*
 * Provides the account tab's three requests through AccountApi: the latest status, multipart file
 * uploads tagged with a business type, and a user-data update built from an UpdateUserDataRequest.
 * MineFragment reads the status reply in showLatestAllStatus and is told of edits in
 * updateUserDataSuccess. Each method returns an unsubscribed Observable.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.UpdateUserDataRequest;
import com.dalrovik.entity.response.LatestAllStatus;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.account.contract.MineContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

public class MineModel implements MineContract.IMineModel {

    public static MineModel newInstance(){
        return new MineModel();
    }

    @Override
    public Observable<BaseResponse<LatestAllStatus>> latestAllStatus() {
        // The reply carries vip, hasPresenter and auditStatus, which MineFragment copies onto the
        // stored user.
        return RetrofitFactory.getInstance().createApi(AccountApi.class).latestAllStatus();
    }

    @Override
    public Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> partList, String bizType) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).fileUploads(partList, bizType);
    }

    @Override
    public Observable<BaseResponse<Object>> updateUserData(UpdateUserDataRequest updateUserDataRequest) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).updateUserData(updateUserDataRequest);
    }
}
