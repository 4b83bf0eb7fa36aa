/*
 * Plugs Glide into the banner library's image loading, decoding whatever path object each banner
 * slide supplies as a bitmap into its view.
 */
package com.altavel.consumer.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).asBitmap().into(imageView);
    }
}
