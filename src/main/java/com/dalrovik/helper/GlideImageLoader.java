/*
 * Loads images for the nine-grid widget through Glide in two ways: without a size it hands off to
 * the shared GlideUtil call, and with the cell's width and height it applies the center-crop
 * options below at that size.
 */
package com.dalrovik.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dalrovik.R;
import com.meltador.util.GlideUtil;
import com.meltador.widget.ninegridview.INineGridImageLoader;

public class GlideImageLoader implements INineGridImageLoader{

    private static RequestOptions mRequestOptions = new RequestOptions()
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.mipmap.icon_default)
            .error(R.mipmap.icon_default);
    private static DrawableTransitionOptions mDrawableTransitionOptions = new DrawableTransitionOptions()
            .crossFade(800);

    @Override
    public void displayNineGridImage(Context context, Object url, ImageView imageView) {
        GlideUtil.loadImage(context, url, imageView);
    }

    @Override
    public void displayNineGridImage(Context context, Object url, ImageView imageView, int width, int height) {
        // Example: a 300 by 300 cell asks Glide to decode at 300 by 300 and center-crop, so a wide
        // photo loses its sides rather than being letterboxed; placeholder and error both show the
        // default icon.
        Glide.with(context).load(url).apply(mRequestOptions.override(width, height)).into(imageView);
    }
}
