/*
 * Shows a paged list of system messages. initView sets up the toolbar, the swipe-refresh colour
 * and a vertical list. initData builds the adapter over an empty list and asks the presenter for
 * the first page. Three paths share the page counter: a swipe resets it to 1, the load-more footer
 * raises it by one, and a failed next page lowers it again. The presenter answers through
 * showGetSysMessageSuccess or showGetSysMessageFail, which stop the refresh spinner and then
 * replace, append or roll back the data.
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
import com.dalrovik.adapter.SystemNotificationAdapter;
import com.dalrovik.entity.response.GetSysMessage;
import com.dalrovik.module.design.contract.SystemNotificationContract;
import com.dalrovik.module.design.model.SystemNotificationModel;
import com.dalrovik.module.design.presenter.SystemNotificationPresenter;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationActivity extends BaseMvpActivity<SystemNotificationPresenter, SystemNotificationModel> implements SystemNotificationContract.ISystemNotificationView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.srl_system_notification)
    SwipeRefreshLayout srl_system_notification;
    @BindView(R.id.rv_system_notification)
    RecyclerView rv_system_notification;
    private SystemNotificationAdapter mSystemNotificationAdapter;
    private static final int PAGE_SIZE = 10;
    /**
     * The 1-based page number sent with every request; only the refresh listener, the load-more
     * listener and the failure callback change it.
     */
    private int page = 1;
    private List<GetSysMessage> mGetSysMessageList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        initTitleBar(mToolbar, "系统消息");
        srl_system_notification.setColorSchemeColors(ResourceUtil.getColor(R.color.colorApp));
        rv_system_notification.setLayoutManager(new LinearLayoutManager(mContext));
        initListener();
    }

    /**
     * A swipe restarts from page 1, but whether the answer replaces the list is decided by the
     * isRefresh flag the presenter passes back, not here.
     */
    private void initListener() {
        srl_system_notification.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl_system_notification.setRefreshing(true);
                page = 1;
                getSystemNewsData();
            }
        });
    }

    @NonNull
    @Override
    protected SystemNotificationPresenter initPresenter() {
        return SystemNotificationPresenter.newInstance();
    }

    @Override
    protected void initData() {
        super.initData();
        mGetSysMessageList = new ArrayList<>();
        mGetSysMessageList.clear();
        initAdapter(mGetSysMessageList);
        getSystemNewsData();
    }

    /**
     * Always sends the current page with PAGE_SIZE, so callers must set page first; for example,
     * after two load-mores page is 3 and the call asks for page 3 of 10 items.
     */
    private void getSystemNewsData() {
        mPresenter.getSysMessage(page, PAGE_SIZE);
    }

    /**
     * Called once from initData before the first request, so the adapter exists by the time the
     * first answer arrives.
     */
    private void initAdapter(List<GetSysMessage> getSysMessageList) {
        mSystemNotificationAdapter = new SystemNotificationAdapter(R.layout.item_system_notification, getSysMessageList);
        mSystemNotificationAdapter.openLoadAnimation();
        mSystemNotificationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The clicked GetSysMessage goes to the detail screen as a Serializable extra, and
                // the receiving screen has to read it under this same key.
                bundle.putSerializable("getSysMessage", (GetSysMessage) adapter.getItem(position));
                startActivity(SystemNotificationDetailActivity.class, bundle);
            }
        });
        mSystemNotificationAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raises the page before asking, so the failure callback can undo it by one.
                page++;
                getSystemNewsData();
            }
        }, rv_system_notification);

        // The empty view is attached to the RecyclerView's parent and shows while the adapter
        // holds no items.
        mSystemNotificationAdapter.setEmptyView(R.layout.layout_view_empty_system_notification, (ViewGroup) rv_system_notification.getParent());
        rv_system_notification.setAdapter(mSystemNotificationAdapter);
    }

    @Override
    public void showGetSysMessageSuccess(List<GetSysMessage> getSysMessageList, boolean isRefresh, boolean canLoadMore) {
        if (srl_system_notification.isRefreshing()) {
            srl_system_notification.setRefreshing(false);
        }
        if (isRefresh) {
            mSystemNotificationAdapter.setNewData(getSysMessageList);
        } else {
            mSystemNotificationAdapter.addData(getSysMessageList);
        }
        // When canLoadMore is false, paging ends; passing true to loadMoreEnd hides the
        // end-of-list footer instead of showing it.
        if (canLoadMore) {
            mSystemNotificationAdapter.loadMoreComplete();
        } else {
            mSystemNotificationAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showGetSysMessageFail() {
        // A failed refresh leaves page at 1 and keeps the old items; only the spinner is stopped.
        if (srl_system_notification.isRefreshing()) {
            srl_system_notification.setRefreshing(false);
        }
        // A failed next page: the count goes back, and the footer offers to ask for it again.
        if (mSystemNotificationAdapter.isLoading()) {
            page--;
            mSystemNotificationAdapter.loadMoreFail();
        }
    }

}
