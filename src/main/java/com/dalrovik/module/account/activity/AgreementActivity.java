/*
 * Shows the user agreement in the WebView from the base web screen: initData pads the view, sets a
 * default font matching 14sp, then asks the presenter for the agreement, whose HTML comes back
 * through getAgreementSuccess and is loaded as UTF-8.
 */
package com.dalrovik.module.account.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.webkit.WebSettings;

import com.dalrovik.R;
import com.dalrovik.base.BaseWebActivity;
import com.dalrovik.module.account.contract.AgreementContract;
import com.dalrovik.module.account.model.AgreementModel;
import com.dalrovik.module.account.presenter.AgreementPresenter;
import com.meltador.util.DisplayUtil;
import com.meltador.util.StringUtil;

import java.nio.charset.StandardCharsets;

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
        // Margins of 10dp left and right and 5dp top and bottom, converted to pixels for the
        // current screen.
        DisplayUtil.setMargins(wv_webview, DisplayUtil.dp2px(10), DisplayUtil.dp2px(5), DisplayUtil.dp2px(10), DisplayUtil.dp2px(5));
        WebSettings webSettings = wv_webview.getSettings();
        // getDimension returns device pixels; the WebView takes CSS pixels, so the scale comes off.
        int textSize = Math.round(getResources().getDimension(R.dimen.sp_14) / getResources().getDisplayMetrics().scaledDensity);
        webSettings.setDefaultFontSize(textSize);
        // The answer arrives in getAgreementSuccess.
        mPresenter.getAgreement();
    }

    @Override
    public void getAgreementSuccess(String data) {
        // Null or empty content loads nothing, leaving the view as it was.
        if (!StringUtil.isEmpty(data)) {
            // The charset comes from the MIME type. Base64 keeps a '#' or '%' in the HTML as it is.
            wv_webview.loadData(Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
        }
    }
}
