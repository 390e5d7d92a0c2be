/*
 * Loads and shows one user's profile. initView builds three lists, each with an adapter: tags,
 * case media and work media. It also wires the toolbar's right action and the media click
 * handlers. initData reads the stored user and the requested id, and onResume asks the presenter
 * for that id's details. showGetPersonalDetailsSuccess stores the response, sets the title and
 * right action, fills the text views, and refills the three lists in place. The stored details
 * object is shared with the toolbar action and the chat button, which check it for null before the
 * first response arrives.
 */
package com.dalrovik.module.design.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.DesignerDetailTaskAdapter;
import com.dalrovik.adapter.DesignerDetailWorkAdapter;
import com.dalrovik.adapter.LabelsAdapter;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.Tag;
import com.dalrovik.entity.response.TaskPhotos;
import com.dalrovik.entity.response.User;
import com.dalrovik.entity.response.WorkPhotos;
import com.dalrovik.module.account.activity.BaseInfoActivity;
import com.dalrovik.module.design.contract.DesignerHomeContract;
import com.dalrovik.module.design.model.DesignerHomeModel;
import com.dalrovik.module.design.presenter.DesignerHomePresenter;
import com.dalrovik.util.SPAppUtil;
import com.meltador.base.BaseMvpActivity;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.FileUtil;
import com.meltador.util.GlideUtil;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 * <p>
 * Profile screen for the user whose id arrives as the "userId" extra. Viewing your own profile
 * shows its audit state and an edit action; viewing someone else's shows a chat button.
 */

public class DesignerHomePageActivity extends BaseMvpActivity<DesignerHomePresenter, DesignerHomeModel> implements DesignerHomeContract.IDesignerHomeView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_header)
    ImageView iv_header;              //头像
    @BindView(R.id.tv_name)
    TextView tv_name;                 //姓名
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;         //电话
    @BindView(R.id.tv_introduction)
    TextView tv_introduction;        //个人简介
    @BindView(R.id.tv_honor)
    TextView tv_honor;                 //荣誉
    @BindView(R.id.tv_material)
    TextView tv_material;             //材料
    @BindView(R.id.tv_case_explain)
    TextView tv_case_explain;        //案例讲解
    @BindView(R.id.rv_labels)
    RecyclerView rvLabels;           //标签
    @BindView(R.id.rv_tasks)
    RecyclerView rvTasks;             //任务案例展示
    @BindView(R.id.rv_production)
    RecyclerView rvProduction;       //作品展示
    @BindView(R.id.tv_production_explain)
    TextView tv_production_explain;   //作品说明
    @BindView(R.id.ll_chat)
    LinearLayout llChat;             //聊天按钮

    /**
     * Signed-in user read from SPAppUtil in initData. Its id is compared with userId to choose
     * between the own-profile and other-profile display.
     */
    private User mUser;
    /**
     * Stays null when the intent has no extras; in that case the presenter is asked with null and
     * the own-profile comparison fails.
     */
    private String userId;            //用户id

    /**
     * Style passed to PictureSelector.themeStyle when image previews are opened.
     */
    private int themeId;              //选择库样式

    private LabelsAdapter labelsAdapter;
    private DesignerDetailTaskAdapter mDesignerDetailTaskAdapter;
    private DesignerDetailWorkAdapter mDesignerDetailWorkAdapter;
    /**
     * These three list instances are created once in initView and handed to their adapters. The
     * success handler clears and refills the same instances, so the click handlers index the list
     * the adapter shows.
     */
    private List<Tag> tagList;
    private List<TaskPhotos> mTaskPhotosList;
    private List<WorkPhotos> mWorkPhotosList;
    /**
     * Latest response from the presenter; null until the first success, which is why the toolbar
     * action and the chat click check it.
     */
    private GetPersonalDetails mGetPersonalDetails;

    @NonNull
    @Override
    protected DesignerHomePresenter initPresenter() {
        return DesignerHomePresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_designer_homepage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Title starts empty and is replaced once details arrive.
        initTitleBar(mToolbar, "");
        setAndInitToolBarRightView("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle is built before the null check, but it is only used when details
                // exist and the audit status is 0, 2 or 3; status 1 and any other value do
                // nothing.
                Bundle bundle = new Bundle();
                bundle.putSerializable("getPersonalDetails", mGetPersonalDetails);
                if (mGetPersonalDetails != null) {
                    switch (mGetPersonalDetails.getAuditStatus()) {
                        case 0:
                        case 2:
                        case 3:
                            startActivity(BaseInfoActivity.class, bundle);
                            break;
                        case 1:  //"审核中"
                            break;
                    }
                }
            }
        });
        StatusBarUtil.setAppBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);

        themeId = R.style.picture_default_style;
        tagList = new ArrayList<>();
        // Tags are laid out in a three-column grid.
        rvLabels.setLayoutManager(new GridLayoutManager(this, 3));
        labelsAdapter = new LabelsAdapter(R.layout.item_label, tagList);
        rvLabels.setAdapter(labelsAdapter);

        mTaskPhotosList = new ArrayList<>();
        mDesignerDetailTaskAdapter = new DesignerDetailTaskAdapter(R.layout.item_work_task_imgs, mTaskPhotosList);
        mDesignerDetailTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The File wraps the full URL (image prefix plus the entry's file URL) only so
                // FileUtil.isImageFileType can classify the clicked entry.
                File file = new File(RetrofitFactory.sImagePrefixUrl + mTaskPhotosList.get(position).getFileUrl());
                if (FileUtil.isImageFileType(file)) {

                    // Walks every entry in list order. Images go into the preview list and
                    // non-image entries are skipped, so the preview holds only images, in their
                    // original order.
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    int videoCount = 0;
                    for (int i = 0; i < mTaskPhotosList.size(); i++) {
                        File itemFile = new File(RetrofitFactory.sImagePrefixUrl + mTaskPhotosList.get(i).getFileUrl());
                        if (!FileUtil.isImageFileType(itemFile)) {
                            // Counts the non-image entries before the clicked one.
                            videoCount += i < position ? 1 : 0;
                        } else {
                            LocalMedia localMedia = new LocalMedia();
                            String imagePath = RetrofitFactory.sImagePrefixUrl + mTaskPhotosList.get(i).getFileUrl();
                            localMedia.setPath(imagePath);
                            localMediaList.add(localMedia);
                        }
                    }

                    //因为有视频的存在，所以需要判断当前position,
                    // Example: entries [video, video, image] and a click on index 2 give
                    // videoCount 2, so position becomes 0, the first previewed image.
                    position -= videoCount;

                    // 单独预览图片
                    PictureSelector.create(DesignerHomePageActivity.this)
                            // 主题样式设置
                            .themeStyle(themeId)
                            .openExternalPreview(position, localMediaList);
                } else {
                    //播放视频
                    PictureSelector.create(DesignerHomePageActivity.this)
                            .externalPictureVideo(RetrofitFactory.sImagePrefixUrl + mTaskPhotosList.get(position).getFileUrl());
                }
            }
        });
        // Case media scroll in one horizontal row.
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTasks.setLayoutManager(llm);
        rvTasks.setAdapter(mDesignerDetailTaskAdapter);

        mWorkPhotosList = new ArrayList<>();
        mDesignerDetailWorkAdapter = new DesignerDetailWorkAdapter(R.layout.item_work_task_imgs, mWorkPhotosList);
        mDesignerDetailWorkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same logic as the case list, applied to work photos.
                File file = new File(RetrofitFactory.sImagePrefixUrl + mWorkPhotosList.get(position).getFileUrl());
                if (FileUtil.isImageFileType(file)) {

                    List<LocalMedia> localMediaList = new ArrayList<>();
                    int videoCount = 0;
                    for (int i = 0; i < mWorkPhotosList.size(); i++) {
                        File itemFile = new File(RetrofitFactory.sImagePrefixUrl + mWorkPhotosList.get(i).getFileUrl());
                        if (!FileUtil.isImageFileType(itemFile)) {
                            // Only non-image entries before the clicked index shift it. Example:
                            // [image, video, image] with a click on index 2 gives videoCount 1, so
                            // preview index 1, the second image; a video after the click changes
                            // nothing.
                            videoCount += i < position ? 1 : 0;
                        } else {
                            LocalMedia localMedia = new LocalMedia();
                            String imagePath = RetrofitFactory.sImagePrefixUrl + mWorkPhotosList.get(i).getFileUrl();
                            localMedia.setPath(imagePath);
                            localMediaList.add(localMedia);
                        }
                    }

                    //因为有视频的存在，所以需要判断当前position,
                    position -= videoCount;

                    // 单独预览图片
                    PictureSelector.create(DesignerHomePageActivity.this)
                            // 主题样式设置
                            .themeStyle(themeId)
                            .openExternalPreview(position, localMediaList);
                } else {
                    //播放视频
                    PictureSelector.create(DesignerHomePageActivity.this)
                            .externalPictureVideo(RetrofitFactory.sImagePrefixUrl + mWorkPhotosList.get(position).getFileUrl());
                }
            }
        });

        // Work media also scroll in one horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvProduction.setLayoutManager(linearLayoutManager);
        rvProduction.setAdapter(mDesignerDetailWorkAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // showGetPersonalDetailsSuccess calls mUser.getId(), so it relies on this returning a
        // stored user.
        mUser = SPAppUtil.getUser(mContext);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning from BaseInfoActivity fetches and
        // redraws the profile again.
        mPresenter.getPersonalDetails(userId);
    }

    @Override
    public void showGetPersonalDetailsSuccess(GetPersonalDetails getPersonalDetails) {
        mGetPersonalDetails = getPersonalDetails;
        // The stored user's id is the receiver of equals, so a null userId counts as someone
        // else's profile.
        if (mUser.getId().equals(userId)) { //是自己
            // Each audit status sets its own title and right-view state. 0 and 1 pass an empty
            // label with false, while 2 and 3 pass a label with true. Any other value leaves the
            // empty title from initView.
            switch (getPersonalDetails.getAuditStatus()) {
                case 0:
                    reSetTitle(mToolbar, "未认证");
                    reSetAndInitToolBarRightView("", false);
                    break;
                case 1:
                    reSetTitle(mToolbar, "审核中");
                    reSetAndInitToolBarRightView("", false);
                    break;
                case 2:
                    reSetTitle(mToolbar, "审核成功");
                    reSetAndInitToolBarRightView("修改", true);
                    break;
                case 3:
                    reSetTitle(mToolbar, "审核失败");
                    reSetAndInitToolBarRightView("重新编辑", true);
                    break;
            }
        } else { //不是自己
            reSetTitle(mToolbar, "个人主页");
            // Only this branch touches the chat button; the own-profile branch leaves its
            // visibility unchanged.
            llChat.setVisibility(View.VISIBLE);
        }
        // The avatar path is the image prefix plus the returned relative path, loaded through
        // Glide into the header view.
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getAvatarImg(), iv_header);
        tv_name.setText(mGetPersonalDetails.getRealName());
        tv_phone_number.setText("联系方式：" + mGetPersonalDetails.getPhoneNumber());
        tv_introduction.setText(mGetPersonalDetails.getIntroduction());
        tv_honor.setText(mGetPersonalDetails.getHonor());
        tv_material.setText(mGetPersonalDetails.getMaterial());
        tv_case_explain.setText(mGetPersonalDetails.getCaseExplain());
        tv_production_explain.setText(mGetPersonalDetails.getProductionExplain());

        // Clearing and refilling the existing list, then passing it to setNewData, keeps the
        // adapter and the click handlers on one shared instance.
        tagList.clear();
        tagList.addAll(mGetPersonalDetails.getListTag());
        labelsAdapter.setNewData(tagList);

        mTaskPhotosList.clear();
        // Case photos fill mTaskPhotosList, which the task click handler indexes by adapter
        // position.
        mTaskPhotosList.addAll(mGetPersonalDetails.getCasePhotos());
        mDesignerDetailTaskAdapter.setNewData(mTaskPhotosList);

        mWorkPhotosList.clear();
        mWorkPhotosList.addAll(mGetPersonalDetails.getWorkPhotos());
        mDesignerDetailWorkAdapter.setNewData(mWorkPhotosList);
    }


    @OnClick({R.id.ll_chat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_chat:  //聊天
                if (mGetPersonalDetails != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    // The chat screen gets the IM account name under the key "userId", not the
                    // profile id this screen was opened with.
                    intent.putExtra("userId", mGetPersonalDetails.getImAccountName());
                    intent.putExtra("nickName", mGetPersonalDetails.getNickName());
                    startActivity(intent);
                }else {
                    showToast("获取环信账号失败");
                }
                break;
        }
    }

}
