/*
 * Classifies a file as an image by the extension of its name alone, compared case-insensitively
 * against a fixed list.
 */
package com.meltador.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtil {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * 是否图片文件：只看文件名的扩展名（不读文件），其他都当作视频
     */
    public static boolean isImageFileType(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        // A name with no dot, such as "clip", is not an image; "a.JPG" is one after lowercasing,
        // and Locale.ROOT keeps that independent of device language.
        if (index == -1) {
            return false;
        }
        return IMAGE_EXTENSIONS.contains(name.substring(index + 1).toLowerCase(Locale.ROOT));
    }
}
