/*
 * Clips the view's drawing to a rectangle with rounded corners, the size of the view, before the
 * ImageView draws its picture.
 */
package com.altavel.consumer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture with rounded corners.
 */
public class RoundAngleImageView extends ImageView {
    private final Path clip = new Path();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The corner radius is a fixed 8dp, for example 24 pixels at density 3.
        float radius = 8 * getResources().getDisplayMetrics().density;
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the picture, so drawing that follows is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
