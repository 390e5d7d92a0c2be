/*
 * Shows a company member's profile: avatar, name, phone, a tag grid, company name, size, address,
 * capability text and three verification images. initData reads the viewed user's id from the
 * intent and the signed-in user from SPAppUtil; onResume asks the presenter for details each time,
 * and showGetPersonalDetailsSuccess caches the result in mGetPersonalDetails and fills the views.
 * That cache is shared by the toolbar edit button, which opens BaseInfoActivity with it, and by
 * the image and chat clicks. When the viewer owns the profile, the toolbar title and right button
 * follow the audit status.
 */
package com.dalrovik.module.design.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.adapter.LabelsAdapter;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.Tag;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.activity.BaseInfoActivity;
import com.dalrovik.module.design.contract.DesignerHomeContract;
import com.dalrovik.module.design.model.DesignerHomeModel;
import com.dalrovik.module.design.presenter.DesignerHomePresenter;
import com.dalrovik.util.SPAppUtil;
import com.meltador.base.BaseMvpActivity;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.GlideUtil;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业诚聘会个人主页
 * <p>
 * Profile page for the user whose id arrives in the "userId" extra. The owner sees the audit
 * status and an edit button, and other users see a chat entry.
 */
public class CompanyHomePageActivity extends BaseMvpActivity<DesignerHomePresenter, DesignerHomeModel> implements DesignerHomeContract.IDesignerHomeView {

    @BindView(R.id.ll_chat)
    LinearLayout llChat;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;

    @BindView(R.id.rv_labels)
    RecyclerView rvLabels;


    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.tv_company_size)
    TextView tv_company_size;
    @BindView(R.id.tv_company_address)
    TextView tv_company_address;
    @BindView(R.id.tv_ability)
    TextView tv_ability;

    @BindView(R.id.iv_licence)
    ImageView iv_licence;
    @BindView(R.id.iv_id_front)
    ImageView iv_id_front;
    @BindView(R.id.iv_id_back)
    ImageView iv_id_back;

    private LabelsAdapter labelsAdapter;
    /**
     * Owned by labelsAdapter; showGetPersonalDetailsSuccess clears and refills this same list
     * rather than replacing it.
     */
    private List<Tag> tagList;
    /**
     * Stays null when the intent has no extras; it is then sent to the presenter as is and never
     * matches the signed-in user's id.
     */
    private String userId;

    private User mUser;

    /**
     * Preview style used by all three image previews.
     */
    private int themeId;

    /**
     * Null until the first details response arrives; the guards in the click handlers rely on
     * that.
     */
    private GetPersonalDetails mGetPersonalDetails;

    @NonNull
    @Override
    protected DesignerHomePresenter initPresenter() {
        return DesignerHomePresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_homepage;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initTitleBar(mToolbar, "");
        // The button's label is set later by showGetPersonalDetailsSuccess; until details arrive a
        // tap does nothing.
        setAndInitToolBarRightView("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("getPersonalDetails", mGetPersonalDetails);
                if (mGetPersonalDetails != null) {
                    // Statuses 0 (not verified), 2 (approved) and 3 (rejected) open
                    // BaseInfoActivity with the cached details; 1 (under review) and any other
                    // value do nothing.
                    switch (mGetPersonalDetails.getAuditStatus()) {
                        case 0://未认证
                            startActivity(BaseInfoActivity.class, bundle);
                            break;
                        case 2:
                            startActivity(BaseInfoActivity.class, bundle);
                            break;
                        case 3:
                            startActivity(BaseInfoActivity.class, bundle);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        StatusBarUtil.setAppBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);

        themeId = R.style.picture_default_style;

        tagList = new ArrayList<>();
        // Tags are laid out three per row.
        rvLabels.setLayoutManager(new GridLayoutManager(this, 3));
        labelsAdapter = new LabelsAdapter(R.layout.item_label, tagList);
        rvLabels.setAdapter(labelsAdapter);
    }

    @Override
    protected void initData() {
        super.initData();

        mUser = SPAppUtil.getUser(mContext);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initData makes the page reload after returning from
        // BaseInfoActivity, so an edited profile or a new status shows.
        mPresenter.getPersonalDetails(userId);
    }

    @OnClick({R.id.ll_chat, R.id.iv_id_back, R.id.iv_id_front, R.id.iv_licence})
    public void onClick(View view) {
        // Before the details arrive the images have nothing to preview; the chat case says so itself.
        if (mGetPersonalDetails == null && view.getId() != R.id.ll_chat) {
            return;
        }
        // Each preview gets a one-item list opened at index 0, so only the tapped image is shown.
        List<LocalMedia> localMediaList = new ArrayList<LocalMedia>();
        localMediaList.clear();
        LocalMedia localMedia = new LocalMedia();
        switch (view.getId()) {
            case R.id.iv_id_back:
                // Server paths are relative and get sImagePrefixUrl in front, the same way the
                // images are loaded in showGetPersonalDetailsSuccess.
                localMedia.setPath(RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCardBackImgUrl());
                localMediaList.add(localMedia);
                PictureSelector.create(this)
                        .themeStyle(themeId)
                        .openExternalPreview(0, localMediaList);
                break;
            case R.id.iv_id_front:
                localMedia.setPath(RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCardFrontImgUrl());
                localMediaList.add(localMedia);
                PictureSelector.create(this)
                        .themeStyle(themeId)
                        .openExternalPreview(0, localMediaList);
                break;
            case R.id.iv_licence:
                localMedia.setPath(RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCorpLicenseImgUrl());
                localMediaList.add(localMedia);
                PictureSelector.create(this)
                        .themeStyle(themeId)
                        .openExternalPreview(0, localMediaList);
                break;
            case R.id.ll_chat:
                if (mGetPersonalDetails != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    // ChatActivity receives the IM account name, not userId, under "userId",
                    // matching how the conversation list passes conversation ids.
                    intent.putExtra("userId", mGetPersonalDetails.getImAccountName());
                    intent.putExtra("nickName", mGetPersonalDetails.getNickName());
                    startActivity(intent);
                } else {
                    showToast("获取环信账号失败");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void showGetPersonalDetailsSuccess(GetPersonalDetails getPersonalDetails) {
        mGetPersonalDetails = getPersonalDetails;
        // The signed-in id decides ownership; because equals is called on mUser's id, a null
        // userId counts as another user's page.
        if (mUser.getId().equals(userId)) {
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
                default:
                    break;
            }
        } else {
            reSetTitle(mToolbar, "个人主页");
            // Only visitors get the chat entry; for the owner, llChat keeps whatever visibility
            // the layout gives it.
            llChat.setVisibility(View.VISIBLE);
        }
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getAvatarImg(), iv_header);
        tv_name.setText(mGetPersonalDetails.getRealName());
        tv_phone_number.setText("联系方式：" + mGetPersonalDetails.getPhoneNumber());
        // Clearing and then refilling keeps tagList the same object the adapter was built on, so
        // the grid shows only the latest tags after each onResume reload.
        tagList.clear();
        tagList.addAll(mGetPersonalDetails.getListTag());
        labelsAdapter.setNewData(tagList);

        tv_company_name.setText(mGetPersonalDetails.getEnterpriseName());
        // The scale is followed by 人, so a value of 50 shows as 50人.
        tv_company_size.setText(mGetPersonalDetails.getEnterpriseScale()+"人");
        tv_company_address.setText(mGetPersonalDetails.getAddress());
        tv_ability.setText(mGetPersonalDetails.getMakeForce());
        // The three verification images are loaded here, and onClick previews them at full size
        // from the same paths.
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCorpLicenseImgUrl(), iv_licence);
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCardFrontImgUrl(), iv_id_front);
        GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCardBackImgUrl(), iv_id_back);
    }
}
