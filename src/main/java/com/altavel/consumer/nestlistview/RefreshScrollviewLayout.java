/*
 * Adds pull-up loading to a SwipeRefreshLayout whose first child is a MyFreshScrollview. Touch
 * events record the finger's vertical travel. A finger lift or a scroll change calls the load
 * listener once the content is scrolled to its end, the upward pull has reached 100 pixels and no
 * load is running. setLoading(true) shows the footer in the layout given to setLoadingLayout and
 * scrolls past it. The owner must call setLoading(false) when the load ends to remove the footer
 * and reset the pull distance.
 */
package com.altavel.consumer.nestlistview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.altavel.consumer.R;

public class RefreshScrollviewLayout extends SwipeRefreshLayout {

	private Context context;
	private MyFreshScrollview scrollView;
	private LinearLayout loadingLayout;
	private View footerView;

	private int touchSlop;
	private int downY;
	private int moveY;

	private OnLoadListener loadListener;

	private boolean loading = false;
	private boolean loadEnabled = true;

	public RefreshScrollviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Inflated once with no parent, so the same footer instance is added and removed on each
		// load.
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
	}

	public RefreshScrollviewLayout(Context context) {
		this(context, null);
		this.context = context;
	}

	/**
	 * 等这个控件布局完成后，找到里面的listview控件
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The child exists only after layout, so the lookup repeats on each layout pass until a
		// MyFreshScrollview is found.
		if (scrollView == null) {
			getListView();
		}
	}

	/**
	 * 获取需要filing的ListView控件
	 */
	private void getListView() {
		int childs = getChildCount();
		if (childs > 0) {
			View childView = getChildAt(0);
			// Only the first child is checked; any other type leaves scrollView null, which keeps
			// isAtBottom false so loading never triggers.
			if (childView instanceof MyFreshScrollview) {
				scrollView = (MyFreshScrollview) childView;
				scrollView.setScrollViewListener(new MyFreshScrollview.ScrollViewListener() {
					@Override
					public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
						if(canTriggerLoad())
						{
							triggerLoad();
						}
					}
				});
				Log.d("shiye", "### 找到listview");
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Uses raw screen coordinates. Every event is still passed to super, so refresh and
		// scrolling keep working.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getRawY();
			moveY = downY;
			break;
		case MotionEvent.ACTION_UP:
			if (canTriggerLoad()) {
				// 可以加载更多了，将自动加载开关打开
				triggerLoad();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = (int) event.getRawY();
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 是否可以加载更多，条件是加载开关打开，滚动到了最底部，不在加载状态，且上拉距离足够
	 */
	private boolean canTriggerLoad() {
		return loadEnabled && isAtBottom() && !loading && isPullDistanceEnough();
	}

	/**
	 * 判断是否滚动到底部
	 */
	private boolean isAtBottom() {
		// Example: content 2000 tall, this layout 800 tall and scrollY 1200 gives 2000 <= 2000, so
		// the view counts as at the bottom.
		if (scrollView != null && scrollView.getChildAt(0).getMeasuredHeight() <= getHeight() + scrollView.getScrollY()) {
			return true;
		}
		return false;
	}

	/**
	 * Requires the finger to have moved up at least 100 pixels since ACTION_DOWN. After
	 * setLoading(false) both values are 0, so this fails until a new gesture starts.
	 */
	private boolean isPullDistanceEnough() {
		// 手动上拉时需要大于一定距离
		return downY - moveY >= 100;
	}

	/**
	 * 触发加载，回调加载监听器的onLoad()
	 */
	private void triggerLoad() {
		// Without a listener nothing happens and loading stays false.
		if (loadListener != null) {
			// The flag is set before onLoad so that the scroll callbacks caused by the scrollTo in
			// setLoading see loading as true and do not trigger a second load.
			setLoading(true);
			Log.e("shiye", "----" + System.currentTimeMillis());
			loadListener.onLoad();
		}
	}

	/**
	 * 设置加载状态，是否加载成功传入的参数标识
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
		if (this.loading) {
			if (loadingLayout != null) {
				loadingLayout.addView(footerView);
			}
			// Runs even when no loadingLayout is set, and it needs scrollView to have been found
			// already.
			scrollView.scrollTo(0, scrollView.getChildAt(0).getMeasuredHeight() + footerView.getMeasuredHeight());
		} else {
			if (loadingLayout != null) {
				loadingLayout.removeView(footerView);
			}
			downY = 0;
			moveY = 0;
		}
	}

	/**
	 * 设置加载监听器
	 */
	public void setOnLoadListener(OnLoadListener listener) {
		this.loadListener = listener;
	}

	/**
	 * 加载监听器
	 */
	public interface OnLoadListener {
		/**
		 * 加载回调
		 */
		void onLoad();
	}

	/**
	 * 设置放置加载footer的布局
	 */
	public void setLoadingLayout(LinearLayout loadingLayout) {
		this.loadingLayout = loadingLayout;
	}
}
