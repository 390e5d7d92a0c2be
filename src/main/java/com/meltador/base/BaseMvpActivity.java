package com.meltador.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * MVP Activity 基类
 * Presenter 在 initView/initData 之前 attach，onDestroy 时 detach
 */
public abstract class BaseMvpActivity<P extends BasePresenter, M extends IBaseModel> extends BaseActivity {

    protected P mPresenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = initPresenter();
        // A screen without a presenter returns null (BindPhoneActivity, DataUploadActivity).
        if (mPresenter != null) {
            mPresenter.attachMV(mPresenter.getModel(), this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // super first: the bindToLife() streams end, and call the view, before it is detached.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
    }

    /**
     * 初始化Presenter
     */
    @NonNull
    protected abstract P initPresenter();
}
