/*
 * Feeds banner slides to Glide: each slide's path, whatever type the banner passes, is loaded into
 * a plain ImageView built here and scaled to fit inside it without cropping.
 */
package com.dalrovik.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dalrovik.R;
import com.meltador.util.GlideUtil;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    /**
     * Shared by every banner slide; all images go to disk cache, and the default icon shows while
     * loading and when a load fails.
     */
    private static RequestOptions mRequestOptions = new RequestOptions()
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.icon_default)
            .error(R.mipmap.icon_default);

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtil.loadImage(context, path, mRequestOptions, imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

}
