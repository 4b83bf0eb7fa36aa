package com.altavel.consumer.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scrolls a list so that the given item comes to its top.
 */
public class RecyclerScrollUtil {

    /**
     * An item shown below the first one is scrolled up by its offset; any other item is jumped
     * to.
     */
    public static void scrollToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION && position > first && position <= last) {
            recyclerView.scrollBy(0, recyclerView.getChildAt(position - first).getTop());
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
