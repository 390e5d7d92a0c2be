/*
 * Holds app-wide string constants: the log tag and the SD-card folder name.
 */
package com.meltador.app;

public class Constant {

    /**
     * 应用程序，日志的TAG
     */
    public static final String TAG_LOG = "dalrovik";

    /**
     * 应用程序，sd卡中保存的文件夹名称（保存一些图片，log文件之类的）
     */
    public static final String SAVE_PATH_NAME = "dalrovik";
}
