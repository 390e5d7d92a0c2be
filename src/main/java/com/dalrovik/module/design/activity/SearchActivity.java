/*
 * Searches published items and shows the results in a two-column paged grid. A search can start
 * from the Enter key, the search button or a tapped history tag. Each one stores the term in
 * keyWord, resets page to 1 and sends a GetSearchRequest with appId to the presenter.
 * getSearchRecordSuccess replaces or appends results by its isRefresh flag and drives the
 * load-more footer. Load-more and its failure move page up and back down. initData requests the
 * history once, and its callback builds the tag list.
 */
package com.dalrovik.module.design.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.HotCasesAdapter;
import com.dalrovik.entity.requsest.GetSearchRequest;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.SearchHistory;
import com.dalrovik.module.design.contract.SearchContract;
import com.dalrovik.module.design.model.SearchModel;
import com.dalrovik.module.design.presenter.SearchPresenter;
import com.meltador.base.BaseMvpActivity;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */

public class SearchActivity extends BaseMvpActivity<SearchPresenter, SearchModel> implements SearchContract.ISearchView {

    @BindView(R.id.et_content)
    EditText etContent;                       //关键字输入
    @BindView(R.id.ll_history)
    LinearLayout llHistory;                   //搜索历史
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;                    //搜索记录
    @BindView(R.id.tfl_history)
    TagFlowLayout tagFlowLayout;

    /**
     * 1-based number of the page asked for last. A new term sets it to 1, load-more adds one, and
     * a failed load-more takes one back.
     */
    private int page = 1;
    /**
     * Number of results requested per page.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Holds the last searched term: load-more asks for its next page, and the empty-result message
     * quotes it.
     */
    private String keyWord = "";
    /**
     * Read from the extras with a default of ""; stays null if the intent has no extras. It is
     * sent with every search request.
     */
    private String appId;
    private HotCasesAdapter mHotCasesAdapter;
    private TagAdapter<SearchHistory> tagAdapter;
    /**
     * Text view inside the empty view, kept so the empty message can quote the searched term.
     */
    TextView tvEmpty;

    @NonNull
    @Override
    protected SearchPresenter initPresenter() {
        return SearchPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        etContent.setOnKeyListener(new View.OnKeyListener() {//输入完后按键盘上的回车键搜索
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down triggers the search, so the matching key-up does not send a second
                // request. Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideKeyboard();
                    getSearchRecord();
                }
                return false;
            }
        });
        // Results fill two vertical staggered columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(staggeredGridLayoutManager);
        mHotCasesAdapter = new HotCasesAdapter(R.layout.item_hot_cases_fall, new ArrayList<MyPublished>());
        mHotCasesAdapter.openLoadAnimation();//设置动画
        mHotCasesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                // The term searched last, not the input field, which a tapped history term leaves
                // as it was.
                GetSearchRequest getSearchRequest = new GetSearchRequest(keyWord, "", "", page, PAGE_SIZE, appId, "");
                mPresenter.getSearchRecord(getSearchRequest);
            }
        }, rvSearch);
        mHotCasesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Opens the detail screen with the clicked item's id under the int key "demandId".
                bundle.putInt("demandId", ((MyPublished) adapter.getItem(position)).getId());
                startActivity(DesignerDetailActivity.class, bundle);
            }
        });
        // The empty view is inflated once; the adapter shows it whenever its data is empty.
        View view = View.inflate(mContext, R.layout.layout_view_empty_requirement, null);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
        ivEmpty.setImageDrawable(ResourceUtil.getDrawable(R.mipmap.search_none));
        mHotCasesAdapter.setEmptyView(view);
        rvSearch.setAdapter(mHotCasesAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The default "" covers a bundle that lacks the key.
            appId = bundle.getString("appId", "");
        }
        // History is requested only here, so it does not refresh after searches on this screen.
        mPresenter.getSearchHistory();
    }

    @OnClick({R.id.iv_back, R.id.rl_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_search:    //搜索
                getSearchRecord();
                break;
        }
    }

    //获取搜索记录
    private void getSearchRecord() {
        // The input is trimmed. Empty input still sends a request. A new term starts at page 1.
        keyWord = etContent.getText().toString().trim();
        page = 1;
        GetSearchRequest getSearchRequest = new GetSearchRequest(keyWord, "", "", page, PAGE_SIZE, appId, "");
        mPresenter.getSearchRecord(getSearchRequest);
    }

    @Override
    public void getSearchRecordSuccess(List<MyPublished> list, boolean isRefresh, boolean canLoadMore) {
        // isRefresh replaces the data and otherwise appends it. Example: a first page of 5 with
        // canLoadMore true calls loadMoreComplete; a next page of 2 with canLoadMore false is
        // appended, then loadMoreEnd(true) hides the end footer.
        if (isRefresh) {
            // The message is set before setNewData so the empty view shows the current term.
            if (list.size() == 0) {
                tvEmpty.setText("你搜索\"" + keyWord + "\"暂无任何信息\n换个词试试呗");
            }
            mHotCasesAdapter.setNewData(list);
        } else {
            mHotCasesAdapter.addData(list);
        }
        if (canLoadMore) {
            mHotCasesAdapter.loadMoreComplete(); //完成本次加载
        } else {
            mHotCasesAdapter.loadMoreEnd(true);  //加载完毕
        }
        // Any successful result hides the history panel and shows the results; nothing here
        // switches back to the history.
        llHistory.setVisibility(View.GONE);
        rvSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void getSearchRecordFail() {
        // A failed next page: the count goes back, and the footer offers to ask for it again.
        if (mHotCasesAdapter.isLoading()) {
            // isLoading separates a failed next page from a failed first search. A first-search
            // failure leaves page at 1 and the shown list unchanged.
            page--;
            mHotCasesAdapter.loadMoreFail();
        }
    }

    @Override
    public void getSearchHistorySuccess(final List<SearchHistory> list) {
        // A null or empty history list leaves the flow layout with no adapter, so no tags are
        // shown.
        if (list != null && list.size() > 0) {
            // Each tag inflates its own item view and shows the entry's term.
            tagAdapter = new TagAdapter<SearchHistory>(list) {
                @Override
                public View getView(FlowLayout parent, int position, SearchHistory searchHistory) {
                    View view = View.inflate(mContext, R.layout.item_search_history, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_search_history);
                    textView.setText(searchHistory.getTerm());
                    return view;
                }
            };
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A tapped history term is searched directly from page 1. It is not written
                    // into etContent, but it becomes keyWord for load-more and the empty message.
                    keyWord = list.get(position).getTerm();
                    page = 1;
                    GetSearchRequest getSearchRequest = new GetSearchRequest(keyWord, "", "", page, PAGE_SIZE, appId, "");
                    mPresenter.getSearchRecord(getSearchRequest);
                    return false;
                }
            });
            tagFlowLayout.setAdapter(tagAdapter);
        }
    }
}
