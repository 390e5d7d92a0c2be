/*
 * Lists the user's saved collections in a two-column staggered grid with pull-to-refresh, paged
 * loading and delete by long press. Two tabs choose the category sent as appId, 2 for design and 3
 * for make-thing, and every fetch goes through getCollection with the current page, PAGE_SIZE and
 * appId. The presenter answers in getMyCollectionsSuccess, whose refresh flag chooses between
 * replacing and appending, or in onGetFail. Load-more, refresh, tab switch and delete all share
 * page and set it before they fetch.
 */
package com.dalrovik.module.account.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.CollectionAdapter;
import com.dalrovik.entity.response.MyCollectionResponse;
import com.dalrovik.module.account.contract.CollectionContract;
import com.dalrovik.module.account.model.CollectionModel;
import com.dalrovik.module.account.presenter.CollectionPresenter;
import com.dalrovik.module.design.activity.DesignerDetailActivity;
import com.dalrovik.widget.ConfirmDialog;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseMvpActivity<CollectionPresenter, CollectionModel> implements CollectionContract.ICollectionView {

    @BindView(R.id.tv_design)
    TextView tvDesign;
    @BindView(R.id.tv_make_thing)
    TextView tvMakeThing;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;
    /**
     * Category of the open tab; starts at 2, matching the design tab, and only switchType changes
     * it.
     */
    private int appId = 2;
    private static final int PAGE_SIZE = 10;
    private List<MyCollectionResponse> itemList;
    /**
     * One-based page number: refresh, tab switch and delete reset it to 1, load-more adds 1, and a
     * failed load-more takes it back.
     */
    private int page = 1;
    CollectionAdapter collectionAdapter;

    @NonNull
    @Override
    protected CollectionPresenter initPresenter() {
        return CollectionPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(mToolbar, "我的收藏");
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        srl.setColorSchemeColors(ResourceUtil.getColor(R.color.colorApp));
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvCollection.setLayoutManager(staggeredGridLayoutManager);
        itemList = new ArrayList<>();
        collectionAdapter = new CollectionAdapter(R.layout.item_hot_cases_fall, itemList);
        collectionAdapter.openLoadAnimation();
        collectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page goes up before the request, so the first load-more asks for page 2 of
                // size 10.
                page++;
                getCollection();
            }
        }, rvCollection);
        View emptyView = View.inflate(mContext, R.layout.layout_view_empty_requirement, null);
        ((TextView)emptyView.findViewById(R.id.tv_empty)).setText("暂时没有收藏哦~");
        collectionAdapter.setEmptyView(emptyView);
        collectionAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Final so the dialog's confirm callback can still read it after this method has
                // returned.
                final MyCollectionResponse myCollectionResponse = (MyCollectionResponse) adapter.getData().get(position);
                ConfirmDialog
                        .newInstance("提示", "确定要删除这条收藏吗？")
                        .setCancelConfirOption(new ConfirmDialog.CancelConfirOption() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void confirm() {
                                // Only confirming sends the delete; cancel does nothing.
                                mPresenter.cancelCollect(myCollectionResponse.getId());
                            }
                        })
                        .setOutCancel(true)
                        .setMargin(50)
                        .show(getSupportFragmentManager());
                // Returning true consumes the long press, so it does not also count as a tap that
                // opens the detail screen.
                return true;
            }
        });
        rvCollection.setAdapter(collectionAdapter);
        initListener();
    }

    private void initListener() {
        collectionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The detail screen gets the collection item's id under the key demandId.
                bundle.putInt("demandId", ((MyCollectionResponse)adapter.getItem(position)).getId());
                startActivity(DesignerDetailActivity.class, bundle);
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off again by getMyCollectionsSuccess or onGetFail,
                // whichever answers.
                srl.setRefreshing(true);
                page = 1;
                getCollection();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Binds the still-empty list before the first request, page 1 of the design tab.
        collectionAdapter.setNewData(itemList);
        getCollection();
    }

    private void getCollection() {
        mPresenter.getMyCollections(page, PAGE_SIZE, appId);
    }

    @OnClick({R.id.rl_design, R.id.rl_make_thing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_design:
                switchType(2);
                break;
            case R.id.rl_make_thing:
                switchType(3);
                break;
            default:
                break;
        }
    }

    private void switchType(int appId) {
        this.appId = appId;
        page = 1;
        // The chosen tab turns blue, bold and underlined and the other goes back to normal; the
        // list is not cleared here and only changes when the answer arrives.
        tvDesign.setTextColor(appId == 2 ? ResourceUtil.getColor(R.color.view_blue) : ResourceUtil.getColor(R.color.font_normal));
        tvDesign.setBackground(appId == 2 ? ResourceUtil.getDrawable(R.drawable.buttom_line) : null);
        tvDesign.setTypeface(appId == 2 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        tvMakeThing.setTextColor(appId == 3 ? ResourceUtil.getColor(R.color.view_blue) : ResourceUtil.getColor(R.color.font_normal));
        tvMakeThing.setBackground(appId == 3 ? ResourceUtil.getDrawable(R.drawable.buttom_line) : null);
        tvMakeThing.setTypeface(appId == 3 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        getCollection();
    }

    @Override
    public void getMyCollectionsSuccess(List<MyCollectionResponse> data, boolean refresh, boolean hasMore) {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // A refresh replaces the whole list; otherwise the new page goes after the items already
        // shown.
        if (refresh) {
            collectionAdapter.setNewData(data);
        } else {
            collectionAdapter.addData(data);
        }
        if (hasMore) {
            collectionAdapter.loadMoreComplete();
        } else {
            // No more pages, so load-more stops asking.
            collectionAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public void onGetFail() {
        if (srl.isRefreshing()) {
            srl.setRefreshing(false);
        }
        // A failed next page: the count goes back, and the footer offers to ask for it again.
        if (collectionAdapter.isLoading()) {
            page--;
            collectionAdapter.loadMoreFail();
        }
    }

    @Override
    public void cancelCollectSuccess(String data) {
        // Shows the server's message, then reloads from the first page so the deletion is
        // reflected.
        showToast(data);
        page = 1;
        getCollection();
    }
}
