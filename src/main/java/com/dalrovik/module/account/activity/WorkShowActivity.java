/*
 * Collects a designer's work samples and task cases, each a media grid capped at ten photos or
 * videos plus an explanation, and submits them through the verify-data presenter. initData fills
 * both grids and a VerifyDataRequest from the GetPersonalDetails passed in the intent. The grid
 * listeners and onActivityResult add, preview and delete items in workList and taskList. The next
 * button splits each list into already uploaded files and local files before calling the
 * presenter. The view callbacks designerUploadSuccess and designerVerifyDataSuccess then either
 * forward the updated details to CompanyInfoActivity or update the stored user and close the flow.
 */
package com.dalrovik.module.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.base.TakePhotoVideoActivity;
import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.TaskPhotos;
import com.dalrovik.entity.response.UploadResponse;
import com.dalrovik.entity.response.User;
import com.dalrovik.entity.response.WorkPhotos;
import com.dalrovik.helper.GlideImageLoader;
import com.dalrovik.module.account.contract.VerifyDataContract;
import com.dalrovik.module.account.model.VerifyDataModel;
import com.dalrovik.module.account.presenter.VerifyDataPresenter;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.widget.CommonDialog;
import com.meltador.app.AppManager;
import com.meltador.base.BaseMvpActivity;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.FileUtil;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;
import com.meltador.widget.dialog.BaseDialog;
import com.meltador.widget.dialog.ViewConvertListener;
import com.meltador.widget.dialog.ViewHolder;
import com.meltador.widget.ninegridview.NineGirdImageContainer;
import com.meltador.widget.ninegridview.NineGridBean;
import com.meltador.widget.ninegridview.NineGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * View side of the verify-data MVP triple: it hands its presenter and layout to BaseMvpActivity
 * through initPresenter and getLayoutId, and receives results through the two IVerifyDataView
 * callbacks at the end.
 */
public class WorkShowActivity extends BaseMvpActivity<VerifyDataPresenter, VerifyDataModel>
        implements VerifyDataContract.IVerifyDataView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ngv_work)
    NineGridView ngvWorks;
    @BindView(R.id.et_work)
    EditText etWork;
    @BindView(R.id.ngv_task)
    NineGridView ngvTasks;
    @BindView(R.id.et_task)
    EditText etTask;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Backing lists for the work and task grids; their indices match the grid positions passed to
     * the click and delete callbacks, and submission reads these lists rather than the grids.
     */
    private List<NineGridBean> workList;
    private List<NineGridBean> taskList;
    /**
     * Scratch bean rebuilt for each camera result; only onActivityResult uses it.
     */
    private NineGridBean nineGridBean;

    /**
     * Distinct request codes let onActivityResult tell which grid (1 = work, 2 = task) and which
     * source (camera or album) a result belongs to.
     */
    private static final int CAMERA_REQUEST_CODE_1 = 88;
    private static final int ALBUM_REQUEST_CODE_1 = 66;
    private static final int CAMERA_REQUEST_CODE_2 = 99;
    private static final int ALBUM_REQUEST_CODE_2 = 77;
    /**
     * Trimmed explanation texts captured when the button is pressed, kept so designerUploadSuccess
     * can copy them into the details it forwards.
     */
    private String productionExplain;
    private String caseExplain;
    /**
     * Preview theme handed to PictureSelector when images open full screen.
     */
    private int themeId;
    /**
     * Details received from the previous screen; used to prefill the form and, after upload,
     * updated and passed on.
     */
    private GetPersonalDetails mGetPersonalDetails;
    /**
     * Assembled in initData from the received details and completed with the two explanations on
     * submit; stays null if the intent carried no extras.
     */
    private VerifyDataRequest mVerifyDataRequest;
    /**
     * User read in initData; its auth type picks both the button label and the last argument
     * passed to the presenter.
     */
    private User currUser;

    /**
     * 绑定p层方法
     */
    @NonNull
    @Override
    protected VerifyDataPresenter initPresenter() {
        return VerifyDataPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_show;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "作品展示");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);

        themeId = R.style.picture_default_style;

        // Created empty here; initData and onActivityResult only append to them, and the delete
        // callbacks remove from them.
        workList = new ArrayList<>();
        taskList = new ArrayList<>();

        initWorkView();
        initTaskView();
    }

    /**
     * Configures the work grid as an editable four-column grid and wires its add, preview and
     * delete events to workList; initTaskView repeats this for the task grid with its own list and
     * request codes.
     */
    private void initWorkView() {
        ngvWorks.setImageLoader(new GlideImageLoader());
        ngvWorks.setColumnCount(4);
        ngvWorks.setIsEditMode(true);  // 是否是编辑模式
        ngvWorks.setSingleImageSize(150);
        ngvWorks.setSingleImageRatio(1f); // 如果是一张图片，设置其宽高比，用来显示多大
        // Ten matches the remaining-capacity arithmetic used for album picks below.
        ngvWorks.setMaxNum(10);
        ngvWorks.setSpcaeSize(2);
        ngvWorks.setIcDeleteResId(R.drawable.ic_ninegridimage_delete);
        ngvWorks.setRatioOfDeleteIcon(0.2f); // 删除按钮与图片宽的比例
        ngvWorks.setRatioOfPlayIcon(0.3f);   // 视频播放按钮与图片宽的比例
        ngvWorks.setIcAddMoreResId(R.mipmap.pc_frame_icon);
        ngvWorks.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int cha) {
                // Add-more opens a bottom dialog offering the camera screen, the album picker or
                // cancel; each choice dismisses the dialog first.
                CommonDialog.newInstance()
                        .setLayoutId(R.layout.dialog_take_photo_video)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, BaseDialog dialog) {
                                holder.setOnClickListener(R.id.tv_take_photo_video, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The camera screen's result returns to onActivityResult
                                        // under CAMERA_REQUEST_CODE_1 with videoPath and picPath
                                        // extras.
                                        startActivityForResult(TakePhotoVideoActivity.class, CAMERA_REQUEST_CODE_1);
                                    }
                                });
                                holder.setOnClickListener(R.id.tv_pick_photo_video, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Album picker for images and videos, limited so the grid
                                        // cannot pass ten: with 7 items already in workList, at
                                        // most 3 more can be chosen. Results return under
                                        // ALBUM_REQUEST_CODE_1.
                                        PictureSelector.create(WorkShowActivity.this)
                                                .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                                .maxSelectNum(10 - workList.size())// 最大图片选择数量 int
                                                .isCamera(false)// 是否显示拍照按钮 true or false
                                                .enablePreviewAudio(false)// 是否可播放音频 true or false
                                                .imageFormat(".png")// 拍照保存图片格式后缀
                                                .enableCrop(false)// 是否裁剪 true or false
                                                .compress(false)// 是否压缩 true or false
                                                .isGif(false)// 是否显示gif图片 true or false
                                                .forResult(ALBUM_REQUEST_CODE_1);//结果回调onActivityResult code
                                    }
                                });
                                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setShowBottom(true)
                        .show(getSupportFragmentManager());
            }

            // Images open in the picker's full-screen preview together with the grid's other
            // images; videos are played directly.
            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Reads the tapped bean from workList by grid position, so the list must stay
                // aligned with the grid.
                NineGridBean nineGridBean = workList.get(position);
                if (nineGridBean.getType() == 1) {
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    // Builds a preview list of images only and records the index of the video item
                    // (the last one, if several), because the preview index must skip it.
                    int videoPosition = -1;
                    // Example: grid [image, video, image], tap position 2: localMediaList holds
                    // two images and videoPosition is 1, so the preview opens at index 1, the
                    // second image. Taps before the video keep their position. The single shift
                    // relies on the one-video rule applied when items are added.
                    for (int i = 0; i < workList.size(); i++) {
                        if (workList.get(i).getType() != 1) {
                            videoPosition = i;
                        } else {
                            LocalMedia localMedia = new LocalMedia();
                            // A non-empty picUrl is a server item's address, prefixed when it was
                            // loaded. Otherwise the local picPath is shown.
                            localMedia.setPath((StringUtil.isEmpty(workList.get(i).getPicUrl())) ? workList.get(i).getPicPath() : (workList.get(i).getPicUrl()));
                            localMediaList.add(localMedia);
                        }
                    }
                    // 预览
                    PictureSelector.create(WorkShowActivity.this)
                            .themeStyle(themeId) // 主题样式设置
                            .openExternalPreview(videoPosition > -1 && position >= videoPosition ? position - 1 : position, localMediaList);
                } else {
                    // Server videos have videoUrl set in initData; newly added ones only have
                    // videoPath, so the path is the fallback.
                    String s = StringUtil.isEmpty(nineGridBean.getVideoUrl()) ? nineGridBean.getVideoPath() : nineGridBean.getVideoUrl();
                    PictureSelector.create(WorkShowActivity.this)
                            .externalPictureVideo(s);
                }
            }

            // Removes the same position from workList, keeping indices aligned for later taps and
            // for submission.
            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                workList.remove(position);
            }
        });
    }

    /**
     * Same setup as initWorkView, bound to taskList and the request codes ending in 2, so results
     * land in the task grid.
     */
    private void initTaskView() {
        ngvTasks.setImageLoader(new GlideImageLoader());
        ngvTasks.setColumnCount(4);
        ngvTasks.setIsEditMode(true);  // 是否是编辑模式
        ngvTasks.setSingleImageSize(150);
        ngvTasks.setSingleImageRatio(1f); // 如果是一张图片，设置其宽高比，用来显示多大
        ngvTasks.setMaxNum(10);
        ngvTasks.setSpcaeSize(2);
        ngvTasks.setIcDeleteResId(R.drawable.ic_ninegridimage_delete);
        ngvTasks.setRatioOfDeleteIcon(0.2f); // 删除按钮与图片宽的比例
        ngvTasks.setRatioOfPlayIcon(0.3f);   // 视频播放按钮与图片宽的比例
        ngvTasks.setIcAddMoreResId(R.mipmap.pc_frame_icon);
        ngvTasks.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int cha) {
                CommonDialog.newInstance()
                        .setLayoutId(R.layout.dialog_take_photo_video)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, BaseDialog dialog) {
                                holder.setOnClickListener(R.id.tv_take_photo_video, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        startActivityForResult(TakePhotoVideoActivity.class, CAMERA_REQUEST_CODE_2);
                                    }
                                });
                                holder.setOnClickListener(R.id.tv_pick_photo_video, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Remaining capacity here is computed from taskList, so
                                        // each grid is capped separately.
                                        PictureSelector.create(WorkShowActivity.this)
                                                .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                                .maxSelectNum(10 - taskList.size())// 最大图片选择数量 int
                                                .isCamera(false)// 是否显示拍照按钮 true or false
                                                .enablePreviewAudio(false)// 是否可播放音频 true or false
                                                .imageFormat(".png")// 拍照保存图片格式后缀
                                                .enableCrop(false)// 是否裁剪 true or false
                                                .compress(false)// 是否压缩 true or false
                                                .isGif(false)// 是否显示gif图片 true or false
                                                .forResult(ALBUM_REQUEST_CODE_2);//结果回调onActivityResult code
                                    }
                                });
                                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setShowBottom(true)
                        .show(getSupportFragmentManager());
            }

            @Override
            public void onNineGirdItemClick(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Same lookup and preview index rules as the work grid, applied to taskList.
                NineGridBean nineGridBean = taskList.get(position);
                if (nineGridBean.getType() == 1) {
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    int videoPosition = -1;
                    for (int i = 0; i < taskList.size(); i++) {
                        if (taskList.get(i).getType() != 1) {
                            videoPosition = i;
                        } else {
                            LocalMedia localMedia = new LocalMedia();
                            // Server items carry a prefixed picUrl; newly added ones fall back to
                            // their local picPath.
                            localMedia.setPath((StringUtil.isEmpty(taskList.get(i).getPicUrl())) ? taskList.get(i).getPicPath() : (taskList.get(i).getPicUrl()));
                            localMediaList.add(localMedia);
                        }
                    }
                    // 预览
                    PictureSelector.create(WorkShowActivity.this)
                            .themeStyle(themeId) // 主题样式设置
                            .openExternalPreview(videoPosition > -1 && position >= videoPosition ? position - 1 : position, localMediaList);
                } else {
                    String s = StringUtil.isEmpty(nineGridBean.getVideoUrl()) ? nineGridBean.getVideoPath() : nineGridBean.getVideoUrl();
                    PictureSelector.create(WorkShowActivity.this)
                            .externalPictureVideo(s);
                }
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Keeps taskList aligned with the task grid after a delete.
                taskList.remove(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Auth type 0 shows 完成 (finish) and any other type 下一步 (next); the same test picks the
        // final presenter argument on submit.
        currUser = SPAppUtil.getUser(mContext);
        if (currUser.getAuthType() == 0) {
            tvNext.setText("完成");
        } else {
            tvNext.setText("下一步");
        }

        // Prefill happens only when extras exist; without them both grids start empty and
        // mVerifyDataRequest is never created.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGetPersonalDetails = (GetPersonalDetails) bundle.getSerializable("getPersonalDetails");

            etWork.setText(mGetPersonalDetails.getProductionExplain());
            etTask.setText(mGetPersonalDetails.getCaseExplain());

            // A null photo list from the details is treated as empty.
            List<WorkPhotos> workPhotosList = (mGetPersonalDetails.getWorkPhotos() == null ? new ArrayList<>() : mGetPersonalDetails.getWorkPhotos());
            for (int i = 0; i < workPhotosList.size(); i++) {
                NineGridBean nineGridBean = new NineGridBean();
                nineGridBean.setFileId(workPhotosList.get(i).getId());
                // Stored file URLs are joined to RetrofitFactory.sImagePrefixUrl, and the full URL
                // goes into both the url and path fields; a non-empty url is what marks the item
                // as already uploaded on submit.
                String fileUrl = RetrofitFactory.sImagePrefixUrl + workPhotosList.get(i).getFileUrl();
                // Type follows FileUtil's image check on the path: images become type 1, anything
                // else becomes type 2 and is handled as a video, with the URL as both video URL
                // and video path.
                if (FileUtil.isImageFileType(new File(fileUrl))) {
                    nineGridBean.setType(1);
                } else {
                    nineGridBean.setType(2);
                    nineGridBean.setVideoUrl(fileUrl);
                    nineGridBean.setVideoPath(fileUrl);
                }
                nineGridBean.setPicUrl(fileUrl);
                nineGridBean.setPicPath(fileUrl);
                workList.add(nineGridBean);
            }

            // Case photos are loaded the same way into taskList.
            List<TaskPhotos> taskPhotosList = (mGetPersonalDetails.getCasePhotos() == null ? new ArrayList<>() : mGetPersonalDetails.getCasePhotos());
            for (int i = 0; i < taskPhotosList.size(); i++) {
                NineGridBean nineGridBean = new NineGridBean();
                nineGridBean.setFileId(taskPhotosList.get(i).getId());
                String fileUrl = RetrofitFactory.sImagePrefixUrl + taskPhotosList.get(i).getFileUrl();
                if (FileUtil.isImageFileType(new File(fileUrl))) {
                    nineGridBean.setType(1);
                } else {
                    nineGridBean.setType(2);
                    nineGridBean.setVideoUrl(fileUrl);
                    nineGridBean.setVideoPath(fileUrl);
                }
                nineGridBean.setPicUrl(fileUrl);
                nineGridBean.setPicPath(fileUrl);
                taskList.add(nineGridBean);
            }
            // Each grid is refreshed once, after both lists are filled.
            ngvWorks.setDataList(workList);
            ngvTasks.setDataList(taskList);

            // Copies the identity, tag and profile fields from the received details, so submission
            // only has to add the two explanations.
            mVerifyDataRequest = new VerifyDataRequest();
            mVerifyDataRequest.setRealName(mGetPersonalDetails.getRealName());
            mVerifyDataRequest.setIdCardNo(mGetPersonalDetails.getIdCardNo());
            mVerifyDataRequest.setPhoneNumber(mGetPersonalDetails.getPhoneNumber());
            // Tag objects are flattened into an array of tag ids, in getListTag order.
            long[] tagIds = new long[mGetPersonalDetails.getListTag().size()];
            for (int i = 0; i < mGetPersonalDetails.getListTag().size(); i++) {
                tagIds[i] = mGetPersonalDetails.getListTag().get(i).getTagId();
            }
            mVerifyDataRequest.setTagList(tagIds);
            mVerifyDataRequest.setIntroduction(mGetPersonalDetails.getIntroduction());
            mVerifyDataRequest.setHonor(mGetPersonalDetails.getHonor());
            mVerifyDataRequest.setMaterial(mGetPersonalDetails.getMaterial());
        }
    }

    /**
     * Submits the form only when both explanations are non-blank after trimming and both grids
     * hold at least one item; otherwise it shows a toast naming what is missing.
     */
    @OnClick(R.id.tv_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                productionExplain = etWork.getText().toString().trim();
                caseExplain = etTask.getText().toString().trim();

                if (!StringUtil.isEmpty(productionExplain) && !StringUtil.isEmpty(caseExplain)) {
                    // 提交资料
                    mVerifyDataRequest.setProductionExplain(productionExplain);
                    mVerifyDataRequest.setCaseExplain(caseExplain);

                    // A grid whose items were all deleted blocks submission.
                    if (workList.size() > 0 && taskList.size() > 0) {
                        List<UploadResponse> workUploadResponseList = new ArrayList<>();
                        List<UploadResponse> taskUploadResponseList = new ArrayList<>();

                        List<File> workFileList = new ArrayList<>();
                        List<File> taskFileList = new ArrayList<>();

                        // Each item is sorted by whether it already has a server URL: those go
                        // back as UploadResponse entries with their file id and URL, the rest
                        // become local Files to upload. Images use the pic fields, videos the
                        // video fields.
                        for (NineGridBean nineGridBean : workList) {
                            UploadResponse uploadResponse = new UploadResponse();
                            if (nineGridBean.getType() == 1) {
                                if (!StringUtil.isEmpty(nineGridBean.getPicUrl())) {
                                    uploadResponse.setFileId(nineGridBean.getFileId());
                                    uploadResponse.setFileUrl(nineGridBean.getPicUrl());
                                    workUploadResponseList.add(uploadResponse);
                                } else {
                                    // Example: a work grid with two server images and one newly
                                    // picked video yields 2 entries in workUploadResponseList and
                                    // 1 File in workFileList.
                                    File file = new File(nineGridBean.getPicPath());
                                    workFileList.add(file);
                                }
                            } else {
                                if (!StringUtil.isEmpty(nineGridBean.getVideoUrl())) {
                                    uploadResponse.setFileId(nineGridBean.getFileId());
                                    uploadResponse.setFileUrl(nineGridBean.getVideoUrl());
                                    workUploadResponseList.add(uploadResponse);
                                } else {
                                    File file = new File(nineGridBean.getVideoPath());
                                    workFileList.add(file);
                                }
                            }
                        }
                        // Task items are split the same way into their own two lists.
                        for (NineGridBean nineGridBean : taskList) {
                            UploadResponse uploadResponse = new UploadResponse();
                            if (nineGridBean.getType() == 1) {
                                if (!StringUtil.isEmpty(nineGridBean.getPicUrl())) {
                                    uploadResponse.setFileId(nineGridBean.getFileId());
                                    uploadResponse.setFileUrl(nineGridBean.getPicUrl());
                                    taskUploadResponseList.add(uploadResponse);
                                } else {
                                    File file = new File(nineGridBean.getPicPath());
                                    taskFileList.add(file);
                                }
                            } else {
                                if (!StringUtil.isEmpty(nineGridBean.getVideoUrl())) {
                                    uploadResponse.setFileId(nineGridBean.getFileId());
                                    uploadResponse.setFileUrl(nineGridBean.getVideoUrl());
                                    taskUploadResponseList.add(uploadResponse);
                                } else {
                                    File file = new File(nineGridBean.getVideoPath());
                                    taskFileList.add(file);
                                }
                            }
                        }
                        // Auth type 0 passes false as the last argument and any other type passes
                        // true; "003" is sent unchanged in both cases.
                        if (currUser.getAuthType() == 0) {
                            mPresenter.designerVerifyData(workUploadResponseList, taskUploadResponseList, workFileList, taskFileList, "003", mVerifyDataRequest, false);
                        } else {
                            mPresenter.designerVerifyData(workUploadResponseList, taskUploadResponseList, workFileList, taskFileList, "003", mVerifyDataRequest, true);
                        }
                    } else {
                        showToast("作品范例和任务案例文件不能为空");
                    }
                } else {
                    showToast("请填写作品范例和任务案例");
                }
                break;
        }
    }

    /**
     * Routes picker results to the grid named by the request code, applying the single-video rule
     * per grid before adding items.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE_1 || requestCode == CAMERA_REQUEST_CODE_2) { // 相机
            // A null Intent leaves both lists unchanged.
            if (data != null) {
                // A non-empty videoPath marks the camera result as a video; picPath is stored for
                // either type.
                String videoPath = data.getStringExtra("videoPath");
                String picPath = data.getStringExtra("picPath");
                // One flag per grid; only the flag for the requested grid can become true, and
                // only when the new result is a video.
                boolean isHasVideo = false;
                boolean isHasVideo2 = false;
                nineGridBean = new NineGridBean();

                if (!StringUtil.isEmpty(videoPath)) {
                    if (requestCode == CAMERA_REQUEST_CODE_1) {
                        for (NineGridBean nineGridBean : workList) {
                            if (nineGridBean.getType() == 2) {
                                isHasVideo = true;
                                break;
                            }
                        }
                    } else {
                        for (NineGridBean nineGridBean : taskList) {
                            if (nineGridBean.getType() == 2) {
                                isHasVideo2 = true;
                                break;
                            }
                        }
                    }
                }
                // Rejects a second video in the same grid; a picture result never sets either
                // flag, so it is always added.
                if (isHasVideo || isHasVideo2) {
                    showToast("只能选择一个视频");
                } else {
                    if (!StringUtil.isEmpty(videoPath)) {
                        // 为视频
                        nineGridBean.setType(2);
                        nineGridBean.setVideoPath(videoPath);
                    } else {
                        // 为图片
                        nineGridBean.setType(1);
                    }
                    nineGridBean.setPicPath(picPath);
                    // Camera results are appended one at a time and the matching grid is refreshed
                    // at once.
                    if (requestCode == CAMERA_REQUEST_CODE_1) {
                        workList.add(nineGridBean);
                        ngvWorks.setDataList(workList);
                    } else {
                        taskList.add(nineGridBean);
                        ngvTasks.setDataList(taskList);
                    }
                }
            }
        } else if (requestCode == ALBUM_REQUEST_CODE_1 || requestCode == ALBUM_REQUEST_CODE_2) { // 相册
            // Collects every item the album picker returned for this request.
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);

            // Items failing FileUtil's image check count as videos.
            int videoCount = 0;
            for (LocalMedia localMedia : localMediaList) {
                String filePath = localMedia.getPath();
                if (!FileUtil.isImageFileType(new File(filePath))) {
                    videoCount++;
                }
            }

            // More than one video in a single pick is rejected outright, and nothing from that
            // pick is added.
            if (videoCount > 1) {
                showToast("只能选择一个视频");
            } else {
                boolean isHasVideo = false;
                if (requestCode == ALBUM_REQUEST_CODE_1) {
                    for (NineGridBean nineGridBean : workList) {
                        if (nineGridBean.getType() == 2) {
                            isHasVideo = true;
                            break;
                        }
                    }
                } else {
                    for (NineGridBean nineGridBean : taskList) {
                        if (nineGridBean.getType() == 2) {
                            isHasVideo = true;
                            break;
                        }
                    }
                }
                // One new video is also rejected when the target grid already holds one. Example:
                // picking two images and a video into a grid that has a video adds nothing; the
                // same pick into a grid without a video adds all three.
                if (videoCount > 0 && isHasVideo) {
                    showToast("只能选择一个视频");
                } else {
                    for (LocalMedia localMedia : localMediaList) {
                        NineGridBean nineGridBean = new NineGridBean();
                        String filePath = localMedia.getPath();
                        // Type is chosen as in initData; picPath is set for both types while
                        // picUrl stays unset, so submission treats these as local files.
                        if (FileUtil.isImageFileType(new File(filePath))) {
                            nineGridBean.setType(1);
                        } else {
                            nineGridBean.setType(2);
                            nineGridBean.setVideoPath(filePath);
                        }
                        nineGridBean.setPicPath(filePath);
                        if (requestCode == ALBUM_REQUEST_CODE_1) {
                            workList.add(nineGridBean);
                        } else {
                            taskList.add(nineGridBean);
                        }
                    }
                    // The grid is refreshed once, after the whole batch is appended.
                    if (requestCode == ALBUM_REQUEST_CODE_1) {
                        ngvWorks.setDataList(workList);
                    } else {
                        ngvTasks.setDataList(taskList);
                    }
                }
            }
        }
    }

    /**
     * Rewrites the details' explanations and photo lists from the server records for both grids,
     * then opens CompanyInfoActivity with the updated details; this screen is not finished.
     */
    @Override
    public void designerUploadSuccess(List<UploadResponse> workUploadResponseList, List<UploadResponse> taskUploadResponseList) {
        Bundle bundle = new Bundle();

        mGetPersonalDetails.setProductionExplain(productionExplain);
        mGetPersonalDetails.setCaseExplain(caseExplain);

        List<WorkPhotos> workPhotosList = new ArrayList<>();
        List<TaskPhotos> taskPhotosList = new ArrayList<>();

        // Each UploadResponse becomes a WorkPhotos or TaskPhotos with the same id and URL, in list
        // order.
        for (int i = 0; i < workUploadResponseList.size(); i++) {
            WorkPhotos workPhotos = new WorkPhotos();
            workPhotos.setId(workUploadResponseList.get(i).getFileId());
            workPhotos.setFileUrl(workUploadResponseList.get(i).getFileUrl());
            workPhotosList.add(workPhotos);
        }
        for (int i = 0; i < taskUploadResponseList.size(); i++) {
            TaskPhotos taskPhotos = new TaskPhotos();
            taskPhotos.setId(taskUploadResponseList.get(i).getFileId());
            taskPhotos.setFileUrl(taskUploadResponseList.get(i).getFileUrl());
            taskPhotosList.add(taskPhotos);
        }

        // The forwarded photo lists hold only what this callback received, replacing what initData
        // loaded.
        mGetPersonalDetails.setWorkPhotos(workPhotosList);
        mGetPersonalDetails.setCasePhotos(taskPhotosList);

        bundle.putSerializable("getPersonalDetails", mGetPersonalDetails);
        startActivity(CompanyInfoActivity.class, bundle);
    }

    /**
     * Sets the stored user's audit status to 1 and saves it, closes BaseInfoActivity and
     * DataUploadActivity if AppManager reports them open, then finishes this screen.
     */
    @Override
    public void designerVerifyDataSuccess(String msg) {
        showToast("提交成功");
        User user = SPAppUtil.getUser(mContext);
        user.setAuditStatus(1);
        SPAppUtil.setUser(mContext, user);

        // The earlier screens are closed before finishing here, so finishing does not return the
        // user to them.
        if (AppManager.getInstance().isOpenActivity(BaseInfoActivity.class)) {
            AppManager.getInstance().finishActivity(BaseInfoActivity.class);
        }
        if (AppManager.getInstance().isOpenActivity(DataUploadActivity.class)) {
            AppManager.getInstance().finishActivity(DataUploadActivity.class);
        }

        finish();
    }
}
