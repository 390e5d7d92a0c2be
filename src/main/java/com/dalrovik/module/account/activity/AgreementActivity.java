package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebSettings;

import com.dalrovik.R;
import com.dalrovik.base.BaseWebActivity;
import com.dalrovik.module.account.contract.AgreementContract;
import com.dalrovik.module.account.model.AgreementModel;
import com.dalrovik.module.account.presenter.AgreementPresenter;
import com.meltador.util.DisplayUtil;
import com.meltador.util.StringUtil;

public class AgreementActivity extends BaseWebActivity<AgreementPresenter, AgreementModel> implements AgreementContract.IAgreementView{

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @NonNull
    @Override
    protected AgreementPresenter initPresenter() {
        return AgreementPresenter.newInstance();
    }

    @Override
    protected void initData() {
        super.initData();
        // Margins are given in dp and converted to pixels, so the gap is density-independent: 10dp
        // left and right, 5dp top and bottom.
        DisplayUtil.setMargins(wv_webview, DisplayUtil.dp2px(10), DisplayUtil.dp2px(5), DisplayUtil.dp2px(10), DisplayUtil.dp2px(5));
        WebSettings webSettings = wv_webview.getSettings();
        // getDimension returns device pixels, and the int cast drops any fraction.
        int textSize = (int) getResources().getDimension(R.dimen.sp_14);
        webSettings.setDefaultFontSize(textSize);
        // Requested only after the WebView is configured, so the agreement renders with these
        // settings.
        mPresenter.getAgreement();
    }

    @Override
    public void getAgreementSuccess(String data) {
        // A null or empty response leaves the WebView unloaded.
        if (!StringUtil.isEmpty(data)) {
            // The charset comes from the MIME type. A null encoding means the data is not base64.
            wv_webview.loadData(data, "text/html; charset=UTF-8", null);
        }
    }
}
