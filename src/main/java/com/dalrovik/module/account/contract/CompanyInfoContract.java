/*
 * Defines the MVP contract for editing company verification data. The presenter takes three local
 * image files and a VerifyDataRequest in a single call. The model splits the work into a multipart
 * file upload tagged with a bizType string and a separate data submission. Only a message string
 * reaches the view on success.
 */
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
 * @功能描述 公司信息编辑 contract
 */
public interface CompanyInfoContract {
    interface ICompanyView extends IBaseView {

        /**
         * 设计师修改认证资料服务回调
         *
         * @param msg 修改响应返回的提示信息
         */
        void designerVerifyDataSuccess(String msg);
    }

    interface ICompanyModel extends IBaseModel {
        /**
         * Returns no typed payload; the view hears of success only through the message string
         * passed to designerVerifyDataSuccess.
         */
        Observable<BaseResponse<Object>> designerVerifyData(VerifyDataRequest verifyDataRequest);

        /**
         * A single call can carry several parts and returns one UploadResponse for each stored
         * file.
         */
        Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> files, String bizType);
    }

    /**
     * Only the submission path is exposed here; callers never call fileUploads directly.
     */
    abstract class CompanyPresenter extends BasePresenter<ICompanyModel, ICompanyView> {
        /**
         * 设计师修改认证资料
         */
        public abstract void designerVerifyData(File corpLicenseImgFile, File cardFrontImgFile, File cardBackImgFile, VerifyDataRequest verifyDataRequest);
    }
}
