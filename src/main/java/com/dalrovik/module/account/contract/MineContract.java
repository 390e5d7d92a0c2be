package com.dalrovik.module.account.contract;

import com.dalrovik.entity.requsest.UpdateUserDataRequest;
import com.dalrovik.entity.response.LatestAllStatus;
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
 * @功能 个人中心 contract
 */

public interface MineContract {
    /**
     * updateUserDataSuccess gives either the new avatar URL or the new nickname, the other empty,
     * so the view can update just that item.
     */
    interface IMineView extends IBaseView {
        /**
         * 获取我的收藏跟接单是否有进行中处理回调
         */
        void showLatestAllStatus(LatestAllStatus status);

        /**
         * 修改资料服务回调
         *
         * @param avatarImgUrl 修改后的头像地址，未修改时为空
         * @param nickName     修改后的昵称，未修改时为空
         */
        void updateUserDataSuccess(String avatarImgUrl, String nickName);
    }

    /**
     * updateUserData needs an UpdateUserDataRequest, and file uploads are a separate call.
     */
    interface IMineModel extends IBaseModel {
        /**
         * 获取我的收藏跟接单是否有进行中
         */
        Observable<BaseResponse<LatestAllStatus>> latestAllStatus();

        /**
         * 修改个人信息
         */
        Observable<BaseResponse<Object>> updateUserData(UpdateUserDataRequest updateUserDataRequest);

        Observable<BaseResponse<List<UploadResponse>>> fileUploads(List<MultipartBody.Part> files, String bizType);
    }

    /**
     * The presenter's updateUserData takes a File, but no model call accepts one. The file has to
     * pass through fileUploads before updateUserData is sent.
     */
    abstract class MinePresenter extends BasePresenter<IMineModel, IMineView> {
        /**
         * 获取我的收藏跟接单是否有进行中
         */
        public abstract void latestAllStatus();

        /**
         * 修改用户信息
         */
        public abstract void updateUserData(File avatarFile, String nickName);
    }
}
