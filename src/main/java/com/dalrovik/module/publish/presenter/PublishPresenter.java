/*
 * Publishes a request in two steps: it uploads the given files as one multipart form, then builds
 * a ReleaseDemandRequest from the returned file IDs and the text fields and posts it. The ID array
 * is reordered so the ID of the first image file comes first. One loading dialog spans both
 * requests. It is shown when the upload starts and dismissed only when the release finishes or the
 * upload reports an error. Tag lookup is a separate single request with its own dialog.
 */
package com.dalrovik.module.publish.presenter;

import com.dalrovik.entity.requsest.ReleaseDemandRequest;
import com.dalrovik.entity.response.Tag2;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.publish.contract.PublishContract;
import com.dalrovik.module.publish.model.PublishModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;
import com.meltador.util.FileUtil;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PublishPresenter extends PublishContract.PublishPresenter {

    public static PublishPresenter newInstance(){
        return new PublishPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public PublishContract.IPublishModel getModel() {
        return PublishModel.newInstance();
    }

    @Override
    public void getDemandTagList() {
        if (mIModel != null && mIView != null){
            mIModel.getDemandTagList()
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<List<Tag2>>(){
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(List<Tag2> tagList) throws Exception {
                            mIView.getDemandTagListSuccess(tagList);
                        }

                        @Override
                        protected void onFinish() {
                            mIView.dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * Holds the position in imageFile of the first file that FileUtil.isImageFileType accepts, or
     * -1 when none does. releaseDemand sets it and the upload callback reads it later, so the two
     * steps share it.
     */
    private int firstImageIndex = -1;

    @Override
    public void releaseDemand(List<File> imageFile, String type, String title, String content, String hyperlink, List<Long> tagList) {
        if (mIModel != null && mIView != null){

            // Reset on every call so that an index from an earlier publish does not carry over
            // into this one.
            firstImageIndex = -1;
            // With an empty imageFile list no part is added, and OkHttp's
            // MultipartBody.Builder.build throws IllegalStateException because a multipart body
            // needs at least one part.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < imageFile.size(); i++) {
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile.get(i));
                // Every file goes under the same form name "file" with its own file name. Only the
                // parts are kept, and the assembled body is dropped after parts() below.
                builder.addFormDataPart("file", imageFile.get(i).getName(), imageBody);

                // Only the first match is recorded, and any later image files stay in their
                // original order.
                if (firstImageIndex == -1 && FileUtil.isImageFileType(imageFile.get(i))){
                    firstImageIndex = i;
                }
            }
            List<MultipartBody.Part> parts = builder.build().parts();

            //1、上传图片
            mIModel.fileUploads(parts,type)
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<List<UploadResponse>>(){
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(List<UploadResponse> list) throws Exception {

                            ReleaseDemandRequest releaseDemandRequest = new ReleaseDemandRequest();
                            // The array is sized to the number of upload results, and the code
                            // treats result i as belonging to imageFile i, so the two lists must
                            // line up one to one. For example, files [doc, img, img2] give
                            // firstImageIndex 1, and photoIds becomes [id1, id0, id2].
                            long[] photoIds = new long[list.size()];
                            if (firstImageIndex != -1){
                                photoIds[0] = list.get(firstImageIndex).getFileId();
                                // Removing the chosen entry shifts the remaining ones left, which
                                // is why the loop below writes to i + 1. This also changes the
                                // list handed to onSuccess.
                                list.remove(firstImageIndex);

                                for (int i = 0; i < list.size(); i++) {
                                    photoIds[i + 1] = list.get(i).getFileId();
                                }

                            }else {
                                for (int i = 0; i < list.size(); i++) {
                                    photoIds[i] = list.get(i).getFileId();
                                }

                            }

                            releaseDemandRequest.setTitle(title);
                            releaseDemandRequest.setContent(content);
                            releaseDemandRequest.setPhotoIds(photoIds);
                            releaseDemandRequest.setHyperlink(hyperlink);
                            releaseDemandRequest.setTagList(tagList);
                            //获取到图片ID 数组
                            //2、发布求助
                            mIModel.releaseDemand(releaseDemandRequest)
                                    .compose(RxScheduler.rxSchedulerTransform())
                                    .compose(mIView.bindToLife())
                                    .subscribe(new BaseObserver<Object>() {
                                        @Override
                                        protected void onStart() {

                                        }

                                        @Override
                                        protected void onSuccess(Object data) throws Exception {
                                            mIView.showReleaseDemandSuccess();
                                        }

                                        @Override
                                        protected void onFinish() {
                                            mIView.dismissLoadingDialog();
                                        }
                                    });

                        }

                        // Empty, so the dialog stays up while the release request runs, and the
                        // release's onFinish dismisses it instead.
                        @Override
                        protected void onFinish() {

                        }

                        @Override
                        protected void onError(String msg) throws Exception {
                            // The dialog is dismissed here because, when the upload fails, the
                            // release is never started and the upload's own onFinish does nothing.
                            super.onError(msg);
                            mIView.dismissLoadingDialog();
                        }
                    });

        }
    }
}
