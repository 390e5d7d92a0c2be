/*
 * Shows a paged, two-column staggered list of published demands for one app id, optionally
 * filtered by a tag chosen from a drop-down popup. Each request is built by getDemand from the
 * shared fields page, PAGE_SIZE, appId and tagId and handed to the presenter, whose answers come
 * back through the contract's success and failure callbacks. Pull-to-refresh and picking a tag
 * reset page to 1, load-more increments it, and a failed load-more rolls it back. Tags are fetched
 * lazily on the first condition click, and the popup then opens from getTagListSuccess.
 */
package com.dalrovik.module.design.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.DesignerConditionAdapter;
import com.dalrovik.adapter.HotCasesAdapter;
import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.Tag2;
import com.dalrovik.module.design.contract.DesignerContract;
import com.dalrovik.module.design.model.DesignerModel;
import com.dalrovik.module.design.presenter.DesignerPresenter;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.DisplayUtil;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.widget.popuwindow.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view side of DesignerContract so the presenter can push results into the adapter
 * and stop the refresh spinner.
 */
public class DesignerActivity extends BaseMvpActivity<DesignerPresenter, DesignerModel> implements DesignerContract.IDesignerView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_designer)
    RecyclerView rvDesigner;
    @BindView(R.id.ll_condition)
    LinearLayout ll_condition;
    @BindView(R.id.tv_condition)
    TextView tv_condition;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    /**
     * Sent as the page size in every request; whether more pages follow is decided by the hasMore
     * flag from the presenter, not by comparing against this value.
     */
    private static final int PAGE_SIZE = 10;
    private HotCasesAdapter mHotCasesAdapter;
    private DesignerConditionAdapter mDesignerConditionAdapter;
    /**
     * Default used until initData reads the "appId" intent extra, which also falls back to 2.
     */
    private int appId = 2;
    /**
     * One-based page number; every request sends its current value.
     */
    private int page = 1;
    /**
     * Null until a tag is picked; choosing "全部" sets it to an empty string instead, so the two
     * unfiltered states send different values.
     */
    private String tagId = null;

    @Override
    @NonNull
    protected DesignerPresenter initPresenter() {
        return DesignerPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_designer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        // Measured up front so ll_condition.getMeasuredWidth() can size the popup before the bar
        // is laid out.
        DisplayUtil.measureWidthAndHeight(ll_condition);
        srl.setColorSchemeColors(ResourceUtil.getColor(R.color.colorApp));

        // The adapter keeps this list as its data, and initData later passes the same list to
        // setNewData.
        itemList = new ArrayList<>();
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvDesigner.setLayoutManager(staggeredGridLayoutManager);
        mHotCasesAdapter = new HotCasesAdapter(R.layout.item_hot_cases_fall, itemList);
        mHotCasesAdapter.openLoadAnimation();
        mHotCasesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; onGetFail decrements it when that load fails, so
                // a retry asks for the same page.
                page++;
                getDemand();
            }
        }, rvDesigner);

        View view = View.inflate(mContext, R.layout.layout_view_empty_requirement, null);
        TextView tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_empty.setText("还没有发布的需求哦~");
        mHotCasesAdapter.setEmptyView(view);
        rvDesigner.setAdapter(mHotCasesAdapter);
        initListener();
    }

    private void initListener() {
        mHotCasesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Items are cast to MyPublished, and their id goes to the detail screen under the
                // "demandId" key.
                bundle.putInt("demandId", ((MyPublished) adapter.getItem(position)).getId());
                startActivity(DesignerDetailActivity.class, bundle);
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl.setRefreshing(true);
                // Restarts paging from the first page while keeping the current tagId filter.
                page = 1;
                getDemand();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The list starts with a single "全部" entry that has no id; onClick reads a size of 1 as
        // meaning the tags are not loaded yet.
        mConditionList = new ArrayList<>();
        Tag2 tag = new Tag2();
        tag.setTagName("全部");
        mConditionList.add(tag);
        mHotCasesAdapter.setNewData(itemList);
        appId = getIntent().getIntExtra("appId", 2);
        getDemand();
    }

    /**
     * 获取需求列表
     */
    private void getDemand() {
        // Sends three empty strings, then page, PAGE_SIZE, appId as a string, and tagId, which may
        // be null, empty or an id.
        GetSearchRequest getSearchRequest = new GetSearchRequest("", "", "", page, PAGE_SIZE, appId + "", tagId);
        mPresenter.getSearchRecord(getSearchRequest);
    }

    /**
     * 获取标签列表
     */
    private void getTagListByAppId() {
        mPresenter.getTagListByAppId(appId);
    }

    @OnClick({R.id.iv_back, R.id.ll_condition, R.id.ll_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_condition:
                // With only the "全部" placeholder present, tags are fetched and getTagListSuccess
                // opens the popup. If the fetch returns an empty list, the size stays 1, so every
                // later click fetches again.
                if (mConditionList == null || mConditionList.size() <= 1) {
                    getTagListByAppId();
                } else {
                    showChooseTagPopup(ll_condition);
                }
                break;
            case R.id.ll_search:
                Bundle bundle = new Bundle();
                // The search screen receives appId as a string, whereas this screen reads its own
                // appId extra as an int.
                bundle.putString("appId", "" + appId);
                startActivity(SearchActivity.class, bundle);
                break;
        }
    }

    private CommonPopupWindow commonPopupWindow;
    private List<Tag2> mConditionList;
    private List<MyPublished> itemList;

    private void showChooseTagPopup(View view) {
        // A new popup, with a fresh adapter over mConditionList, is built whenever none exists or
        // the last one is closed; a click while it is showing does nothing.
        if (commonPopupWindow == null || !commonPopupWindow.isShowing()) {
            commonPopupWindow = new CommonPopupWindow.Builder(DesignerActivity.this)
                    .setView(R.layout.popu_designer_condition)
                    .setWidthAndHeight(ll_condition.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            RecyclerView rv_condition = (RecyclerView) view.findViewById(R.id.rv_condition);
                            rv_condition.setLayoutManager(new LinearLayoutManager(DesignerActivity.this) {
                                @Override
                                public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                                    // Limit the popup height to at most 4 items
                                    int count = state.getItemCount();
                                    if (count > 0) {
                                        // Caps the height at four rows: with 10 tags, only the
                                        // first 4 child heights are summed and the rest scroll.
                                        if (count > 4) {
                                            count = 4;
                                        }
                                        int realHeight = 0;
                                        int realWidth = 0;
                                        for (int i = 0; i < count; i++) {
                                            View view = recycler.getViewForPosition(i);
                                            if (view != null) {
                                                measureChild(view, widthSpec, heightSpec);
                                                // Width comes from the size in the width spec, not
                                                // from the child, so realWidth ends up as that size.
                                                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                                                int measuredHeight = view.getMeasuredHeight();
                                                realWidth = realWidth > measuredWidth ? realWidth : measuredWidth;
                                                realHeight += measuredHeight;
                                            }
                                            // Called on every pass through the loop; the call
                                            // after the last counted child leaves the final
                                            // totals.
                                            setMeasuredDimension(realWidth, realHeight);
                                        }
                                    } else {
                                        // With no items, the default measurement applies.
                                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                                    }
                                }
                            });
                            mDesignerConditionAdapter = new DesignerConditionAdapter(R.layout.item_designer_condition, mConditionList);
                            rv_condition.setAdapter(mDesignerConditionAdapter);
                            mDesignerConditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Tag2 tag = mConditionList.get(position);
                                    // Position 0 is the "全部" entry, which clears the filter.
                                    if (position == 0) {
                                        tagId = "";
                                    } else {
                                        tagId = tag.getId() + "";
                                    }
                                    tv_condition.setText(tag.getTagName());
                                    // Dismissing runs the dismiss listener, which restores the
                                    // window alpha.
                                    commonPopupWindow.dismiss();
                                    // A new filter starts again from page 1 before the request
                                    // goes out.
                                    page = 1;
                                    getDemand();
                                }
                            });
                        }
                    }).create();
            commonPopupWindow.showAsDropDown(view);
            // Registered after the popup is shown; on dismiss it resets the window background
            // alpha to 1.0.
            commonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    DisplayUtil.setWindowBackgroundAlpha(DesignerActivity.this, 1.0f);
                }
            });
        }
    }

    /**
     * Same body as getDemandSuccess. The refresh and hasMore flags come from the presenter.
     */
    @Override
    public void getSearchRecordSuccess(List<MyPublished> list, boolean refresh, boolean hasMore) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        if (refresh) {
            // A refresh replaces the adapter data; a load-more page is appended with addData.
            mHotCasesAdapter.setNewData(list);
        } else {
            mHotCasesAdapter.addData(list);
        }
        //设置能否加载更多
        if (hasMore) {
            // Ends the current load-more so the next scroll to the bottom can fire it again.
            mHotCasesAdapter.loadMoreComplete();
        } else {
            // Stops further load-more calls; the true argument hides the end-of-list footer.
            mHotCasesAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void getDemandSuccess(List<MyPublished> list, boolean refresh, boolean hasMore) {

        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        if (refresh) {
            mHotCasesAdapter.setNewData(list);
        } else {
            mHotCasesAdapter.addData(list);
        }
        //设置能否加载更多
        if (hasMore) {
            mHotCasesAdapter.loadMoreComplete();
        } else {
            mHotCasesAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void getTagListSuccess(List<Tag2> list) {
        // The tags replace those after "全部", so position 0 in the popup stays the "all" entry and a
        // second answer lists each tag once.
        mConditionList.subList(1, mConditionList.size()).clear();
        // The popup is opened right away, so the first condition click needs no second tap.
        mConditionList.addAll(list);
        showChooseTagPopup(ll_condition);
    }

    @Override
    public void onGetFail() {
        // On failure the refresh spinner is stopped and the list is left as it is.
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // A failed next page: the count goes back, and the footer offers to ask for it again.
        if (mHotCasesAdapter.isLoading()) {
            // Only a load-more request is in progress here, so only the page that was just added
            // is undone.
            page--;
            mHotCasesAdapter.loadMoreFail();
        }
    }
}
