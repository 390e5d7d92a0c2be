/*
 * Writes debug and error messages to the Android log under one shared tag.
 */
package com.meltador.util;

import android.util.Log;

import com.meltador.app.Constant;

/**
 * 日志工具类，TAG 为 Constant.TAG_LOG
 */
public class LogUtil {

    public static void d(String msg) {
        Log.d(Constant.TAG_LOG, msg);
    }

    public static void e(String msg) {
        Log.e(Constant.TAG_LOG, msg);
    }
}
