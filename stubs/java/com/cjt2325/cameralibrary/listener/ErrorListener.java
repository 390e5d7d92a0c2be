// Stand-in for JCameraView (com.cjt2325.cameralibrary, not served by any registry): told when the
// camera or the microphone may not be used.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {

    //相机打不开（没有相机权限）
    void onError();

    //没有录音权限
    void AudioPermissionError();
}
