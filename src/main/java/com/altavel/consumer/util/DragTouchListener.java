/*
 * Lets a view be dragged with the finger inside the screen and tells a drag from a tap. DOWN
 * records the start point, each MOVE shifts the view's layout by the pointer delta since the
 * previous event and clamps it to the display size read in the constructor, and UP sets the moved
 * flag when the pointer ended more than 10 px from where it went down. onTouch returns that flag,
 * so only an UP that ends a drag returns true; every other event is reported as not consumed.
 */
package com.altavel.consumer.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    private int lastX;
    private int lastY;

    private int screenWidth;
    private int screenHeight;
    private boolean moved; //是否拖动了
    private int downX;
    private int downY;

    /**
     * The moved argument only seeds the flag; each DOWN resets it to false.
     */
    public DragTouchListener(Context context,boolean moved){
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        this.screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        this.screenHeight = metric.heightPixels; // 屏幕高度（像素）
        this.moved = moved; //返回的值用于判断是手动拖动还是点击
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:

                // Deltas are measured in raw screen coordinates against the previous event, not
                // the down point, so each MOVE adds only its own step.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                int l = v.getLeft() + dx;
                int b = v.getBottom() + dy;
                int r = v.getRight() + dx;
                int t = v.getTop() + dy;

                // Each clamped edge rebuilds the opposite edge from the view's size, so the view
                // keeps its width and height at the border.
                if (l < 0) {
                    l = 0;
                    r = l + v.getWidth();
                }

                if (t < 0) {
                    t = 0;
                    b = t + v.getHeight();
                }

                // 下面判断移动是否超出屏幕
                if (r > this.screenWidth) {
                    r = this.screenWidth;
                    l = r - v.getWidth();
                }

                if (b > this.screenHeight) {
                    b = this.screenHeight;
                    t = b - v.getHeight();
                }

                v.layout(l, t, r, b);

                // The reference point is updated only after the layout so the next MOVE measures
                // from the position just applied.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                v.postInvalidate();
                break;
            case MotionEvent.ACTION_UP:

                dx = (int) event.getRawX() - downX;
                dy = (int) event.getRawY() - downY;

                // A release within 10 px of the down point on both axes counts as a tap and leaves
                // moved false; down at (100,100) and up at (105,108) is a tap, up at (100,115) is
                // a drag.
                if (!(Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
                    break;
                }

                moved = true;
                break;
        }
        return moved;
    }
}
