package com.altavel.consumer.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads each banner item's path into its ImageView with Glide.
 */
public class BannerImageLoader extends com.youth.banner.b.a {
    @Override
    public void a(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).asBitmap().into(imageView);
    }
}
