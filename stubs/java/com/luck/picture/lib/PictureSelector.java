// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only as AndroidX): the gallery and
// the camera are the phone's own apps. Picking starts the system's pick intent, taking a photo its
// capture intent (the output file shared through the app's FileProvider), both for result from the
// given Activity or support Fragment; obtainMultipleResult turns what they return into LocalMedia with
// file paths. Preview and video playback hand on to an ACTION_VIEW intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.meltador.provider.BaseFileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PictureSelector {

    //拍照输出文件：相机返回时 data 常为空或不带 URI，结果从这里取
    private static String sCameraPath;
    //相册最多选几个：系统选择器不限数量，结果在这里截断
    private static int sMaxSelectNum = Integer.MAX_VALUE;
    //复制选中内容时用的应用 Context
    private static Context sAppContext;

    private final WeakReference<Activity> mActivity;
    private final WeakReference<Fragment> mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * @param mimeType PictureMimeType.ofAll() or ofImage()
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /**
     * @param mimeType PictureMimeType.ofImage(); the camera always takes a photo
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * The theme styles the library's own screens, which the system apps replace; kept on the model.
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this, PictureMimeType.ofImage(), false).theme(themeStyleId);
    }

    /**
     * Plays a video (a local path or a URL) in the phone's player.
     */
    public void externalPictureVideo(String path) {
        Activity activity = getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(viewUri(activity, path), mimeTypeOf(path, "video/*"));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * Shows the picture at position (a local path or a URL) in the phone's viewer. A position past
     * either end shows the nearest picture.
     */
    void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) {
            return;
        }
        String path = medias.get(Math.max(0, Math.min(position, medias.size() - 1))).getPath();
        Activity activity = getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(viewUri(activity, path), mimeTypeOf(path, "image/*"));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }

    /**
     * The picked files or the taken photo, as file paths. Empty when the user cancelled (data null and
     * no photo written).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (sCameraPath != null) {
            File photo = new File(sCameraPath);
            sCameraPath = null;
            if (photo.length() > 0) {
                result.add(newLocalMedia(photo.getAbsolutePath()));
            }
            return result;
        }
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size() && result.size() < sMaxSelectNum; i++) {
            String path = toFilePath(uris.get(i), i);
            if (path != null) {
                result.add(newLocalMedia(path));
            }
        }
        return result;
    }

    Activity getActivity() {
        return mActivity.get();
    }

    /**
     * Starts the intent for result from the fragment when one was given, so its onActivityResult gets
     * the result.
     */
    void startForResult(Intent intent, int requestCode) {
        Fragment fragment = mFragment.get();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    static void setCameraPath(String path) {
        sCameraPath = path;
    }

    static void setMaxSelectNum(int maxSelectNum) {
        sMaxSelectNum = maxSelectNum;
    }

    /**
     * The authority the manifest gives com.meltador.provider.BaseFileProvider.
     */
    static String fileProviderAuthority(Context context) {
        try {
            return context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, BaseFileProvider.class), 0).authority;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName() + ".provider";
        }
    }

    private static LocalMedia newLocalMedia(String path) {
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(path);
        return localMedia;
    }

    /**
     * A file URI gives its path; a content URI is copied into the cache dir, keeping an extension
     * from its mime type or name so the app can tell images from videos. null when it cannot be read.
     */
    private static String toFilePath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = sAppContext.getContentResolver();
        String extension = extensionOf(resolver, uri);
        File file = new File(sAppContext.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index
                + (extension != null ? "." + extension : ""));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static String extensionOf(ContentResolver resolver, Uri uri) {
        String mimeType = resolver.getType(uri);
        if (mimeType != null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                return extension;
            }
        }
        String name = null;
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        if (name != null && name.lastIndexOf('.') >= 0 && name.lastIndexOf('.') < name.length() - 1) {
            return name.substring(name.lastIndexOf('.') + 1);
        }
        if (mimeType != null && mimeType.indexOf('/') > 0) {
            // e.g. image/png -> png, video/mp4 -> mp4
            return mimeType.substring(mimeType.indexOf('/') + 1);
        }
        return null;
    }

    /**
     * A URL as it is; a local path through the FileProvider, as the other app may not read files.
     */
    private static Uri viewUri(Context context, String path) {
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return FileProvider.getUriForFile(context, fileProviderAuthority(context), new File(path));
    }

    private static String mimeTypeOf(String path, String defaultType) {
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
            if (mimeType != null) {
                return mimeType;
            }
        }
        return defaultType;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
