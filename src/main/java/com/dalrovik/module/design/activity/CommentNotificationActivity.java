/*
 * Shows the current user's comment notifications as a paged list of ten per page, with
 * pull-to-refresh, load-more, tap to open the related detail page and long-press to delete. The
 * page counter lives in this activity: refresh and a successful delete reset it to 1, load-more
 * increments it, and a failed load-more decrements it back. Every fetch goes through
 * getCommentByUserId to the presenter, which answers with showGetCommentByUserIdSuccess or
 * showGetCommentByUserIdFail. The presenter's isRefresh flag, not the page value, decides whether
 * results replace or extend the adapter's data.
 */
package com.dalrovik.module.design.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.CommentNotificationAdapter;
import com.dalrovik.entity.response.GetComment;
import com.dalrovik.module.design.contract.CommentNotificationContract;
import com.dalrovik.module.design.model.CommentNotificationModel;
import com.dalrovik.module.design.presenter.CommentNotificationPresenter;
import com.dalrovik.widget.ConfirmDialog;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论信息通知
 */
public class CommentNotificationActivity extends BaseMvpActivity<CommentNotificationPresenter, CommentNotificationModel> implements CommentNotificationContract.ICommentNotificationView {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rv_comment_notification)
    RecyclerView rv_comment_notification;

    @BindView(R.id.srl_comment_notification)
    SwipeRefreshLayout srl_comment_notification;

    /**
     * 评论集合
     */
    private List<GetComment> mGetCommentList;

    /**
     * 评论适配器
     */
    private CommentNotificationAdapter mCommentNotificationAdapter;

    /**
     * Sent with every request as the page size; the page number itself starts at 1.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The page requested next; after two load-mores it is 3, and a failed third page puts it back
     * to 2.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_notification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);

        initTitleBar(mToolbar, "评论信息通知");

        srl_comment_notification.setColorSchemeColors(ResourceUtil.getColor(R.color.colorApp));

        rv_comment_notification.setLayoutManager(new LinearLayoutManager(mContext));

        initListener();
    }

    private void initListener() {
        srl_comment_notification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set explicitly so that the success and fail callbacks, which check isRefreshing,
                // know to stop the spinner.
                srl_comment_notification.setRefreshing(true);
                page = 1;
                getCommentByUserId();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The adapter is built over this list, so the list must exist before initAdapter runs.
        mGetCommentList = new ArrayList<>();
        mGetCommentList.clear();

        initAdapter(mGetCommentList);

        getCommentByUserId();
    }

    @NonNull
    @Override
    protected CommentNotificationPresenter initPresenter() {
        return CommentNotificationPresenter.newInstance();
    }

    private void getCommentByUserId() {
        mPresenter.getCommentByUserId(page, PAGE_SIZE);
    }

    private void initAdapter(List<GetComment> getCommentList){
        mCommentNotificationAdapter = new CommentNotificationAdapter(R.layout.item_comment_notification, getCommentList);
        mCommentNotificationAdapter.openLoadAnimation();

        mCommentNotificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // getItem returns Object, so the cast relies on the adapter being fed only
                // GetComment lists, which every path here does.
                bundle.putInt("demandId",((GetComment)adapter.getItem(position)).getObjectId());
                startActivity(DesignerDetailActivity.class, bundle);
            }
        });

        mCommentNotificationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request so the fetch asks for the next page;
                // showGetCommentByUserIdFail undoes it if that page fails.
                page++;
                getCommentByUserId();
            }
        }, rv_comment_notification);

//        设置空页
        mCommentNotificationAdapter.setEmptyView(R.layout.layout_view_empty_system_notification, (ViewGroup) rv_comment_notification.getParent());

        mCommentNotificationAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                // Captured as final so the dialog's confirm callback, which runs later, still
                // deletes the row that was long-pressed.
                final GetComment comment = (GetComment) adapter.getData().get(position);

                ConfirmDialog.newInstance("提示", "确定要删除这条通知吗？")
                        .setCancelConfirOption(new ConfirmDialog.CancelConfirOption() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {

                                // No row is removed locally; the list changes only when
                                // deleteCommentSuccess triggers the reload.
                                mPresenter.deleteComment(comment.getCommentId());
                            }
                        })
                        .setOutCancel(true)
                        .setMargin(50).show(getSupportFragmentManager());
                // Returning true consumes the long press so the adapter does not also treat it as
                // a click.
                return true;
            }
        });

        rv_comment_notification.setAdapter(mCommentNotificationAdapter);
    }

    @Override
    public void showGetCommentByUserIdSuccess(List<GetComment> getCommentList, boolean isRefresh, boolean canLoadMore) {
        if(srl_comment_notification.isRefreshing()){
            srl_comment_notification.setRefreshing(false);
        }

        if(isRefresh){
            // setNewData replaces the whole list, which also drops rows deleted on the server;
            // addData appends the next page.
            mCommentNotificationAdapter.setNewData(getCommentList);
        }else{
            mCommentNotificationAdapter.addData(getCommentList);
        }

        if(canLoadMore){
            mCommentNotificationAdapter.loadMoreComplete();
        }else{
            // loadMoreEnd(true) stops paging and hides the end footer instead of showing a
            // no-more-data row.
            mCommentNotificationAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showGetCommentByUserIdFail() {
        if(srl_comment_notification.isRefreshing()){
            srl_comment_notification.setRefreshing(false);
        }
        // A failed next page: the count goes back, and the footer offers to ask for it again.
        if (mCommentNotificationAdapter.isLoading()) {
            page--;
            mCommentNotificationAdapter.loadMoreFail();
        }
    }

    @Override
    public void deleteCommentSuccess(String msg) {
        showToast(msg);
        // 删除后从第一页重新加载
        page = 1;
        getCommentByUserId();
    }
}
