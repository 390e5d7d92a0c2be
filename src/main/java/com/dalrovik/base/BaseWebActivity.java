/*
 * Shows a web page inside the app. initView binds the toolbar and the WebView from one layout and
 * titles the bar with the "title" extra. initData then loads the "url" extra into the WebView, so
 * it needs initView to have assigned wv_webview first.
 */
package com.dalrovik.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrovik.R;
import com.meltador.base.BaseMvpActivity;
import com.meltador.base.BasePresenter;
import com.meltador.base.IBaseModel;
import com.meltador.util.ResourceUtil;
import com.meltador.util.StatusBarUtil;
import com.meltador.util.StringUtil;

/**
 * 网页页面：直接启动时加载 extra "url"，标题取 extra "title"
 * 子类(AgreementActivity)用同一布局，自己给出 Presenter 和内容
 */
public class BaseWebActivity<P extends BasePresenter, M extends IBaseModel> extends BaseMvpActivity<P, M> {

    /**
     * Set in initView and protected, so subclasses can put their own content into the same view.
     */
    protected WebView wv_webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    /**
     * 直接启动时没有 Presenter
     */
    @NonNull
    @Override
    protected P initPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtil.setBarColor(mActivity, ResourceUtil.getColor(R.color.white), true);
        Toolbar toolbar = findViewById(R.id.toolbar);
        wv_webview = findViewById(R.id.wv_webview);
        initTitleBar(toolbar, getIntent().getStringExtra("title"));
        // Without this, pages still load but their scripts do not run.
        wv_webview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of a browser.
        wv_webview.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" extra skips the load and leaves the view blank, so subclasses
        // that fill wv_webview themselves need not pass one.
        if (!StringUtil.isEmpty(url)) {
            wv_webview.loadUrl(url);
        }
    }
}
