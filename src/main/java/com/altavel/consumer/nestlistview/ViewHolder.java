/*
 * Wraps one inflated row view and caches its child views by id, so repeated binding skips
 * findViewById. Each setter looks up a child, applies one change and returns this, so calls can be
 * chained.
 */
package com.altavel.consumer.nestlistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 缓存条目内子视图的ViewHolder
 */
public class ViewHolder {
	private Context context;
	private SparseArray<View> views;
	private View itemView;

	public ViewHolder(Context context,View itemView) {
		this.context = context;
		this.views = new SparseArray<>();
		this.itemView = itemView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		// A failed lookup stores null and is retried next time. The cast to T is unchecked, so a
		// wrong type only fails with ClassCastException where the caller assigns the result.
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getItemView() {
		return itemView;
	}

	public ViewHolder setText2(int resId, String text) {
		TextView view = findView(resId);
		view.setText(text);
		return this;
	}

	public ViewHolder setBackgroundRes(int resId,int res) {
		View view = findView(resId);
		view.setBackgroundResource(res);
		return this;
	}

	/**
	 * colorId goes straight to setTextColor, which expects a color value rather than a resource
	 * id.
	 */
	public ViewHolder setTextColor2(int resId,int colorId) {
		TextView view = findView(resId);
		view.setTextColor(colorId);
		return this;
	}

	/**
	 * false sets GONE, so the view also gives up its space in the layout.
	 */
	public ViewHolder setVisible(int resId,boolean visible) {
		View view = findView(resId);
		view.setVisibility(visible?View.VISIBLE:View.GONE);
		return this;
	}

	public ViewHolder setEnabled2(int resId, boolean v) {
		View view = findView(resId);
		view.setEnabled(v);
		return this;
	}

	public ViewHolder setOnClickListener2(int resId,View.OnClickListener listener) {
		View view = findView(resId);
		view.setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnLongClickListener2(int resId,View.OnLongClickListener listener) {
		View view = findView(resId);
		view.setOnLongClickListener(listener);
		return this;
	}
}
