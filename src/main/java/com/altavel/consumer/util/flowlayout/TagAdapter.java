package com.altavel.consumer.util.flowlayout;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Feeds a FlowLayout one tag per item of the list it was given: each tag is inflated from
 * getLayoutId, filled by onBindView and reports clicks to onItemClick. The screens name the same
 * hooks in more than one way (getItemLayout, bindItem, bindTag), and each of those is served.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private FlowLayout flowLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    void setFlowLayout(FlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    /** Rebuilds the tags of the flow layout from the list. */
    public void notifyDataChanged() {
        if (flowLayout != null) {
            flowLayout.onDataChanged();
        }
    }

    public int getLayoutId(int position, T item) {
        return getItemLayout(position, item);
    }

    public int getItemLayout(int position, T item) {
        throw new IllegalStateException("TagAdapter needs getLayoutId");
    }

    public void onBindView(TagItemHolder holder, int position, T item) {
        bindItem(holder, position, item);
    }

    public void bindItem(TagItemHolder holder, int position, T item) {
        bindTag(holder, position, item);
    }

    public void bindTag(TagItemHolder holder, int position, T item) {
    }

    public void onItemClick(int position, T item) {
    }

    /** The views of one tag, looked up by id. */
    public static class TagItemHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public TagItemHolder(View itemView) {
            this.itemView = itemView;
        }

        private View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.getId() == id ? itemView : itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public void setText(int id, String text) {
            ((TextView) getView(id)).setText(text);
        }

        public void setTextColor(int id, int color) {
            ((TextView) getView(id)).setTextColor(color);
        }

        public void setBackgroundRes(int id, int resId) {
            getView(id).setBackgroundResource(resId);
        }

        public void setBackgroundResource(int id, int resId) {
            setBackgroundRes(id, resId);
        }
    }
}
