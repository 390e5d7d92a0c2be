// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only as AndroidX): one picked,
// taken or previewed file; the app reads and writes only its path.
package com.luck.picture.lib.entity;

public class LocalMedia {

    //本地文件路径，或预览时的网络地址
    private String path;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
