package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the carousel library's image loader base (not served by any registry), not the real
 * library; its one-letter names are the ones the app calls. a(context, path, imageView) shows the
 * picture at path in imageView.
 */
public abstract class a {
    public abstract void a(Context context, Object path, ImageView imageView);
}
