package com.altavel.consumer.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The floating picture button over a screen (the red packet activity link).
 */
public class MyImageButton extends ImageButton {
    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
