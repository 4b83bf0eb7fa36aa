/*
 * Lists PeopleNumber entries as tappable labels. Selected entries get the selected background with
 * white text, and the rest get the normal background with dark text. Taps go to the listener with
 * the view and position. The adapter never changes selection itself, so the caller must update
 * isSelect and notify the adapter for the highlight to move.
 */
package com.altavel.consumer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.PeopleNumber;

import java.util.ArrayList;

public class PeopleNumberAdapter extends RecyclerView.Adapter {

    private ArrayList<PeopleNumber> numbers;
    private Context context;
    private OnNumberClickListener listener;

    public void setListener(OnNumberClickListener listener){
        this.listener = listener;
    }

    public interface OnNumberClickListener{
        void onItemClick(View view,int position);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PeopleNumberViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateViewHolder(parent, position);
    }

    public PeopleNumberAdapter(Context context, ArrayList<PeopleNumber> numbers){
        // Kept by reference; a null list yields zero rows rather than an exception.
        this.numbers = numbers;
        this.context = context;
    }

    @Override public int getItemCount() {
        return numbers == null ? 0 : numbers.size();
    }

    public PeopleNumberViewHolder inflateViewHolder(ViewGroup parent, final int position){
        return new PeopleNumberViewHolder(LayoutInflater.from(context).inflate(R.layout.people_number_list_item, parent,false));
    }

    public void bindItem(PeopleNumberViewHolder viewHolder, final int position){
        viewHolder.numberText.setText(numbers.get(position).getNum());
        // Both branches set background and colour, so a recycled label never keeps the other
        // state.
        if(numbers.get(position).isSelect()){
            viewHolder.numberText.setBackgroundResource(R.drawable.people_number_select);
            viewHolder.numberText.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.numberText.setBackgroundResource(R.drawable.people_number_normal);
            viewHolder.numberText.setTextColor(context.getResources().getColor(R.color.black3));
        }
        viewHolder.numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before the first tap.
                listener.onItemClick(v,position);
            }
        });
    }

    /**
     * Static nested class, so it holds no reference to the adapter.
     */
    static class PeopleNumberViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;

        public PeopleNumberViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.people_number);
            // Inflating with a RecyclerView parent gives RecyclerView.LayoutParams, which makes
            // this cast valid; each row is forced to wrap its height and fill the width.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.height  = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width   = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(params);
        }
    }
}
