/*
 * Base for presenters that hold a model, a view and an RxManager. Call attachMV before use; it
 * stores both references and then calls the subclass's onStart. detachMV nulls all three, and
 * attachMV does not recreate mRxManager.
 */
package com.meltador.base;

import android.support.annotation.NonNull;

import com.meltador.rx.RxManager;

/**
 * Presenter 层基类
 */
public abstract class BasePresenter<M, V> {

    protected M mIModel;
    protected V mIView;
    protected RxManager mRxManager = new RxManager();

    public BasePresenter() {
    }

    /**
     * attach Model和View，二者都不能为空，attach后回调onStart
     *
     * @param model
     * @param view
     */
    public void attachMV(@NonNull final M model, @NonNull final V view) {
        mIModel = model;
        mIView = view;
        // onStart runs only after both fields are set, so it can use them.
        onStart();
    }

    /**
     * 释放Model、View和mRxManager的引用，以便GC回收
     */
    public void detachMV() {
        mIModel = null;
        mIView = null;
        mRxManager = null;
    }

    /**
     * 获取Model
     */
    public abstract M getModel();

    /**
     * attach Model和View后回调
     */
    public abstract void onStart();
}
