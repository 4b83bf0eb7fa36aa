/*
 * Shows the wrapped adapter's rows at the same positions and adds one footer row after them. The
 * wrapped adapter's changes are passed on with unchanged positions, which holds only because the
 * footer always comes after every real row. A caller sets the paging state through setLoadState,
 * which redraws just the footer.
 */
package com.altavel.consumer.adapter.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;

/**
 * Wraps a list's adapter and adds a footer row that tells the paging state set by setLoadState:
 * 1 loading, 2 loaded (footer hidden), 3 no more pages.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    /**
     * The footer is told apart by this view type alone, so a wrapped adapter that returns the same
     * value would have its rows treated as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    private int loadState = LOADING_COMPLETE;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Forwarding keeps this adapter's notifications in step with the wrapped list, so
        // RecyclerView animates real rows correctly.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // The last position is the footer: with 10 real rows, getItemCount() is 11 and position 10
        // is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's position equals the real row count; with 10 rows, positions 0 to 9 go to
        // the wrapped adapter and 10 is the footer.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        // These padding values are in pixels, not dp.
        footer.setPadding(0, 24, 0, 24);
        footer.setTextColor(parent.getResources().getColor(R.color.black9));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the footer view.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        // Only LOADING_COMPLETE hides the footer. Any other value shows it, and every value except
        // LOADING shows the end text.
        footer.setVisibility(loadState == LOADING_COMPLETE ? View.GONE : View.VISIBLE);
        footer.setText(loadState == LOADING ? "正在加载..." : "没有更多了");
    }

    @Override
    public int getItemCount() {
        // The footer row is always counted, so an empty list still has one row, the footer at
        // position 0.
        return adapter.getItemCount() + 1;
    }
}
