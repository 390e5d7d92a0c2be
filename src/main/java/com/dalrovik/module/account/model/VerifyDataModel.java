/*
 * Supplies real-name verification with two backend calls through AccountApi: a multipart file
 * upload and the submission of the verification data. Each call builds its proxy with the
 * one-argument createApi overload, unlike RegisterModel, which passes a base URL, and defers the
 * request until subscription.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.account.contract.VerifyDataContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * 实名认证Model
 */

public class VerifyDataModel implements VerifyDataContract.IVerifyDataModel {

    public static VerifyDataModel newInstance() {

        return new VerifyDataModel();
    }

    @Override
    public Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> partList, String bizType) {

        // All parts go out in a single request tagged with bizType, and the reply is a list of
        // UploadResponse. An empty partList is passed on unchanged.
        return RetrofitFactory.getInstance().createApi(AccountApi.class).fileUploads(partList, bizType);
    }

    @Override
    public Observable<BaseResponse<Object>> designerVerifyData(VerifyDataRequest verifyDataRequest) {

        return RetrofitFactory.getInstance().createApi(AccountApi.class).verifyData(verifyDataRequest);
    }
}
