/*
 * Shows the lines of an order as a RecyclerView list, one row per OrderInfoListBean, with name,
 * requirement note, refund or change badge, quantity, line total, thumbnail and a secondary price
 * label. onCreateViewHolder inflates a row and looks up its views once, and onBindViewHolder fills
 * them from the list entry at that position. The list and the three constructor flags decide how
 * each row looks. showActions chooses between two modes: in one the requirement icon reports
 * clicks with a position, and in the other the title area reports clicks without one. setListener
 * must be called before the first click in either mode.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class OrderFoodAdapter2 extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so changes the caller makes appear on the next bind; bindItem
     * can also write into these entries.
     */
    private List<OrderSure.OrderInfoListBean> orderItems;
    private LayoutInflater inflater;
    private Activity activity;
    private OrderFoodListener listener;
    /**
     * True shows the requirement icon and, for items with properties, a spec line; false hides the
     * icon and makes the title layout clickable instead.
     */
    private boolean showActions;
    private boolean showDiscountPrice;
    private boolean discountOnly;

    public void setListener(OrderFoodListener l)
    {
        listener = l;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OrderFoodViewHolder) holder, position);
    }

    /**
     * The int RecyclerView passes here is the view type, not a position; this adapter has a single
     * row type, so it is ignored.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateViewHolder(parent, position);
    }

    public OrderFoodAdapter2(Activity activity, List<OrderSure.OrderInfoListBean> orderItems, boolean showActions, boolean showDiscountPrice, boolean discountOnly){
        this.inflater             = LayoutInflater.from(activity);
        this.orderItems           = orderItems;
        this.activity             = activity;
        this.showActions          = showActions;
        this.showDiscountPrice    = showDiscountPrice;
        this.discountOnly         = discountOnly;
    }
    public OrderFoodViewHolder inflateViewHolder(ViewGroup parent, final int position){
        View itemView = inflater.inflate(R.layout.fragment_order_food_detail_item, parent, false);
        return new OrderFoodViewHolder(itemView);
    }
    public void bindItem(OrderFoodViewHolder viewHolder, final int position){
        final OrderSure.OrderInfoListBean info = orderItems.get(position);
        viewHolder.foodName.setText(info.getGoodsName());
        // The text is cleared explicitly because a recycled holder may still show the previous
        // row's note.
        if(!AppUtils.isEmpty(info.getNeed())){
            viewHolder.needText.setText("需求：" + info.getNeed());
        }else{
            viewHolder.needText.setText("");
        }

        // When both flags are set, refund takes precedence and gets the cancel image.
        if(info.isRefund() || info.isChange()){
            viewHolder.selectImage.setVisibility(View.VISIBLE);
            if(info.isRefund()){
                viewHolder.selectImage.setBackgroundResource(R.mipmap.cancel_img);
            }else{
                viewHolder.selectImage.setBackgroundResource(R.mipmap.change_food);
            }
        }else{
            viewHolder.selectImage.setVisibility(View.GONE);
        }
        viewHolder.numberText.setText("x" + info.getNumber());
        // Line total is the unit price parsed from its string times the quantity, formatted and
        // then trimmed; e.g. price "12.50" and number 2 give 25.0 before formatting. getPrice must
        // hold a parseable number, since parseDouble throws otherwise.
        viewHolder.moneyText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(info.getPrice()) * info.getNumber()))));
        // A missing thumbnail URL falls back to a bundled placeholder image.
        if(AppUtils.isEmpty(info.getPicThum())){
            ImageLoader.loadImageRes(viewHolder.shopImage, R.mipmap.qrcode_default);
        }else{
            ImageLoader.loadImage(viewHolder.shopImage, info.getPicThum());
        }

        if(showActions){
            viewHolder.needImage.setVisibility(View.VISIBLE);
            // A new listener replaces the previous one on every bind, so the captured info and
            // position are the ones from this bind.
            viewHolder.needImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!AppUtils.isEmpty(info.getNeed())){
                        listener.onSelectClick(position, 1);
                    }else{
                        listener.onSelectClick(position, 0);
                    }
                }
            });
            // In action mode, only items with the property switch on get a spec line; when their
            // value is empty, the text "规格：常规" is shown instead.
            if(info.isIsOpenProperty()){
                viewHolder.sizeText.setVisibility(View.VISIBLE);
                if(!AppUtils.isEmpty(info.getGoodsPropertyValue())){
                    viewHolder.sizeText.setText("规格：" + info.getGoodsPropertyValue());
                }else{
                    viewHolder.sizeText.setText("规格：常规");
                    // Writes the default spec back into the list entry, so binding changes the
                    // model as well as the views.
                    info.setGoodsPropertyValue("常规");
                }
            }else{
                viewHolder.sizeText.setText("");
            }
        } else {
            // In read-only mode, taps anywhere on the title area go to onLayoutClick with no
            // position.
            viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLayoutClick();
                }
            });
            // Here the spec line depends only on whether a value exists, not on isIsOpenProperty.
            if(!AppUtils.isEmpty(info.getGoodsPropertyValue())){
                viewHolder.sizeText.setText("规格：" + info.getGoodsPropertyValue());
            }else{
                viewHolder.sizeText.setText("");
            }
            viewHolder.needImage.setVisibility(View.GONE);
        }

        // Type 91 shows the discount price times the quantity, struck through, e.g. 8.0 × 3 gives
        // 24.0 before formatting.
        if(info.getPriceTypeIdByD() == 91){
            viewHolder.moneyTvText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",info.getDiscountPrices() * info.getNumber())));
            // setFlags replaces all paint flags with strike-through alone; the 92 branch resets
            // them to 0 so a recycled row does not stay struck.
            viewHolder.moneyTvText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.moneyTvText.setVisibility(View.VISIBLE);
        }else if(info.getPriceTypeIdByD() == 92){// 满减
            viewHolder.moneyTvText.setText("享满减");
            viewHolder.moneyTvText.getPaint().setFlags(0);
            // With discountOnly true the label always shows; otherwise showDiscountPrice decides.
            if(!discountOnly){
                if(showDiscountPrice){
                    viewHolder.moneyTvText.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.moneyTvText.setVisibility(View.GONE);
                }
            }else{
                viewHolder.moneyTvText.setVisibility(View.VISIBLE);
            }
        }else{
            // Any other price type hides the secondary label.
            viewHolder.moneyTvText.setVisibility(View.GONE);
        }
    }

    @Override public int getItemCount() {
        // The constructor's list must not be null.
        return orderItems.size();
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter; views are looked up once
     * per inflated row.
     */
    class OrderFoodViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectImage;
        private ImageView shopImage;
        private ImageView needImage;
        private TextView foodName;
        private TextView sizeText;
        private TextView needText;
        private TextView numberText;
        private TextView moneyText;
        private TextView moneyTvText;
        private AutoRelativeLayout titleLayout;

        public OrderFoodViewHolder(View itemView) {
            super(itemView);
            selectImage = (ImageView) itemView.findViewById(R.id.select_order);
            shopImage = (ImageView) itemView.findViewById(R.id.shop_img);
            needImage = (ImageView) itemView.findViewById(R.id.need_img);
            foodName = (TextView) itemView.findViewById(R.id.food_name);
            sizeText = (TextView) itemView.findViewById(R.id.size);
            needText = (TextView) itemView.findViewById(R.id.need);
            numberText = (TextView) itemView.findViewById(R.id.number);
            moneyText = (TextView) itemView.findViewById(R.id.money);
            moneyTvText = (TextView) itemView.findViewById(R.id.money_tv);
            titleLayout = (AutoRelativeLayout) itemView.findViewById(R.id.title_layout);
        }
    }

    public interface OrderFoodListener {
        // needFlag: 1 when the item has a need text, else 0
        void onSelectClick(int position, int needFlag);
        void onLayoutClick();
    }
}
