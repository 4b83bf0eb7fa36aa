/*
 * Lists RedFee entries with amount, name, receive time, a send-back marker, a validity line and an
 * optional check icon. showSelect, fixed at construction, decides whether the icon is visible,
 * while its image still follows isSelect. Taps on the select area report the view and position.
 * The adapter changes no state itself, so the caller updates isSelect and notifies for the check
 * to change.
 */
package com.altavel.consumer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.RedFee;
import com.altavel.consumer.util.AppUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class RedFeeAdapter extends RecyclerView.Adapter {

    private ArrayList<RedFee> redFees;
    private Context context;
    private OnRedFeeClickListener listener;
    /**
     * The initial false is always overwritten by the constructor argument.
     */
    private boolean showSelect = false;

    public void setListener(OnRedFeeClickListener listener){
        this.listener = listener;
    }

    public interface OnRedFeeClickListener{
        void onItemClick(View view,int position);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RedFeeViewHolder) holder, position);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateViewHolder(parent, position);
    }

    public RedFeeAdapter(Context context, ArrayList<RedFee> redFees, boolean showSelect){
        this.redFees = redFees;
        this.context = context;
        this.showSelect = showSelect;
    }

    @Override public int getItemCount() {
        return redFees == null ? 0 : redFees.size();
    }

    public RedFeeViewHolder inflateViewHolder(ViewGroup parent, final int position){
        return new RedFeeViewHolder(LayoutInflater.from(context).inflate(R.layout.red_fee_list_item, parent,false));
    }

    public void bindItem(RedFeeViewHolder viewHolder, final int position){
        if(showSelect){
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.selectIcon.setVisibility(View.GONE);
        }
        RedFee bean = redFees.get(position);
        // Set in both branches so a recycled row never keeps the previous item's check image.
        if(bean.isSelect()){
            viewHolder.selectIcon.setBackgroundResource(R.mipmap.checksign_press);
        }else{
            viewHolder.selectIcon.setBackgroundResource(R.mipmap.checksign_default);
        }
        // Each text is set to "" when empty per AppUtils.isEmpty, so a recycled row never shows a
        // stale value.
        if(!AppUtils.isEmpty(bean.getRedPacketMoney())){
            viewHolder.moneyText.setText(bean.getRedPacketMoney());
        }else{
            viewHolder.moneyText.setText("");
        }
        // The send-back marker is hidden for entries that are not sent back, again so recycled
        // rows reset.
        if(bean.isSendBack()){
            viewHolder.refundText.setVisibility(View.VISIBLE);
        }else{
            viewHolder.refundText.setVisibility(View.GONE);
        }
        if(!AppUtils.isEmpty(bean.getRedPacketName())){
            viewHolder.infoText.setText(bean.getRedPacketName());
        }else{
            viewHolder.infoText.setText("");
        }
        if(!AppUtils.isEmpty(bean.getGetInTime())){
            viewHolder.timeText.setText(bean.getGetInTime());
        }else{
            viewHolder.timeText.setText("");
        }
        viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before the first tap.
                listener.onItemClick(v,position);
            }
        });
        // Entries flagged as permanent get no validity line; the others show "有效期" + expiration +
        // "天", e.g. 30 gives "有效期30天".
        if(bean.isForver()){
            viewHolder.validityText.setVisibility(View.GONE);
        }else{
            viewHolder.validityText.setVisibility(View.VISIBLE);
            viewHolder.validityText.setText("有效期" + bean.getExpirationTime() + "天");
        }
    }

    static class RedFeeViewHolder extends RecyclerView.ViewHolder {
        TextView validityText;
        TextView moneyText;
        TextView infoText;
        TextView timeText;
        TextView refundText;
        ImageView selectIcon;
        AutoRelativeLayout selectLayout;

        public RedFeeViewHolder(View itemView) {
            super(itemView);
            validityText = (TextView) itemView.findViewById(R.id.red_period_of_validity);
            moneyText = (TextView) itemView.findViewById(R.id.red_money);
            infoText = (TextView) itemView.findViewById(R.id.red_info);
            timeText = (TextView) itemView.findViewById(R.id.red_time);
            refundText = (TextView) itemView.findViewById(R.id.tui);
            selectIcon = (ImageView) itemView.findViewById(R.id.select_img);
            selectLayout = (AutoRelativeLayout) itemView.findViewById(R.id.select_lay);
            // Forces each row to wrap its height and fill the RecyclerView's width; the cast holds
            // because the row was inflated with the RecyclerView as parent.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.height  = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width   = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
            itemView.setLayoutParams(params);
        }
    }
}
