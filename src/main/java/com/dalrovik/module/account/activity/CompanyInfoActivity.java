/*
 * Collects company details and three images (business licence, ID card front and back) and submits
 * them for designer verification. initData fills the form and a VerifyDataRequest from a
 * GetPersonalDetails passed under the extra key "getPersonalDetails", carrying over personal
 * fields, tags and photo ids gathered on earlier screens. Tapping an image opens a take-or-pick
 * dialog. Its request code comes back in onActivityResult, which stores the chosen local path and
 * shows a preview. On commit the form is checked and the request completed, then handed with the
 * image files to the presenter. designerVerifyDataSuccess updates the stored user and closes the
 * earlier screens of the flow.
 */
package com.dalrovik.module.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.entity.requsest.VerifyDataRequest;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.contract.CompanyInfoContract;
import com.dalrovik.module.account.model.CompanyModel;
import com.dalrovik.module.account.presenter.CompanyPresenter;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.widget.CommonDialog;
import com.meltador.app.AppManager;
import com.meltador.base.BaseMvpActivity;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.GlideUtil;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;
import com.meltador.widget.dialog.BaseDialog;
import com.meltador.widget.dialog.ViewConvertListener;
import com.meltador.widget.dialog.ViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * 企业信息
 */
public class CompanyInfoActivity extends BaseMvpActivity<CompanyPresenter, CompanyModel>
        implements CompanyInfoContract.ICompanyView {

    /**
     * 营业执照标识
     */
    public static final int REQUEST_CODE_CORP_LICENSE_IMG_ID = 101;
    /**
     * Request codes passed to PictureSelector.forResult; onActivityResult uses them to send the
     * picked path to the licence, ID-front or ID-back slot.
     */
    public static final int REQUEST_CODE_CARD_FRONT_IMG_ID = 102;
    public static final int REQUEST_CODE_CARD_BACK_IMG_ID = 103;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_company_size)
    EditText etCompanySize;
    @BindView(R.id.et_month)
    EditText etMonth;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.et_company_address)
    EditText etAddress;
    @BindView(R.id.et_ability)
    EditText etAbility;
    @BindView(R.id.iv_license)
    ImageView ivLicence;
    @BindView(R.id.iv_id_front)
    ImageView ivIdFront;
    @BindView(R.id.iv_id_back)
    ImageView ivIdBack;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    /**
     * Local paths of newly chosen images, set only in onActivityResult; null means the user kept
     * the server image that initData shows.
     */
    private String corpLicenseImgPath;
    private String cardFrontImgPath;
    private String cardBackImgPath;
    /**
     * Files built from the paths at commit time; a slot with no new image passes a null file to
     * the presenter.
     */
    private File corpLicenseImgFile;
    private File cardFrontImgFile;
    private File cardBackImgFile;

    /**
     * Built once in initData from the passed details, then completed with the form values on each
     * commit.
     */
    private VerifyDataRequest mVerifyDataRequest;
    /**
     * Details received from the previous screen; its isFirstVerify flag decides whether all three
     * images must be newly chosen.
     */
    private GetPersonalDetails mGetPersonalDetails;

    @NonNull
    @Override
    protected CompanyPresenter initPresenter() {
        return CompanyPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "企业信息");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the details under the "getPersonalDetails" key, the same key
            // DataUploadActivity uses when forwarding the object.
            mGetPersonalDetails = (GetPersonalDetails) bundle.getSerializable("getPersonalDetails");
            etCompanyName.setText(mGetPersonalDetails.getEnterpriseName());
            etCompanySize.setText(mGetPersonalDetails.getEnterpriseScale());
            etAddress.setText(mGetPersonalDetails.getAddress());
            etMonth.setText(mGetPersonalDetails.getPeriodStart());
            etDate.setText(mGetPersonalDetails.getPeriodEnd());
            etAbility.setText(mGetPersonalDetails.getMakeForce());
            // Existing images are shown by appending their relative URL to
            // RetrofitFactory.sImagePrefixUrl; they are previews only and are sent again only if
            // the user replaces them.
            GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCorpLicenseImgUrl(), ivLicence);
            GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCardFrontImgUrl(), ivIdFront);
            GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + mGetPersonalDetails.getCardBackImgUrl(), ivIdBack);
            // Fields not edited on this screen are copied into the request, so the single
            // submission carries the whole profile.
            mVerifyDataRequest = new VerifyDataRequest();
            mVerifyDataRequest.setRealName(mGetPersonalDetails.getRealName());
            mVerifyDataRequest.setIdCardNo(mGetPersonalDetails.getIdCardNo());
            mVerifyDataRequest.setPhoneNumber(mGetPersonalDetails.getPhoneNumber());
            // The tag and photo lists are flattened into id arrays of the same length; for
            // example, three work photos with ids 7, 9 and 12 give productionLists {7, 9, 12}.
            long[] tagIds = new long[mGetPersonalDetails.getListTag().size()];
            long[] productionLists = new long[mGetPersonalDetails.getWorkPhotos().size()];
            long[] caseUploadIdLists = new long[mGetPersonalDetails.getCasePhotos().size()];
            for (int i = 0; i < mGetPersonalDetails.getListTag().size(); i++) {
                tagIds[i] = mGetPersonalDetails.getListTag().get(i).getTagId();
            }
            for (int i = 0; i < mGetPersonalDetails.getWorkPhotos().size(); i++) {
                productionLists[i] = mGetPersonalDetails.getWorkPhotos().get(i).getId();
            }
            for (int i = 0; i < mGetPersonalDetails.getCasePhotos().size(); i++) {
                caseUploadIdLists[i] = mGetPersonalDetails.getCasePhotos().get(i).getId();
            }
            mVerifyDataRequest.setTagList(tagIds);
            mVerifyDataRequest.setIntroduction(mGetPersonalDetails.getIntroduction());
            mVerifyDataRequest.setHonor(mGetPersonalDetails.getHonor());
            mVerifyDataRequest.setMaterial(mGetPersonalDetails.getMaterial());
            mVerifyDataRequest.setProductionExplain(mGetPersonalDetails.getProductionExplain());
            mVerifyDataRequest.setCaseExplain(mGetPersonalDetails.getCaseExplain());
            mVerifyDataRequest.setProductionList(productionLists);
            mVerifyDataRequest.setCaseUploadIdList(caseUploadIdLists);
        }
    }

    @OnClick({R.id.iv_license, R.id.tv_commit, R.id.iv_id_front, R.id.iv_id_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_license:
                // Each image view opens the same dialog with its own request code, which later
                // picks the slot the result fills.
                showTakePhotoDialog(REQUEST_CODE_CORP_LICENSE_IMG_ID);
                break;
            case R.id.iv_id_front:
                showTakePhotoDialog(REQUEST_CODE_CARD_FRONT_IMG_ID);
                break;
            case R.id.iv_id_back:
                showTakePhotoDialog(REQUEST_CODE_CARD_BACK_IMG_ID);
                break;
            case R.id.tv_commit:
                // Values are trimmed, so input made only of spaces counts as empty.
                String companyName = etCompanyName.getText().toString().trim();
                String companySize = etCompanySize.getText().toString().trim();
                String serviceTimeFrom = etMonth.getText().toString().trim();
                String serviceTimeTo = etDate.getText().toString().trim();
                String companyAddress = etAddress.getText().toString().trim();
                String ability = etAbility.getText().toString().trim();

                // All six text fields are required on every submission, whatever the verification
                // state.
                if (StringUtil.isEmpty(companyName) ||
                        StringUtil.isEmpty(companySize) ||
                        StringUtil.isEmpty(serviceTimeFrom) ||
                        StringUtil.isEmpty(serviceTimeTo) ||
                        StringUtil.isEmpty(companyAddress) ||
                        StringUtil.isEmpty(ability)) {
                    showToast("请填写完整信息");
                } else {
                    // On a first verification all three images must be newly chosen. Later
                    // verifications may keep the server images and leave any path empty.
                    if (mGetPersonalDetails.isFirstVerify() &&
                            (StringUtil.isEmpty(corpLicenseImgPath) ||
                                    StringUtil.isEmpty(cardFrontImgPath) ||
                                    StringUtil.isEmpty(cardBackImgPath))) {
                        showToast("请上传完整信息");
                    } else {
                        // Only slots with a new path get a File. Other slots keep the field's
                        // current value, which stays null until a path has been set.
                        if (!StringUtil.isEmpty(corpLicenseImgPath)) {
                            corpLicenseImgFile = new File(corpLicenseImgPath);
                        }
                        if (!StringUtil.isEmpty(cardFrontImgPath)) {
                            cardFrontImgFile = new File(cardFrontImgPath);
                        }
                        if (!StringUtil.isEmpty(cardBackImgPath)) {
                            cardBackImgFile = new File(cardBackImgPath);
                        }

                        mVerifyDataRequest.setEnterpriseName(companyName);
                        mVerifyDataRequest.setEnterpriseScale(companySize);
                        mVerifyDataRequest.setPeriodStart(serviceTimeFrom);
                        mVerifyDataRequest.setPeriodEnd(serviceTimeTo);
                        mVerifyDataRequest.setAddress(companyAddress);
                        mVerifyDataRequest.setMakeForce(ability);

                        // The presenter receives the three files, any of which may be null, plus
                        // the filled request; success comes back through
                        // designerVerifyDataSuccess.
                        mPresenter.designerVerifyData(corpLicenseImgFile, cardFrontImgFile, cardBackImgFile,
                                mVerifyDataRequest);
                    }
                }
                break;
        }
    }

    /**
     * Shows a bottom dialog offering camera, gallery or cancel. Both capture routes dismiss the
     * dialog first and forward requestCode, so the result lands in the right slot.
     */
    private void showTakePhotoDialog(final int requestCode) {
        CommonDialog.newInstance().setLayoutId(R.layout.dialog_take_photo)
                .setConvertListener(new ViewConvertListener() {

                    @Override
                    public void convertView(ViewHolder holder, final BaseDialog dialog) {
                        holder.setOnClickListener(R.id.tv_take_photo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                PictureSelector.create(CompanyInfoActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .forResult(requestCode);
                            }
                        });
                        holder.setOnClickListener(R.id.tv_pick_photo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Gallery picking is limited to a single image, with no in-grid
                                // camera, no gif and no compression, so the first result is the
                                // only one.
                                PictureSelector.create(CompanyInfoActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(1)
                                        .isCamera(false)
                                        .enablePreviewAudio(false)
                                        .imageFormat(".png")
                                        .compress(false)
                                        .isGif(false)
                                        .forResult(requestCode);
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
                .setShowBottom(true).show(getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the three image request codes are handled; any other code does nothing beyond the
        // super call.
        switch (requestCode) {
            case REQUEST_CODE_CORP_LICENSE_IMG_ID:
            case REQUEST_CODE_CARD_FRONT_IMG_ID:
            case REQUEST_CODE_CARD_BACK_IMG_ID:
                // PictureSelector turns the result intent into a media list; an empty list leaves
                // the previous path and preview in place.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                if (selectList.size() > 0) {
                    String filePath = selectList.get(0).getPath();

                    // Only the three codes reach this point, so anything other than licence or
                    // front is the ID-back code.
                    if (requestCode == REQUEST_CODE_CORP_LICENSE_IMG_ID) {
                        corpLicenseImgPath = filePath;
                        // The preview switches to the local file, replacing the server image that
                        // initData loaded.
                        GlideUtil.loadImage(mContext, new File(corpLicenseImgPath), ivLicence);
                    } else if (requestCode == REQUEST_CODE_CARD_FRONT_IMG_ID) {
                        cardFrontImgPath = filePath;
                        GlideUtil.loadImage(mContext, new File(cardFrontImgPath), ivIdFront);
                    } else {
                        cardBackImgPath = filePath;
                        GlideUtil.loadImage(mContext, new File(cardBackImgPath), ivIdBack);
                    }
                }
                break;
        }
    }

    @Override
    public void designerVerifyDataSuccess(String msg) {
        showToast("提交成功");
        // Sets audit status 1 on the cached user and writes it back through SPAppUtil, so later
        // reads of the user see the new status.
        User user = SPAppUtil.getUser(mContext);
        user.setAuditStatus(1);
        SPAppUtil.setUser(mContext, user);

        // 关闭个人信息、资料上传、作品展示界面
        if (AppManager.getInstance().isOpenActivity(BaseInfoActivity.class)) {
            // Each earlier screen is finished only if AppManager reports it open; finish() then
            // closes this screen too.
            AppManager.getInstance().finishActivity(BaseInfoActivity.class);
        }
        if (AppManager.getInstance().isOpenActivity(DataUploadActivity.class)) {
            AppManager.getInstance().finishActivity(DataUploadActivity.class);
        }
        if (AppManager.getInstance().isOpenActivity(WorkShowActivity.class)) {
            AppManager.getInstance().finishActivity(WorkShowActivity.class);
        }

        finish();
    }
}
