/*
 * Base for the app's screens. It fixes the creation order, registers each screen with AppManager,
 * and provides the IBaseView services a presenter uses: toasts, a single loading dialog, keyboard
 * hiding, and a transformer that ends streams at DESTROY. Subclasses supply getLayoutId and
 * override initView and initData, which run only after setContentView and binding, so bound fields
 * are usable there. initTitleBar stores the toolbar that the right-button helpers later search, so
 * it must run before them.
 */
package com.meltador.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltador.R;
import com.meltador.app.AppManager;
import com.meltador.util.ToastUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity 基类
 * onCreate: 布局 -> ButterKnife -> 入栈 AppManager -> initView -> initData
 */
public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView {

    protected Context mContext;
    protected AppCompatActivity mActivity;

    private Unbinder mUnbinder;
    /**
     * The toolbar given to initTitleBar; the right-hand view helpers look in it.
     */
    private Toolbar mToolbar;
    /**
     * The one loading dialog of this screen.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        // mContext and mActivity are set before initView, so subclass initView and initData code
        // can use them.
        mContext = this;
        mActivity = this;
        AppManager.getInstance().addActivity(this);
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        // super first: it ends the bindToLife() streams while the views are still bound.
        super.onDestroy();
        // The loading dialog is dismissed here so a shown ProgressDialog is not left attached to
        // the destroyed activity's window.
        dismissLoadingDialog();
        mUnbinder.unbind();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view，在initData之前调用
     */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 标题栏：标题写入toolbar中的tv_title；返回图标(导航图标或iv_back)点击关闭页面
     */
    protected void initTitleBar(Toolbar toolbar, String title) {
        mToolbar = toolbar;
        reSetTitle(toolbar, title);
        // One listener serves both the toolbar navigation icon and a custom iv_back view, so
        // either one closes the screen with finish().
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        toolbar.setNavigationOnClickListener(backListener);
        View ivBack = toolbar.findViewById(R.id.iv_back);
        // findViewById returns null when the toolbar layout has no iv_back; in that case only the
        // navigation icon is wired.
        if (ivBack != null) {
            ivBack.setOnClickListener(backListener);
        }
    }

    /**
     * 标题栏右边的文字按钮(tv_right)，先调用initTitleBar
     */
    protected void setAndInitToolBarRightView(String text, View.OnClickListener listener) {
        // mToolbar is null until initTitleBar runs, so calling this first throws a
        // NullPointerException. The same holds for reSetAndInitToolBarRightView.
        TextView tvRight = mToolbar.findViewById(R.id.tv_right);
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(listener);
    }

    /**
     * 重新设置标题
     */
    protected void reSetTitle(Toolbar toolbar, String title) {
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    /**
     * 重新设置右边按钮的文字和显示，点击事件不变
     */
    protected void reSetAndInitToolBarRightView(String text, boolean visible) {
        TextView tvRight = mToolbar.findViewById(R.id.tv_right);
        tvRight.setText(text);
        tvRight.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * bundle 作为 intent 的 extras 传递
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Neither finishes nor calls onBackPressed: HomeActivity routes onBackPressed here and calls
     * super.back() before its own press-again-to-exit.
     */
    @Override
    public void back() {
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // When no view has focus, the decor view's window token still identifies this window, so
        // the keyboard can still be hidden.
        if (view == null) {
            view = getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("加载中...");
    }

    @Override
    public void showLoadingDialog(String message) {
        // The dialog is created once and reused, and later calls only change its message. show()
        // is skipped while the dialog is already showing, so repeated calls never stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.setMessage(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created or it is already hidden, which lets
        // onDestroy call it unconditionally.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Streams composed with this transformer end at DESTROY, so a late network result never
        // reaches views that have already been unbound.
        return this.<T>bindUntilEvent(ActivityEvent.DESTROY);
    }
}
