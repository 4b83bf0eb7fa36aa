/*
 * Fires onLoadMore once per scroll that ends with the last row fully visible, provided the last
 * movement went toward the list's end.
 */
package com.altavel.consumer.adapter.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a list that is scrolled upwards comes to rest with its last item shown.
 */
public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    private boolean scrollingUp;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager, or a subclass of it, can trigger loading. Behind a
        // LoadMoreAdapter, the last item is the footer.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollingUp && manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the final onScrolled before the scroll goes idle decides the direction.
        scrollingUp = dy > 0;
    }

    public abstract void onLoadMore();
}
