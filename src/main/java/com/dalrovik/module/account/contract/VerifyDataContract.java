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
     * designerUploadSuccess returns the work and task upload results as two separate lists.
     */
    interface IVerifyDataView extends IBaseView {

        /**
         * 获取文件上传路径回调
         *
         * @param workUploadResponseList 作品范例文件路径对象集合
         * @param taskUploadResponseList 任务案例文件路径对象集合
         */
        void designerUploadSuccess(List<UploadResponse> workUploadResponseList, List<UploadResponse> taskUploadResponseList);

        /**
         * 设计师修改认证资料服务回调
         *
         * @param msg 修改响应返回的提示信息
         */
        void designerVerifyDataSuccess(String msg);
    }

    /**
     * Upload and verify are separate calls, so uploaded paths must exist before designerVerifyData
     * is sent.
     */
    interface IVerifyDataModel extends IBaseModel {
        Observable<BaseResponse<Object>> designerVerifyData(VerifyDataRequest verifyDataRequest);

        Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> files, String bizType);
    }

    /**
     * The presenter takes the earlier work and task upload results together with the local work and
     * task Files. isCompany is passed alongside them.
     */
    abstract class IVerifyDataPresenter extends BasePresenter<IVerifyDataModel, IVerifyDataView> {
        /**
         * 设计师修改认证资料
         */
        public abstract void designerVerifyData(List<UploadResponse> earlierWorkUploads, List<UploadResponse> earlierTaskUploads, List<File> workFileList, List<File> taskFileList, String bizType, VerifyDataRequest verifyDataRequest, boolean isCompany);
    }
}
