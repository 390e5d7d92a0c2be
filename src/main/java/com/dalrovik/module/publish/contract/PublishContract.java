/*
 * Defines the MVP contract for publishing a request with attachments. The model exposes tag
 * lookup, multipart file upload and the release call, and the presenter chains the upload before
 * the release. The view only hears back about the loaded tag list and a successful release.
 */
package com.dalrovik.module.publish.contract;

import com.dalrovik.entity.requsest.ReleaseDemandRequest;
import com.dalrovik.entity.response.Tag2;
import com.dalrovik.entity.response.UploadResponse;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

public interface PublishContract {
    interface IPublishModel extends IBaseModel{
        Observable<BaseResponse<List<Tag2>>> getDemandTagList();
        Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> image, String type);
        Observable<BaseResponse<Object>> releaseDemand(ReleaseDemandRequest releaseDemandRequest);
    }

    abstract class PublishPresenter extends BasePresenter<IPublishModel,IPublishView>{
        public abstract void getDemandTagList();
        /**
         * The files in imageFile are uploaded first, and only the file IDs the server returns go
         * into the release request, together with the text fields and tag IDs.
         */
        public abstract void releaseDemand(List<File> imageFile, String type, String title, String content, String hyperlink, List<Long> tagList);
    }

    interface IPublishView extends IBaseView{
        void getDemandTagListSuccess(List<Tag2> tag2List);
        void showReleaseDemandSuccess();
    }
}
