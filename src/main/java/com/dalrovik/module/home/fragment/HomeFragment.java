/*
 * Shows the home screen: a banner carousel above a two-column staggered grid of hot cases, inside
 * a pull-to-refresh scroll view, acting as the view for HomeHotCasePresenter. initData sets up the
 * banner and the adapter, asks the presenter for banners plus page 1, and fires addBootPage; the
 * results arrive in getHomeDataSuccess or onGetHomeDataFail. Lifting a finger at the bottom of the
 * scroll view requests the next page through getHomeHotCase when isCanLoadMore allows, and
 * getHomeHotCaseSuccess appends or replaces items. The fields page, isCanLoadMore and itemList are
 * shared between these callbacks. Search, the two designer entries and item taps need a login;
 * without one, a dialog offers it.
 */
package com.dalrovik.module.home.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrovik.R;
import com.dalrovik.adapter.HotCasesAdapter;
import com.dalrovik.base.BaseWebActivity;
import com.dalrovik.entity.requsest.GetHotDemandsRequest;
import com.dalrovik.entity.response.HomePageImage;
import com.dalrovik.entity.response.MyPublished;
import com.dalrovik.entity.response.MyPublishedResponse;
import com.dalrovik.helper.BannerImageLoader;
import com.dalrovik.module.account.activity.LoginHomeActivity;
import com.dalrovik.module.design.activity.DesignerActivity;
import com.dalrovik.module.design.activity.DesignerDetailActivity;
import com.dalrovik.module.design.activity.SearchActivity;
import com.dalrovik.module.home.contract.HomeHotCaseContract;
import com.dalrovik.module.home.model.HomeHotCaseModel;
import com.dalrovik.module.home.presenter.HomeHotCasePresenter;
import com.dalrovik.util.SPAppUtil;
import com.dalrovik.widget.ConfirmDialog;
import com.meltador.base.BaseMvpFragment;
import com.meltador.http.RetrofitFactory;
import com.meltador.util.LogUtil;
import com.meltador.util.ResourceUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<HomeHotCasePresenter, HomeHotCaseModel> implements HomeHotCaseContract.IHomeHotCaseView {

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;
    @BindView(R.id.srl_home)
    SwipeRefreshLayout srl_home;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.rv_hot_cases)
    RecyclerView rv_hot_cases;
    @BindView(R.id.banner_home)
    Banner banner_home;
    /**
     * Shared instance from getInstance, so the same fragment and its itemList are reused across
     * calls while it lives; it is let go when destroyed with its screen.
     */
    private static HomeFragment instance;
    //轮播图地址集合
    private List<String> bannerImageList;
    /**
     * Kept in step with bannerImageList: entry i is the title and the link for banner image i, so
     * a banner click position indexes the link list directly.
     */
    private List<String> bannerTitleList;
    private List<String> bannerLinkList;
    /**
     * The 1-based number of the last hot-case page requested; it is reset to 1 on load and on
     * refresh, and advanced by one for each scroll-to-bottom load.
     */
    private int page = 1;
    /**
     * The backing list handed to the adapter; the callbacks change it in place and pass this same
     * list to setNewData.
     */
    private List<MyPublished> itemList;
    private HotCasesAdapter mHotCasesAdapter;

    private static final int PAGE_SIZE = 10;
    /**
     * Set from the canLoadMore flag of the last successful load and cleared on any failure; it
     * gates the scroll-to-bottom request.
     */
    private boolean isCanLoadMore;

    /**
     * Lazily creates one shared fragment; later calls return it until onDestroy clears it.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only when it still points to this fragment, so destroying an
        // older instance does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        srl_home.setColorSchemeColors(ResourceUtil.getColor(R.color.colorApp));
        // Two columns are laid out vertically, and nested scrolling is off so the outer
        // NestedScrollView scrolls the whole page, which the bottom check in initListener relies
        // on.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_hot_cases.setLayoutManager(staggeredGridLayoutManager);
        rv_hot_cases.setNestedScrollingEnabled(false);
        initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        bannerImageList = new ArrayList<>();
        bannerTitleList = new ArrayList<>();
        bannerLinkList = new ArrayList<>();
        // The list object survives reuse, so the adapter created next wraps the same list that the
        // callbacks fill.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // The banner starts with empty lists and is started again once images arrive.
        initBannerData();
        initAdapter();
        // A reused instance starts again from the first page.
        page = 1;
        getHomeData();
        // Sent alongside the home data request; its success callback does nothing.
        mPresenter.addBootPage();
    }

    private void getHomeData() {
        // Asks for banner type 1 together with hot-case page `page` of PAGE_SIZE items; the
        // presenter answers through getHomeDataSuccess or onGetHomeDataFail.
        mPresenter.getHomeData(1,page,PAGE_SIZE);
    }

    @NonNull
    @Override
    protected HomeHotCasePresenter initPresenter() {
        return HomeHotCasePresenter.newInstance();
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initListener() {

        srl_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srl_home.setRefreshing(true);
                // A pull reloads both the banners and the first page, so page returns to 1 before
                // the request.
                page = 1;
                getHomeData();
            }
        });
        banner_home.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                // The position matches the index into bannerLinkList, because both lists are
                // filled in the same loop order.
                bundle.putString("url",bannerLinkList.get(position));
                startActivity(BaseWebActivity.class,bundle);
            }
        });

        nsv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_UP:
                        //当ScrollView的getChildAt(0).getHeight()<=getScrollY()两者相加时==ScrollView的实际高度：
                        if (nsv.getChildAt(0).getMeasuredHeight() <= nsv.getScrollY() + nsv.getHeight()) {
                            LogUtil.d("isCanLoadMore:"+isCanLoadMore);
                            if (isCanLoadMore) {
                                // The page number is advanced before the request so that it asks
                                // for the next page; the result goes to getHomeHotCaseSuccess or
                                // getHomeHotCaseFail.
                                page++;
                                GetHotDemandsRequest getHotDemandsRequest = new GetHotDemandsRequest(1,page,PAGE_SIZE);
                                mPresenter.getHomeHotCase(getHotDemandsRequest);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the NestedScrollView, so normal scrolling
                // still works.
                return false;
            }
        });
    }

    @OnClick({R.id.rl_search, R.id.iv_to_top, R.id.rl_design, R.id.rl_create})
    public void onClick(View v) {
        // Every target except back-to-top needs a login; without one, goToLogin shows the dialog
        // and the return skips navigation.
        switch (v.getId()) {
            case R.id.rl_search:
                if (!SPAppUtil.isLogin(mContext)){
                    goToLogin();
                    return;
                }
                startActivity(SearchActivity.class);
                break;
            case R.id.iv_to_top:
                nsv.scrollTo(0, 0);
                break;
            case R.id.rl_design:
                if (!SPAppUtil.isLogin(mContext)){
                    goToLogin();
                    return;
                }
                Bundle designBundle = new Bundle();
                // Design and create open the same activity, told apart only by appId 2 versus 3.
                designBundle.putInt("appId", 2);
                startActivity(DesignerActivity.class, designBundle);
                break;
            case R.id.rl_create:
                if (!SPAppUtil.isLogin(mContext)){
                    goToLogin();
                    return;
                }
                Bundle createBundle = new Bundle();
                createBundle.putInt("appId", 3);
                startActivity(DesignerActivity.class, createBundle);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化Banner数据
     */
    private void initBannerData() {
        //设置banner样式
        banner_home.setBannerStyle(1);
        banner_home.setIndicatorGravity(6);
        //设置图片加载器
        banner_home.setImageLoader(new BannerImageLoader());
        //设置图片集合
        banner_home.setImages(bannerImageList);
        // The data callbacks add one title per image, so both lists stay the same length for the
        // banner.
        banner_home.setBannerTitles(bannerTitleList);
        //banner设置方法全部调用完毕时最后调用
        banner_home.start();
    }

    /**
     * 初始化热门案例适配器
     */
    private void initAdapter() {
        //创建Adapter
        mHotCasesAdapter = new HotCasesAdapter(R.layout.item_hot_cases_fall, itemList);
        mHotCasesAdapter.openLoadAnimation();
        // Taps need a login; the position indexes itemList, the list the adapter shows, to read
        // the demand id for the detail screen.
        mHotCasesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!SPAppUtil.isLogin(mContext)) {
                    goToLogin();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("demandId", itemList.get(position).getId());
                    startActivity(DesignerDetailActivity.class, bundle);
                }
            }
        });
        //绑定适配器到RecyclerView上
        rv_hot_cases.setAdapter(mHotCasesAdapter);
    }

    /**
     * 提示登录对话框
     */
    private void goToLogin() {
        // Confirming opens the login screen and finishes the host activity, so the user leaves
        // this screen; cancelling does nothing further.
        ConfirmDialog.newInstance("提示", "你还没有登录，是否前往登录")
                .setCancelConfirOption(new ConfirmDialog.CancelConfirOption() {

                    @Override
                    public void confirm() {
                        startActivity(LoginHomeActivity.class);
                        getActivity().finish();
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .setOutCancel(true)
                .setMargin(50)
                .show(getFragmentManager());
    }

    @Override
    public void getHomeDataSuccess(List<HomePageImage> pageImageList,  MyPublishedResponse response,boolean isRefresh,boolean canLoadMore) {
        // Banners are replaced only when the response carries at least one image; an empty or null
        // list keeps the current banners.
        if (pageImageList != null && pageImageList.size() > 0) {
            bannerImageList.clear();
            bannerTitleList.clear();
            bannerLinkList.clear();
            for (int i = 0; i < pageImageList.size(); i++) {
                // Server paths are made absolute by prefixing RetrofitFactory.sImagePrefixUrl.
                bannerImageList.add(RetrofitFactory.sImagePrefixUrl +pageImageList.get(i).getFileUrl());
                bannerTitleList.add("");
                bannerLinkList.add(pageImageList.get(i).getLink());
            }
            initBannerData();
        }
        // The hot-case list is always replaced here, since this call loads page 1, and isRefresh
        // is not consulted.
        itemList.clear();
        itemList.addAll(response.getRecords());
        mHotCasesAdapter.setNewData(itemList);
        // Stops the spinner started by a pull-to-refresh; on the initial load it is not spinning
        // and nothing changes.
        if (srl_home.isRefreshing()) {
            srl_home.setRefreshing(false);
        }
        isCanLoadMore = canLoadMore;
    }

    @Override
    public void onGetHomeDataFail(List<HomePageImage> pageImageList) {
        // Banner images may still arrive when the home data load fails, and they are applied the
        // same way as on success; the hot-case list keeps its old contents.
        if (pageImageList != null && pageImageList.size() > 0) {
            bannerImageList.clear();
            bannerTitleList.clear();
            bannerLinkList.clear();
            for (int i = 0; i < pageImageList.size(); i++) {
                bannerImageList.add(RetrofitFactory.sImagePrefixUrl +pageImageList.get(i).getFileUrl());
                bannerTitleList.add("");
                bannerLinkList.add(pageImageList.get(i).getLink());
            }
            initBannerData();
        }
        if (srl_home.isRefreshing()) {
            srl_home.setRefreshing(false);
        }
        // Paging stays off until a later successful load sets the flag again.
        isCanLoadMore = false;
    }

    @Override
    public void addBootPageSuccess() {

    }

    @Override
    public void getHomeHotCaseSuccess( MyPublishedResponse response,boolean isRefresh,boolean canLoadMore) {
        // A refresh replaces the items; otherwise the new page is appended to the existing list
        // before the adapter is updated.
        if (isRefresh){
            itemList.clear();
            itemList.addAll(response.getRecords());
            mHotCasesAdapter.setNewData(itemList);
        }else {
            itemList.addAll(response.getRecords());
            mHotCasesAdapter.setNewData(itemList);
        }
        isCanLoadMore = canLoadMore;
    }

    @Override
    public void getHomeHotCaseFail() {
        // Stops further scroll-to-bottom loads until a successful load sets the flag again.
        isCanLoadMore = false;
    }
}
