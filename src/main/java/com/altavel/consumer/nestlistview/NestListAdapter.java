/*
 * Supplies the row layout id and the data list to NestFullListView and binds one row at a time:
 * bindView fetches the item at the position and hands it to the subclass's convert.
 */
package com.altavel.consumer.nestlistview;

import java.util.List;

/**
 * 嵌套listview适配器
 */
public abstract class NestListAdapter<T> {

	private int layoutId;
	/** 数据 */
	private List<T> data;

	public NestListAdapter(int layoutId, List<T> data) {
		this.layoutId = layoutId;
		this.data = data;
	}

	public void bindView(int position, ViewHolder holder) {
		convert(position, data.get(position), holder);
	}

	public abstract void convert(int position, T data, ViewHolder holder);

	public int getLayoutId() {
		return layoutId;
	}

	public List<T> getData() {
		return data;
	}
}
