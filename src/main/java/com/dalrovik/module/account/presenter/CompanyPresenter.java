/*
 * Uploads up to three image files one after another and then sends a verification request that
 * carries the file ids the uploads returned. designerVerifyData chains the steps through nested
 * observers: the license upload runs first when its file is given, its success starts the card
 * front upload, that success starts the card back upload, and the last success calls the model's
 * designerVerifyData. A null file skips its upload and passes on to the next step, so the three
 * nullable files give eight paths, each ending in one verification call. The id fields carry
 * results between callbacks.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.account.contract.CompanyInfoContract;
import com.dalrovik.module.account.model.CompanyModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The presenter uses mIModel and mIView from the contract base class, and designerVerifyData needs
 * both to be set before it does anything.
 */
public class CompanyPresenter extends CompanyInfoContract.CompanyPresenter {

    /**
     * Factory used instead of the constructor. Each presenter it returns starts with all three id
     * fields null.
     */
    public static CompanyPresenter newInstance(){ return new CompanyPresenter();}
    /**
     * File id from the license upload. It is null at first and is assigned only in that upload's
     * onSuccess. A path that skips the license upload still passes this field to
     * setCorpLicenseImgId with whatever value it holds.
     */
    private Long corpLicenseImgId = null;
    /**
     * File id from the card front upload. It is assigned only in that upload's onSuccess. A path
     * without a front file still passes this field on as it stands.
     */
    private Long cardFrontImgId = null;
    /**
     * File id from the card back upload. It is assigned only in that upload's onSuccess and is
     * read by the setCardBackImgId call on every path.
     */
    private Long cardBackImgId = null;

    /**
     * Nothing is prepared at start. All the work begins in designerVerifyData.
     */
    @Override
    public void onStart() {

    }

    /**
     * Supplies the model through CompanyModel.newInstance(). The chain calls that model's
     * fileUploads and designerVerifyData.
     */
    @Override
    public CompanyInfoContract.ICompanyModel getModel() {
        return CompanyModel.newInstance();
    }

    /**
     * Any of the three files may be null. If the model or view is missing, the method returns at
     * once with no upload and no view call. Example with the license and back files given and the
     * front null: the license uploads with "004" and its success stores corpLicenseImgId. The
     * chain then skips to the back upload with "002", whose success stores cardBackImgId. The
     * request goes out with the front id as the field holds it, and the result reaches the view
     * through designerVerifyDataSuccess.
     */
    @Override
    public void designerVerifyData(File corpLicenseImgFile, File cardFrontImgFile, File cardBackImgFile, VerifyDataRequest verifyDataRequest) {
        // The nested observers capture the three file parameters and verifyDataRequest, so these
        // must stay effectively final.
        if (mIModel == null || mIView == null) return;
        // First branch: a license file exists, so it is uploaded first and every later step starts
        // from its success callback.
        if (corpLicenseImgFile!=null){
            // Builds a one-part form with the field name "file" and the file's own name as the
            // filename. OkHttp reads the body from the File when the request is written.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), corpLicenseImgFile);
            builder.addFormDataPart("file",corpLicenseImgFile.getName() , imageBody);

            // Only the parts are passed to the model, so the built MultipartBody serves just to
            // produce this one-element list.
            List<MultipartBody.Part> parts = builder.build().parts();
            // The license goes up with "004", while both card images use "002" on every path. Each
            // request applies the shared scheduler transform and then the view's bindToLife
            // transform.
            mIModel.fileUploads(parts,"004")
                    .compose(RxScheduler.rxSchedulerTransform())
                    .compose(mIView.bindToLife())
                    .subscribe(new BaseObserver<List<UploadResponse>>() {
                        @Override
                        protected void onStart() {
                            // Only the first request of a chain shows the dialog. Later requests
                            // leave onStart empty, so the dialog is shown once per call.
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                            // Takes the id of the first element only. An empty list makes get(0)
                            // throw IndexOutOfBoundsException inside onSuccess, and then no later
                            // upload or request starts.
                            corpLicenseImgId = uploadResponseList.get(0).getFileId();

                            // Front file present: it is uploaded next, and both the back upload
                            // and the request start from its success callback.
                            if (cardFrontImgFile!=null){
                                // A new builder is declared inside the observer and shadows the
                                // outer one, so each upload gets its own single-part form.
                                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), cardFrontImgFile);
                                builder.addFormDataPart("file",cardFrontImgFile.getName() , imageBody);

                                List<MultipartBody.Part> parts1 = builder.build().parts();
                                mIModel.fileUploads(parts1,"002")
                                        .compose(RxScheduler.rxSchedulerTransform())
                                        .compose(mIView.bindToLife())
                                        .subscribe(new BaseObserver<List<UploadResponse>>() {
                                            // Empty because the dialog opened by the license
                                            // upload is still showing.
                                            @Override
                                            protected void onStart() {

                                            }

                                            @Override
                                            protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                                                // Same first-element rule as the license step. This
                                                // id is sent through setCardFrontImgId.
                                                cardFrontImgId = uploadResponseList.get(0).getFileId();

                                                // All three files given: this is the deepest path,
                                                // with three uploads before the request.
                                                if (cardBackImgFile!=null){
                                                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), cardBackImgFile);
                                                    builder.addFormDataPart("file",cardBackImgFile.getName() , imageBody);

                                                    List<MultipartBody.Part> parts2 = builder.build().parts();
                                                    mIModel.fileUploads(parts2,"002")
                                                            .compose(RxScheduler.rxSchedulerTransform())
                                                            .compose(mIView.bindToLife())
                                                            .subscribe(new BaseObserver<List<UploadResponse>>() {
                                                                @Override
                                                                protected void onStart() {

                                                                }

                                                                @Override
                                                                protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                                                                    // Stores the last id of the three-upload path before
                                                                    // the request is filled.
                                                                    cardBackImgId = uploadResponseList.get(0).getFileId();

                                                                    // The setters run only after the last upload of this
                                                                    // path has succeeded, so each id produced in this
                                                                    // chain is already in its field.
                                                                    verifyDataRequest.setCorpLicenseImgId(corpLicenseImgId);
                                                                    verifyDataRequest.setCardFrontImgId(cardFrontImgId);
                                                                    verifyDataRequest.setCardBackImgId(cardBackImgId);
                                                                    // Final request of the chain. Its observer, not an
                                                                    // upload observer, closes the dialog on success.
                                                                    mIModel.designerVerifyData(verifyDataRequest)
                                                                            .compose(RxScheduler.rxSchedulerTransform())
                                                                            .compose(mIView.bindToLife())
                                                                            .subscribe(new BaseObserver<Object>() {
                                                                                @Override
                                                                                protected void onStart() {

                                                                                }

                                                                                @Override
                                                                                protected void onSuccess(Object data) throws Exception {
                                                                                    // String.valueOf turns a null result into the text
                                                                                    // "null" instead of throwing.
                                                                                    mIView.designerVerifyDataSuccess(String.valueOf(data));
                                                                                }

                                                                                @Override
                                                                                protected void onFinish() {
                                                                                    // The upload observers leave onFinish empty, so the
                                                                                    // dialog stays up while each next request runs and
                                                                                    // is closed here.
                                                                                    mIView.dismissLoadingDialog();
                                                                                }

                                                                                @Override
                                                                                protected void onError(String message) throws Exception {
                                                                                    super.onError(message);
                                                                                }
                                                                            });
                                                                }

                                                                // Left empty because the chain goes on in the
                                                                // request started from onSuccess.
                                                                @Override
                                                                protected void onFinish() {

                                                                }

                                                                @Override
                                                                protected void onError(String message) throws Exception {
                                                                    // A failed upload ends the chain with no later
                                                                    // upload or request, so the dialog is dismissed here
                                                                    // after the base handling.
                                                                    super.onError(message);
                                                                    mIView.dismissLoadingDialog();
                                                                }
                                                            });
                                                }else {
                                                    // Back file missing: the request is sent after the
                                                    // front upload, with cardBackImgId as the field
                                                    // holds it.
                                                    verifyDataRequest.setCorpLicenseImgId(corpLicenseImgId);
                                                    verifyDataRequest.setCardFrontImgId(cardFrontImgId);
                                                    verifyDataRequest.setCardBackImgId(cardBackImgId);
                                                    // Same final request as on the deeper path, but here
                                                    // it follows the front upload directly.
                                                    mIModel.designerVerifyData(verifyDataRequest)
                                                            .compose(RxScheduler.rxSchedulerTransform())
                                                            .compose(mIView.bindToLife())
                                                            .subscribe(new BaseObserver<Object>() {
                                                                @Override
                                                                protected void onStart() {

                                                                }

                                                                @Override
                                                                protected void onSuccess(Object data) throws Exception {
                                                                    mIView.designerVerifyDataSuccess(String.valueOf(data));
                                                                }

                                                                @Override
                                                                protected void onFinish() {
                                                                    mIView.dismissLoadingDialog();
                                                                }
                                                            });
                                                }
                                            }

                                            @Override
                                            protected void onFinish() {

                                            }

                                            // Front upload failed after the license succeeded:
                                            // corpLicenseImgId stays stored on the presenter, but
                                            // no request is sent.
                                            @Override
                                            protected void onError(String message) throws Exception {
                                                super.onError(message);
                                                mIView.dismissLoadingDialog();
                                            }
                                        });
                            }else {
                                // Front file missing: the back upload, if there is one, follows
                                // the license directly and cardFrontImgId is not assigned on this
                                // path.
                                if (cardBackImgFile!=null){
                                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), cardBackImgFile);
                                    builder.addFormDataPart("file",cardBackImgFile.getName() , imageBody);

                                    List<MultipartBody.Part> parts2 = builder.build().parts();
                                    // Back upload straight after the license, with the same "002"
                                    // value the front upload uses.
                                    mIModel.fileUploads(parts2,"002")
                                            .compose(RxScheduler.rxSchedulerTransform())
                                            .compose(mIView.bindToLife())
                                            .subscribe(new BaseObserver<List<UploadResponse>>() {
                                                @Override
                                                protected void onStart() {

                                                }

                                                @Override
                                                protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                                                    // Card back id from the single remaining upload of
                                                    // this path.
                                                    cardBackImgId = uploadResponseList.get(0).getFileId();

                                                    // The request gets the license and back ids from
                                                    // this chain and the front id as the field holds it.
                                                    verifyDataRequest.setCorpLicenseImgId(corpLicenseImgId);
                                                    verifyDataRequest.setCardFrontImgId(cardFrontImgId);
                                                    verifyDataRequest.setCardBackImgId(cardBackImgId);
                                                    mIModel.designerVerifyData(verifyDataRequest)
                                                            .compose(RxScheduler.rxSchedulerTransform())
                                                            .compose(mIView.bindToLife())
                                                            .subscribe(new BaseObserver<Object>() {
                                                                @Override
                                                                protected void onStart() {

                                                                }

                                                                @Override
                                                                protected void onSuccess(Object data) throws Exception {
                                                                    mIView.designerVerifyDataSuccess(String.valueOf(data));
                                                                }

                                                                @Override
                                                                protected void onFinish() {
                                                                    mIView.dismissLoadingDialog();
                                                                }

                                                                @Override
                                                                protected void onError(String message) throws Exception {
                                                                    super.onError(message);
                                                                }
                                                            });
                                                }

                                                @Override
                                                protected void onFinish() {

                                                }

                                                // The back upload failed after the license upload
                                                // succeeded: the chain stops, and the dialog is
                                                // dismissed here.
                                                @Override
                                                protected void onError(String message) throws Exception {
                                                    super.onError(message);
                                                    mIView.dismissLoadingDialog();
                                                }
                                            });
                                }else {
                                    // Only the license was given: one upload, then the request.
                                    // The card ids are sent as their fields hold them.
                                    verifyDataRequest.setCorpLicenseImgId(corpLicenseImgId);
                                    verifyDataRequest.setCardFrontImgId(cardFrontImgId);
                                    verifyDataRequest.setCardBackImgId(cardBackImgId);
                                    // The success path closes the dialog in this observer's
                                    // onFinish.
                                    mIModel.designerVerifyData(verifyDataRequest)
                                            .compose(RxScheduler.rxSchedulerTransform())
                                            .compose(mIView.bindToLife())
                                            .subscribe(new BaseObserver<Object>() {
                                                @Override
                                                protected void onStart() {

                                                }

                                                @Override
                                                protected void onSuccess(Object data) throws Exception {
                                                    mIView.designerVerifyDataSuccess(String.valueOf(data));
                                                }

                                                @Override
                                                protected void onFinish() {
                                                    mIView.dismissLoadingDialog();
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        protected void onFinish() {

                        }

                        @Override
                        protected void onError(String message) throws Exception {
                            // The license upload failed, so nothing else runs and the dialog is
                            // closed here.
                            super.onError(message);
                            mIView.dismissLoadingDialog();
                        }
                    });
        }else {
            // Second branch: no license file. The front upload, when there is one, now opens the
            // chain and so shows the dialog itself.
            if (cardFrontImgFile!=null){
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), cardFrontImgFile);
                builder.addFormDataPart("file",cardFrontImgFile.getName() , imageBody);

                List<MultipartBody.Part> parts = builder.build().parts();
                mIModel.fileUploads(parts,"002")
                        .compose(RxScheduler.rxSchedulerTransform())
                        .compose(mIView.bindToLife())
                        .subscribe(new BaseObserver<List<UploadResponse>>() {
                            @Override
                            protected void onStart() {
                                // This shows the dialog because this upload is the first request
                                // of the chain when no license file is given.
                                mIView.showLoadingDialog();
                            }

                            @Override
                            protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                                // Same first-element rule as the other uploads. An empty list
                                // stops the chain here.
                                cardFrontImgId = uploadResponseList.get(0).getFileId();

                                // Front and back given, no license: two uploads, then the request.
                                if (cardBackImgFile!=null){
                                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), cardBackImgFile);
                                    builder.addFormDataPart("file",cardBackImgFile.getName() , imageBody);

                                    List<MultipartBody.Part> parts1 = builder.build().parts();
                                    mIModel.fileUploads(parts1,"002")
                                            .compose(RxScheduler.rxSchedulerTransform())
                                            .compose(mIView.bindToLife())
                                            .subscribe(new BaseObserver<List<UploadResponse>>() {
                                                @Override
                                                protected void onStart() {

                                                }

                                                @Override
                                                protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                                                    // Stores the back id. The next step fills the
                                                    // request.
                                                    cardBackImgId = uploadResponseList.get(0).getFileId();

                                                    // corpLicenseImgId was not assigned on this path and
                                                    // is sent as the field holds it.
                                                    verifyDataRequest.setCorpLicenseImgId(corpLicenseImgId);
                                                    verifyDataRequest.setCardFrontImgId(cardFrontImgId);
                                                    verifyDataRequest.setCardBackImgId(cardBackImgId);
                                                    mIModel.designerVerifyData(verifyDataRequest)
                                                            .compose(RxScheduler.rxSchedulerTransform())
                                                            .compose(mIView.bindToLife())
                                                            .subscribe(new BaseObserver<Object>() {
                                                                @Override
                                                                protected void onStart() {

                                                                }

                                                                @Override
                                                                protected void onSuccess(Object data) throws Exception {
                                                                    mIView.designerVerifyDataSuccess(String.valueOf(data));
                                                                }

                                                                @Override
                                                                protected void onFinish() {
                                                                    mIView.dismissLoadingDialog();
                                                                }

                                                                @Override
                                                                protected void onError(String message) throws Exception {
                                                                    super.onError(message);
                                                                }
                                                            });
                                                }

                                                @Override
                                                protected void onFinish() {

                                                }

                                                // The back upload failed after the front succeeded:
                                                // no request is sent, and the dialog closes here.
                                                @Override
                                                protected void onError(String message) throws Exception {
                                                    super.onError(message);
                                                    mIView.dismissLoadingDialog();
                                                }
                                            });
                                }else {
                                    // Front only: the request follows the front upload, with the
                                    // license and back ids as their fields hold them.
                                    verifyDataRequest.setCorpLicenseImgId(corpLicenseImgId);
                                    verifyDataRequest.setCardFrontImgId(cardFrontImgId);
                                    verifyDataRequest.setCardBackImgId(cardBackImgId);
                                    mIModel.designerVerifyData(verifyDataRequest)
                                            .compose(RxScheduler.rxSchedulerTransform())
                                            .compose(mIView.bindToLife())
                                            .subscribe(new BaseObserver<Object>() {
                                                @Override
                                                protected void onStart() {

                                                }

                                                @Override
                                                protected void onSuccess(Object data) throws Exception {
                                                    mIView.designerVerifyDataSuccess(String.valueOf(data));
                                                }

                                                @Override
                                                protected void onFinish() {
                                                    mIView.dismissLoadingDialog();
                                                }
                                            });
                                }
                            }

                            @Override
                            protected void onFinish() {

                            }

                            @Override
                            protected void onError(String message) throws Exception {
                                // The front upload was the first step here, so its failure ends
                                // the call with the dialog dismissed.
                                super.onError(message);
                                mIView.dismissLoadingDialog();
                            }
                        });
            }else {
                // No license and no front: the back upload alone opens the chain.
                if (cardBackImgFile!=null){
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), cardBackImgFile);
                    builder.addFormDataPart("file",cardBackImgFile.getName() , imageBody);

                    List<MultipartBody.Part> parts2 = builder.build().parts();
                    mIModel.fileUploads(parts2,"002")
                            .compose(RxScheduler.rxSchedulerTransform())
                            .compose(mIView.bindToLife())
                            .subscribe(new BaseObserver<List<UploadResponse>>() {
                                @Override
                                protected void onStart() {
                                    // Opens the dialog because this upload is the only request
                                    // before the verification call.
                                    mIView.showLoadingDialog();
                                }

                                @Override
                                protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                                    // Only the back id is produced on this path. The other two ids
                                    // are passed on as they stand.
                                    cardBackImgId = uploadResponseList.get(0).getFileId();

                                    verifyDataRequest.setCorpLicenseImgId(corpLicenseImgId);
                                    verifyDataRequest.setCardFrontImgId(cardFrontImgId);
                                    verifyDataRequest.setCardBackImgId(cardBackImgId);
                                    mIModel.designerVerifyData(verifyDataRequest)
                                            .compose(RxScheduler.rxSchedulerTransform())
                                            .compose(mIView.bindToLife())
                                            .subscribe(new BaseObserver<Object>() {
                                                @Override
                                                protected void onStart() {

                                                }

                                                @Override
                                                protected void onSuccess(Object data) throws Exception {
                                                    mIView.designerVerifyDataSuccess(String.valueOf(data));
                                                }

                                                @Override
                                                protected void onFinish() {
                                                    mIView.dismissLoadingDialog();
                                                }

                                                @Override
                                                protected void onError(String message) throws Exception {
                                                    super.onError(message);
                                                }
                                            });
                                }

                                @Override
                                protected void onFinish() {

                                }

                                @Override
                                protected void onError(String message) throws Exception {
                                    // The only upload failed, so no request is sent and the dialog
                                    // is closed here.
                                    super.onError(message);
                                    mIView.dismissLoadingDialog();
                                }
                            });
                }else {
                    // No files at all: the request is sent at once with all three ids as their
                    // fields hold them, so this single request both opens and closes the dialog.
                    verifyDataRequest.setCorpLicenseImgId(corpLicenseImgId);
                    verifyDataRequest.setCardFrontImgId(cardFrontImgId);
                    verifyDataRequest.setCardBackImgId(cardBackImgId);
                    mIModel.designerVerifyData(verifyDataRequest)
                            .compose(RxScheduler.rxSchedulerTransform())
                            .compose(mIView.bindToLife())
                            .subscribe(new BaseObserver<Object>() {
                                @Override
                                protected void onStart() {
                                    // This shows the dialog here because no upload came before
                                    // this request.
                                    mIView.showLoadingDialog();
                                }

                                @Override
                                protected void onSuccess(Object data) throws Exception {
                                    mIView.designerVerifyDataSuccess(String.valueOf(data));
                                }

                                @Override
                                protected void onFinish() {
                                    // Closes the dialog this same observer opened in onStart.
                                    mIView.dismissLoadingDialog();
                                }
                            });
                }
            }
        }
    }
}
