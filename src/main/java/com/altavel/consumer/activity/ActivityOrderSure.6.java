package com.altavel.consumer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.altavel.consumer.R;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AddressInfo;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.model.PeopleNumber;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.zhy.autolayout.AutoRelativeLayout;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order confirmation screen. The amounts on screen are both display and state: later steps parse
 * them back out of the TextViews, so each label's prefix and suffix is part of the arithmetic.
 * Results of the isNeedPay request come back through this class's ResultCallback methods.
 */
public class ActivityOrderSure extends BaseActivity implements View.OnClickListener, ResultCallback {

    @BindView(R.id.all_need)
    TextView allNeed;
    @BindView(R.id.offer_money)
    TextView offerMoney;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.red_fee)
    TextView redFee;
    @BindView(R.id.mealticket_fee)
    TextView mealticketFee;
    @BindView(R.id.yes_cb)
    ImageView yesCb;
    @BindView(R.id.no_cb)
    ImageView noCb;
    private boolean hasMealTicket;
    private ApiClient orderPresenter;
    OrderSure orderSure;
    /**
     * Null until an address is picked; once set, it overrides the address carried in orderSure.
     */
    AddressInfo selectedAddress;

    /**
     * 0 means no red packet is chosen. Every pricing branch tests against 0 to decide whether the
     * red packet amount shown in redFee is counted.
     */
    private int redPacketId = 0;
    private boolean comeUp;
    private boolean specialAddress;
    @BindView(R.id.delivery_fee)
    TextView deliveryFee;
    @BindView(R.id.full_reduction_tv)
    TextView fullReductionTv;
    @BindView(R.id.full_reduction_lay)
    AutoRelativeLayout fullReductionLay;
    @BindView(R.id.full_reduction_txt)
    TextView fullReductionTxt;
    /**
     * When true, the delivery fee is worked out from the fields below. When false, it comes from
     * the matching values in orderSure.
     */
    boolean feeLoaded;
    double addPrice;
    double baseDeliveryFee;
    String minTime;
    String deliveryTime;
    String currentTime;

    // The chosen address must lie within 5 km of the shop.
    public boolean comparedDistance() {
        LatLng latLng2 = new LatLng(orderSure.getLatitude(), orderSure.getLongitude());
        // Double.parseDouble throws NullPointerException when either string is null and
        // NumberFormatException when it isn't a number. Both address fields have to be set before
        // this is called.
        LatLng latLng1 = new LatLng(Double.parseDouble(addressLatitude), Double.parseDouble(addressLongitude));
        double distance = DistanceUtil.getDistance(latLng2, latLng1);
        // The distance is in meters; exactly 5000 still counts as in range.
        if (distance > 5000) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Kept as text and parsed on each range check, so both must hold decimal numbers before the
     * order is submitted.
     */
    String addressLongitude;
    String addressLatitude;

    /**
     * Start point for getDistance.
     */
    LatLng location;

    /**
     * The cast truncates toward zero, so 1499.8 m comes back as 1499.
     */
    public int getDistance(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        LatLng latUse = location;
        return (int) DistanceUtil.getDistance(latUse, latLng);
    }


    private ArrayList<PeopleNumber> peopleNumbers = new ArrayList<>();

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.all_need_lay:
                intent = new Intent(this, ActivityNeed.class);
                intent.putExtra("isAllNeed", true);
                intent.putExtra("need", allNeed.getText().toString());
                // This and the meal ticket picker both use request code 1, so the two results
                // can't be told apart by request code alone.
                startActivityForResult(intent, 1);
                break;
            case R.id.mealticket_fee_lay:
                intent = new Intent(this, ActivityUseList.class);
                intent.putExtra("isCanSelect", true);
                intent.putExtra("isUse", hasMealTicket);
                startActivityForResult(intent, 1);
                break;
            case R.id.red_fee_lay:
                intent = new Intent(this, ActivitySelectRedFee.class);
                intent.putExtra("isSelect", true);
                // Passes the current choice; 0 when no red packet is selected.
                intent.putExtra("isSelectID", redPacketId);
                startActivityForResult(intent, 3);
                break;

            case R.id.people_number_lay:
                // Cleared before the popup opens so entries from an earlier opening are not kept
                // alongside the new ones.
                peopleNumbers.clear();
                showPeopleNumberPopup();
                break;

            case R.id.add_address:
            case R.id.address_info:
                intent = new Intent(this, ActivitySelectAddress.class);
                intent.putExtra("where", 1);
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_sure:
                // Disabled first so repeat taps can't start a second request. The missing-address
                // branch turns it back on.
                btnSure.setEnabled(false);
                // Either a picked address or the one carried in orderSure is enough to go on.
                if (selectedAddress == null && orderSure.getConsumerAddressOfMeal() == null) {
                    ToastUtil.showToast(this, "请选择地址！");
                    btnSure.setEnabled(true);
                    break;
                }
                // The range check reads addressLatitude and addressLongitude, not selectedAddress.
                // Those fields must already hold the coordinates of the address sent below.
                if (comparedDistance()) {
                    try {
                        loadDialog.showLoading();
                        // Not cancellable, so the dialog stays up until the isNeedPay callback
                        // handles it.
                        loadDialog.setLoadingCancelable(false);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("redPacketId", redPacketId);
                        jsonObject.put("isUseTicket", hasMealTicket);
                        jsonObject.put("isComeUp", comeUp);

                        // A picked address takes precedence over the one that came with orderSure.
                        if (selectedAddress == null) {
                            jsonObject.put("longitude", orderSure.getConsumerAddressOfMeal().getAddressOfMealLong());
                            jsonObject.put("latitude", orderSure.getConsumerAddressOfMeal().getAddressOfMealLatitude());
                        } else {
                            jsonObject.put("longitude", selectedAddress.getAddressOfMealLong());
                            jsonObject.put("latitude", selectedAddress.getAddressOfMealLatitude());
                        }
                        jsonObject.put("specialAddress", specialAddress);
                        // Read by these exact keys, spelled as here. They must match the keys used
                        // when the values are stored.
                        jsonObject.put("locallongitude", PrefsHelper.getInstance(this).getString("uesrLongitude"));
                        jsonObject.put("locallatitude", PrefsHelper.getInstance(this).getString("uesrLatitude"));
                        orderPresenter.isNeedPay(jsonObject, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(this, "选择的地址超出送餐范围，请重新选择地址！");
                    break;
                }
                break;
            case R.id.lay_yes:
            case R.id.yes_cb:
                // Clears comeUp and selects the first radio image. The fee below is rebuilt from
                // its base, so switching between the two options never drifts.
                comeUp = false;
                noCb.setImageResource(R.mipmap.radiobutton);
                yesCb.setImageResource(R.mipmap.radiobutton_select);
                // The hour and minute are not zero-padded: at 9:05 the string passed is "9:5".
                Calendar cal = Calendar.getInstance();
                if (feeLoaded) {
                    // The fee is tested twice against the window from minTime to deliveryTime:
                    // once with the device clock here and once with currentTime below. If both
                    // conditions agree, the base fee is shown. If only the device-clock condition
                    // holds, addPrice is taken off. If only the currentTime condition holds,
                    // addPrice is added. With base 5 and addPrice 2, that gives 5, 3 or 7.
                    if (!AppUtils.checkDateOrder(minTime, cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE), "HH:mm") && !AppUtils.checkDateOrder(cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE), deliveryTime, "HH:mm")) {
                        if (!AppUtils.checkDateOrder(minTime, currentTime, "HH:mm") && !AppUtils.checkDateOrder(currentTime, deliveryTime, "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee)));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee - addPrice)));
                        }

                    } else {
                        if (!AppUtils.checkDateOrder(minTime, currentTime, "HH:mm") && !AppUtils.checkDateOrder(currentTime, deliveryTime, "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee + addPrice)));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee)));
                        }
                    }


                } else {
                    // Same four-way choice as above, using the times and fees from orderSure.
                    if (!AppUtils.checkDateOrder(orderSure.getMinTime(), cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE), "HH:mm") && !AppUtils.checkDateOrder(cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE), orderSure.getMaxTime(), "HH:mm")) {
                        if (!AppUtils.checkDateOrder(orderSure.getMinTime(), orderSure.getCurrentTime(), "HH:mm") && !AppUtils.checkDateOrder(orderSure.getCurrentTime(), orderSure.getMaxTime(), "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee())));
                        } else {

                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee() - orderSure.getAddPrice())));
                        }
                    } else {
                        if (!AppUtils.checkDateOrder(orderSure.getMinTime(), orderSure.getCurrentTime(), "HH:mm") && !AppUtils.checkDateOrder(orderSure.getCurrentTime(), orderSure.getMaxTime(), "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee() + orderSure.getAddPrice())));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee())));

                        }
                    }
                }
                // Pricing runs in a fixed order: ticket (capped), offer, payable, full reduction,
                // other discounts. Each step parses the previous step's text back out of a
                // TextView, so reordering the steps changes the result.
                if (hasMealTicket) {
                    if (redPacketId == 0) {
                        // The ticket text must already read "-¥" followed by a number.
                        // substring(2) drops those two characters, so "-¥12.5" gives 12.5. Any
                        // other form makes parseDouble throw. A ticket showing 0 is left at 0.
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {

                            // The ticket covers at most cart + delivery + packing. With 30 + 5 + 2
                            // = 37, a ticket of 50 shows -¥37 and a ticket of 20 shows -¥20.
                            mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0 < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0) : orderSure.getMealTicket()))));
                            // With no red packet, the offer is the ticket amount alone.
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))) + "元");

                        } else {
                            offerMoney.setText("已优惠0元");
                        }

                    } else {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {

                            // Here the red packet is taken off before the cap. 37 with a red
                            // packet of 3 leaves 34, so a ticket of 50 shows -¥34.
                            mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))) : orderSure.getMealTicket()))));
                            // The offer is the ticket plus the red packet. Like the ticket, the
                            // redFee text is parsed after a two-character prefix.
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                        }
                    }
                    // Payable = |cart - offer + delivery + packing|, so the shown total is never
                    // negative. substring(3, length - 1) strips the three-character prefix and the
                    // trailing "元": "已优惠12.5元" gives 12.5. The delivery fee text is read after its
                    // one-character "¥" prefix.
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                    // The full-reduction offer is shown and stacked on top of the offer worked out
                    // above.
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            // Exact == on doubles. The uncapped case is recognised only when the
                            // parsed ticket text equals getMealTicket() exactly.
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                // Rewrites the same amount; in this case only the offer and
                                // payable change.
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                // When the ticket was capped, the reduction comes out of the
                                // ticket instead, and the offer and payable already shown stay as
                                // they are. With 37 owed and a ticket of 50, the screen shows
                                // ticket 37, offer 37, payable 0. A reduction of 10 leaves the
                                // ticket at 27, while the offer still totals 37 and payable stays
                                // 0.
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus()))));
                            }
                        } else {
                            // With no ticket amount in play, the reduction adds straight to the
                            // offer and the payable is recomputed.
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }
                    // Other discounts stack the same way, after the full reduction, so they read
                    // an offer that already includes it.
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                // As with the full reduction, a capped ticket absorbs the
                                // discount.
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    }

                } else {
                    // Without a meal ticket, the offer is only the red packet, if one is chosen.
                    if (redPacketId != 0) {
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                    } else {
                        offerMoney.setText("已优惠0元");
                    }
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    }
                }

                break;
            case R.id.lay_no:
            case R.id.no_cb:
                // Sets comeUp and selects the second radio image. The fee is rebuilt from its base
                // first, exactly as for the other option.
                comeUp = true;
                noCb.setImageResource(R.mipmap.radiobutton_select);
                yesCb.setImageResource(R.mipmap.radiobutton);
                Calendar calendar = Calendar.getInstance();
                if (feeLoaded) {
                    if (!AppUtils.checkDateOrder(minTime, calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), "HH:mm") && !AppUtils.checkDateOrder(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), deliveryTime, "HH:mm")) {

                        if (!AppUtils.checkDateOrder(minTime, currentTime, "HH:mm") && !AppUtils.checkDateOrder(currentTime, deliveryTime, "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee)));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee - addPrice)));
                        }

                    } else {
                        if (!AppUtils.checkDateOrder(minTime, currentTime, "HH:mm") && !AppUtils.checkDateOrder(currentTime, deliveryTime, "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee + addPrice)));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(baseDeliveryFee)));
                        }
                    }
                } else {
                    // Same four-way choice as above, using orderSure values.
                    if (!AppUtils.checkDateOrder(orderSure.getMinTime(), calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), "HH:mm") && !AppUtils.checkDateOrder(calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE), orderSure.getMaxTime(), "HH:mm")) {
                        if (!AppUtils.checkDateOrder(orderSure.getMinTime(), orderSure.getCurrentTime(), "HH:mm") && !AppUtils.checkDateOrder(orderSure.getCurrentTime(), orderSure.getMaxTime(), "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee())));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee() - orderSure.getAddPrice())));
                        }
                    } else {
                        if (!AppUtils.checkDateOrder(orderSure.getMinTime(), orderSure.getCurrentTime(), "HH:mm") && !AppUtils.checkDateOrder(orderSure.getCurrentTime(), orderSure.getMaxTime(), "HH:mm")) {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee() + orderSure.getAddPrice())));
                        } else {
                            deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(Double.valueOf(orderSure.getShippingFee())));
                        }
                    }
                }
                // This option adds 20% to the delivery fee.
                deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) * 1.2))));
                // The fee was raised just above, before any ticket or total math, so the ticket
                // cap and the payable both use the raised fee; a base of 5 becomes 6. The fee is
                // rebuilt from its base on every tap, so the raise applies once, not once per tap.
                if (hasMealTicket) {
                    if (redPacketId == 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {

                            // Same cap as the other option, with no red packet: 30 + 6 + 2 = 38
                            // against a ticket of 50 shows -¥38.
                            mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - 0) : orderSure.getMealTicket()))));
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))) + "元");

                        } else {
                            offerMoney.setText("已优惠0元");
                        }

                    } else {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {

                            // The red packet is taken off before the cap, as in the other option,
                            // but against the raised fee.
                            mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ? (orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))) : orderSure.getMealTicket()))));
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) + Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                        }
                    }
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    }
                } else {
                    if (redPacketId != 0) {
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                    } else {
                        offerMoney.setText("已优惠0元");
                    }
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getFullInfo().getMinus()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket && (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0)) {
                            if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))))));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                            } else {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) - orderSure.getDiscountsTotalPrices()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices()))) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Math.abs((orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))))));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the window to full opacity when the popup closes, whatever alpha it had while open.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {

            ActivityOrderSure.this.backgroundAlpha(1f);
        }
    }

}
