/*
 * Shows a list of shop coupons: discount amount, minimum spend, shop logo and name, and a discount
 * line. One of two row layouts is used, picked by the list type given at construction and not by
 * the view type from RecyclerView. RecyclerView's create and bind calls go to createHolder and
 * bindItem, and taps on either the button or the layout around it reach one listener. The company
 * list is read directly on each call, so the caller changes it and then notifies the adapter.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.RedListBean;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class RedListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Holds the most recently inflated row. It is overwritten by every createHolder call, so only
     * the holder's own view refers to a given row.
     */
    View itemView;
    private List<RedListBean.CompanyListBean> companies;
    /**
     * Kept for the adapter's lifetime. The inflater above is built from it once, in the
     * constructor.
     */
    private final Activity activity;
    private int listType;// 0 使用 item0 布局，其他值使用 item1 布局

    public RedListAdapter(Activity activity, List<RedListBean.CompanyListBean> companies, int type) {
        inflater = LayoutInflater.from(activity);
        this.companies = companies;
        this.activity = activity;
        this.listType = type;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    /**
     * viewType is ignored, so every row in one adapter shares the same layout. Both layouts must
     * contain every id that ItemHolder looks up.
     */
    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        if (listType == 0) {
            itemView = inflater.inflate(R.layout.activity_red_list_item0, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.activity_red_list_item1, parent, false);
        }
        return new ItemHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    public void bindItem(ItemHolder holder, final int position) {
        RedListBean.CompanyListBean bean = companies.get(position);
        // Prefixing with an empty string makes the setText argument a String whatever
        // trimTrailingZeros returns.
        holder.moneyView.setText("" + AppUtils.trimTrailingZeros(bean.getMinus()));
        holder.stateView.setText("满" + AppUtils.trimTrailingZeros(bean.getFullMoney()) + "可用");
        // An empty logo URL loads the default image resource instead. Both branches always set the
        // ImageView, so a recycled row does not keep another shop's logo.
        if (AppUtils.isEmpty(bean.getCPicUrl())) {
            ImageLoader.loadImageRes(holder.shopImage, R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(holder.shopImage, bean.getCPicUrl());
        }
        // The name is cleared when it is empty, because a reused holder would otherwise still show
        // the previous shop's name.
        if (!AppUtils.isEmpty(bean.getCompanyName()))
            holder.shopNameView.setText(bean.getCompanyName());
        else
            holder.shopNameView.setText("");
        // Only discounted coupons append the discount figure and its label. The others show the
        // base label alone.
        if (bean.isIsDiscount()) {
            holder.discountView.setText("满减优惠   " + AppUtils.trimTrailingZeros(bean.getDiscount()) + "折起");
        } else {
            holder.discountView.setText("满减优惠");
        }
        // Both targets pass the clicked view as well as the position, so the listener can tell
        // which one was tapped. The position is the one from this bind.
        holder.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        holder.sureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView moneyView;
        private TextView stateView;
        private TextView shopNameView;
        private TextView discountView;
        private ImageView shopImage;
        private TextView sureButton;
        private AutoRelativeLayout sureLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            moneyView = (TextView) itemView.findViewById(R.id.money);
            stateView = (TextView) itemView.findViewById(R.id.red_state);
            shopNameView = (TextView) itemView.findViewById(R.id.red_shop_name);
            discountView = (TextView) itemView.findViewById(R.id.red_discount);
            shopImage = (ImageView) itemView.findViewById(R.id.shop_iv);
            sureButton = (TextView) itemView.findViewById(R.id.red_sure);
            sureLayout = (AutoRelativeLayout) itemView.findViewById(R.id.red_sure_lay);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

    }
}
