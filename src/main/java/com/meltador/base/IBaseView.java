/*
 * Contract a view provides to presenters: toasts, back navigation, keyboard hiding, showing and
 * dismissing a loading dialog, and a transformer that binds Rx streams to its lifecycle.
 */
package com.meltador.base;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * View层父类接口
 */
public interface IBaseView {

/**********************************************通用方法************************************************/

    void showToast(String message);

    void back();

    void hideKeyboard();

    void showLoadingDialog();

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    /**
     * Rxjava 绑定生命周期
     */
    <T> LifecycleTransformer<T> bindToLife();
}
