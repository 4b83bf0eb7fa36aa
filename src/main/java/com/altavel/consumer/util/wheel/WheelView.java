/*
 * Draws a column of the adapter's item texts: the current item is centred in a band one item tall,
 * with two neighbours on each side. Touch moves add up in scrollOffset, and each half item height
 * of drag steps currentItem through setCurrentItem. That method wraps the index on a cyclic wheel,
 * ignores out-of-range indexes otherwise, and notifies every changing listener. onDraw shifts the
 * rows by the leftover scrollOffset, and lifting the finger sets it back to zero, so the rows snap
 * into place.
 */
package com.altavel.consumer.util.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altavel.consumer.util.wheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits in the middle, under the foreground band, with
 * its neighbours above and below. Dragging moves one item per item height; a cyclic wheel wraps
 * from the last item to the first. Every change of the current item goes to the changing
 * listeners.
 */
public class WheelView extends View {
    /**
     * The number of rows that share the view's height; the item height is the height divided by
     * this.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter viewAdapter;
    private boolean cyclic = false;
    private int currentItem = 0;
    private Drawable foreground;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchY;
    /**
     * Pixels dragged that have not yet become an item step; a positive value means the finger
     * moved up.
     */
    private float scrollOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int old = currentItem;
        // A new adapter always starts at index 0. Listeners hear of the reset only when the wheel
        // was on another item.
        currentItem = 0;
        if (old != currentItem) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setWheelForeground(int resource) {
        // The band drawable is loaded once here and re-bounded on every draw.
        foreground = getResources().getDrawable(resource);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored on another.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
            return;
        int count = viewAdapter.getItemsCount();
        if (cyclic) {
            // The double modulo keeps negative indexes in range. With 12 items, -1 becomes ((-1 %
            // 12) + 12) % 12 = 11, and 12 becomes 0.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int itemHeight() {
        // At least 1, so the drag loops and the row spacing never divide by or step by zero before
        // the view has a height.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height gives each of the five rows twice the text size. For example, 18 at
        // scaled density 2 is 36 px text, so 72 px rows and 360 px in all.
        int height = (int) (textPaint.getTextSize() * 2) * VISIBLE_ITEMS;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null)
            return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up brings the following items into the middle.
                scrollOffset += lastTouchY - event.getY();
                lastTouchY = event.getY();
                int itemHeight = itemHeight();
                // The loop steps one item for every half item height of drag and keeps the
                // remainder. With 100 px items, a 170 px drag up steps twice and leaves -30.
                while (scrollOffset > itemHeight / 2f) {
                    int before = currentItem;
                    setCurrentItem(currentItem + 1);
                    // An unchanged item means a non-cyclic wheel has hit its end. The offset is
                    // dropped so the rows do not drift past the last item.
                    if (before == currentItem) {
                        scrollOffset = 0;
                        break;
                    }
                    scrollOffset -= itemHeight;
                }
                // The mirror loop handles downward drags, stepping back toward the first item.
                while (scrollOffset < -itemHeight / 2f) {
                    int before = currentItem;
                    setCurrentItem(currentItem - 1);
                    if (before == currentItem) {
                        scrollOffset = 0;
                        break;
                    }
                    scrollOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing the finger throws away the partial drag, so the current item snaps
                // back to the centre.
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float center = getHeight() / 2f;
        if (foreground != null) {
            // The band is drawn before the text, so it sits underneath it, and it is drawn even
            // when there is no adapter.
            foreground.setBounds(0, (int) (center - itemHeight / 2f), getWidth(), (int) (center + itemHeight / 2f));
            foreground.draw(canvas);
        }
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
            return;
        int count = viewAdapter.getItemsCount();
        textPaint.setColor(viewAdapter.getTextColor());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // One extra row is drawn past each edge (i runs from -3 to 3), so rows sliding in during a
        // drag are already painted.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Subtracting the offset moves the rows up as the finger moves up.
            float y = center + i * itemHeight - scrollOffset;
            textPaint.setAlpha(i == 0 ? 255 : 120);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y, instead
            // of resting them on the baseline.
            canvas.drawText(viewAdapter.getItemText(index).toString(), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }
}
