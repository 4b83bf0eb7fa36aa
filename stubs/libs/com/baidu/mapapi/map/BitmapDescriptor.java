package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the map SDK's marker picture (not the real library): a bitmap. */
public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
