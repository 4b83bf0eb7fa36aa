package com.zhy.autolayout.utils;

import android.view.View;

/**
 * Stand-in for the screen-fitting helper (not served by any registry): sizes are taken as written,
 * so there is nothing to fit.
 */
public class AutoUtils {
    public static void autoSize(View view) {
    }
}
