/*
 * Shows shop categories as a row of text tabs, one per ShopTypeBean. Selected entries get dark,
 * bold, larger text, and the others get lighter, regular, smaller text. Taps report the position
 * to the listener. The adapter never changes selection itself; the caller must update isSelect and
 * notify for the style to move.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.ShopTypeBean;

import java.util.List;

public class RankTypeAdapter extends RecyclerView.Adapter {
    private List<ShopTypeBean> types;
    private Context context;
    private LayoutInflater inflater;
    private OnRankTypeClickListener listener;

    public void setListener(OnRankTypeClickListener listener){
        this.listener = listener;
    }

    public interface OnRankTypeClickListener{
        void onTypeClick(int position);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RankTypeViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateViewHolder(parent, position);
    }

    /**
     * Takes an Activity, stores it as a Context used only for colour lookups, and builds the
     * inflater once.
     */
    public RankTypeAdapter(Activity context, List<ShopTypeBean> types){
        inflater = LayoutInflater.from(context);
        this.types = types;
        this.context = context;
    }

    public RankTypeViewHolder inflateViewHolder(ViewGroup parent, final int position){
        View itemView = inflater.inflate(R.layout.activity_rank_type_item, parent,false);
        return new RankTypeViewHolder(itemView);
    }

    public void bindItem(RankTypeViewHolder viewHolder, final int position){
        ShopTypeBean bean = types.get(position);
        // Every branch sets colour, boldness and size, so a recycled row carries no style from its
        // previous item; sizes are in sp, the default unit of setTextSize(float): 18 selected, 14
        // otherwise.
        if(bean.isSelect()){
            viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.black3));
            // Fake bold thickens the drawn strokes on the paint without switching to a bold
            // typeface.
            viewHolder.typeText.getPaint().setFakeBoldText(true);
            viewHolder.typeText.setTextSize(18);
        }else{
            viewHolder.typeText.setTextColor(context.getResources().getColor(R.color.black6));
            viewHolder.typeText.setTextSize(14);
            viewHolder.typeText.getPaint().setFakeBoldText(false);
        }
        viewHolder.typeText.setText(bean.getMainName());
        viewHolder.typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before the first tap.
                listener.onTypeClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor's list must not be null.
        return types.size();
    }

    class RankTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView typeText;

        public RankTypeViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.rank_type_tv);
        }
    }
}
