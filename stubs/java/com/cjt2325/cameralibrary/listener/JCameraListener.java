// Stand-in for JCameraView (com.cjt2325.cameralibrary, not served by any registry): receives a taken
// picture or a recorded video.
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    /**
     * @param url        path of the video file
     * @param firstFrame the video's first frame
     */
    void recordSuccess(String url, Bitmap firstFrame);
}
