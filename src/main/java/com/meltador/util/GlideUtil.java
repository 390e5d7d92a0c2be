/*
 * Loads an image into an ImageView through Glide, tying the request to the given Context's
 * lifecycle, with or without request options.
 */
package com.meltador.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片的工具类；model 可以是网址、File 等 Glide 能加载的对象
 */
public class GlideUtil {

    public static void loadImage(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    /**
     * The options are applied before into, so they govern this one request only.
     */
    public static void loadImage(Context context, Object model, RequestOptions options, ImageView imageView) {
        Glide.with(context).load(model).apply(options).into(imageView);
    }
}
