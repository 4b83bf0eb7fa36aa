package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the carousel library's image loader base (not served by any registry), not the real
 * library. displayImage(context, path, imageView) shows the picture at path in imageView.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
