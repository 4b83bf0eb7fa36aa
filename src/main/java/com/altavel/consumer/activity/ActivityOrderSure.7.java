package com.altavel.consumer.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.OrderFoodAdapter2;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AddressInfo;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.model.RedFee;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.PrefsHelper;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order confirmation screen. It takes results from the address, remark, meal-ticket and red-packet
 * pickers, and rebuilds the price summary from the labels' own text.
 */
public class ActivityOrderSure extends BaseActivity  implements View.OnClickListener, ResultCallback {
    @BindView(R.id.delivery_fee)
    TextView deliveryFee;
    @BindView(R.id.add_address)
    TextView addAddress;
    @BindView(R.id.address_info)
    TextView addressInfo;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.offer_money)
    TextView offerMoney;
    @BindView(R.id.mealticket_fee)
    TextView mealticketFee;
    @BindView(R.id.all_need)
    TextView allNeed;
    @BindView(R.id.time_lay)
    AutoLinearLayout timeLay;
    @BindView(R.id.full_reduction_lay)
    AutoRelativeLayout fullReductionLay;
    @BindView(R.id.full_reduction_txt)
    TextView fullReductionTxt;
    @BindView(R.id.full_reduction_tv)
    TextView fullReductionTv;

    @BindView(R.id.red_fee)
    TextView redFee;

    //是否使用餐票
    private boolean hasMealTicket;

    //红包的Id;
    private int redPacketId=0;

    /**
     * 当前备注所在的位置
     */
    private int clickedPosition;

    private ApiClient orderPresenter;
    private OrderFoodAdapter2 adapter;

    /**
     * This must be loaded before a price result (request 1 with result 9, or request 3) arrives.
     * Every computation in onActivityResult calls its getters.
     */
    OrderSure orderSure;
    private List<OrderSure.OrderInfoListBean> orderInfoList = new ArrayList<>();
    AddressInfo selectedAddress;
    String addressLongitude;
    String addressLatitude;
    private boolean specialAddress;


    RedFee selectedRedFee;


    // 弹窗关闭时恢复背景透明度
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            ActivityOrderSure.this.backgroundAlpha(1.0F);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //通过resquestCode判断来自哪个请求
        if (requestCode == 2 && resultCode == 7) {
            //返回数据
            selectedAddress = (AddressInfo) data.getSerializableExtra("address");
            if (selectedAddress != null) {
                addressInfo.setVisibility(View.VISIBLE);
                timeLay.setVisibility(View.VISIBLE);
                addressLongitude = selectedAddress.getAddressOfMealLong();
                addressLatitude = selectedAddress.getAddressOfMealLatitude();
                specialAddress = selectedAddress.isSpecialAddress();
                // The label shows contact, gender and phone, then a blank line, then the address
                // joined to the house number with "~".
                String addString = selectedAddress.getLinkman() + "    " + selectedAddress.getGender() + "    " + selectedAddress.getPhoneNumber() + "\n\n" + selectedAddress.getAddressOfMeal() + "~" + selectedAddress.getHouseNumber();
                addressInfo.setText(addString);
                addAddress.setVisibility(View.GONE);
                // The shipping fee is requested by address id and the companyId stored in
                // preferences. This activity is passed as the callback.
                Map<String, String> map = new HashMap<>();
                map.put("id", selectedAddress.getID());
                map.put("companyId", PrefsHelper.getInstance(this).getString("companyId"));
                orderPresenter.getShippingFeeByAddressId(map, this);

            } else {
                // No address came back, so the address and time rows are hidden and the
                // add-address prompt is shown again.
                addressInfo.setVisibility(View.GONE);
                timeLay.setVisibility(View.GONE);
                addAddress.setVisibility(View.VISIBLE);
            }
        }

        // Per-item remark: the text is written into the orderInfoList entry at clickedPosition,
        // which must still be a valid index. The adapter is then refreshed so the row shows the
        // remark.
        if (requestCode == 6 && resultCode == 7) {
            String backNeed = data.getStringExtra("need");
            orderInfoList.get(clickedPosition).setNeed(backNeed);
            adapter.notifyDataSetChanged();
        }

        // Whole-order remark: shown directly in allNeed, with no list entry involved.
        if (requestCode == 1 && resultCode == 7) {
            String backNeed = data.getStringExtra("need");
            allNeed.setText(backNeed);
        }

        // Meal-ticket result. Every amount below is rebuilt by parsing other labels' text, so the
        // label formats are a contract. deliveryFee is "¥x" (parsed from index 1), redFee and
        // mealticketFee are "-¥x" (from index 2), and offerMoney is "已优惠x元" (from index 3, without
        // the last character). Changing any of these prefixes or suffixes breaks the
        // Double.parseDouble calls.
        if (requestCode == 1 && resultCode == 9) {
            hasMealTicket = data.getBooleanExtra("isUse", false);
            if (hasMealTicket == false) {
                mealticketFee.setText("不使用");
                mealticketFee.setTextColor(getResources().getColor(R.color.black3));
            } else if (redPacketId == 0) {
                // The ticket deduction is capped at the payable amount: min(cart + delivery +
                // packing, ticket). With cart 30, delivery ¥5 and packing 2, a ticket of 50 shows
                // "-¥37" and a ticket of 20 shows "-¥20".
                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() < orderSure.getMealTicket() ? orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() : orderSure.getMealTicket())));
                mealticketFee.setTextColor(getResources().getColor(R.color.order_money_red));
            } else {
                // This is the same cap, but the red packet is subtracted first. With the numbers
                // above and a "-¥10" red packet, payable is 27, so a ticket of 50 shows "-¥27".
                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ? orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) : orderSure.getMealTicket())));
                mealticketFee.setTextColor(getResources().getColor(R.color.order_money_red));
            }


            // The hasMealTicket and redPacketId checks are placed before any parse of
            // mealticketFee or redFee. Those labels read "不使用" when unused, and parsing them would
            // throw NumberFormatException. Short-circuit evaluation keeps that from happening.
            if (hasMealTicket && (redPacketId == 0)) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    // With no red packet, the offer is the ticket deduction alone. A zero
                    // deduction falls through to "已优惠0元".
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠0元");
                }
            } else if (hasMealTicket && redPacketId != 0) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    // The offer is ticket plus red packet. For example, "-¥27" and "-¥10" give
                    // "已优惠37元".
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                }
            } else {
                if (redPacketId != 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠0元");
                }
            }


            // All four branches compute the same value: |cart - offer + delivery + packing|. This
            // must run after offerMoney is written, because it reads that label back. With cart
            // 30, offer 37, delivery ¥5 and packing 2, it shows "¥0". Because of Math.abs, the
            // displayed total is never negative.
            if (hasMealTicket && redPacketId != 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else if (hasMealTicket && redPacketId == 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else if (!hasMealTicket && redPacketId != 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            }


            // The full reduction runs after the base offer, and adds to whatever offerMoney
            // already holds. Moving it above the offer step would lose the reduction when the
            // offer is rewritten.
            if (orderSure.getFullInfo() != null) {
                fullReductionLay.setVisibility(View.VISIBLE);

                // Shows the reduction as "-¥minus" and its rule as "满full减minus", using the same
                // trimmed numbers.
                fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));

                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    // This is an exact double comparison. It is true only when the ticket was not
                    // capped, i.e. the deduction equals the ticket's full face value. In that case
                    // the full reduction is added to the offer and the total is recomputed.
                    if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                        // This rewrites the ticket line with its own value, only reformatted to at
                        // most two decimals.
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                    } else {
                        // When the ticket was capped to the payable amount, the reduction comes
                        // off the ticket line instead, and offer and total keep their values. For
                        // example, a ticket capped at 37 with a reduction of 10 shows "-¥27".
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus())));
                    }
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }


            } else {
                fullReductionLay.setVisibility(View.GONE);
            }


            // Item discounts stack on top of the full reduction by the same rules. This block
            // reads offerMoney after the full-reduction block has written it, so the order of the
            // two blocks matters.
            if (orderSure.getDiscountsTotalPrices() > 0) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                    } else {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices())));
                    }
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }
            }
        }


        // Red-packet result. Result 8 clears the red packet, and result 7 carries the chosen
        // RedFee. After either one, the same offer, total, full-reduction and discount steps as
        // the meal-ticket path run again.
        if (requestCode == 3) {
            if (resultCode == 8) {
                // A redPacketId of 0 is the "no red packet" marker that every check below relies
                // on.
                redPacketId = 0;
                redFee.setText("不使用");
                redFee.setTextColor(getResources().getColor(R.color.black3));

                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    // The ticket is recomputed with nothing subtracted for a red packet, so its
                    // cap rises back to the full payable amount.
                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0 < orderSure.getMealTicket() ? orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0 : orderSure.getMealTicket())));
                }


            } else if (resultCode == 7) {
                selectedRedFee = (RedFee) data.getSerializableExtra("red");
                redFee.setText("-¥" + AppUtils.trimTrailingZeros(selectedRedFee.getRedPacketMoney()));
                redFee.setTextColor(getResources().getColor(R.color.order_money_red));
                // The ID string must be numeric, because Integer.parseInt throws
                // NumberFormatException otherwise. It is set after the redFee text, and both are
                // read by the steps below.
                redPacketId = Integer.parseInt(selectedRedFee.getID());

                if (hasMealTicket) {
                    if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                        // The ticket is capped again, because the new red packet lowers the
                        // payable amount.
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ? orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) : orderSure.getMealTicket())));
                    }
                }


            }


            if (hasMealTicket && (redPacketId == 0)) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠0元");
                }
            } else if (hasMealTicket && redPacketId != 0) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                }
            } else {
                if (redPacketId != 0) {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                } else {
                    offerMoney.setText("已优惠0元");
                }
            }


            if (hasMealTicket && redPacketId != 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else if (hasMealTicket && redPacketId == 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else if (!hasMealTicket && redPacketId != 0) {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            } else {
                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
            }

            if (orderSure.getFullInfo() != null) {
                fullReductionLay.setVisibility(View.VISIBLE);

                fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));

                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                    } else {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus())));
                    }
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }


            } else {
                fullReductionLay.setVisibility(View.GONE);
            }


            if (orderSure.getDiscountsTotalPrices() > 0) {
                if (hasMealTicket && Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                    if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                        allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                    } else {
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices())));
                    }
                } else {
                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                }
            }
        }

    }
}
