/*
 * Builds a PopupWindow from a layout resource through a Builder that collects the layout id, size
 * and a setup callback. create inflates the layout, applies the size, makes the window focusable
 * and closable by an outside touch over a transparent background, then hands the inflated root to
 * the callback so the caller can set up its views. The constructor is private, so the Builder is
 * the only way to get an instance.
 */
package com.meltador.widget.popuwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用 PopupWindow，用 Builder 创建：布局、宽高、布局内 view 的设置
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(Context context) {
        super(context);
    }

    public static class Builder {

        private Context mContext;
        private int mLayoutResId;
        /**
         * Both sizes stay WRAP_CONTENT unless setWidthAndHeight is called.
         */
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private ViewInterface mListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 布局id
         */
        public Builder setView(int layoutResId) {
            mLayoutResId = layoutResId;
            return this;
        }

        /**
         * 宽高，可以是 MATCH_PARENT / WRAP_CONTENT
         */
        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * 布局内 view 的设置回调
         */
        public Builder setViewOnclickListener(ViewInterface listener) {
            mListener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(mContext);
            // With a null root the layout's own root size attributes are ignored; the size comes
            // from the popup's width and height instead.
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(mWidth);
            popupWindow.setHeight(mHeight);
            // Focusable for the input boxes; a touch outside closes it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is what lets outside touches dismiss the popup on older
            // Android versions.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A popup at the bottom moves above the soft keyboard.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (mListener != null) {
                // The callback runs before the popup is shown, and gets the layout id back so one
                // callback can serve several layouts.
                mListener.getChildView(view, mLayoutResId);
            }
            return popupWindow;
        }
    }

    public interface ViewInterface {
        /**
         * Called once per create with the inflated root.
         */
        void getChildView(View view, int layoutResId);
    }
}
