/*
 * Pixel and window helpers for views: converting dp to pixels, setting margins and padding,
 * measuring a view before layout, reading the status bar height and screen width, and setting a
 * window's alpha. The dp conversion and screen width read the Context from AppUtil, so they need
 * BaseApplication to have started.
 */
package com.meltador.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 屏幕尺寸相关的工具类
 */
public class DisplayUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dp * AppUtil.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置外边距（px）；布局参数不是 MarginLayoutParams 时不变
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
            // Changing the params object in place does not start a new layout pass, so one is
            // requested.
            view.requestLayout();
        }
    }

    /**
     * 设置内边距（px）
     */
    public static void setPaddings(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 状态栏高度（px），取系统的 status_bar_height
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then
        // reported as 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 还没布局的 View 先测量，之后 getMeasuredWidth/getMeasuredHeight 可用
     */
    public static void measureWidthAndHeight(View view) {
        // UNSPECIFIED with size 0 lets the view take whatever size its content asks for, with no
        // parent limit.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置窗口背景透明度（1.0f 不透明）
     */
    public static void setWindowBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        // The attributes must be set back on the window for the new alpha to take effect.
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWindowWidth() {
        return AppUtil.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
