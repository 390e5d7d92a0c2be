package com.dalrovik.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.dalrovik.R;

/**
 * Binds the camera view into the activity. unbind clears the field and may run only once.
 */
public class TakePhotoVideoActivity_ViewBinding implements Unbinder {
  private TakePhotoVideoActivity target;

  @UiThread
  public TakePhotoVideoActivity_ViewBinding(TakePhotoVideoActivity target) {
    // With no explicit root, the view is looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoVideoActivity_ViewBinding(TakePhotoVideoActivity target, View source) {
    this.target = target;

    target.jcv_photo_video = Utils.findRequiredViewAsType(source, R.id.jcv_photo_video, "field 'jcv_photo_video'", JCameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoVideoActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jcv_photo_video = null;
  }
}
