/*
 * Colors the status bar, or makes it transparent so content draws beneath it, and picks dark or
 * light status bar icons. On Lollipop and later both paths clear the translucent flag, let the
 * window draw the bar background, set the color, and then replace the decor view's system UI flags
 * through setDarkIcons. On older versions nothing is changed.
 */
package com.meltador.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 状态栏颜色
     *
     * @param darkIcons 状态栏图标和文字是否为深色 (6.0 起)
     */
    public static void setBarColor(Activity activity, int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only with the translucent flag cleared and the
            // draw-system-bar-backgrounds flag added, hence both steps before the color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            setDarkIcons(window, View.SYSTEM_UI_FLAG_VISIBLE, darkIcons);
        }
    }

    /**
     * 带 AppBarLayout 的页面的状态栏颜色
     */
    public static void setAppBarColor(Activity activity, int color, boolean darkIcons) {
        // Delegates unchanged to setBarColor, so both calls give the same result.
        setBarColor(activity, color, darkIcons);
    }

    /**
     * 透明状态栏，内容画到状态栏下面
     */
    public static void setTransparent(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content extend under the status bar; LAYOUT_STABLE keeps the
            // reported insets as if the bar were shown.
            setDarkIcons(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, darkIcons);
        }
    }

    public static void setTransparent(Activity activity) {
        // Light icons unless asked otherwise.
        setTransparent(activity, false);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static void setDarkIcons(Window window, int flags, boolean darkIcons) {
        // The light-status-bar flag exists from Marshmallow; below that darkIcons has no effect.
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // setSystemUiVisibility replaces all flags, so flags set earlier by other code are cleared
        // unless passed in here.
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
