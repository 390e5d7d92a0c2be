// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only as AndroidX): request codes.
package com.luck.picture.lib.config;

public final class PictureConfig {

    //选择或拍照的默认请求码
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
