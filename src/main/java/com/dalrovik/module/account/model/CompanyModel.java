/*
 * Wraps the two requests used for company verification: uploading files as multipart parts tagged
 * with a business type, and submitting a VerifyDataRequest. Both go through AccountApi from the
 * shared RetrofitFactory and run only once their Observable is subscribed.
 */
package com.dalrovik.module.account.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.account.contract.CompanyInfoContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

public class CompanyModel implements CompanyInfoContract.ICompanyModel {

    public static CompanyModel newInstance(){
        return new CompanyModel();
    }

    @Override
    public Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> partList, String bizType) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).fileUploads(partList, bizType);
    }

    @Override
    public Observable<BaseResponse<Object>> designerVerifyData(VerifyDataRequest verifyDataRequest) {
        return RetrofitFactory.getInstance().createApi(AccountApi.class).verifyData(verifyDataRequest);
    }
}
