/*
 * Uploads a designer's work files and then task files as multipart forms, merges the returned
 * records with ones uploaded earlier, and then either hands both lists to the view or submits a
 * verification request built from their file IDs. Each step runs inside the success callback of
 * the step before it. Task uploads therefore start only after the work upload succeeds, and
 * verification is sent only after both. A list with no files skips its upload step, which yields
 * four branches that repeat the same tail logic. Whichever request starts first opens the loading
 * dialog, and the step that ends the chain closes it.
 */
package com.dalrovik.module.account.presenter;

import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.module.account.contract.VerifyDataContract;
import com.dalrovik.module.account.model.VerifyDataModel;
import com.meltador.entity.base.BaseObserver;
import com.meltador.rx.RxScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter for the verification screen; mIModel and mIView come from the contract base class and
 * are checked before any request is made.
 */
public class VerifyDataPresenter extends VerifyDataContract.IVerifyDataPresenter {

    public static VerifyDataPresenter newInstance() {
        return new VerifyDataPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public VerifyDataContract.IVerifyDataModel getModel() {
        return VerifyDataModel.newInstance();
    }

    /**
     * Earlier uploads are records the caller already has; only the File lists are sent to the
     * server. If the model or view is missing, the call does nothing and no view callback fires.
     */
    @Override
    public void designerVerifyData(List<UploadResponse> earlierWorkUploads,
                                   List<UploadResponse> earlierTaskUploads, List<File> workFileList, List<File> taskFileList, String bizType, VerifyDataRequest verifyDataRequest, boolean isCompany) {
        // The earlier records are copied into new lists so that later addAll calls never grow the
        // caller's lists. Earlier records always come before newly uploaded ones in the merged
        // order.
        List<UploadResponse> workUploadResponseList = new ArrayList<>();
        List<UploadResponse> taskUploadResponseList = new ArrayList<>();
        workUploadResponseList.addAll(earlierWorkUploads);
        taskUploadResponseList.addAll(earlierTaskUploads);
        if (mIModel != null && mIView != null) {
            // Branch on which lists have files: work and task, work only, task only, or neither.
            if(workFileList.size()>0){
                // Each file becomes its own form part under the same field name "file", keeping
                // its file name, so several files go up in one request.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (File file : workFileList) {
                    RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    builder.addFormDataPart("file", file.getName(), imageBody);
                }
                // Only the parts are handed to the model, together with bizType, rather than the
                // built body.
                List<MultipartBody.Part> partList = builder.build().parts();
                mIModel.fileUploads(partList, bizType).compose(RxScheduler.rxSchedulerTransform())
                        .compose(mIView.bindToLife()).subscribe(new BaseObserver<List<UploadResponse>>() {
                    // The first request in the chain opens the dialog; the nested observers leave
                    // onStart empty so it is not opened twice.
                    @Override
                    protected void onStart() {
                        mIView.showLoadingDialog();
                    }

                    @Override
                    protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                        // Adds the server's records for the new work files after the earlier ones,
                        // before the task step reads this list.
                        workUploadResponseList.addAll(uploadResponseList);
                        // Task files are uploaded only after the work upload succeeded; with none,
                        // the flow goes straight to the final step.
                        if(taskFileList.size()>0){
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            for (File file : taskFileList) {
                                RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                builder.addFormDataPart("file", file.getName(), imageBody);
                            }
                            List<MultipartBody.Part> partList = builder.build().parts();
                            mIModel.fileUploads(partList, bizType).compose(RxScheduler.rxSchedulerTransform())
                                    .compose(mIView.bindToLife()).subscribe(new BaseObserver<List<UploadResponse>>() {
                                // The dialog is already showing from the work upload, so nothing
                                // is opened here.
                                @Override
                                protected void onStart() {

                                }

                                @Override
                                protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                                    // Task records now hold the earlier ones followed by the new
                                    // ones; the work list is already complete at this point.
                                    taskUploadResponseList.addAll(uploadResponseList);
                                    // In company mode nothing is verified here: both merged lists
                                    // go to the view and the dialog is closed directly, because no
                                    // further request will close it.
                                    if (isCompany) {
                                        mIView.designerUploadSuccess(workUploadResponseList, taskUploadResponseList);
                                        mIView.dismissLoadingDialog();
                                    } else {
                                        // The arrays are sized to the merged lists and keep their
                                        // order. For example, with 2 earlier work records and 3
                                        // new ones, productionList gets 5 IDs, the earlier 2
                                        // first.
                                        long[] productionList = new long[workUploadResponseList.size()];
                                        long[] caseUploadIdList = new long[taskUploadResponseList.size()];
                                        for (int i = 0; i < workUploadResponseList.size(); i++) {
                                            productionList[i] = (workUploadResponseList.get(i).getFileId());
                                        }
                                        for (int i = 0; i < taskUploadResponseList.size(); i++) {
                                            caseUploadIdList[i] = (taskUploadResponseList.get(i).getFileId());
                                        }
                                        // The caller's request object is changed in place, so its
                                        // previous ID arrays are replaced.
                                        verifyDataRequest.setProductionList(productionList);
                                        verifyDataRequest.setCaseUploadIdList(caseUploadIdList);
                                        // The verification request is the last step; its onFinish
                                        // closes the dialog that the first upload opened.
                                        mIModel.designerVerifyData(verifyDataRequest).compose(RxScheduler.rxSchedulerTransform()).compose(mIView.bindToLife()).subscribe(new BaseObserver<Object>() {
                                            @Override
                                            protected void onStart() {

                                            }

                                            @Override
                                            protected void onSuccess(Object data) throws Exception {
                                                // String.valueOf turns a null result into the text
                                                // "null" rather than throwing.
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
                                }

                                // Left empty because the chain continues in onSuccess; closing the
                                // dialog here could end it before the verification step.
                                @Override
                                protected void onFinish() {

                                }

                                // An upload failure ends the chain, so the dialog must be closed
                                // here, after the base class handles the message.
                                @Override
                                protected void onError(String message) throws Exception {
                                    super.onError(message);
                                    mIView.dismissLoadingDialog();
                                }
                            });
                        }
                        else{
                            // Same final step as above, reached when there were no task files.
                            // taskUploadResponseList then holds only the earlier task records.
                            if (isCompany) {
                                mIView.designerUploadSuccess(workUploadResponseList, taskUploadResponseList);
                                mIView.dismissLoadingDialog();
                            } else {
                                long[] productionList = new long[workUploadResponseList.size()];
                                long[] caseUploadIdList = new long[taskUploadResponseList.size()];
                                for (int i = 0; i < workUploadResponseList.size(); i++) {
                                    productionList[i] = (workUploadResponseList.get(i).getFileId());
                                }
                                for (int i = 0; i < taskUploadResponseList.size(); i++) {
                                    caseUploadIdList[i] = (taskUploadResponseList.get(i).getFileId());
                                }
                                verifyDataRequest.setProductionList(productionList);
                                verifyDataRequest.setCaseUploadIdList(caseUploadIdList);
                                mIModel.designerVerifyData(verifyDataRequest).compose(RxScheduler.rxSchedulerTransform()).compose(mIView.bindToLife()).subscribe(new BaseObserver<Object>() {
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
                        }
                    }

                    // Empty for the same reason: the dialog stays open while the later steps run.
                    @Override
                    protected void onFinish() {

                    }

                    // Stops the chain when the work upload fails; neither the task upload nor
                    // verification is attempted.
                    @Override
                    protected void onError(String message) throws Exception {
                        super.onError(message);
                        mIView.dismissLoadingDialog();
                    }
                });
            }
            else{
                // No work files, so the task upload, if any, is the first request and must open
                // the dialog itself.
                if(taskFileList.size()>0){
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (File file : taskFileList) {
                        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        builder.addFormDataPart("file", file.getName(), imageBody);
                    }
                    List<MultipartBody.Part> partList = builder.build().parts();
                    mIModel.fileUploads(partList, bizType).compose(RxScheduler.rxSchedulerTransform())
                            .compose(mIView.bindToLife()).subscribe(new BaseObserver<List<UploadResponse>>() {
                        @Override
                        protected void onStart() {
                            mIView.showLoadingDialog();
                        }

                        @Override
                        protected void onSuccess(List<UploadResponse> uploadResponseList) throws Exception {
                            // workUploadResponseList holds only the earlier work records on this
                            // path.
                            taskUploadResponseList.addAll(uploadResponseList);
                            if (isCompany) {
                                mIView.designerUploadSuccess(workUploadResponseList, taskUploadResponseList);
                                mIView.dismissLoadingDialog();
                            } else {
                                long[] productionList = new long[workUploadResponseList.size()];
                                long[] caseUploadIdList = new long[taskUploadResponseList.size()];
                                for (int i = 0; i < workUploadResponseList.size(); i++) {
                                    productionList[i] = (workUploadResponseList.get(i).getFileId());
                                }
                                for (int i = 0; i < taskUploadResponseList.size(); i++) {
                                    caseUploadIdList[i] = (taskUploadResponseList.get(i).getFileId());
                                }
                                verifyDataRequest.setProductionList(productionList);
                                verifyDataRequest.setCaseUploadIdList(caseUploadIdList);
                                mIModel.designerVerifyData(verifyDataRequest).compose(RxScheduler.rxSchedulerTransform()).compose(mIView.bindToLife()).subscribe(new BaseObserver<Object>() {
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
                        }

                        @Override
                        protected void onFinish() {

                        }

                        @Override
                        protected void onError(String message) throws Exception {
                            super.onError(message);
                            mIView.dismissLoadingDialog();
                        }
                    });
                }
                else{
                    // Nothing to upload. Company mode reports the earlier records straight away;
                    // otherwise verification goes out with the earlier IDs only, and may have
                    // empty arrays when no records were passed in.
                    if (isCompany) {
                        mIView.designerUploadSuccess(workUploadResponseList, taskUploadResponseList);
                        mIView.dismissLoadingDialog();
                    } else {
                        long[] productionList = new long[workUploadResponseList.size()];
                        long[] caseUploadIdList = new long[taskUploadResponseList.size()];
                        for (int i = 0; i < workUploadResponseList.size(); i++) {
                            productionList[i] = (workUploadResponseList.get(i).getFileId());
                        }
                        for (int i = 0; i < taskUploadResponseList.size(); i++) {
                            caseUploadIdList[i] = (taskUploadResponseList.get(i).getFileId());
                        }
                        verifyDataRequest.setProductionList(productionList);
                        verifyDataRequest.setCaseUploadIdList(caseUploadIdList);
                        mIModel.designerVerifyData(verifyDataRequest).compose(RxScheduler.rxSchedulerTransform()).compose(mIView.bindToLife()).subscribe(new BaseObserver<Object>() {
                            // Here verification is the only request, so unlike the nested cases it
                            // opens the dialog itself.
                            @Override
                            protected void onStart() {
                                mIView.showLoadingDialog();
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
                }
            }
        }
    }
}
