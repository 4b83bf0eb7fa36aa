/*
 * Lists the dishes of one order, one row each, showing the goods name and its count prefixed with
 * x, so number 3 shows x3. Rows come directly from the list given to the constructor. A tap
 * anywhere on a row reports the position it was bound at to the OnItemClickListener.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.OrderListBean;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class OrderFoodAdapter extends RecyclerView.Adapter {


    /**
     * Never null-checked; it must be set before any row is tapped.
     */
    private OnItemClickListener clickListener;
    private List<OrderListBean.OrderInfoBean.OrderDetailsBean> details;
    /**
     * Built once from the activity and reused for every row.
     */
    private LayoutInflater inflater;
    private Activity context;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OrderFoodAdapter(Activity context, List<OrderListBean.OrderInfoBean.OrderDetailsBean> list) {
        inflater = LayoutInflater.from(context);
        details = list;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createOrderHolder, so the cast always matches.
        bindOrderHolder((OrderFoodViewHolder) holder, position);
    }


    /**
     * 订单菜品
     */
    public OrderFoodViewHolder createOrderHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.activity_order_food_list_item, parent, false);
        return new OrderFoodViewHolder(root);
    }

    public void bindOrderHolder(OrderFoodViewHolder holder, final int position) {

        OrderListBean.OrderInfoBean.OrderDetailsBean bean = details.get(position);

        holder.nameText.setText(bean.getGoodsName());
        holder.numberText.setText("x" + bean.getNumber());

        // Set on the root layout so the whole row is the tap target; the listener keeps the
        // position from this bind.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // details must be non-null, since size is called without a check.
        return details.size();
    }


    class OrderFoodViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, numberText;
        private AutoRelativeLayout rootLayout;

        public OrderFoodViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.food_name);
            numberText = (TextView) view.findViewById(R.id.food_number);
            rootLayout = (AutoRelativeLayout) view.findViewById(R.id.lay);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
