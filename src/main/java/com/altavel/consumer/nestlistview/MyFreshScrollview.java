/*
 * Extends ScrollView to forward every scroll change to one optional listener, passing itself along
 * with the new and old offsets.
 */
package com.altavel.consumer.nestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的Scrollview
 */
public class MyFreshScrollview extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    public MyFreshScrollview(Context context) {
        super(context);
    }

    public MyFreshScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyFreshScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    /**
     * Calls super first so the ScrollView's own handling finishes before the listener runs; with
     * no listener set, it behaves like a plain ScrollView.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, l, t, oldl, oldt);
        }
    }

    /**
     * Package-private, so only classes in this package, such as RefreshScrollviewLayout, can
     * implement it.
     */
    interface ScrollViewListener {
        void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
