/*
 * Shows the signed-in user's published demands as a paged list with pull-to-refresh, load-more and
 * long-press delete. The page counter is shared state: refresh resets it to 1, the load-more
 * callback increments it, a failed load-more decrements it, and every request reads it through
 * getMyPublishedData. initData creates the adapter before calling initListener, which attaches
 * click handlers to that adapter, so that order must hold. Whether a result replaces or extends
 * the list is decided by the flags in the presenter's callback, not by the local page.
 */
package com.dalrovik.module.publish.activity;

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
import com.dalrovik.adapter.PublishedRequirementAdapter;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.User;
import com.dalrovik.module.design.activity.DesignerDetailActivity;
import com.dalrovik.module.publish.contract.MyPublishedContract;
import com.dalrovik.module.publish.model.MyPublishedModel;
import com.dalrovik.module.publish.presenter.MyPublishedPresenter;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.widget.ConfirmDialog;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的发布
 */
public class MyPublishedActivity extends BaseMvpActivity<MyPublishedPresenter, MyPublishedModel>implements MyPublishedContract.IMyPublishedView{
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.srl)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rv_requirements)
    RecyclerView rvRequirements;

    /**
     * Read once in initData. Its id string is parsed to an int for every request.
     */
    private User currUser;
    private PublishedRequirementAdapter adapter;
    /**
     * Pages start at 1. The first load and every refresh request page 1.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Stays -1 until a delete is confirmed, then holds the row to remove in deleteSuccess. A
     * second confirm before the first reply overwrites it.
     */
    private int deletePos = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_published;
    }

    @Override
    @NonNull
    protected MyPublishedPresenter initPresenter() {
        return MyPublishedPresenter.newInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initTitleBar(mToolbar, "我发布的需求");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtil.getColor(R.color.colorApp));
    }

    private void initListener(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner showing until the success or fail callback turns it off.
                swipeRefreshLayout.setRefreshing(true);
                // Restarts paging from the first page before the request is sent.
                page = 1;
                getMyPublishedData();
            }
        });

        //需求条目点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The demand's id is passed to the detail screen under the key demandId.
                bundle.putInt("demandId", ((MyPublished) adapter.getItem(position)).getId());
                startActivity(DesignerDetailActivity.class, bundle);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ConfirmDialog.newInstance("提示","确定要删除吗？").setCancelConfirOption(new ConfirmDialog.CancelConfirOption() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        // The position is saved before the call because deleteSuccess receives
                        // only a message, not which row was deleted.
                        deletePos = position;
                        mPresenter.deleteMyPublished(((MyPublished) adapter.getItem(position)).getId());
                    }
                })
                        .setOutCancel(true)
                        .setMargin(50)
                        .show(getSupportFragmentManager());
                // Returning true marks the long press as handled, so it is not also treated as a
                // click.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        currUser = SPAppUtil.getUser(mContext);
        rvRequirements.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty so the empty view set below is shown until data arrives.
        adapter = new PublishedRequirementAdapter(R.layout.item_requirement, new ArrayList<MyPublished>());
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before the request. getMyPublishedFail steps it back if that
                // page fails.
                page++;
                getMyPublishedData();
            }
        }, rvRequirements);

        // The empty layout is inflated against the RecyclerView's parent.
        adapter.setEmptyView(R.layout.layout_view_empty_requirement, (ViewGroup) rvRequirements.getParent());
        rvRequirements.setAdapter(adapter);
        initListener();

        // The first load uses page 1.
        getMyPublishedData();
    }

    /**
     * 获取我发布的需求
     */
    private void getMyPublishedData() {
        mPresenter.getMyPublished(Integer.parseInt(currUser.getId()), page, PAGE_SIZE);
    }

    @Override
    public void getMyPublishedSuccess(List<MyPublished> myPublishedList, boolean isRefresh, boolean isCanLoadMore) {
        // The spinner is stopped here whether the result came from a refresh or a load-more.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A refresh replaces the whole list. Otherwise the page is appended, so a second page of
        // 10 grows a 10-row list to 20.
        if (isRefresh) {
            adapter.setNewData(myPublishedList);
        }else{
            adapter.addData(myPublishedList);
        }

        if (isCanLoadMore) {
            adapter.loadMoreComplete();
        }else{
            // Passing true hides the end-of-list footer instead of showing it.
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void getMyPublishedFail() {
        // A failed first load or refresh only stops the spinner, and page is left unchanged.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A failed next page: the count goes back, and the footer offers to ask for it again.
        if (adapter.isLoading()) {
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void deleteSuccess(String msg) {
        showToast(msg);
        // Removes the row saved at confirm time without reloading, so every later row moves up one
        // position.
        adapter.remove(deletePos);
    }
}
