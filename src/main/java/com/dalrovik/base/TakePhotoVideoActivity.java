/*
 * Runs a full-screen JCameraView that can take a photo or record a video, then returns the saved
 * file paths to the calling activity and closes. initView sets the save folder under external
 * storage, the capture features, the recording quality and all the listeners. Every successful
 * capture calls setResult with Constant.CAMERA_RESULT_CODE and the extras "videoPath" and
 * "picPath", then finishes. A permission error or the left button finishes without calling
 * setResult. onResume and onPause pass the activity lifecycle on to the camera view.
 */
package com.dalrovik.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.util.FileUtil;
import com.dalrovik.R;
import com.dalrovik.app.Constant;
import com.meltador.base.BaseActivity;
import com.meltador.util.LogUtil;
import com.meltador.util.ToastUtil;

import java.io.File;

public class TakePhotoVideoActivity extends BaseActivity {
    /**
     * Injected by ButterKnife from the layout that getLayoutId returns; it has to be bound before
     * initView uses it.
     */
    @BindView(R.id.jcv_photo_video)
    JCameraView jcv_photo_video;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_photo_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //设置文件保存的路径
        jcv_photo_video.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + Constant.SAVE_PATH_NAME);
        //设置可拍照和拍摄视频
        jcv_photo_video.setFeatures(259);
        //设置视频质量
        jcv_photo_video.setMediaQuality(2000000);
        /** 设置错误监听*/
        jcv_photo_video.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                ToastUtil.showToast("没有相机权限");
                // Closing here without setResult means the caller gets neither path extra.
                finish();
            }
            @Override
            public void AudioPermissionError() {
                ToastUtil.showToast("没有录音权限");
                finish();
            }
        });
        //JCameraView监听
        jcv_photo_video.setJCameraLisenter(new JCameraListener() {
            // Photo case: the bitmap is written under the same SAVE_PATH_NAME folder name used for
            // videos, and the path that saveBitmap returns becomes picPath.
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = FileUtil.saveBitmap(Constant.SAVE_PATH_NAME, bitmap);
                LogUtil.d("图片path:-----------------" + path);
                Intent intent = new Intent();
                // Put as an empty string rather than left out, so a caller reading videoPath gets
                // "" instead of null for a photo.
                intent.putExtra("videoPath", "");
                intent.putExtra("picPath", path);
                // setResult must come before finish, or the result is not delivered to the caller.
                setResult(Constant.CAMERA_RESULT_CODE, intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // Video case: url is the recorded file, and the first frame is saved as a separate
                // image, so the caller gets both a video path and an image path.
                String path = FileUtil.saveBitmap(Constant.SAVE_PATH_NAME, firstFrame);
                LogUtil.d("视频url = " + url + ", 视频Bitmap = " + path);
                Intent intent = new Intent();
                intent.putExtra("videoPath", url);
                intent.putExtra("picPath", path);
                setResult(Constant.CAMERA_RESULT_CODE, intent);
                finish();
            }
        });

        //左边按钮点击事件
        jcv_photo_video.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From KitKat on, the sticky immersive flags hide both the status bar and the navigation
        // bar while the layout stays stable. Older versions only get FULLSCREEN, which hides the
        // status bar. This runs in onStart, so it is applied again each time the activity becomes
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super so the camera view resumes only once the activity itself has resumed.
        jcv_photo_video.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the camera view's work stops together with the activity.
        jcv_photo_video.onPause();
    }
}
