/*
 * Binds order summaries into RecyclerView rows, each showing the shop, item count, paid amount, a
 * status text and colour, and a nested list of the order's items. The status text and colour come
 * from the transaction status code and, for code 30, the delivery status code. Taps on similar,
 * buy-again, shop, pay and receive are forwarded to the OrderActionListener with the row position.
 * Taps on the comment button, the nested items, the status, the money area and the button area
 * start activities directly. setListener must be called before those forwarded buttons are tapped,
 * because their handlers call the listener directly.
 */
package com.altavel.consumer.adapter;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityComment;
import com.altavel.consumer.activity.ActivityOrderDetail;
import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.model.OrderListBean;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private ActivityShopList activity;
    private List<OrderListBean.OrderInfoBean> orders;
    /**
     * Receives the five button callbacks declared in OrderActionListener; it is set through
     * setListener rather than the constructor.
     */
    private OrderActionListener listener;
    /**
     * This field is reassigned on every bind, so it only refers to the adapter of the row bound
     * most recently. Each row's nested RecyclerView keeps its own adapter through setAdapter.
     */
    private OrderFoodAdapter detailAdapter;
    public OrderListAdapter(ActivityShopList activity, List<OrderListBean.OrderInfoBean> orders) {
        inflater = LayoutInflater.from(activity);
        this.orders = orders;
        this.activity = activity;
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null when the RecyclerView asks for the
        // count.
        return orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderViewHolder((OrderViewHolder) holder, position);
    }

    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_all_order_list_item, parent, false);

        return new OrderViewHolder(view);
    }

    /**
     * Fills one row from the order at the given position. Every visibility and listener is set on
     * each call because holders are recycled between orders. The position is captured as final,
     * and all click handlers report or pass on that bind-time value.
     */
    public void bindOrderViewHolder(OrderViewHolder holder, final int position) {
        final OrderListBean.OrderInfoBean bean = orders.get(position);
        holder.shopNameView.setText(bean.getCompanyName());
        // An empty picture URL falls back to the bundled default image instead of asking the
        // loader for a URL.
        if (AppUtils.isEmpty(bean.getCPicUrl())) {
            ImageLoader.loadImageRes(holder.shopImage, R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(holder.shopImage, bean.getCPicUrl());
        }
        // The count and the amount go into two separate views. The amount is parsed with
        // Double.valueOf and passed through AppUtils.trimTrailingZeros before the ¥ sign is
        // prefixed.
        holder.numberView.setText("共" + bean.getNumbers() + "件商品，实付");
        holder.priceView.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(bean.getFinalPaymentAmount())));

        // These four buttons only forward the view and position to the listener; what happens next
        // is decided by whoever implements OrderActionListener.
        holder.receivingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onReceiveClick(view, position);
            }
        });
        holder.similarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSimilarClick(view, position);
            }
        });
        holder.shopNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShopClick(view, position);
            }
        });
        holder.buyAgainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBuyAgainClick(view, position);
            }
        });
        // 待支付
        if (bean.getTransactionStatusIdByD() == 44) {
            // The chain tests the transaction status first. Code 44 is the branch whose row also
            // gets the pay button further down, and its text is coloured with order_money_red.
            holder.statusView.setText("订单未付款");
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.order_money_red));
            holder.similarView.setVisibility(View.VISIBLE);
            holder.buyAgainView.setVisibility(View.VISIBLE);
        } else if (bean.getTransactionStatusIdByD() == 30) {
            //待处理
            if (bean.getDeliveryStatusIdByD() == 58 ||
                    bean.getDeliveryStatusIdByD() == 53) {
                // Only for transaction status 30 does the delivery status pick the text, and codes
                // 58 and 53 share one text. A delivery code matching none of the branches leaves
                // statusView's text as it was.
                holder.statusView.setText("处理中");
                holder.similarView.setVisibility(View.VISIBLE);
                holder.buyAgainView.setVisibility(View.VISIBLE);

                //骑手赶往商家
            } else if (bean.getDeliveryStatusIdByD() == 54) {
                holder.statusView.setText("骑手赶往商家");
                holder.similarView.setVisibility(View.VISIBLE);
                holder.buyAgainView.setVisibility(View.VISIBLE);

                //骑手已到店
            } else if (bean.getDeliveryStatusIdByD() == 55) {
                holder.statusView.setText("骑手已到店");
                holder.similarView.setVisibility(View.VISIBLE);
                holder.buyAgainView.setVisibility(View.VISIBLE);

                //配送中
            } else if (bean.getDeliveryStatusIdByD() == 56) {
                holder.statusView.setText("配送中");
                holder.similarView.setVisibility(View.VISIBLE);
                holder.buyAgainView.setVisibility(View.VISIBLE);

                //已完成
            } else if (bean.getDeliveryStatusIdByD() == 57) {
                holder.statusView.setText("订单已完成");
                holder.similarView.setVisibility(View.VISIBLE);
                holder.buyAgainView.setVisibility(View.VISIBLE);
            }
            // This colour is applied after the delivery chain, so every status-30 row gets black3
            // whichever delivery branch ran.
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.black3));


            //订单退款中
        } else if (bean.getTransactionStatusIdByD() == 59) {
            // Codes 59 and 60 both use the edt_hint_orange colour.
            holder.statusView.setText("订单退款中");
            holder.similarView.setVisibility(View.VISIBLE);
            holder.buyAgainView.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.edt_hint_orange));

            //订单退款完成
        } else if (bean.getTransactionStatusIdByD() == 60) {
            holder.statusView.setText("订单退款完成");
            holder.similarView.setVisibility(View.VISIBLE);
            holder.buyAgainView.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.edt_hint_orange));

            //订单已取消
        } else if (bean.getTransactionStatusIdByD() == 70) {
            // Codes 70 and 71 use the same red colour as code 44. In every branch of this chain,
            // the similar and buy-again buttons are made visible and are never hidden.
            holder.statusView.setText("订单已取消");
            holder.similarView.setVisibility(View.VISIBLE);
            holder.buyAgainView.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.order_money_red));

            //下单失败
        } else if (bean.getTransactionStatusIdByD() == 71) {
            holder.statusView.setText("下单失败");
            holder.similarView.setVisibility(View.VISIBLE);
            holder.buyAgainView.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(ContextCompat.getColor(activity, R.color.order_money_red));
        }
        // The comment and receive buttons follow the order's two flags. Both states are set
        // explicitly so that a recycled row does not keep the previous order's buttons.
        if (bean.isIsComment()) {
            holder.commentView.setVisibility(View.VISIBLE);
        } else {
            holder.commentView.setVisibility(View.GONE);
        }
        if (bean.isGiveGiftslog()) {
            holder.receivingView.setVisibility(View.VISIBLE);
        } else {
            holder.receivingView.setVisibility(View.GONE);
        }
        // The pay button is visible exactly when the transaction status is 44. Its listener is
        // attached for every row, but a GONE view takes no taps.
        holder.payView.setVisibility(bean.getTransactionStatusIdByD() == 44 ? View.VISIBLE : View.GONE);
        holder.payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPayClick(view, position);
            }
        });
        holder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment screen gets the order ID as a string, built by concatenating it with
                // "", plus the row position and the gift flag. The detail screens below get only
                // the ID and the position.
                Intent intent = new Intent(activity, ActivityComment.class);
                intent.putExtra("orderId", "" + bean.getID());
                intent.putExtra("position", position);
                intent.putExtra("isGiveGiftslog", bean.isGiveGiftslog());
                activity.startActivity(intent);
            }
        });

        // A new OrderFoodAdapter and LinearLayoutManager are created on every bind and replace the
        // nested list's previous ones, so a recycled row shows this order's items rather than the
        // last order's.
        detailAdapter = new OrderFoodAdapter(activity, bean.getOrderDetails());
        holder.foodList.setLayoutManager(new LinearLayoutManager(activity));
        holder.foodList.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();
        // A tap on any item in the nested list opens the order detail, ignoring the viewType
        // passed in. It is the same screen with the same extras as the status, money-area and
        // button-area taps below.
        detailAdapter.setClickListener(new OrderFoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType) {
                Intent intent= new Intent(activity,ActivityOrderDetail.class);
                intent.putExtra("orderId", "" + bean.getID());
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });

        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(activity,ActivityOrderDetail.class);
                intent.putExtra("orderId", "" + bean.getID());
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });
        holder.moneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(activity,ActivityOrderDetail.class);
                intent.putExtra("orderId", "" + bean.getID());
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });
        holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(activity,ActivityOrderDetail.class);
                intent.putExtra("orderId", "" + bean.getID());
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Looks up each row's views once when the holder is created, so binding does no view searches.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private ImageView shopImage;
        private TextView shopNameView, statusView, priceView, numberView,
                buyAgainView, similarView, commentView, receivingView, payView, shareView;
        private AutoRelativeLayout moneyLayout;
        private AutoLinearLayout buttonLayout;
        private RecyclerView foodList;

        /**
         * Every id looked up here must exist in activity_all_order_list_item with a matching
         * widget type. A wrong type fails the cast here, and a missing id surfaces as a null view
         * when the row is bound.
         */
        public OrderViewHolder(View view) {
            super(view);
            shopImage = (ImageView) view.findViewById(R.id.shop_img);
            shopNameView = (TextView) view.findViewById(R.id.shop_name);
            statusView = (TextView) view.findViewById(R.id.order_status);
            priceView = (TextView) view.findViewById(R.id.shop_price);
            numberView = (TextView) view.findViewById(R.id.shop_number);
            buyAgainView = (TextView) view.findViewById(R.id.buy_again);
            similarView = (TextView) view.findViewById(R.id.similar_businesses);
            commentView = (TextView) view.findViewById(R.id.shop_comment);
            receivingView = (TextView) view.findViewById(R.id.shop_receiving);
            payView = (TextView) view.findViewById(R.id.topay);
            shareView = (TextView) view.findViewById(R.id.share_tv);
            moneyLayout = (AutoRelativeLayout) view.findViewById(R.id.money_lay);
            buttonLayout = (AutoLinearLayout) view.findViewById(R.id.button_lay);
            foodList = (RecyclerView) view.findViewById(R.id.food_list);
        }
    }

    /**
     * Callbacks for the row buttons that the adapter does not handle itself. Each one receives the
     * tapped view and the adapter position captured when the row was bound.
     */
    public interface OrderActionListener {
        void onSimilarClick(View view, int position);

        void onBuyAgainClick(View view, int position);

        void onPayClick(View view, int position);

        void onShopClick(View view, int position);

        void onReceiveClick(View view, int position);
    }
}
