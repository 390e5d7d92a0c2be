// Stand-in for JCameraView (com.cjt2325.cameralibrary, not served by any registry): the camera is a
// device, so this view only stands in for it. It holds buttons built in code: "拍照" gives a picture
// frame (a solid bitmap of the view's size) to captureSuccess, "录像" writes a small .mp4 file into the
// save path and gives it with its first frame to recordSuccess, "返回" is the left button. Without the
// camera permission onResume reports onError; recording without the audio permission reports
// AudioPermissionError.
package com.cjt2325.cameralibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JCameraView extends FrameLayout {

    //setFeatures: 只拍照 / 只录像 / 两者都可以
    private static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    private static final int BUTTON_STATE_ONLY_RECORDER = 0x102;

    //未测量时画面的大小
    private static final int DEFAULT_WIDTH = 720;
    private static final int DEFAULT_HEIGHT = 1280;

    //MP4 文件头（ftyp box），录像文件只有这一段
    private static final byte[] MP4_HEADER = {
            0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0x02, 0x00,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final Button mCaptureButton;
    private final Button mRecordButton;

    private JCameraListener jCameraLisenter;
    private ErrorListener errorLisenter;
    private ClickListener leftClickListener;

    private String saveVideoPath;
    private int mediaQuality;
    //相机已打开（onResume 且有相机权限）
    private boolean previewing;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        Button leftButton = new Button(context);
        leftButton.setText("返回");
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
        buttons.addView(leftButton);

        mCaptureButton = new Button(context);
        mCaptureButton.setText("拍照");
        mCaptureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        buttons.addView(mCaptureButton);

        mRecordButton = new Button(context);
        mRecordButton.setText("录像");
        mRecordButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
        buttons.addView(mRecordButton);
    }

    /**
     * The folder for recorded videos; made when missing.
     */
    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 0x101 picture only, 0x102 video only, 0x103 both: shows the matching buttons.
     */
    public void setFeatures(int state) {
        mCaptureButton.setVisibility(state == BUTTON_STATE_ONLY_RECORDER ? GONE : VISIBLE);
        mRecordButton.setVisibility(state == BUTTON_STATE_ONLY_CAPTURE ? GONE : VISIBLE);
    }

    /**
     * The video bit rate; kept, the stand-in records no real video.
     */
    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener errorLisenter) {
        this.errorLisenter = errorLisenter;
    }

    public void setJCameraLisenter(JCameraListener jCameraLisenter) {
        this.jCameraLisenter = jCameraLisenter;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    /**
     * Opens the camera; without the camera permission it cannot open and onError is reported.
     */
    public void onResume() {
        previewing = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (!previewing && errorLisenter != null) {
            errorLisenter.onError();
        }
    }

    /**
     * Closes the camera.
     */
    public void onPause() {
        previewing = false;
    }

    /**
     * The "拍照" button: takes a picture while the camera is open.
     */
    public void capture() {
        if (!previewing) {
            return;
        }
        if (jCameraLisenter != null) {
            jCameraLisenter.captureSuccess(frame());
        }
    }

    /**
     * The "录像" button: records a video file into the save path while the camera is open.
     */
    public void record() {
        if (!previewing) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (errorLisenter != null) {
                errorLisenter.AudioPermissionError();
            }
            return;
        }
        File dir = new File(saveVideoPath);
        dir.mkdirs();
        File video = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(video);
            out.write(MP4_HEADER);
        } catch (IOException e) {
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (jCameraLisenter != null) {
            jCameraLisenter.recordSuccess(video.getAbsolutePath(), frame());
        }
    }

    /**
     * The "返回" button.
     */
    public void leftClick() {
        if (leftClickListener != null) {
            leftClickListener.onClick();
        }
    }

    /**
     * A picture frame: a solid bitmap of the view's size, or 720x1280 when not measured yet.
     */
    private Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : DEFAULT_WIDTH,
                getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }
}
