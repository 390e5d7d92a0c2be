/*
 * Shows the account tab: the signed-in user's avatar, nickname and VIP state, read from the user
 * stored by SPAppUtil, plus rows that open other screens. On each resume, a signed-in user's
 * latest status is fetched through MinePresenter. showLatestAllStatus merges that reply into the
 * stored user and redraws the header through initData. Nickname and avatar edits go through
 * dialogs and the picture picker to mPresenter.updateUserData, and updateUserDataSuccess writes
 * the accepted value back to both the stored user and the views. Most rows send a signed-out user
 * to LoginHomeActivity instead of their target screen.
 */
package com.dalrovik.module.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrovik.R;
import com.dalrovik.entity.response.GetPersonalDetails;
import com.dalrovik.entity.response.LatestAllStatus;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.account.activity.BaseInfoActivity;
import com.dalrovik.module.account.activity.CollectionActivity;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.account.activity.ModifyPwdActivity;
import com.dalrovik.module.account.activity.VipUpActivity;
import com.dalrovik.module.account.contract.MineContract;
import com.dalrovik.module.account.model.MineModel;
import com.dalrovik.module.account.presenter.MinePresenter;
import com.dalrovik.module.design.activity.CompanyHomePageActivity;
import com.dalrovik.module.design.activity.DesignerHomePageActivity;
import com.dalrovik.module.design.activity.NotificationActivity;
import com.dalrovik.module.publish.activity.MyPublishedActivity;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.widget.CommonDialog;
import com.dalrovik.widget.ConfirmDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.meltador.app.AppManager;
import com.meltador.base.BaseMvpFragment;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.DisplayUtil;
import com.meltador.util.GlideUtil;
import com.meltador.util.StringUtil;
import com.meltador.widget.dialog.BaseDialog;
import com.meltador.widget.dialog.ViewConvertListener;
import com.meltador.widget.dialog.ViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class MineFragment extends BaseMvpFragment<MinePresenter, MineModel> implements MineContract.IMineView {

    /**
     * Shared object returned by getInstance; it is null until the first call, and null again after
     * that object is destroyed.
     */
    private static MineFragment instance;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.iv_head_icon)
    ImageView iv_head_icon;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.rl_upgrade_vip)
    RelativeLayout rl_upgrade_vip;

    /**
     * Created on the first call; every later call returns that same object while it lives, so its
     * fields and views outlive a single tab visit. It is let go when destroyed with its screen.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            instance = new MineFragment();
        }
        return instance;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only while it still points here, so destroying an older fragment does
        // not drop a newer one that getInstance has since handed out.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Pads the top of the container by the status bar height, so the content starts below the
        // status bar rather than under it.
        DisplayUtil.setPaddings(ll_container, 0, DisplayUtil.getStatusBarHeight(mContext), 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed-out users skip the request, and their view stays as initData drew it. For a
        // signed-in user the reply arrives in showLatestAllStatus, which redraws the header.
        if (SPAppUtil.isLogin(mContext)) {
            mPresenter.latestAllStatus();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Draws the header only from the stored user, so it shows whatever showLatestAllStatus or
        // updateUserDataSuccess last saved.
        if (SPAppUtil.isLogin(mContext)) {
            User user = SPAppUtil.getUser(mContext);
            // The stored avatar path is joined onto RetrofitFactory.sImagePrefixUrl to form the
            // address Glide loads.
            GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + user.getAvatarImgUrl(), iv_head_icon);
            tv_user_name.setText(user.getNickName());
            // VIP users get the badge and no upgrade row. Everyone else, including signed-out
            // visitors in the else branch, sees the upgrade row and no badge.
            if (user.isVip()) {
                iv_vip.setVisibility(View.VISIBLE);
                rl_upgrade_vip.setVisibility(View.GONE);
            } else {
                iv_vip.setVisibility(View.GONE);
                rl_upgrade_vip.setVisibility(View.VISIBLE);
            }
        } else {
            // Signed-out state: an empty image address, a fixed placeholder name and the upgrade
            // row, which on tap leads to the login screen.
            GlideUtil.loadImage(mContext, "", iv_head_icon);
            tv_user_name.setText("游客");
            iv_vip.setVisibility(View.GONE);
            rl_upgrade_vip.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected MinePresenter initPresenter() {
        return MinePresenter.newInstance();
    }

    /**
     * One handler for all bound views, dispatched on view id. Rows that need an account check
     * SPAppUtil.isLogin first. The nickname, avatar, logout and collection entries open without
     * that check.
     */
    @OnClick({R.id.ll_nickname, R.id.iv_head_icon,R.id.iv_login_out, R.id.rl_notification, R.id.rl_info, R.id.rl_demand, R.id.rl_my_collect, R.id.rl_modify_password, R.id.rl_upgrade_vip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nickname: {
                CommonDialog.newInstance()
                        .setLayoutId(R.layout.dialog_modify_nickname)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseDialog dialog) {
                                holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                // Looked up once when the dialog view is built; the sure handler
                                // reads its text at tap time.
                                final EditText editText = holder.getView(R.id.et_nickname);
                                holder.setOnClickListener(R.id.tv_sure, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String nickName = editText.getText().toString().trim();
                                        // Input that trims to empty, such as only spaces, shows a
                                        // prompt and keeps the dialog open. Otherwise the dialog
                                        // closes before the nickname request is sent.
                                        if (StringUtil.isEmpty(nickName)) {
                                            showToast("请输入昵称");
                                        } else {
                                            dialog.dismiss();
                                            modify(nickName);
                                        }
                                    }
                                });
                            }
                        })
                        .setShowBottom(false)
                        .setMargin(50)
                        .show(getFragmentManager());
            }
            break;
            case R.id.iv_login_out: {
                ConfirmDialog.newInstance("提示", "确定退出吗？")
                        .setCancelConfirOption(new ConfirmDialog.CancelConfirOption() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {
                                // Logs out of the Hyphenate chat client first. The local session
                                // is cleared in both the success and the error callback, so the
                                // app signs out locally whatever the chat logout returns.
                                EMClient.getInstance().logout(false, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        // Marks the session signed out and replaces the stored
                                        // user with a fresh User that keeps only the old phone
                                        // number; every other field goes back to the new object's
                                        // defaults. LoginHomeActivity is then started and the
                                        // other activities tracked by AppManager are finished, so
                                        // Back cannot return to signed-in screens.
                                        SPAppUtil.setIsLogin(mContext, false);
                                        User user = new User();
                                        user.setPhoneNumber(SPAppUtil.getUser(mContext).getPhoneNumber());
                                        SPAppUtil.setUser(mContext, user);
                                        startActivity(LoginHomeActivity.class);
                                        AppManager.getInstance().finishAllActivityExcept(LoginHomeActivity.class);
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {

                                    }

                                    @Override
                                    public void onError(int code, String error) {
                                        // Same local sign-out as onSuccess, so a failed chat
                                        // logout does not leave the user signed in.
                                        SPAppUtil.setIsLogin(mContext, false);
                                        User user = new User();
                                        user.setPhoneNumber(SPAppUtil.getUser(mContext).getPhoneNumber());
                                        SPAppUtil.setUser(mContext, user);
                                        startActivity(LoginHomeActivity.class);
                                        AppManager.getInstance().finishAllActivityExcept(LoginHomeActivity.class);
                                    }
                                });

                            }
                        })
                        .setOutCancel(true)
                        .setMargin(50)
                        .show(getFragmentManager());
            }
            break;
            case R.id.iv_head_icon: {
                CommonDialog.newInstance()
                        .setLayoutId(R.layout.dialog_take_photo)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseDialog dialog) {
                                holder.setOnClickListener(R.id.tv_take_photo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Camera and gallery both use CHOOSE_REQUEST, so one case
                                        // in onActivityResult handles either result.
                                        PictureSelector.create(MineFragment.this)
                                                .openCamera(PictureMimeType.ofImage())
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
                                    }
                                });
                                holder.setOnClickListener(R.id.tv_pick_photo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The gallery is limited to one uncompressed still image,
                                        // with no camera tile, no GIFs and PNG as the output
                                        // format. onActivityResult reads only the first item.
                                        PictureSelector.create(MineFragment.this)
                                                .openGallery(PictureMimeType.ofImage())
                                                .maxSelectNum(1)
                                                .isCamera(false)
                                                .enablePreviewAudio(false)
                                                .imageFormat(PictureMimeType.PNG)
                                                .compress(false)
                                                .isGif(false)
                                                .forResult(PictureConfig.CHOOSE_REQUEST);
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
                        .show(getFragmentManager());
            }
            break;
            case R.id.rl_notification:
                if (!SPAppUtil.isLogin(mContext)) {
                    startActivity(LoginHomeActivity.class);
                } else {
                    startActivity(NotificationActivity.class);
                }
                break;
            case R.id.rl_info: {
                if (!SPAppUtil.isLogin(mContext)) {
                    startActivity(LoginHomeActivity.class);
                } else {
                    // An audit status of 0 opens BaseInfoActivity with a GetPersonalDetails
                    // flagged as a first verification, stored under the key getPersonalDetails.
                    // Any other status opens a home page instead: authType 0 picks the designer
                    // page and any other value the company page, and both get the user id as a
                    // string under userId. Example: auditStatus 2 with authType 1 opens
                    // CompanyHomePageActivity.
                    if (SPAppUtil.getUser(mContext).getAuditStatus() == 0) {
                        Bundle bundle = new Bundle();
                        GetPersonalDetails personalDetails = new GetPersonalDetails();
                        personalDetails.setFirstVerify(true);
                        bundle.putSerializable("getPersonalDetails", personalDetails);
                        startActivity(BaseInfoActivity.class, bundle);
                    } else {
                        User user = SPAppUtil.getUser(mContext);
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", user.getId() + "");
                        if (SPAppUtil.getUser(mContext).getAuthType() == 0) {
                            startActivity(DesignerHomePageActivity.class, bundle);
                        } else {
                            startActivity(CompanyHomePageActivity.class, bundle);
                        }
                    }
                }
            }
            break;
            case R.id.rl_demand:
                if (!SPAppUtil.isLogin(mContext)) {
                    startActivity(LoginHomeActivity.class);
                } else {
                    startActivity(MyPublishedActivity.class);
                }
                break;
            case R.id.rl_my_collect:
                startActivity(CollectionActivity.class);
                break;
            case R.id.rl_modify_password:
                if (!SPAppUtil.isLogin(mContext)) {
                    startActivity(LoginHomeActivity.class);
                } else {
                    startActivity(ModifyPwdActivity.class);
                }
                break;
            case R.id.rl_upgrade_vip: {
                if (!SPAppUtil.isLogin(mContext)) {
                    startActivity(LoginHomeActivity.class);
                } else {
                    startActivity(VipUpActivity.class);
                }
            }
            break;
        }
    }

    /**
     * Sends only a nickname, with a null file. This is the reverse of the avatar path in
     * onActivityResult, which sends a file and an empty nickname.
     */
    private void modify(String nickName) {
        mPresenter.updateUserData(null, nickName);
    }

    @Override
    public void showLatestAllStatus(LatestAllStatus latestAllStatus) {
        // Copies only vip, hasPresenter and auditStatus from the reply onto the stored user and
        // saves it. It then redraws through initData, so the badge and upgrade row follow the new
        // vip value.
        User user = SPAppUtil.getUser(mContext);
        user.setVip(latestAllStatus.isVip());
        user.setHasPresenter(latestAllStatus.isHasPresenter());
        user.setAuditStatus(latestAllStatus.getAuditStatus());
        SPAppUtil.setUser(mContext, user);
        initData();
    }

    @Override
    public void updateUserDataSuccess(String headUrl, String nickName) {
        // A non-empty headUrl means the avatar changed; an empty one means the nickname changed.
        // Example: headUrl "a.png" stores and reloads the avatar and leaves the nickname alone,
        // while headUrl "" stores and shows nickName. The user is saved in both cases.
        showToast("修改成功");
        User user = SPAppUtil.getUser(mContext);
        if (!StringUtil.isEmpty(headUrl)) {
            user.setAvatarImgUrl(headUrl);
            GlideUtil.loadImage(mContext, RetrofitFactory.sImagePrefixUrl + headUrl, iv_head_icon);
        } else {
            user.setNickName(nickName);
            tv_user_name.setText(nickName);
        }
        SPAppUtil.setUser(mContext, user);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CHOOSE_REQUEST is handled. An empty selection sends nothing; otherwise the first
        // item's path is sent as the new avatar file with an empty nickname.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.size() > 0) {
                    String filePath = selectList.get(0).getPath();
                    mPresenter.updateUserData(new File(filePath), "");
                }
                break;
        }
    }
}
