/*
 * Shows one demand's details, loaded by the id passed in the intent, and lets the user comment,
 * reply, delete their own comments, collect or uncollect, and open the demand's hyperlink. Each
 * action goes to the presenter, which reports back through the view callbacks at the end.
 * Publishing or deleting a comment reloads the whole detail, while collecting updates only the
 * stored flag and the icon. mDemandDetailResponse holds the last loaded detail; collecting and the
 * hyperlink do nothing until it is set. The three comment-target fields are set by taps and read
 * when Enter is pressed.
 */
package com.dalrovik.module.design.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.DesignerDetailCommentsAdapter;
import com.dalrovik.base.BaseWebActivity;
import com.dalrovik.entity.requsest.PublishCommentRequest;
import com.dalrovik.entity.response.Comment;
import com.dalrovik.entity.response.DemandDetailResponse;
import com.dalrovik.entity.response.DemandPhoto;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.contract.DemandDetailsContract;
import com.dalrovik.module.design.model.DemandDetailsModel;
import com.dalrovik.module.design.presenter.DemandDetailsPresenter;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.widget.ConfirmDialog;
import com.meltador.base.BaseMvpActivity;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.DisplayUtil;
import com.meltador.util.FileUtil;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;
import com.meltador.widget.popuwindow.CommonPopupWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情
 */
public class DesignerDetailActivity extends BaseMvpActivity<DemandDetailsPresenter, DemandDetailsModel> implements DemandDetailsContract.IDemandDetailsView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Pulling down reloads the detail; the spinner is stopped in both the success and the failure
     * callback.
     */
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    //收藏
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    //标题
    @BindView(R.id.tv_title)
    TextView tv_title;
    //图片/视频
    @BindView(R.id.ll_photos_and_videos)
    LinearLayout ll_photos_and_videos;
    //内容
    @BindView(R.id.tv_designer_content)
    TextView tv_designer_content;
    @BindView(R.id.tv_designer_nick_name)
    TextView tv_designer_nick_name;

    @BindView(R.id.rv_comments)
    RecyclerView rvComments;

    //输入框
    @BindView(R.id.et_input)
    EditText et_input;

    /**
     * Null until the first successful load; collectOrCancel and the hyperlink click check it
     * before use.
     */
    private DemandDetailResponse mDemandDetailResponse;
    /**
     * Rebuilt from the response on each load; the preview click handlers index into it by
     * position.
     */
    private List<DemandPhoto> listPhoto;
    /**
     * Reassigned to the response's list on each load, so item clicks index into the same list the
     * adapter shows.
     */
    private List<Comment> listComments;
    private DesignerDetailCommentsAdapter designerDetailCommentsAdapter;
    /**
     * Read from the intent in initData, defaulting to -1 when the extra is missing, and reused for
     * every reload, collect and comment request.
     */
    private int demandId;//需求id

    private int themeId;
    private CommonPopupWindow commonPopupWindow;
    private User user;
    private String userId;//用户id
    private String nickName;//昵称
    /**
     * An empty pid posts a top-level comment; a comment's id turns the next post into a reply to
     * it.
     */
    private String commentPid = ""; //评论id
    /**
     * Set to the tapped comment's author when replying, or to the current user for a top-level
     * comment.
     */
    private String commentUserId = ""; //评论者id
    private String commentNickName = "";//评论者昵称

    @Override
    @NonNull
    protected DemandDetailsPresenter initPresenter() {
        return DemandDetailsPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_designer_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "案例详情");
        StatusBarUtil.setAppBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        // The preview style used when images are opened in PictureSelector.
        themeId = R.style.picture_default_style;
        listPhoto = new ArrayList<>();
        listComments = new ArrayList<>();

        srl.setColorSchemeColors(ResourceUtil.getColor(R.color.colorApp));
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDemandDetail(demandId);
            }
        });

        // Vertical scrolling is switched off for the comment list, so the list does not handle
        // vertical drags itself.
        rvComments.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        designerDetailCommentsAdapter = new DesignerDetailCommentsAdapter(R.layout.item_designer_detail_comment, listComments);
        //回复
        designerDetailCommentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Choosing a comment only sets the reply target and opens the keyboard; the reply
                // is sent later, when Enter is pressed in et_input.
                Comment comment = listComments.get(position);
                commentPid = "" + comment.getId();
                commentUserId = "" + comment.getUserId();
                commentNickName = comment.getNickName();
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
                toggleSoftInput();
            }
        });
        //删除
        designerDetailCommentsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                Comment comment = listComments.get(position);
                // The comment's user id is turned into a string so it can be compared with the
                // stored user id; TextUtils.equals also copes with null on either side.
                if (!TextUtils.equals(userId, "" + comment.getUserId())) {
                    showToast("不能删除别人的评论");
                } else {
                    ConfirmDialog.newInstance("提示", "确定要删除这条评论吗？")
                            .setCancelConfirOption(new ConfirmDialog.CancelConfirOption() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void confirm() {
                                    // On success, deleteCommentSuccess reloads the detail, so the
                                    // comment disappears only after the server confirms.
                                    mPresenter.deleteComment(comment.getId());
                                }
                            }).setOutCancel(true).setMargin(50).show(getSupportFragmentManager());


                }
                // Returning true marks the long press as handled for both branches, including the
                // refused one.
                return true;
            }
        });
        rvComments.setAdapter(designerDetailCommentsAdapter);

        //输入框键盘确认监听
        et_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking for ACTION_DOWN sends the comment once per Enter press rather than
                // again on key release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String content = et_input.getText().toString().trim();
                    if (StringUtil.isEmpty(content)) {
                        showToast("请输入内容");
                    } else {
                        // Uses whatever target the last tap set: a reply after an item click, or a
                        // top-level comment after the comment icon.
                        publishComment(commentPid, content, commentUserId, commentNickName);
                        toggleSoftInput();//收起键盘
                    }
                }
                // Returning false leaves the key event to the EditText's own handling as well.
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // userId and nickName are cached here for the ownership check on delete and as the default
        // comment target.
        user = SPAppUtil.getUser(mContext);
        userId = user.getId();
        nickName = user.getNickName();
        // The detail must be requested only after demandId is read, since the request and every
        // later reload use it.
        demandId = getIntent().getIntExtra("demandId", -1);
        getDemandDetail(demandId);
    }

    /**
     * 获取需求
     */
    private void getDemandDetail(int demandId) {
        mPresenter.getDemandDetail(demandId);//获取需求详情
    }

    @OnClick({R.id.iv_comments, R.id.iv_collect, R.id.rl_link})
    public void onClick(View view) {
        switch (view.getId()) {
            //回复
            case R.id.iv_comments:
                // Resets the target so the post becomes a top-level comment rather than a reply to
                // a previously tapped one.
                commentPid = "";
                commentUserId = "" + userId;
                commentNickName = nickName;
                et_input.setFocusable(true);
                et_input.setFocusableInTouchMode(true);
                et_input.requestFocus();
                toggleSoftInput();
                break;
            //收藏
            case R.id.iv_collect:
                collectOrCancel();
                break;
            case R.id.rl_link:
                //超链接跳转网页
                if (mDemandDetailResponse != null && !StringUtil.isEmpty(mDemandDetailResponse.getHyperlink())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mDemandDetailResponse.getHyperlink());
                    startActivity(BaseWebActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 收藏或取消收藏
     */
    private void collectOrCancel() {
        // Before the first load there is no collected state to read, so the tap is ignored.
        if (mDemandDetailResponse == null) {
            return;
        }
        // The current flag picks the request: a collected demand is uncollected and vice versa,
        // and the success callbacks flip the flag.
        if (mDemandDetailResponse.isHasCollect()) {
            mPresenter.cancelCollect(demandId);
        } else {
            mPresenter.collect(demandId);
        }

    }

    /**
     * 收起展开键盘
     */
    private void toggleSoftInput() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 回复框
     */
    private void showReviewBox(final String hint, final String pid, final String replyUserId, final String replyNickName) {
        // A new popup is built only when none exists or the last one is hidden, so repeated calls
        // don't stack popups.
        if (commonPopupWindow == null || !commonPopupWindow.isShowing()) {
            toggleSoftInput();
            commonPopupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.popu_review_box)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            TextView tvSend = view.findViewById(R.id.tv_send);
                            final EditText etContent = view.findViewById(R.id.et_content);
                            etContent.setHint(hint);
                            tvSend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String content = etContent.getText().toString().trim();
                                    if (StringUtil.isEmpty(content)) {
                                        showToast("请输入内容");
                                    } else {
                                        publishComment(pid, content, replyUserId, replyNickName);
                                        // The popup is dismissed only after a non-empty comment is
                                        // sent; empty input keeps it open with a toast.
                                        commonPopupWindow.dismiss();
                                        toggleSoftInput();//收起键盘
                                    }
                                }
                            });
                        }
                    }).create(); //记得要调用create方法
            commonPopupWindow.showAtLocation(rvComments, Gravity.BOTTOM, 0, 0);
            commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    /**
     * 发布评论
     */
    private void publishComment(String pid, String content, String replyUserId, String replyNickName) {
        // The demand id is sent as a string, and pid, reply user and nickname travel with the
        // content so the server can link a reply to its parent.
        PublishCommentRequest publishCommentRequest = new PublishCommentRequest("" + demandId, pid, content, replyUserId, replyNickName);
        mPresenter.publishComment(publishCommentRequest);
    }


    @Override
    public void getDemandDetailSuccess(DemandDetailResponse demandDetailResponse) {
        // Stops the pull-to-refresh spinner if this load came from a swipe.
        if (srl.isRefreshing()) srl.setRefreshing(false);
        //需求详情
        mDemandDetailResponse = demandDetailResponse;
        //图片|视频
        listPhoto.clear();
        listPhoto.addAll(mDemandDetailResponse.getDemandPhotos());
        // Old rows are removed first so a reload does not append a second copy of the media.
        ll_photos_and_videos.removeAllViews();
        for (int index = 0; index < listPhoto.size(); index++) {
            final View rl_photo_video = LayoutInflater.from(mContext).inflate(R.layout.item_designer_detail_photo_video, ll_photos_and_videos, false);
            final ImageView iv_item_img = rl_photo_video.findViewById(R.id.iv_item_img);
            ImageView iv_video_play = rl_photo_video.findViewById(R.id.iv_video_play);
            // Each row loads its own file; the view is sized only once the drawable arrives, so
            // rows start at their layout size.
            Glide.with(mContext).load(RetrofitFactory.sImagePrefixUrl + listPhoto.get(index).getFileUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    ViewGroup.LayoutParams layoutParams = iv_item_img.getLayoutParams();
                    layoutParams.width = DisplayUtil.getWindowWidth();
                    // Keeps the image's aspect ratio at full window width: an 800×600 image on a
                    // 1080-wide window gets height 1080*600/800 = 810. Multiplying before dividing
                    // avoids losing precision in integer math.
                    layoutParams.height = DisplayUtil.getWindowWidth() * height / width;
                    iv_item_img.setLayoutParams(layoutParams);
                    // once loaded set image drawable
                    iv_item_img.setImageDrawable(resource);
                }
            });
            // The play icon is shown for every item that FileUtil does not treat as an image,
            // judging by the full URL path.
            iv_video_play.setVisibility(FileUtil.isImageFileType(new File(RetrofitFactory.sImagePrefixUrl + listPhoto.get(index).getFileUrl())) ? View.GONE : View.VISIBLE);
            // Copied into a final local so the click handler can capture the index of this row.
            final int finalIndex = index;
            rl_photo_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is rebuilt at click time from listPhoto, which a later reload may
                    // have replaced.
                    String pathUrl = RetrofitFactory.sImagePrefixUrl + listPhoto.get(finalIndex).getFileUrl();
                    //* 预览显示图片或视频
                    if (FileUtil.isImageFileType(new File(pathUrl))) {
                        List<LocalMedia> localMediaList = new ArrayList<>();
                        // The preview list holds images only, so the videos before the tapped item
                        // shift its position. For items [video, video, image], tapping index 2
                        // opens preview at index 0 of the image list.
                        int videoCount = 0;
                        for (int i = 0; i < listPhoto.size(); i++) {
                            if (!FileUtil.isImageFileType(new File(RetrofitFactory.sImagePrefixUrl + listPhoto.get(i).getFileUrl()))) {
                                if (i < finalIndex) videoCount++;
                            } else {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(RetrofitFactory.sImagePrefixUrl + listPhoto.get(i).getFileUrl());
                                localMediaList.add(localMedia);
                            }
                        }
                        //按预览
                        PictureSelector
                                .create(DesignerDetailActivity.this)
                                .themeStyle(themeId)
                                .openExternalPreview(finalIndex - videoCount, localMediaList);

                    } else {
                        //预览视频
                        PictureSelector.create(DesignerDetailActivity.this).externalPictureVideo(pathUrl);
                    }
                }
            });
            // Rows are added in listPhoto order, so a row's index matches its listPhoto position.
            ll_photos_and_videos.addView(rl_photo_video);
        }
        //标题
        tv_title.setText(demandDetailResponse.getTitle());
        //内容
        tv_designer_content.setText(demandDetailResponse.getContent());
        //用户昵称
        tv_designer_nick_name.setText(demandDetailResponse.getNickName());
        //评论
        listComments = demandDetailResponse.getCommentList();
        // The adapter is handed the response's list, replacing whatever it showed before.
        designerDetailCommentsAdapter.setNewData(listComments);
        //收藏
        if (demandDetailResponse.isHasCollect()) {
            ivCollect.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.icon_collected));
        } else {
            ivCollect.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.icon_collect));
        }

    }

    @Override
    public void getDemandDetailFail() {
        // On failure only the spinner stops; the last loaded content stays on screen.
        if (srl.isRefreshing()) srl.setRefreshing(false);
    }

    @Override
    public void publishCommentSuccess(String msg) {
        // Clears the input, then reloads the detail so the new comment appears in the list.
        et_input.setText("");
        showToast(msg);
        getDemandDetail(demandId);
    }

    @Override
    public void deleteCommentSuccess(String msg) {
        showToast(msg);
        // Reloads the detail so the list and the adapter positions match the server after
        // deletion.
        getDemandDetail(demandId);
    }

    @Override
    public void collectSuccess(String msg) {
        showToast(msg);
        // mDemandDetailResponse is non-null here because collectOrCancel only sends the request
        // after checking it; the local flag is flipped so the next tap uncollects.
        mDemandDetailResponse.setHasCollect(true);
        ivCollect.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.icon_collected));
    }

    @Override
    public void cancelCollectSuccess(String msg) {
        showToast(msg);
        // Clearing the local flag makes the next tap on the icon send a collect request again.
        mDemandDetailResponse.setHasCollect(false);
        ivCollect.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.icon_collect));
    }

}
