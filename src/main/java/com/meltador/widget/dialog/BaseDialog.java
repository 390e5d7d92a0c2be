/*
 * Base for dialogs shown as DialogFragments: a subclass supplies a layout id and binds its views
 * in convertView through a ViewHolder over the inflated layout. Chainable setters store the side
 * margin, bottom placement and outside-touch cancel before show. onStart applies them to the
 * dialog window each time the dialog starts, and onSaveInstanceState writes them to the Bundle
 * that onCreate reads back after re-creation.
 */
package com.meltador.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * dialog 基类 (DialogFragment)
 * 子类给出布局id，并在 convertView 中设置布局里的 view
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Bundle keys for the three settings kept across re-creation.
     */
    private static final String MARGIN = "margin";
    private static final String SHOW_BOTTOM = "show_bottom";
    private static final String OUT_CANCEL = "out_cancel";

    /**
     * 左右边距 dp
     */
    private int margin;
    /**
     * 是否在底部显示
     */
    private boolean showBottom;
    /**
     * 点击外部是否可以取消
     */
    private boolean outCancel = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the title area so the layout fills the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // After a re-creation the plain settings come back; listeners are not kept.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(MARGIN);
            showBottom = savedInstanceState.getBoolean(SHOW_BOTTOM);
            outCancel = savedInstanceState.getBoolean(OUT_CANCEL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with attachToRoot false gives the root layout params from the
        // container without attaching it; the fragment attaches the returned view.
        View view = inflater.inflate(getLayoutId(), container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so settings changed while the dialog was hidden apply the next time
        // it starts.
        initParams();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putBoolean(SHOW_BOTTOM, showBottom);
        outState.putBoolean(OUT_CANCEL, outCancel);
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            // The layout draws its own background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Dims what lies behind the dialog by half.
            lp.dimAmount = 0.5f;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
            }
            // Width is the screen width minus the dp margin on both sides: on a 1080 px screen at
            // density 3, margin 15 gives 1080 - 2 × 45 = 990 px.
            lp.width = getResources().getDisplayMetrics().widthPixels - 2 * dp2px(margin);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        // A dialog that is not cancelable also ignores the back key, not only outside touches.
        setCancelable(outCancel);
    }

    private int dp2px(int dp) {
        // Same rounding as DisplayUtil.dp2px but through this fragment's resources, so it needs
        // the fragment attached.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 设置布局里的 view
     */
    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    /**
     * Margin in dp; these setters return this for chaining and take effect at the next onStart.
     */
    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        // The tag is the current time in milliseconds, so each show gets its own tag and there is
        // no fixed tag to find the dialog by.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
