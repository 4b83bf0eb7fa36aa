/*
 * Lists plain strings, one row each, by inflating fragment_buy_again_item and putting the string
 * into its food_name text view; the rows have no click handling.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;

import java.util.List;

public class BuyAgainAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private LayoutInflater inflater;
    private Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NameViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createItemHolder(parent, viewType);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it change what the rows
     * show once the adapter is notified.
     */
    public BuyAgainAdapter(Activity activity, List<String> items) {
        inflater = LayoutInflater.from(activity);
        this.items = items;
        this.activity = activity;
    }

    class NameViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;


        public NameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.food_name);


        }

    }

    public NameViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_buy_again_item, parent, false);
        NameViewHolder holder = new NameViewHolder(view);
        return holder;
    }

    public void bindItem(NameViewHolder holder, final int position) {

        final String item = items.get(position);

        // The text is set on every bind, so a recycled row never keeps the previous string.
        holder.nameView.setText(item);

    }

    @Override
    public int getItemCount() {
        // Counts the same list held by reference, so its size is read fresh on each call.
        return items.size();
    }
}
