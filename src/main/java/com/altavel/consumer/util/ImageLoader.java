/*
 * Wraps Glide for loading images into views. Each public entry point returns early for a null view
 * or a finishing activity, builds a Glide request, and prints any exception instead of throwing
 * it. loadImage goes through loadImageWithPlaceholder with a fixed placeholder and requests a
 * center-cropped square half the screen wide with full disk caching. loadImageRes loads a drawable
 * resource the same way without a size override, and loadPhoto loads into a zoomable PhotoView
 * with only an error image. The first two make a hidden view visible once Glide reports the target
 * size.
 */
package com.altavel.consumer.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.altavel.consumer.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        loadImageWithPlaceholder(imageView, url, R.mipmap.qrcode_default);
    }

    private static void loadImageWithPlaceholder(final ImageView imageView, String url, @DrawableRes int placeholder) {
        if (imageView == null)
            return;
        Context context = imageView.getContext();
        // Skips the request when the view belongs to an activity that is finishing, so no load
        // starts for a screen that is closing.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Half the display width is used for both override dimensions; on a 1080 px wide
            // screen the image is requested at 540×540.
            int widthScreen =  (int)(wm.getDefaultDisplay().getWidth()*0.5); //屏幕宽度的一半，图片宽高一样
          Glide.with(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.img_fairl)
                    .placeholder(placeholder)
                    .centerCrop()
                    .dontAnimate()
                    .override(widthScreen,widthScreen)
                    .crossFade()
                    .into(imageView)
                    .getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                            if (!imageView.isShown())
                                imageView.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageRes(final ImageView imageView, @DrawableRes int resId) {
        if (imageView == null)
            return;

        Context context = imageView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;

        try {
         Glide.with(context)
                    .load(Integer.valueOf(resId))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(imageView)
                    .getSize(new SizeReadyCallback() {
                        @Override
                        public void onSizeReady(int width, int height) {
                            if (!imageView.isShown())
                                imageView.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadPhoto(final PhotoView photoView, String url) {
        if (photoView == null)
            return;

        Context context = photoView.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;

        try {
          Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .error(R.mipmap.img_fairl)
                    .into(photoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
