/*
 * Lays out one child view per adapter item inside a linear layout, so the whole list expands
 * inside an outer scroll view instead of scrolling by itself. refreshViews reuses cached
 * ViewHolders by position, trims surplus rows and holders when the data shrinks, inflates rows
 * when it grows, binds each through the adapter and sets a click callback that reports the row
 * position. Rows are inserted before the trailing children counted by getFooterCount.
 */
package com.altavel.consumer.nestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 完全嵌套listview
 */
public class NestFullListView extends AutoLinearLayout {
	private LayoutInflater inflater;
	private OnItemClickListener itemClickListener;
	private NestListAdapter adapter;
	private List<ViewHolder> holders;
	private List<View> footers;

	public NestFullListView(Context context) {
		this(context, null);
	}

	public NestFullListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NestFullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		holders = new ArrayList<ViewHolder>();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setAdapter(NestListAdapter adapter) {
		this.adapter = adapter;
		refreshViews();
	}

	/**
	 * Call this again after the adapter's data list changes; the view does not observe the list.
	 */
	public void refreshViews() {
		if (adapter != null) {
			// Null or empty data removes every item row but keeps the cached holders, so later
			// refreshes reuse their views and add them back.
			if (adapter.getData() == null || adapter.getData().isEmpty()) {
				removeViews(0, getChildCount() - getFooterCount());
				return;
			}
			// 移除条目
			if (adapter.getData().size() <= getChildCount() - getFooterCount()) {
				// Example: 5 rows shown and 3 items now: removes 2 views starting at index 3 and
				// drops the last 2 holders, keeping holders and rows aligned by position.
				if (adapter.getData().size() < getChildCount() - getFooterCount()) {
					removeViews(adapter.getData().size(), getChildCount() - adapter.getData().size() - getFooterCount());
					while (holders.size() > adapter.getData().size()) {
						holders.remove(holders.size() - 1);
					}
				}
			}
			// 添加视图
			for (int i = 0; i < adapter.getData().size(); i++) {
				final int position = i;
				ViewHolder holder;
				// True when a holder already exists for this position.
				if (holders.size() - 1 >= i) {
					holder = holders.get(i);
				} else {
					holder = new ViewHolder(getContext(), inflater.inflate(adapter.getLayoutId(), this, false));
					holders.add(holder);
				}
				// 设置数据
				adapter.bindView(i, holder);
				// A reused holder's view is still attached and is left in place; only new or
				// previously removed views are added, just before any footers.
				if (holder.getItemView().getParent() == null) {
					addView(holder.getItemView(), getChildCount() - getFooterCount());
				}
				// 监听点击
				holder.getItemView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null && adapter != null) {
							itemClickListener.onItemClick(NestFullListView.this, v, position);
						}
					}
				});
			}
		} else {
			// With no adapter, every item row is removed, the same as for empty data.
			removeViews(0, getChildCount() - getFooterCount());
		}
	}

	public int getFooterCount() {
		return footers != null ? footers.size() : 0;
	}

	public interface OnItemClickListener {
		void onItemClick(NestFullListView parent, View v, int position);
	}
}
