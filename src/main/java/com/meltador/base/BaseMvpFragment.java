/*
 * Fragment counterpart of BaseMvpActivity. onCreateView inflates the layout, binds ButterKnife,
 * creates and attaches the presenter, then runs initView and initData; onDestroyView detaches the
 * presenter and unbinds. These hooks follow the view's lifetime, not the fragment's, so
 * initPresenter runs again each time the view is rebuilt, for example when returning from the back
 * stack. Keyboard and loading-dialog calls are forwarded to the host activity when it implements
 * IBaseView, so the screen keeps one loading dialog.
 */
package com.meltador.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltador.util.ToastUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * MVP Fragment 基类
 * onCreateView: 布局 -> ButterKnife -> attach Presenter -> initView -> initData
 */
public abstract class BaseMvpFragment<P extends BasePresenter, M extends IBaseModel> extends RxFragment implements IBaseView {

    protected Context mContext;
    protected P mPresenter;

    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, which runs before onCreateView, so initView, initData and startActivity
        // can already use it.
        mContext = context;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The presenter is attached before initView and initData, so requests started there
            // already have a model and a view.
            mPresenter.attachMV(mPresenter.getModel(), this);
        }
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // super first: the bindToLife() streams end while the views and the presenter are there.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
        mUnbinder.unbind();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view，在initData之前调用
     */
    protected void initView(View view, Bundle savedInstanceState) {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 初始化Presenter
     */
    @NonNull
    protected abstract P initPresenter();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * bundle 作为 intent 的 extras 传递
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void back() {
    }

    /**
     * 键盘和加载框都交给所在的Activity
     */
    @Override
    public void hideKeyboard() {
        // instanceof is false for a null activity, so this call and the loading-dialog calls below
        // do nothing while the fragment is detached.
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).hideKeyboard();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).showLoadingDialog();
        }
    }

    @Override
    public void showLoadingDialog(String message) {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).showLoadingDialog(message);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).dismissLoadingDialog();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // DESTROY_VIEW rather than DESTROY: streams end when the views go, which is the same
        // moment ButterKnife unbinds them.
        return this.<T>bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }
}
