/*
 * The only state is roundProgress, the number of lit stars. Touches update it, and draws read it.
 * Each star is drawn as a 10-point path inside an equal fifth of the view's width.
 */
package com.altavel.consumer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars that the user sets by touching or dragging along it. Each change of the
 * whole-star count goes to the OnStarChangeListener: the exact position in stars (0 to 5) and that
 * position rounded up to whole stars (0 when touched at the left edge).
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    /**
     * Ranges from 0 to 5; stars with an index below it are drawn lit.
     */
    private int roundProgress = 0;
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(float mCurrentActualProgress, int mCurrentRoundProgress);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFFFF8C00);
        offPaint.setColor(0xFFDDDDDD);
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A default of 28dp per star, giving 140dp by 28dp; resolveSize still honours an exact or
        // maximum size set by the parent.
        int starSize = (int) (28 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(starSize * STAR_COUNT, widthMeasureSpec), resolveSize(starSize, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            // DOWN is handled and returns true, otherwise no MOVE or UP events would follow.
            case MotionEvent.ACTION_UP:
                float starWidth = getWidth() / (float) STAR_COUNT;
                // With a width of 500 each star is 100 wide; x = 230 gives 2.3 and rounds up to 3,
                // while x = -10 clamps to 0 and x = 600 clamps to 5.
                float actual = Math.max(0f, Math.min(STAR_COUNT, event.getX() / starWidth));
                int round = (int) Math.ceil(actual);
                // The listener fires only when the whole-star count changes, so a drag within one
                // star reports once, with the actual value from that event.
                if (round != roundProgress) {
                    roundProgress = round;
                    invalidate();
                    if (onStarChangeListener != null)
                        onStarChangeListener.onStarChange(actual, round);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = getWidth() / (float) STAR_COUNT;
        // 0.45 of the smaller of the star's width and the view's height leaves a small gap between
        // stars.
        float radius = Math.min(starWidth, getHeight()) * 0.45f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = starWidth * i + starWidth / 2, cy = getHeight() / 2f;
            starPath.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36 degrees apart, starting straight up at -90 degrees; even points
                // sit on the outer radius and odd points at 0.4 of it, forming a five-pointed
                // star.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
                if (p == 0) starPath.moveTo(x, y);
                else starPath.lineTo(x, y);
            }
            starPath.close();
            canvas.drawPath(starPath, i < roundProgress ? onPaint : offPaint);
        }
    }
}
