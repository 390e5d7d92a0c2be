/*
 * Lets the user compose a work for publishing: a title, a description, a link, up to ten photos or
 * videos in an editable nine-grid, and one or more tags picked from a list fetched through the
 * presenter. Media enters through onActivityResult, either from the capture screen (request 100)
 * or the gallery picker (request 200). Each new item is appended to mNineGridBeanList, and the
 * whole list is then pushed to the grid; a deletion in the grid removes the same index from that
 * list. Tags arrive in getDemandTagListSuccess and are toggled in place through the tag adapter.
 * The submit click validates the form in a fixed order and passes files, text and selected tag ids
 * to releaseDemand, and showReleaseDemandSuccess then broadcasts a PublishSuccess event and closes
 * the screen.
 */
package com.dalrovik.module.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.TagsAdapter;
import com.dalrovik.base.TakePhotoVideoActivity;
import com.dalrovik.entity.response.Tag2;
import com.dalrovik.event.Events;
import com.dalrovik.helper.GlideImageLoader;
import com.dalrovik.module.publish.contract.PublishContract;
import com.dalrovik.module.publish.model.PublishModel;
import com.dalrovik.module.publish.presenter.PublishPresenter;
import com.dalrovik.widget.CommonDialog;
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
import com.sylerex.jrxbus2.RxBus2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 作品发布
 */
public class PublishActivity extends BaseMvpActivity<PublishPresenter, PublishModel> implements PublishContract.IPublishView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.rv_tags)
    RecyclerView rv_tags;
    @BindView(R.id.ngv_push)
    NineGridView ngv_push;
    @BindView(R.id.et_link)
    EditText et_link;

    /**
     * Source of truth for the grid, in the same index order as its tiles, which the click and
     * delete callbacks rely on. Type 1 entries are images carrying picPath, and type 2 entries are
     * videos carrying videoPath as well as picPath. The grid only sees this list through
     * setDataList.
     */
    private List<NineGridBean> mNineGridBeanList; // 选择的图片或视频

    /**
     * Backing list shared with tagsAdapter, so it is refilled in place rather than replaced; each
     * Tag2 holds its own selected flag, which submit reads.
     */
    private List<Tag2> tagList = new ArrayList<>();

    private TagsAdapter tagsAdapter;

    /**
     * Picture-selector style used only when previewing images from the grid.
     */
    private int themeId;

    @NonNull
    @Override
    protected PublishPresenter initPresenter() {
        return PublishPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        initTitleBar(mToolbar, "作品发布");
        themeId = R.style.picture_default_style;

        rv_tags.setLayoutManager(new GridLayoutManager(this, 4));
        tagsAdapter = new TagsAdapter(R.layout.item_public_tag, tagList);
        tagsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the selected flag of only the tapped tag, so any number of tags can be
                // selected at once; notifyDataSetChanged then redraws every tag.
                for (int i = 0; i < tagList.size(); i++) {
                    if (i == position) {
                        tagList.get(i).setSelected(!tagList.get(i).isSelected());
                    }
                }
                tagsAdapter.notifyDataSetChanged();
            }
        });
        rv_tags.setAdapter(tagsAdapter);

        // 九宫格图片控件设置
        ngv_push.setImageLoader(new GlideImageLoader());
        // The cap of 10 here must stay in step with the 10 used to compute maxSelectNum for the
        // gallery picker below.
        ngv_push.setColumnCount(4) // 列数
                .setIsEditMode(true) // 是否为编辑模式
                .setSingleImageSize(150) // 单张图片的尺寸，正方形
                .setSingleImageRatio(1) // 单张图片宽高比例， 1.0 表示正方形
                .setMaxNum(10) // 显示的最大图片张数
                .setSpcaeSize(2) // 图片之间的间隙大小
                .setIcDeleteResId(R.drawable.ic_ninegridimage_delete) // 删除图标资源
                .setRatioOfDeleteIcon(0.2f) // 删除图标宽度，占单张高度比例
                .setRatioOfPlayIcon(0.3f) // 播放图标宽度，占单张高度比例
                .setIcAddMoreResId(R.mipmap.pc_frame_icon); // 添加图标资源ID

        ngv_push.setOnItemClickListener(new NineGridView.onItemClickListener() {
            @Override
            public void onNineGirdAddMoreClick(int cha) {
                CommonDialog.newInstance()
                        .setLayoutId(R.layout.dialog_take_photo_video)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseDialog dialog) {
                                // 拍摄
                                holder.setOnClickListener(R.id.tv_take_photo_video, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        startActivityForResult(TakePhotoVideoActivity.class, 100);
                                    }
                                });
                                // 选择
                                holder.setOnClickListener(R.id.tv_pick_photo_video, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Remaining slots are 10 minus what the grid already
                                        // holds, e.g. 7 items leave a picker limit of 3.
                                        dialog.dismiss();
                                        // 进入相册
                                        PictureSelector.create(PublishActivity.this)
                                                .openGallery(PictureMimeType.ofAll()) // 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                                .maxSelectNum(10 - mNineGridBeanList.size()) // 最大图片选择数量 int
                                                .isCamera(false) // 是否显示拍照按钮 true or false
                                                .enablePreviewAudio(false) // 是否可播放音频 true or false
                                                .imageFormat(".png")
                                                .compress(false) // 是否压缩 true or false
                                                .isGif(false) // 是否显示gif图片 true or false
                                                .forResult(200); //结果回调onActivityResult code
                                    }
                                });
                                // 取消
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
                // A tapped image opens an external preview built from image entries only, while a
                // tapped video is played directly.
                NineGridBean nineGridBean = mNineGridBeanList.get(position);
                if (nineGridBean.getType() == 1) {
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    // localMediaList skips the video, so an index past the video is one too high.
                    // With [image, video, image, image] and position 3, videoPosition is 1 and the
                    // preview opens at index 2 of the three images.
                    int videoPosition = -1;
                    // Collects every image in grid order and records the index of the non-image
                    // entry; the one-video rule in onActivityResult keeps that index single.
                    for (int i = 0; i < mNineGridBeanList.size(); i++) {
                        if (mNineGridBeanList.get(i).getType() != 1) {
                            videoPosition = i;
                        } else {
                            LocalMedia localMedia = new LocalMedia();
                            // Uses the server URL with the image prefix when picUrl is set,
                            // otherwise falls back to the local picPath.
                            localMedia.setPath(StringUtil.isEmpty(mNineGridBeanList.get(i).getPicUrl()) ? mNineGridBeanList.get(i).getPicPath() : RetrofitFactory.sImagePrefixUrl + mNineGridBeanList.get(i).getPicUrl());
                            localMediaList.add(localMedia);
                        }
                    }
                    // 预览时跳过视频所占的位置
                    PictureSelector.create(PublishActivity.this)
                            .themeStyle(themeId)
                            .openExternalPreview(videoPosition > -1 && position >= videoPosition ? position - 1 : position, localMediaList);
                } else {
                    // Same choice for videos: the prefixed videoUrl when present, otherwise the
                    // local videoPath.
                    String s = StringUtil.isEmpty(nineGridBean.getVideoUrl()) ? nineGridBean.getVideoPath() : RetrofitFactory.sImagePrefixUrl + nineGridBean.getVideoUrl();
                    PictureSelector.create(PublishActivity.this)
                            .externalPictureVideo(s);
                }
            }

            @Override
            public void onNineGirdItemDeleted(int position, NineGridBean gridBean, NineGirdImageContainer imageContainer) {
                // Keeps mNineGridBeanList aligned with the grid, so later positions, the picker
                // limit and submit all see the removal.
                mNineGridBeanList.remove(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mNineGridBeanList = new ArrayList<>();

        // Tags arrive asynchronously in getDemandTagListSuccess; until then tagList is empty and
        // submit refuses with a tag-loading message.
        mPresenter.getDemandTagList();
    }

    @OnClick({R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Checks run in this order and stop at the first failure with a toast: title,
                // description, any media, at least one image, link, tags loaded, at least one tag
                // selected.
                String title = et_title.getText().toString().trim();
                String content = et_content.getText().toString().trim();
                if (StringUtil.isEmpty(title)) {
                    showToast("请输入作品标题");
                    return;
                }
                if (StringUtil.isEmpty(content)) {
                    showToast("请输入作品描述");
                    return;
                }
                if (mNineGridBeanList.size() > 0) {
                    // 判断是否有图片
                    boolean isHasPhoto = false;
                    List<File> fileList = new ArrayList<>();
                    // Builds the upload list in grid order: images contribute picPath and videos
                    // contribute videoPath, so a video's picPath is not uploaded.
                    for (NineGridBean nineGridBean : mNineGridBeanList) {
                        if (nineGridBean.getType() == 1) {
                            isHasPhoto = true;
                        }
                        File file;
                        if (nineGridBean.getType() == 1) {
                            file = new File(nineGridBean.getPicPath());
                        } else {
                            file = new File(nineGridBean.getVideoPath());
                        }
                        fileList.add(file);
                    }
                    if (!isHasPhoto) {
                        showToast("请选择至少一张图片");
                        return;
                    }

                    String hyperlink = et_link.getText().toString().trim();
                    if (StringUtil.isEmpty(hyperlink)) {
                        showToast("请填写链接");
                        return;
                    }

                    // Empty here means getDemandTagListSuccess has not delivered tags yet, or
                    // delivered an empty list.
                    if (tagList.size() == 0) {
                        showToast("获取标签失败");
                        return;
                    }

                    List<Long> selectTagsList = new ArrayList<>();
                    for (int i = 0; i < tagList.size(); i++) {
                        if (tagList.get(i).isSelected()) {
                            selectTagsList.add(tagList.get(i).getId());
                        }
                    }
                    if (selectTagsList.size() == 0) {
                        showToast("请选择标签");
                        return;
                    }

                    // The outcome comes back through showReleaseDemandSuccess; the string literal
                    // is forwarded as is.
                    mPresenter.releaseDemand(fileList, "003", title, content, hyperlink, selectTagsList);
                } else {
                    showToast("请选择图片或视频");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not inspected; a capture result is used whenever data is non-null, so a
        // null intent is the only case ignored.
        if (requestCode == 100) {
            // 拍摄视频或图片回调
            if (data != null) {
                // A non-empty videoPath marks a video; otherwise the entry is an image identified
                // only by picPath.
                String videoPath = data.getStringExtra("videoPath");
                String picPath = data.getStringExtra("picPath");
                boolean isHasVideo = false;
                // The scan for an existing video only runs when the new item is a video, so photos
                // are added without that check.
                if (!StringUtil.isEmpty(videoPath)) {
                    for (NineGridBean nineGridBean : mNineGridBeanList) {
                        if (nineGridBean.getType() == 2) {
                            isHasVideo = true;
                            break;
                        }
                    }
                }

                if (isHasVideo) {
                    showToast("只能选择一个视频");
                } else {
                    NineGridBean nineGridBean = new NineGridBean();
                    if (!StringUtil.isEmpty(videoPath)) {
                        nineGridBean.setType(2);
                        nineGridBean.setVideoPath(videoPath);
                    } else {
                        nineGridBean.setType(1);
                    }
                    // picPath is stored for both types, so a captured video keeps its picPath next
                    // to videoPath.
                    nineGridBean.setPicPath(picPath);
                    mNineGridBeanList.add(nineGridBean);
                    ngv_push.setDataList(mNineGridBeanList);
                }
            }
        } else if (requestCode == 200) {
            // 选择结果回调
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);

            // Classifies each picked path with FileUtil.isImageFileType; anything that is not an
            // image counts as a video.
            int videoCount = 0;
            for (LocalMedia localMedia : localMediaList) {
                String filePath = localMedia.getPath();
                if (!FileUtil.isImageFileType(new File(filePath))) {
                    videoCount++;
                }
            }

            // The whole selection is rejected rather than trimmed: picking two videos gives
            // videoCount 2, and nothing is added.
            if (videoCount > 1) {
                showToast("只能选择一个视频");
                return;
            }

            boolean isHasVideo = false;
            for (NineGridBean nineGridBean : mNineGridBeanList) {
                if (nineGridBean.getType() == 2) {
                    isHasVideo = true;
                    break;
                }
            }

            // A new video passes only when the grid holds none yet; a selection of images alone
            // passes even when a video is present.
            if (videoCount > 0 && isHasVideo) {
                showToast("只能选择一个视频");
                return;
            }

            for (LocalMedia localMedia : localMediaList) {
                NineGridBean nineGridBean = new NineGridBean();
                String filePath = localMedia.getPath();
                if (FileUtil.isImageFileType(new File(filePath))) {
                    nineGridBean.setType(1);
                } else {
                    nineGridBean.setType(2);
                    nineGridBean.setVideoPath(filePath);
                }
                // picPath is set for videos too, so a picked video gets the same path in both
                // picPath and videoPath.
                nineGridBean.setPicPath(filePath);
                mNineGridBeanList.add(nineGridBean);
            }
            // The full list is pushed once after the loop, not once per item.
            ngv_push.setDataList(mNineGridBeanList);
        }
    }

    @Override
    public void getDemandTagListSuccess(List<Tag2> tag2List) {
        // Clearing first means a repeated callback replaces the tags instead of appending
        // duplicates, and any earlier selection is dropped together with the old objects.
        tagList.clear();
        tagList.addAll(tag2List);
        tagsAdapter.setNewData(tagList);
    }


    @Override
    public void showReleaseDemandSuccess() {
        showToast("发布成功");
        // Posted before finish so that subscribers elsewhere can react to the new work; this
        // screen then closes.
        RxBus2.getInstance().post(new Events.PublishSuccess());
        finish();
    }
}
