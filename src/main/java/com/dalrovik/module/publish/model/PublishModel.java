/*
 * Model for publishing, where tag lookup and file upload go through AccountApi and the release
 * itself goes through PublishApi. Each service is obtained through RetrofitFactory on every call.
 * The model keeps no state and only returns Observables, and the presenter decides the order in
 * which they run, with the upload before the release.
 */
package com.dalrovik.module.publish.model;

import com.dalrovik.api.AccountApi;
import com.dalrovik.api.PublishApi;
import com.dalrovik.entity.requsest.ReleaseDemandRequest;
import com.dalrovik.entity.response.Tag2;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.publish.contract.PublishContract;
import com.meltador.entity.base.BaseResponse;
import com.meltador.http.RetrofitFactory;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

public class PublishModel implements PublishContract.IPublishModel {

    public static PublishModel newInstance(){
        return new PublishModel();
    }


    @Override
    public Observable<BaseResponse<List<Tag2>>> getDemandTagList() {
        return RetrofitFactory.getInstance()
                .createApi(AccountApi.class)
                .getDemandTagList();
    }

    @Override
    public Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> image, String type) {
        // The parts arrive already built as multipart form parts, and type is forwarded next to
        // them as given, so any per-file setup has to happen before this call.
        return RetrofitFactory.getInstance()
                .createApi(AccountApi.class)
                .fileUploads(image,type);
    }

    @Override
    public Observable<BaseResponse<Object>> releaseDemand(ReleaseDemandRequest releaseDemandRequest) {
        return RetrofitFactory.getInstance()
                .createApi(PublishApi.class)
                .releaseDemand(releaseDemandRequest);
    }
}
