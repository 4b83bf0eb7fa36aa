/*
 * Lists shopping cart lines, then one extra footer row at the end that shows the total packing
 * charge and an optional tips line. getItemViewType marks the last position as type 0 (the footer)
 * and every cart line as type 1. createHolder wraps the view set through setFooterView for the
 * footer, so it has to be set before the list is laid out. bindItem either sums charges into the
 * footer or fills a cart line and reports plus and minus taps to the listener.
 */
package com.altavel.consumer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.ShopHomeShopCar;
import com.altavel.consumer.util.AppUtils;

import java.util.ArrayList;

public class ShopCarAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ShopHomeShopCar> cars;
    private View footerView;
    /**
     * Shared by two places: the footer's tips line, and the label shown on cart lines of price
     * type 92.
     */
    private boolean showTips;

    public ShopCarAdapter(Context context, ArrayList<ShopHomeShopCar> cars, boolean showTips) {
        this.cars = cars;
        this.context = context;
        this.showTips = showTips;
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer row. With 3 cart lines there are 4 rows, indexes 0 to 2 for
        // the cart and 3 for the footer.
        return cars.size() + 1;
    }

    public CartHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // The footer view passed to setFooterView is wrapped directly and not inflated here.
            // Its ids that do not match come back null in CartHolder, and the footer never reads
            // those fields.
            return new CartHolder(footerView);
        } else {
            return new CartHolder(LayoutInflater.from(context).inflate(R.layout.shop_car_list_item, parent, false));
        }
    }

    public void setListener(OnCartChangeListener listener) {
        this.listener = listener;
    }

    private OnCartChangeListener listener;

    /**
     * The footer branch reads its views from footerView itself, not from the holder, and works out
     * the total again on every bind.
     */
    public void bindItem(CartHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            TextView foodMoney = (TextView) footerView.findViewById(R.id.food_money);
            TextView tipsView = (TextView) footerView.findViewById(R.id.tips);
            // Packing charge times count, summed. For example, 2 × 1.5 plus 1 × 2 gives 5.0. The
            // two-decimal pattern prints it as "¥5.00".
            double total = 0;
            for (int i = 0; i < cars.size(); i++) {
                total += cars.get(i).getPackingCharges() * cars.get(i).getNumber();
            }
            if (showTips) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
            }
            foodMoney.setText("¥" + AppUtils.formatNumber("##0.00", total));
        } else {
            final ShopHomeShopCar car = cars.get(position);
            holder.foodName.setText(car.getGoodsName());
            holder.attribute.setText(car.getGoodsPropertyValue());
            if (car.isIsOpenProperty()) {
                holder.attribute.setVisibility(View.VISIBLE);
            } else {
                holder.attribute.setVisibility(View.GONE);
            }
            // The same flag sets both button images, so plus and minus always look enabled or
            // disabled together. Their click listeners are attached either way.
            if (car.isClick()) {
                holder.addButton.setImageResource(R.mipmap.addbutton);
                holder.removeButton.setImageResource(R.mipmap.order_delect);
            } else {
                holder.addButton.setImageResource(R.mipmap.addbutton_disabled);
                holder.removeButton.setImageResource(R.mipmap.order_delect_disabled);
            }
            // Shows unit price times quantity. For example, 12.5 × 2 gives 25.0, which the pattern
            // prints as "25.00" before trailing zeros are trimmed.
            holder.priceView.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", car.getPrice() * car.getNumber())));
            if (car.getPriceTypeIdByD() == 91) {
                holder.discountPriceView.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", car.getDiscountsPrices() * car.getNumber())));
                // setFlags replaces every paint flag with strike-through alone. The branch for
                // type 92 sets the flags back to 0 so that a reused row loses the line.
                holder.discountPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discountPriceView.setVisibility(View.VISIBLE);
            } else if (car.getPriceTypeIdByD() == 92) {
                holder.discountPriceView.setText("享满减");
                holder.discountPriceView.getPaint().setFlags(0);
                if (showTips) {
                    holder.discountPriceView.setVisibility(View.VISIBLE);
                } else {
                    holder.discountPriceView.setVisibility(View.GONE);
                }
            } else {
                holder.discountPriceView.setVisibility(View.GONE);
            }
            holder.countView.setText("" + car.getNumber());
            // The listener gets +1 or −1 along with the position from this bind. It is up to the
            // listener to change the count and refresh the list.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCountChange(v, 1, position);
                }
            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCountChange(v, -1, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CartHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public interface OnCartChangeListener {
        public void onCountChange(View view, int i, int position);
    }

    /**
     * Notifying right away makes the RecyclerView rebuild its rows, so the footer row can use the
     * new view.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // This reduces to position == cars.size(), so only the last index is type 0. With 2 cart
        // lines, position 2 is the footer and positions 0 and 1 are type 1.
        return position + 1 == cars.size() + 1 ? 0 : 1;
    }

    static class CartHolder extends RecyclerView.ViewHolder {

        TextView foodName;
        TextView attribute;
        TextView priceView;
        TextView discountPriceView;
        TextView countView;
        ImageView addButton;
        ImageView removeButton;

        public CartHolder(View view) {
            super(view);
            foodName = (TextView) view.findViewById(R.id.food_name);
            attribute = (TextView) view.findViewById(R.id.food_attribute);
            priceView = (TextView) view.findViewById(R.id.food_money);
            discountPriceView = (TextView) view.findViewById(R.id.food_money_discount);
            countView = (TextView) view.findViewById(R.id.food_tv);
            addButton = (ImageView) view.findViewById(R.id.add_food_iv);
            removeButton = (ImageView) view.findViewById(R.id.remove_food_iv);
        }
    }
}
