/*
 * Shows a meal-ticket usage history: each UseListBean becomes a row with its use date, the
 * remaining ticket amount, and a title and amount chosen from its status code. The adapter keeps
 * the caller's list by reference and reads it on every bind and count.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.UseListBean;
import com.altavel.consumer.util.AppUtils;

import java.util.List;

/**
 * 餐券使用列表
 */

public class UseListAdapter extends RecyclerView.Adapter {


    private LayoutInflater inflater;
    private List<UseListBean> useList ;
    /**
     * The activity passed to the constructor, used only to resolve colors through ContextCompat.
     */
    private Context context;

    public UseListAdapter(Activity activity, List<UseListBean> useList) {
        this.inflater = LayoutInflater.from(activity);
        this.useList = useList;
        this.context = activity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent,  viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((UseListHolder) holder, position);

    }

    public UseListHolder inflateHolder(ViewGroup parent,int ViewType) {

        final View view = inflater.inflate(R.layout.activity_use_list_item, parent, false);
        return new UseListHolder(view);
    }

    public void bindHolder(final UseListHolder holder, final int position) {

        final UseListBean bean = useList.get(position);
        // The date string is shown as it arrives, with no formatting.
        holder.dateText.setText(bean.getUseDate());
        // trimTrailingZeros drops the trailing zeros of the amount, here and for the amounts below.
        holder.balanceText.setText("余¥"+AppUtils.trimTrailingZeros(bean.getMealTicket()));
        // Status codes map to row styles: 66 is a refund and 72 a promotion reward, both red with
        // a + prefix; 67 is consumption in black3 with no prefix. Any other code sets neither
        // title nor amount text, leaving both empty. The status must be non-null, since equals is called on it.
        if (bean.getMealTicketUseStatusIdByD().equals("66")){
            holder.titleText.setText("退款");
            holder.moneyText.setText("+"+AppUtils.trimTrailingZeros(bean.getUseMealTicket()));
            holder.titleText.setTextColor(ContextCompat.getColor(context,R.color.order_money_red));
            holder.moneyText.setTextColor(ContextCompat.getColor(context,R.color.order_money_red));
        }else if (bean.getMealTicketUseStatusIdByD().equals("67")){
            holder.titleText.setText("消费");
            // The empty-string concatenation only turns the amount into text; consumption gets no
            // sign prefix, unlike refunds and rewards.
            holder.moneyText.setText(""+AppUtils.trimTrailingZeros(bean.getUseMealTicket()));
            holder.titleText.setTextColor(ContextCompat.getColor(context,R.color.black3));
            holder.moneyText.setTextColor(ContextCompat.getColor(context,R.color.black3));
        }else if (bean.getMealTicketUseStatusIdByD().equals("72")){
            holder.titleText.setText("推广奖励");
            holder.moneyText.setText("+"+AppUtils.trimTrailingZeros(bean.getUseMealTicket()));
            holder.titleText.setTextColor(ContextCompat.getColor(context,R.color.order_money_red));
            holder.moneyText.setTextColor(ContextCompat.getColor(context,R.color.order_money_red));
        }else {
            // Unknown codes clear the text but keep whatever colors the recycled row had; with
            // empty text those colors do not show.
            holder.titleText.setText("");
            holder.moneyText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so changes to it appear once the adapter is notified.
        return useList.size();
    }

    class UseListHolder extends RecyclerView.ViewHolder {

        private TextView titleText,dateText,moneyText,balanceText;

        public UseListHolder(View view) {
            super(view);

            titleText = (TextView) view.findViewById(R.id.tv);
            moneyText = (TextView) view.findViewById(R.id.use_money);
            dateText = (TextView) view.findViewById(R.id.use_date);
            balanceText = (TextView) view.findViewById(R.id.balance);
        }
    }
}
