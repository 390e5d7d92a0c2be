// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only as AndroidX): the media kinds
// the app asks for and the PNG file suffix.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    //图片和视频
    private static final int TYPE_ALL = 0;
    //只有图片
    private static final int TYPE_IMAGE = 1;

    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
