/*
 * Arranges child views in rows, left to right, and starts a new row when the next child plus its
 * margins would pass the available width. It stops after maxLine rows. onMeasure works out every
 * child's offset into the lefts and tops arrays, and onLayout only places children from those
 * arrays, so each layout pass depends on the measure pass before it. With a TagAdapter, setAdapter
 * links the adapter back to this layout. onDataChanged then removes all children and, for each
 * item, inflates a tag, binds it and sets its click listener.
 */
package com.altavel.consumer.util.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

/**
 * Lays its children out left to right, starting a new line when the next child does not fit. With
 * an adapter set, its children are the adapter's tags, rebuilt on each notifyDataChanged.
 */
public class FlowLayout extends ViewGroup {
    /** Lines shown; children past this many lines are not shown. */
    protected int maxLine = Integer.MAX_VALUE;
    /**
     * These hold each child's offset inside the padding, indexed like the children. A left of -1
     * marks a child that is gone or past maxLine, and onLayout skips it.
     */
    private int[] lefts = new int[0], tops = new int[0];
    private TagAdapter adapter;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setFlowLayout(this);
        onDataChanged();
    }

    @SuppressWarnings("unchecked")
    void onDataChanged() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into final locals so that each click listener reports its own position and
            // item.
            final int position = i;
            final Object item = adapter.getItem(i);
            // The tag is inflated with this layout as parent but not attached, so its root gets
            // MarginLayoutParams through generateLayoutParams. addView attaches it afterwards.
            View view = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(i, item), this, false);
            adapter.onBindView(new TagAdapter.TagItemHolder(view), i, item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(position, item);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width nothing ever wraps; otherwise the usable row width leaves out
        // the padding.
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        lefts = new int[count];
        tops = new int[count];
        int x = 0, y = 0, lineHeight = 0, widest = 0, line = 1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every entry starts as hidden, so children that are gone, or cut off by maxLine, keep
            // -1.
            lefts[i] = -1;
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only when the row already holds something, so a child wider than the
            // whole row still gets a row to itself. Example: with 300 available, x at 250 and w of
            // 80, the child starts a new row.
            if (x > 0 && x + w > available) {
                if (++line > maxLine) {
                    // This child and every later one are marked hidden. Only the rows measured so
                    // far count toward the height.
                    Arrays.fill(lefts, i, count, -1);
                    break;
                }
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            lefts[i] = x + lp.leftMargin;
            tops[i] = y + lp.topMargin;
            x += w;
            lineHeight = Math.max(lineHeight, h);
            // widest is the longest row, margins included; padding is added to it for the wanted
            // width.
            widest = Math.max(widest, x);
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is the top of the last row plus that row's tallest child. With no visible
        // child it is just the padding.
        int height = resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bound on lefts.length covers children added since the last measure.
        for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
            View child = getChildAt(i);
            if (lefts[i] < 0) {
                // A hidden child gets an empty frame, so it takes no space on screen.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + lefts[i];
            int top = getPaddingTop() + tops[i];
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Children must carry margins, because onMeasure casts their params to MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
