package com.altavel.consumer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.OrderFoodAdapter2;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.CircleImageView;
import com.altavel.consumer.util.ImageLoader;
import com.altavel.consumer.util.PrefsHelper;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import java.util.ArrayList;
import java.util.List;

public class ActivityOrderSure extends BaseActivity implements View.OnClickListener,ResultCallback{
    @BindView(R.id.food_list)
    RecyclerView foodList;
    @BindView(R.id.full_reduction_lay)
    AutoRelativeLayout fullReductionLay;
    @BindView(R.id.red_fee_lay)
    AutoRelativeLayout redFeeLay;
    @BindView(R.id.lay_yes)
    AutoLinearLayout layYes;
    @BindView(R.id.lay_no)
    AutoLinearLayout layNo;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.display)
    TextView display;
    @BindView(R.id.discount_tips)
    TextView discountTips;
    @BindView(R.id.full_reduction_txt)
    TextView fullReductionTxt;
    @BindView(R.id.full_reduction_tv)
    TextView fullReductionTv;
    @BindView(R.id.red_fee)
    TextView redFee;
    @BindView(R.id.packing_fee)
    TextView packingFee;
    @BindView(R.id.mealticket_fee)
    TextView mealticketFee;
    @BindView(R.id.offer_money)
    TextView offerMoney;
    @BindView(R.id.delivery_fee)
    TextView deliveryFee;
    @BindView(R.id.status_lay)
    AutoRelativeLayout statusLay;
    @BindView(R.id.no_cb)
    ImageView noCb;
    @BindView(R.id.mealticket_fee_lay)
    AutoRelativeLayout mealticketFeeLay;
    @BindView(R.id.packing_fee_lay)
    AutoRelativeLayout packingFeeLay;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.yes_cb)
    ImageView yesCb;
    @BindView(R.id.shop_img)
    CircleImageView shopImg;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.people_number_lay)
    AutoRelativeLayout peopleNumberLay;
    @BindView(R.id.all_need_lay)
    AutoRelativeLayout allNeedLay;
    @BindView(R.id.arrive_time)
    TextView arriveTime;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.address_info)
    TextView addressInfo;
    @BindView(R.id.time_lay)
    AutoLinearLayout timeLay;
    private List<OrderSure.OrderInfoListBean> orderInfoList = new ArrayList<>();
    private List<OrderSure.OrderInfoListBean> cachedOrderInfos = new ArrayList<>();

    private OrderFoodAdapter2 adapter;
    OrderSure orderSure;
    LatLng location;
    TextView goodsPriceText;

    /**
     * 点击的是第几个 item
     */
    private int clickedPosition;
    /**
     * True only when a nonzero ticket balance is marked in use. This controls whether the ticket
     * amount is part of the discount.
     */
    private boolean hasMealTicket;

    /**
     * 0 means no red packet is applied.
     */
    private int redPacketId = 0;

    private boolean isFirstLoad = true;
    private String addressLongitude;
    private String addressLatitude;
    private boolean specialAddress;
    private boolean comeUp;

    private void populateViews() {

        statusLay.setBackgroundColor(getResources().getColor(R.color.white));
        // Alpha runs from 0 to 255, so 220 leaves the tip background slightly see-through.
        discountTips.getBackground().setAlpha(220);
        tvTitle.setText("订单确认");

        // With more than three items, only the first three are shown, and the expand/collapse
        // toggle is made visible. Items are appended here, so the list is expected to be empty on
        // entry.
        if (orderInfoList.size() > 3) {
            for (int i = 0; i < 3; i++) {
                cachedOrderInfos.add(orderInfoList.get(i));
            }
            display.setVisibility(View.VISIBLE);
        } else {
            cachedOrderInfos.addAll(orderInfoList);
            display.setVisibility(View.GONE);
        }

        /**
         * 展开／收起
         */
        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开全部
                if (cachedOrderInfos.size() == 3) {
                    cachedOrderInfos.clear();
                    display.setText("点击收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.upicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    display.setCompoundDrawables(null, null, drawable, null);
                    display.setCompoundDrawablePadding(15);
                    // The list is refilled in place and the adapter is notified, so the adapter
                    // keeps showing this same list object.
                    cachedOrderInfos.addAll(orderInfoList);
                    adapter.notifyDataSetChanged();
                } else {
                    cachedOrderInfos.clear();
                    for (int i = 0; i < 3; i++) {
                        cachedOrderInfos.add(orderInfoList.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    display.setText("点击展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.downicon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    display.setCompoundDrawables(null, null, drawable, null);
                    display.setCompoundDrawablePadding(15);
                }
            }
        });
        adapter = new OrderFoodAdapter2(ActivityOrderSure.this, cachedOrderInfos, true, orderSure.isSetFull(), false);
        foodList.setLayoutManager(new LinearLayoutManager(ActivityOrderSure.this));
        foodList.setAdapter(adapter);

        adapter.setListener(new OrderFoodAdapter2.OrderFoodListener() {
            @Override
            public void onSelectClick(int position, int type) {
                clickedPosition = position;
                Intent need = new Intent(ActivityOrderSure.this, ActivityNeed.class);
                // Type 0 opens the note screen with an empty note; other types pass the item's
                // current note.
                if (type == 0) {
                    need.putExtra("need", "");
                } else {
                    // The position indexes orderInfoList, not the displayed list. This holds
                    // because the displayed list is always either the first three entries or all
                    // of them, in the same order.
                    need.putExtra("need", orderInfoList.get(position).getNeed());
                }

                need.putExtra("id", orderInfoList.get(position).getDetailsID());

                // Request code 6 identifies the note-editing result. clickedPosition records which
                // item the result belongs to.
                startActivityForResult(need, 6);
            }

            @Override
            public void onLayoutClick() {

            }
        });

        layNo.setOnClickListener(this);
        noCb.setOnClickListener(this);
        layYes.setOnClickListener(this);
        yesCb.setOnClickListener(this);
        addAddress.setOnClickListener(this);
        addressInfo.setOnClickListener(this);
        redFeeLay.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        peopleNumberLay.setOnClickListener(this);
        allNeedLay.setOnClickListener(this);
        mealticketFeeLay.setOnClickListener(this);

        addressInfo.setVisibility(View.GONE);
        timeLay.setVisibility(View.GONE);

        if (AppUtils.isEmpty(orderSure.getCPicUrl())) {
            ImageLoader.loadImageRes(shopImg, R.mipmap.qrcode_default);
        } else {
            ImageLoader.loadImage(shopImg, orderSure.getCPicUrl());
        }

        if (!AppUtils.isEmpty(orderSure.getCompanyName())) {
            shopName.setText(orderSure.getCompanyName());
        }

        comeUp = orderSure.isComeUp();
        // When comeUp is set, the shown delivery fee is the shipping fee times 1.2, for example 5
        // → ¥6. Every later total parses this label, so the increase carries into them.
        if (comeUp) {
            // trimTrailingZeros removes trailing zeros from the two-decimal string, so 6.00 may
            // show as ¥6.
            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",orderSure.getShippingFee() * 1.2)));
        } else {
            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",orderSure.getShippingFee())));
        }

        // A red packet counts as absent only when both its id and its amount are 0. In that case
        // the row is disabled.
        if (orderSure.getRedPacketID() == 0 && orderSure.getRedPacketMoney() == 0) {
            redFee.setText("暂无红包");
            redFee.setTextColor(getResources().getColor(R.color.black3));
            redFee.setEnabled(false);
            redFeeLay.setEnabled(false);
        } else {
            // Keeps the id of the red packet applied here. It stays 0 when there is none.
            redPacketId = orderSure.getRedPacketID();
            redFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(orderSure.getRedPacketMoney()));
            redFee.setTextColor(getResources().getColor(R.color.order_money_red));
            redFee.setEnabled(true);
            redFeeLay.setEnabled(true);
        }

        // A ticket balance of 0 disables the row. hasMealTicket then stays false, and no ticket
        // amount is parsed later.
        if (orderSure.getMealTicket() == 0) {
            mealticketFee.setText("暂无饭票");
            mealticketFee.setTextColor(getResources().getColor(R.color.black3));
            mealticketFee.setEnabled(false);
            mealticketFeeLay.setEnabled(false);
        } else {
            // With a balance but not in use, the row stays enabled so the user can turn the ticket
            // on.
            if (!orderSure.isUseMealTicket()) {
                hasMealTicket = false;
                mealticketFee.setText("不使用");
                mealticketFee.setTextColor(getResources().getColor(R.color.black3));

            } else {
                hasMealTicket = true;
                // The ticket deduction is the smaller of the ticket balance and what is still
                // payable (cart + delivery + packing − red packet). Delivery is read back from its
                // label by dropping the leading "¥", so deliveryFee must be set first. Example: 30
                // + 5 + 2 − 4 = 33; a balance of 20 shows -¥20, a balance of 50 shows -¥33.
                mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney()) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney()) : orderSure.getMealTicket())));
                mealticketFee.setTextColor(getResources().getColor(R.color.order_money_red));
            }
            mealticketFee.setEnabled(true);
            mealticketFeeLay.setEnabled(true);
        }

        // The discount shown is the red packet plus the applied ticket amount; either part may be
        // absent. Example: 20 + 4 → "已优惠24元".
        if (orderSure.getRedPacketID() == 0 && orderSure.getRedPacketMoney() == 0) {
            if (orderSure.getMealTicket() != 0 && hasMealTicket) {
                // The ticket amount is parsed back from its label by dropping the two-character
                // "-¥" prefix, so that label format must match.
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) + "") + "元");
            } else {
                offerMoney.setText("已优惠0元");
            }
        } else {
            if (orderSure.getMealTicket() != 0 && hasMealTicket) {
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getRedPacketMoney())) + "元");
            } else {
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",orderSure.getRedPacketMoney())) + "元");
            }
        }

        // LatLng takes latitude first, then longitude.
        location = new LatLng(orderSure.getLatitude(), orderSure.getLongitude());

        if (orderSure.getPackingCharges() != 0) {
            packingFeeLay.setVisibility(View.VISIBLE);
            packingFee.setText("¥"+ AppUtils.trimTrailingZeros(orderSure.getPackingCharges()));
        }else {
            packingFeeLay.setVisibility(View.GONE);
        }

        // The total parses offerMoney by dropping the three-character "已优惠" prefix and the
        // trailing "元", so offerMoney must be final before this line. Example: 30 − (20 + 4) + 5 +
        // 2 = 13. Math.abs keeps the shown total non-negative.
        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney()
                - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));

        // Shop coordinates are saved as strings built from the doubles, so readers must parse them
        // back.
        PrefsHelper.getInstance(ActivityOrderSure.this).putString("shopLongitude", orderSure.getLongitude() + "");
        PrefsHelper.getInstance(ActivityOrderSure.this).putString("shopLatitude", orderSure.getLatitude() + "");
        arriveTime.setText("(预计" + orderSure.getWaitingTime() + "送达)");
        // With a saved address, the address and arrival-time rows are shown and the add-address
        // prompt is hidden. Without one, the reverse applies.
        if (orderSure.getConsumerAddressOfMeal() != null) {
            addressInfo.setVisibility(View.VISIBLE);
            timeLay.setVisibility(View.VISIBLE);
            // When there is a house number, it is appended after a "~" on the address line.
            if (!AppUtils.isEmpty(orderSure.getConsumerAddressOfMeal().getHouseNumber())) {
                addressInfo.setText(orderSure.getConsumerAddressOfMeal().getLinkman() + "    "
                        + orderSure.getConsumerAddressOfMeal().getGender() + "    "
                        + orderSure.getConsumerAddressOfMeal().getPhoneNumber() + "\n"
                        + orderSure.getConsumerAddressOfMeal().getAddressOfMeal() + "" + "~"
                        + orderSure.getConsumerAddressOfMeal().getHouseNumber());
            } else {
                addressInfo.setText(orderSure.getConsumerAddressOfMeal().getLinkman() + "    "
                        + orderSure.getConsumerAddressOfMeal().getGender() + "    "
                        + orderSure.getConsumerAddressOfMeal().getPhoneNumber() + "\n"
                        + orderSure.getConsumerAddressOfMeal().getAddressOfMeal());
            }
            addAddress.setVisibility(View.GONE);

            // The meal address coordinates are kept as strings, along with whether it is a special
            // address.
            addressLongitude = orderSure.getConsumerAddressOfMeal().getAddressOfMealLong() + "";
            addressLatitude = orderSure.getConsumerAddressOfMeal().getAddressOfMealLatitude() + "";
            specialAddress = orderSure.getConsumerAddressOfMeal().isSpecialAddress();
        } else {
            addressInfo.setVisibility(View.GONE);
            timeLay.setVisibility(View.GONE);
            addAddress.setVisibility(View.VISIBLE);
        }

        // This block and the next rewrite mealticketFee, offerMoney and allMoney after the first
        // pass above. Each step reads the labels the step before it wrote, so their order matters.
        if (orderSure.getFullInfo() != null) {
            //显示满减一行
            fullReductionLay.setVisibility(View.VISIBLE);
            fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
            fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减"
                    + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
            // A ticket only counts here when it is both in use and has a positive balance.
            if (orderSure.isUseMealTicket() && orderSure.getMealTicket()>0) {
                if (orderSure.getRedPacketID() == 0 && orderSure.getRedPacketMoney() == 0) {
                    // The ticket is capped again with the full-reduction minus also taken off what
                    // is payable. Example: 33 payable minus 10 leaves 23, so a balance of 50 shows
                    // -¥23.
                    mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getFullInfo().getMinus()) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getFullInfo().getMinus()) : orderSure.getMealTicket())));
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getFullInfo().getMinus())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                } else {
                    mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getFullInfo().getMinus()) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getFullInfo().getMinus()) : orderSure.getMealTicket())));
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getRedPacketMoney() + orderSure.getFullInfo().getMinus())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }
            } else {
                // Without a ticket, the minus is added to the discount already shown (red packet
                // or 0). Example: "已优惠4元" plus 10 becomes "已优惠14元".
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            }
            // The discount tip is hidden while a full reduction applies. It shows again if a
            // discounted total follows.
            discountTips.setVisibility(View.GONE);
        } else {
            fullReductionLay.setVisibility(View.GONE);
            discountTips.setVisibility(View.VISIBLE);
        }

        // This runs after the full-reduction block. Without a ticket it adds to the offerMoney
        // that block left. With a ticket it rebuilds offerMoney from the ticket, the red packet
        // and this discount only.
        if (orderSure.getDiscountsTotalPrices() > 0) {
            if (orderSure.isUseMealTicket() && orderSure.getMealTicket()> 0.0) {
                if (orderSure.getRedPacketID() == 0 && orderSure.getRedPacketMoney() == 0) {
                    mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))
                            + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getDiscountsTotalPrices()) < orderSure.getMealTicket() ?
                            (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()
                                    - orderSure.getRedPacketMoney() - orderSure.getDiscountsTotalPrices()) : orderSure.getMealTicket())));
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getDiscountsTotalPrices())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                } else {
                    mealticketFee.setText("-" + "¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",(orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))
                            + orderSure.getPackingCharges() - orderSure.getRedPacketMoney() - orderSure.getDiscountsTotalPrices()) < orderSure.getMealTicket() ?
                            (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()
                                    - orderSure.getRedPacketMoney() - orderSure.getDiscountsTotalPrices()) : orderSure.getMealTicket())));
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + orderSure.getRedPacketMoney() + orderSure.getDiscountsTotalPrices())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }
            } else {
                // Adds this discount to whatever offerMoney already holds, including any
                // full-reduction minus written above.
                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00",Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            }

            discountTips.setVisibility(View.VISIBLE);
        }


    }

    class PopupDismissListener implements PopupWindow.OnDismissListener{
        @Override
        public void onDismiss() {
            // Restores full opacity to the window when the popup closes.
            backgroundAlpha(1f);
        }
    }


}
