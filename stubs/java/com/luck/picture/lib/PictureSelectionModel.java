// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only as AndroidX): the chained
// settings of one gallery pick, camera shot or preview, ended by forResult / openExternalPreview.
// Settings that only tune the library's own screens (theme, camera tile, audio preview, crop,
// compression, gif) are accepted; the system's apps have no such settings.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;

    private int themeStyleId;
    //默认最多 9 个
    private int maxSelectNum = 9;
    //拍照文件后缀
    private String suffix = ".jpg";

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    PictureSelectionModel theme(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        return this;
    }

    /**
     * The suffix of a taken photo's file, e.g. ".png".
     */
    public PictureSelectionModel imageFormat(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    /**
     * Opens the camera or the gallery; the result comes to onActivityResult with requestCode, where
     * PictureSelector.obtainMultipleResult reads it.
     */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        Intent intent;
        if (camera) {
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            dir.mkdirs();
            File photo = new File(dir, "IMG_" + System.currentTimeMillis() + suffix);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                    PictureSelector.fileProviderAuthority(activity), photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PictureSelector.setCameraPath(photo.getAbsolutePath());
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeType == PictureMimeType.ofImage()) {
                intent.setType("image/*");
            } else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
            PictureSelector.setCameraPath(null);
            PictureSelector.setMaxSelectNum(maxSelectNum);
        }
        selector.startForResult(intent, requestCode);
    }

    /**
     * Shows the picture at position of medias.
     */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        selector.externalPicturePreview(position, medias);
    }
}
