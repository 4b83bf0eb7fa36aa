/*
 * Fills one shop detail card per ShopHome: address, minimum order and delivery prices, waiting
 * time, takeout hours, notice, a dial button, the shop's permit pictures, and its discount and
 * full-reduction offers. Each bind builds a fresh ShopImageAdapter over a copy of the shop's
 * permit picture list. It puts that adapter, with a new horizontal LinearLayoutManager, into the
 * row's nested RecyclerView. Each optional section is shown or hidden in both branches of its
 * check, so a recycled row does not keep the previous shop's visibility.
 */
package com.altavel.consumer.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;
import com.altavel.consumer.model.ShopHome;
import com.altavel.consumer.util.AppUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家资料
 */

public class ShopInfoAdapter extends RecyclerView.Adapter {


    private LayoutInflater inflater;
    private List<ShopHome> shops ;
    /**
     * Pictures of the most recently bound row. Each bind replaces it with a new list from that
     * row's shop, and the image adapter created in that bind holds that list.
     */
    private List<String> picUrls = new ArrayList<>();
    private final Activity activity;
    /**
     * Holds only the image adapter made by the latest bind; earlier rows keep their own adapters
     * through their nested RecyclerViews.
     */
    private ShopImageAdapter topImageAdapter;

    public ShopInfoAdapter(Activity activity, List<ShopHome> shops) {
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

        bindHolder((ShopInfoHolder) holder, position);

    }

    public ShopInfoHolder inflateHolder(ViewGroup parent,int ViewType) {

        final View view = inflater.inflate(R.layout.activity_shop_info_item, parent, false);
        return new ShopInfoHolder(view);
    }

    public void bindHolder(ShopInfoHolder holder , final int position) {

        final ShopHome shop = shops.get(position);
        holder.addressText.setText(shop.getCompanyAddress());
        holder.startingPriceText.setText("起送价¥"+ AppUtils.trimTrailingZeros(shop.getQisongMoney()));
        holder.deliveryPriceText.setText("配送价¥"+AppUtils.trimTrailingZeros(shop.getShippingFee()));
        holder.waitTimeText.setText("候餐时间"+shop.getWaitingTime());
        // With both AM and PM times the text reads "AM,PM"; with only one, that one; with neither,
        // 全天 (all day) is shown, so the field is never left blank.
        if (!AppUtils.isEmpty(shop.getDoAMBuniessTime()) && !AppUtils.isEmpty(shop.getDoPMBuniessTime())){
            holder.takeoutTimeText.setText("外卖时间："+shop.getDoAMBuniessTime()+","+shop.getDoPMBuniessTime());
        }else if (!AppUtils.isEmpty(shop.getDoAMBuniessTime())){
            holder.takeoutTimeText.setText("外卖时间："+shop.getDoAMBuniessTime());
        }else if (!AppUtils.isEmpty(shop.getDoPMBuniessTime())){
            holder.takeoutTimeText.setText("外卖时间："+shop.getDoPMBuniessTime());
        }else {
            holder.takeoutTimeText.setText("外卖时间："+"全天");
        }
        // The notice text is only replaced when the notice is shown, so a hidden row may still
        // hold an older shop's notice text.
        if (!AppUtils.isEmpty(shop.getNoticeInfo())) {
            holder.shopTipsText.setText(shop.getNoticeInfo());
            holder.shopTipsLayout.setVisibility(View.VISIBLE);
        }else {
            holder.shopTipsLayout.setVisibility(View.GONE);
        }

        // The listener captures this bind's shop, so a tap dials that shop's number through
        // AppUtils.dialPhone.
        holder.callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dialPhone(activity, shop.getTelePhone());
            }
        });

        // A new list per bind so each row's image adapter keeps its own shop's pictures.
        picUrls = new ArrayList<>(shop.getPermitPic());
        // The copy above requires getPermitPic to be non-null, because ArrayList's copy
        // constructor throws NullPointerException on a null collection.
        topImageAdapter = new ShopImageAdapter(activity,picUrls);
        // Each bind sets a new horizontal layout manager on the nested list, so the pictures
        // scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.shopImageList.setLayoutManager(linearLayoutManager);
        holder.shopImageList.setAdapter(topImageAdapter);
        topImageAdapter.notifyDataSetChanged();
        // The picture section is hidden when the shop has no permit pictures, so an empty strip
        // takes no space.
        if (picUrls.size() == 0){
            holder.picLayout.setVisibility(View.GONE);
        }else {
            holder.picLayout.setVisibility(View.VISIBLE);
        }
        // Collects the full-reduction offers as 满X减Y pairs, each followed by 、. For example,
        // amounts 20/5 and 50/15 give "满20减5、满50减15、" before the last separator is cut below.
        String discount= "";
        // The discount section shows whenever the list is non-empty, even when no entry is a
        // percentage discount; in that case discountText stays empty.
        if (shop.getDiscountInfo() != null && shop.getDiscountInfo().size()>0){
            // Cleared first so a recycled row shows no older discount; with several
            // percentage-discount entries the last one wins, since each overwrites the text.
            holder.discountText.setText("");
            for (int i = 0 ;i< shop.getDiscountInfo().size();i++){
                if (shop.getDiscountInfo().get(i).isIsDiscount()){
                    holder.discountText.setText("折扣商品"+ AppUtils.trimTrailingZeros(shop.getDiscountInfo().get(i).getDiscount())+"折起");
                }else{
                    discount += "满"+AppUtils.trimTrailingZeros(shop.getDiscountInfo().get(i).getFullMoney())+
                            "减"+AppUtils.trimTrailingZeros(shop.getDiscountInfo().get(i).getMinus())+"、";
                }
            }
            holder.discountLayout.setVisibility(View.VISIBLE);
        }else {
            holder.discountLayout.setVisibility(View.GONE);
        }

        holder.takeoutTimeText.setBackgroundColor(activity.getResources().getColor(R.color.white));
        holder.picLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        holder.layout1.setBackgroundColor(activity.getResources().getColor(R.color.white));
        holder.layout2.setBackgroundColor(activity.getResources().getColor(R.color.white));
        // The string is non-empty only when at least one entry is not a percentage discount;
        // substring drops the trailing 、, so the example above shows "满20减5、满50减15".
        if (!AppUtils.isEmpty(discount)){
            holder.reductionText.setText(discount.substring(0,discount.length()-1));
            holder.reductionLayout.setVisibility(View.VISIBLE);
        }else {
            holder.reductionLayout.setVisibility(View.GONE);
        };
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    class ShopInfoHolder extends RecyclerView.ViewHolder {

        TextView reductionText, addressText,distributionText,startingPriceIcon,
                startingPriceText,deliveryPriceIcon,deliveryPriceText,waitTimeIcon,
                waitTimeText,takeoutTimeText,shopTipsText,discountText;
        AutoRelativeLayout layout ,layout1;
        ImageView callImage;
        AutoLinearLayout reductionLayout,picLayout,discountLayout,shopTipsLayout,layout2;
        RecyclerView shopImageList;

        public ShopInfoHolder(View view) {
            super(view);

            reductionText = (TextView) view.findViewById(R.id.reduction_tv);
            reductionLayout = (AutoLinearLayout) view.findViewById(R.id.reduction_lay);
            callImage = (ImageView) view.findViewById(R.id.call_img);
            addressText = (TextView) view.findViewById(R.id.address);
            shopImageList=(RecyclerView)view.findViewById(R.id.shop_info_img);
            distributionText = (TextView) view.findViewById(R.id.distribution_info);
            startingPriceIcon = (TextView) view.findViewById(R.id.starting_price_img);
            startingPriceText = (TextView) view.findViewById(R.id.starting_price);
            deliveryPriceIcon = (TextView) view.findViewById(R.id.delivery_price_img);
            deliveryPriceText = (TextView) view.findViewById(R.id.delivery_price);
            waitTimeIcon = (TextView) view.findViewById(R.id.wait_time_img);
            waitTimeText= (TextView) view.findViewById(R.id.wait_time);
            takeoutTimeText= (TextView) view.findViewById(R.id.takeout_time);
            shopTipsText= (TextView) view.findViewById(R.id.shop_tips);
            picLayout = (AutoLinearLayout) view.findViewById(R.id.pic_lay);
            discountText = (TextView) view.findViewById(R.id.discount_tv);
            discountLayout = (AutoLinearLayout)view.findViewById(R.id.discount_lay);
            shopTipsLayout = (AutoLinearLayout)view.findViewById(R.id.shop_tips_lay);
            layout = (AutoRelativeLayout) view.findViewById(R.id.lay);
            layout1 = (AutoRelativeLayout) view.findViewById(R.id.lay1);
            layout2 = (AutoLinearLayout) view.findViewById(R.id.lay2);
        }
    }
}
