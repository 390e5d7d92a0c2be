package com.dalrovik.module.account.contract;

import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.UploadResponse;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.base.IBaseView;
import com.meltador.entity.base.BaseResponse;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * @功能描述 认证资料编辑 contract
 */

public interface VerifyDataContract {
    /**
     * designerUploadSuccess returns the front and back upload results as two separate lists.
     */
    interface IVerifyDataView extends IBaseView {

        /**
         * 获取文件上传路径回调
         *
         * @param uploadResponsesFront 正面资质证书路径对象集合
         * @param uploadResponsesBFront 背面资质证书路径对象集合
         */
        void designerUploadSuccess(List<UploadResponse> uploadResponsesFront, List<UploadResponse> uploadResponsesBFront);

        /**
         * 设计师修改认证资料服务回调
         *
         * @param name 修改响应返回的提示信息
         */
        void designerVerifyDataSuccess(String name);
    }

    /**
     * Upload and verify are separate calls, so uploaded paths must exist before designerVerifyData
     * is sent.
     */
    interface IVerifyDataModel extends IBaseModel {
        Observable<BaseResponse<Object>> designerVerifyData(VerifyDataRequest verifyDataRequest);

        Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> files, String content_type);
    }

    /**
     * The presenter takes the front and back upload results together with the local front and back
     * Files. isResubmission is passed alongside them.
     */
    abstract class IVerifyDataPresenter extends BasePresenter<IVerifyDataModel, IVerifyDataView> {
        /**
         * 设计师修改认证资料
         */
        public abstract void designerVerifyData(List<UploadResponse> uploadResponsesFront, List<UploadResponse> uploadResponsesBFront, List<File> files, List<File> filesBack, String content_type, VerifyDataRequest verifyDataRequest, boolean isResubmission);
    }
}
