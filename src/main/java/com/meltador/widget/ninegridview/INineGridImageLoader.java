/*
 * Contract for loading an image from a source of any type into a nine-grid ImageView, optionally
 * at a given size.
 */
package com.meltador.widget.ninegridview;

import android.content.Context;
import android.widget.ImageView;

public interface INineGridImageLoader {

    void displayNineGridImage(Context context, Object url, ImageView imageView);

    void displayNineGridImage(Context context, Object url, ImageView imageView, int width, int height);
}
