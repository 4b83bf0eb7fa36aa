package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the tag flow layout library's adapter (not served by any registry), not the real
 * library: one tag view per item of the list it was given.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private TagFlowLayout flowLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the item starts selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    public void setSelectedList(Set<Integer> set) {
        checkedPositions.clear();
        if (set != null) {
            checkedPositions.addAll(set);
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (flowLayout != null) {
            flowLayout.onDataChanged();
        }
    }

    void setFlowLayout(TagFlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }

    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }
}
