/*
 * Loads the account page's combined status and saves profile changes, either a new nickname or a
 * new avatar. A nickname change is a single update request. An avatar change is two requests in
 * sequence: the file is uploaded as a multipart form part, then the URL returned for it is sent in
 * an update request, so the view hears of success only after both. The loading dialog opens with
 * the first request and closes in the last request's onFinish or on upload error.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.UpdateUserDataRequest;
import com.dalrovik.entity.response.LatestAllStatus;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.account.contract.MineContract;
import com.dalrovik.module.account.model.MineModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MinePresenter extends MineContract.MinePresenter {

    public static MinePresenter newInstance() {
        return new MinePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public MineContract.IMineModel getModel() {
        return MineModel.newInstance();
    }

    @Override
    public void latestAllStatus() {
        // With no model or view attached, nothing is requested and the view gets no callback.
        if (mIModel == null || mIView == null) {
            return;
        }
        mIModel.latestAllStatus()
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<LatestAllStatus>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(LatestAllStatus data) throws Exception {
                        mIView.showLatestAllStatus(data);
                    }

                    @Override
                    protected void onFinish() {
                        mIView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void updateUserData(File avatarFile, String nickName) {
        if (mIModel == null || mIView == null) {
            return;
        }
        // A null avatarFile selects the nickname-only path. With a file, the avatar path runs
        // instead and nickName is not sent.
        if (avatarFile == null) {
            UpdateUserDataRequest updateUserDataRequest = new UpdateUserDataRequest();
            updateUserDataRequest.setNickName(nickName);
            mIModel.updateUserData(updateUserDataRequest)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(Object s) throws Exception {
                            // The view gets an empty avatar URL alongside the nickname; the avatar
                            // path below does the reverse.
                            mIView.updateUserDataSuccess("", nickName);
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
            return;
        }
        // One form part named "file" carries the image under its own file name. Building the body
        // and taking its parts gives the model a part list, and because one part is always added,
        // build() has a non-empty form to work with.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
        builder.addFormDataPart("file", avatarFile.getName(), imageBody);
        List<MultipartBody.Part> partList = builder.build().parts();

        mIModel.fileUploads(partList, "001")
                .compose(RxScheduler.rxSchedulerTransform())
                .compose(mIView.bindToLife())
                .subscribe(new BaseObserver<List<UploadResponse>>() {
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(List<UploadResponse> uploadResponses) throws Exception {
                        // Only the URL of the first returned entry is used for the update.
                        String avatarImgUrl = uploadResponses.get(0).getFileUrl();
                        UpdateUserDataRequest updateUserDataRequest = new UpdateUserDataRequest();
                        updateUserDataRequest.setAvatarImgUrl(avatarImgUrl);
                        mIModel.updateUserData(updateUserDataRequest)
                                .compose(RxScheduler.rxSchedulerTransform())
                                .compose(mIView.bindToLife())
                                .subscribe(new BaseObserver<Object>() {
                                    // Empty so the dialog opened by the upload's onStart stays
                                    // open across this second request.
                                    @Override
                                    protected void onStart() {
                                    }

                                    @Override
                                    protected void onSuccess(Object s) throws Exception {
                                        // The view gets the new URL and an empty nickname.
                                        mIView.updateUserDataSuccess(avatarImgUrl, "");
                                    }

                                    @Override
                                    protected void onFinish() {
                                        mIView.dismissLoadingDialog();
                                    }
                                });
                    }

                    @Override
                    protected void onError(String eMsg) throws Exception {
                        // On upload failure the dialog is closed here because this observer's
                        // onFinish does nothing; otherwise the chained update closes it.
                        super.onError(eMsg);
                        mIView.dismissLoadingDialog();
                    }

                    // Left empty so the dialog survives into the chained update request.
                    @Override
                    protected void onFinish() {
                    }
                });
    }
}
