/*
 * Shows Baidu map PoiInfo search results in a RecyclerView, one row per entry with its index, name
 * and address. The RecyclerView callbacks hand off to createAddressViewHolder and
 * bindAddressViewHolder. The list passed to the constructor is kept by reference and read on every
 * call.
 */
package com.altavel.consumer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.altavel.consumer.R;
import com.altavel.consumer.util.AppUtils;

import java.util.ArrayList;

public class AddressSearchAdapter extends RecyclerView.Adapter {

    private ArrayList<PoiInfo> poiList;
    private Context context;

    public AddressSearchAdapter(Context context, ArrayList<PoiInfo> poiList){
        this.poiList =poiList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return poiList == null ? 0 : poiList.size();
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.address_search_list_item, parent, false));
    }

    public void bindAddressViewHolder(AddressViewHolder holder, int position) {

        // The index shown is the 0-based adapter position as text, so the first result reads "0".
        holder.idView.setText(position +"");
        // Name and address are each hidden when empty and shown otherwise. The VISIBLE branch
        // matters because a recycled holder may still be GONE from an earlier row.
        if(AppUtils.isEmpty(poiList.get(position).name)){
            holder.nameView.setVisibility(View.GONE);
        }else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(poiList.get(position).name);
        }
        if(AppUtils.isEmpty(poiList.get(position).address)){
            holder.addressView.setVisibility(View.GONE);
        }else {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(poiList.get(position).address);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddressViewHolder((AddressViewHolder) holder, position);
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder{
        TextView idView;
        TextView nameView;
        TextView addressView;

        public AddressViewHolder(View view) {
            super(view);
            idView = (TextView) view.findViewById(R.id.id);
            nameView = (TextView) view.findViewById(R.id.name);
            addressView = (TextView) view.findViewById(R.id.address);
            // Inflating with the RecyclerView as parent gives the root RecyclerView.LayoutParams,
            // which the cast relies on. Width and height are then forced to match parent and wrap
            // content, whatever the item layout declares.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
            view.setLayoutParams(params);
        }
    }
}
