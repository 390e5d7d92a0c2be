/*
 * Looks up resources through the application context from AppUtil, so callers need no Context of
 * their own. Each method passes one resource id to Resources and returns the result. getDimen
 * returns a whole pixel size from getDimensionPixelSize.
 */
package com.meltador.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 资源相关的工具类
 */
public class ResourceUtil {

    public static String getString(int stringId) {
        return AppUtil.getContext().getResources().getString(stringId);
    }

    public static String[] getStringArray(int stringArrayId) {
        return AppUtil.getContext().getResources().getStringArray(stringArrayId);
    }

    public static Drawable getDrawable(int drawableId) {
        return AppUtil.getContext().getResources().getDrawable(drawableId);
    }

    public static int getColor(int colorId) {
        return AppUtil.getContext().getResources().getColor(colorId);
    }

    public static int getDimen(int dimenId) {
        return AppUtil.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static View inflate(int layoutId) {
        // With a null root, the layout's root gets no parent, so its layout_* attributes are not
        // applied until it is added to a container.
        return View.inflate(AppUtil.getContext(), layoutId, null);
    }
}
