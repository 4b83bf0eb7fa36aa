/*
 * Renders the shop list: each CompanyListBean becomes a row with name, minimum order and delivery
 * fee, a logo with a count badge, sales count, category, waiting time and distance. A closed shop
 * gets a gray overlay, a new shop gets a tag, and discounts appear as tags in a flow layout.
 * Tapping the arrow or the offer area expands or collapses those tags; that state is kept in two
 * adapter fields that every row shares. Tapping a row stores the shop's company and promotion ids
 * in PrefsHelper, then opens ActivityShopHome.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.ActivityShopHome;
import com.altavel.consumer.model.ShopListBean;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.flowlayout.FlowLayouts;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

/**
 * 商家内容列表
 */

public class ShopListAdapter extends RecyclerView.Adapter {


    private LayoutInflater inflater;
    private List<ShopListBean.CompanyListBean> shops ;
    private final Activity activity;

    public ShopListAdapter(Activity activity, List<ShopListBean.CompanyListBean> shops) {
        this.inflater = LayoutInflater.from(activity);
        this.shops = shops;
        this.activity = activity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateHolder(parent,  viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindHolder((ShopListHolder) holder, position);

    }

    public ShopListHolder inflateHolder(ViewGroup parent,int ViewType) {

        final View view = inflater.inflate(R.layout.activity_shop_list_item, parent, false);
        return new ShopListHolder(view);
    }

    /**
     * The holder is final so the offer click listeners can reach this row's flow layout and arrow.
     */
    public void bindHolder(final ShopListHolder holder, final int position) {

        final ShopListBean.CompanyListBean bean = shops.get(position);

        holder.nameText.setText(bean.getCompanyName());
        holder.getupText.setText("起送¥"+ AppUtils.trimTrailingZeros(bean.getQisongMoney())+
                "  |  "+"配送¥"+AppUtils.trimTrailingZeros(bean.getShippingFee()));
        if (AppUtils.isEmpty(bean.getCPicUrl())) {
            ImageLoader.loadImageRes(holder.shopImage,R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(holder.shopImage,bean.getCPicUrl());
        }
        holder.expressText.setText("已售"+bean.getConsumerTakeoutNumber());
        holder.typeText.setText(bean.getCompanyClassInfo());
        holder.deliveryTimeText.setText(bean.getWaitingTime()+"  |  "+bean.getDistance());
        // setAlpha takes 0 to 255, so 179 makes the overlay background about 70% opaque; it is
        // applied on every bind, before visibility is decided.
        holder.grayLayout.getBackground().setAlpha(179);
        if (bean.isIsDoBusiness()){
            holder.grayLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.GONE);
        }else {
            holder.grayLayout.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
        }
        if (bean.isNewShop()){
            holder.newShopText.setVisibility(View.VISIBLE);
        }else {
            holder.newShopText.setVisibility(View.GONE);
        }
        if (bean.getDiscountInfo()!=null && bean.getDiscountInfo().size()>0){
            // Every row with offers starts from the shared maxLines and expanded values, so a
            // toggle in one row shows in any row bound afterward.
            holder.offerList.setMaxLine(maxLines);
            if (expanded){
                holder.offerIcon.setBackgroundResource(R.mipmap.upicon);
            }else{
                holder.offerIcon.setBackgroundResource(R.mipmap.downicon);
            }
            // Tags are cleared before one is inflated per discount entry, so a recycled row does
            // not add to the previous shop's tags.
            holder.offerList.removeAllViews();
            for (int i =0 ; i < bean.getDiscountInfo().size() ;i++){
                View mListView = LayoutInflater.from(activity).inflate(R.layout.shop_offer_list_item, holder.offerList, false);
                TextView shopOffer = (TextView) mListView.findViewById(R.id.shop_offer);
                shopOffer.setText(bean.getDiscountInfo().get(i).getDiscount());
                holder.offerList.addView(mListView);
            }
            // The arrow appears only with more than four offers, e.g. five entries show it and
            // four hide it. With four or fewer, tapping the offer area still toggles the shared
            // state.
            if (bean.getDiscountInfo().size() > 4){
                holder.offerIcon.setVisibility(View.VISIBLE);
            }else {
                holder.offerIcon.setVisibility(View.GONE);
            }
            // Collapsing sets maxLines to 1, while expanding sets Integer.MAX_VALUE, which lifts
            // the line limit. Only this holder's flow layout and arrow change at once; other
            // visible rows keep their look until rebound.
            holder.offerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expanded){
                        maxLines = 1;
                        holder.offerList.setMaxLine(maxLines);
                        expanded = false;
                        holder.offerIcon.setBackgroundResource(R.mipmap.downicon);
                    } else{
                        maxLines = Integer.MAX_VALUE;
                        holder.offerList.setMaxLine(maxLines);
                        expanded = true;
                        holder.offerIcon.setBackgroundResource(R.mipmap.upicon);
                    }
                }
            });
            // Same toggle as the arrow, so a tap anywhere on the offer area expands or collapses
            // the tags.
            holder.offerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (expanded){
                        maxLines = 1;
                        holder.offerList.setMaxLine(maxLines);
                        expanded = false;
                        holder.offerIcon.setBackgroundResource(R.mipmap.downicon);
                    } else{
                        maxLines = Integer.MAX_VALUE;
                        holder.offerList.setMaxLine(maxLines);
                        expanded = true;
                        holder.offerIcon.setBackgroundResource(R.mipmap.upicon);
                    }
                }
            });
            holder.offerLayout.setVisibility(View.VISIBLE);
        }else {
            holder.offerLayout.setVisibility(View.GONE);
        }
        // The badge text is getTNumber turned into a string by the empty-string concatenation,
        // drawn with white and red colors at the logo's top right.
        AppUtils.setBadgeOnImageView(holder.shopImage,""+bean.getTNumber(),10, Color.WHITE, Color.RED, false,2,cn.bingoogolapple.badgeview.BGABadgeViewHelper.BadgeGravity.RightTop, 0,0);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, ActivityShopHome.class);
                // The intent carries no extras; both ids are written to PrefsHelper as strings
                // before startActivity is called.
                PrefsHelper.getInstance(activity).putString("companyId",bean.getCompanyId()+"");
                PrefsHelper.getInstance(activity).putString("promotionId",bean.getPromotionId()+"");
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Adapter-wide expand state for the offer tags: expanded picks the arrow icon and maxLines the
     * flow layout limit. Both start collapsed at one line and change only through the two offer
     * click listeners.
     */
    boolean expanded = false;
    int maxLines = 1;
    @Override
    public int getItemCount() {
        return shops.size();
    }

    class ShopListHolder extends RecyclerView.ViewHolder {

        private TextView nameText,getupText,expressText,typeText,statusText,deliveryTimeText,newShopText;
        private BGABadgeImageView shopImage;
        private View grayLayout;
        private ImageView offerIcon;
        private FlowLayouts offerList;
        private AutoRelativeLayout offerLayout;
        private AutoFrameLayout itemLayout;

        public ShopListHolder(View view) {
            super(view);

            shopImage  = (BGABadgeImageView) view.findViewById(R.id.shop_img);
            nameText = (TextView) view.findViewById(R.id.shop_name);
            getupText = (TextView) view.findViewById(R.id.getup_and_distribution);
            expressText = (TextView) view.findViewById(R.id.shop_expressdelivery);
            typeText = (TextView) view.findViewById(R.id.shop_type);
            statusText = (TextView) view.findViewById(R.id.shop_statue);
            newShopText = (TextView) view.findViewById(R.id.new_shop);
            offerIcon = (ImageView)view.findViewById(R.id.shop_offer_display);
            offerList = (FlowLayouts)view.findViewById(R.id.shop_offer_list);
            offerLayout=(AutoRelativeLayout)view.findViewById(R.id.shop_offer_lay);
            deliveryTimeText = (TextView) view.findViewById(R.id.deliverytime_and_deliverydistance);
            grayLayout=view.findViewById(R.id.gray_lay);
            itemLayout=(AutoFrameLayout)view.findViewById(R.id.lay);
        }
    }
}
