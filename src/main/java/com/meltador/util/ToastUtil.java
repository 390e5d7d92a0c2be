/*
 * Shows messages through one shared Toast. Each overload fills in a default (resource string,
 * short duration, application context) and passes on to the four-argument method. That method
 * posts the work to the UI thread. The first call creates the Toast, and later calls reuse it with
 * new text and duration, so a new message replaces the one on screen.
 */
package com.meltador.util;

import android.content.Context;
import android.widget.Toast;

/**
 * toast 只使用一个的工具类
 */
public class ToastUtil {

    private static Toast sToast = null;

    public static void showToast(int strId) {
        showToast(ResourceUtil.getString(strId));
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int showTime) {
        showToast(AppUtil.getContext(), text, showTime);
    }

    public static void showToast(final Context context, final String text,
                                 final int showTime) {

        AppUtil.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                // A null context or empty text is dropped silently, with nothing shown.
                if (context == null || StringUtil.isEmpty(text)) {
                    return;
                }
                // The cached Toast keeps the context from the first call, and later calls pass
                // only text and duration.
                if (sToast == null) {
                    sToast = Toast.makeText(context, text, showTime);
                } else {
                    sToast.setText(text);
                    sToast.setDuration(showTime);
                }
                sToast.show();
            }
        });
    }

}
