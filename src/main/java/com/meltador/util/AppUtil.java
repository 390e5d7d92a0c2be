/*
 * Gives static access to the application Context kept by BaseApplication, and runs work on the
 * main thread without posting when the caller is already on it.
 */
package com.meltador.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meltador.app.BaseApplication;

/**
 * 全局 Context 和主线程工具类
 */
public class AppUtil {

    /**
     * Application Context, null until BaseApplication.onCreate has run.
     */
    public static Context getContext() {
        return BaseApplication.sContext;
    }

    /**
     * 在主线程执行：已在主线程时直接执行，否则投递到主线程
     */
    public static void runOnUIThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; there the runnable
        // finishes before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
