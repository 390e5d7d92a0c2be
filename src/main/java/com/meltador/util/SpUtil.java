/*
 * Stores and reads strings, ints and booleans in one private SharedPreferences file; every call
 * opens it by name, so callers only need a Context.
 */
package com.meltador.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类，所有数据存在同一个文件里
 */
public class SpUtil {

    /**
     * 文件名
     */
    private static final String FILE_NAME = "sp_meltador";

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE limits the file to this app, and the platform returns the same instance for
        // the same name, so repeated lookups are cheap.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so a later getString returns the default.
     */
    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the value, but a process killed soon after may lose it.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // The default is returned only when the key is absent; a key stored with another type
        // makes getInt throw ClassCastException.
        return getSp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
