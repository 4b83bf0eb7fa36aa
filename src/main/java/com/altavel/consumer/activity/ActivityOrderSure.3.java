package com.altavel.consumer.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.altavel.consumer.R;
import com.altavel.consumer.adapter.OrderFoodAdapter2;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.model.AllAttributeListBean;
import com.altavel.consumer.model.OpenDeskAttributeCheck;
import com.altavel.consumer.model.OpenDeskHasCarShopAtrribute;
import com.altavel.consumer.model.OrderSure;
import com.altavel.consumer.model.RedFee;
import com.altavel.consumer.model.WXPayBean;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.Cons;
import com.altavel.consumer.util.DialogBuilder;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.autolayout.AutoRelativeLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shopping cart order confirmation page.
 * <p>
 * 购物车提交订单页面
 */
public class ActivityOrderSure extends BaseActivity implements View.OnClickListener, ResultCallback {

    /**
     * Whether the checked order still has to be paid through WeChat.
     */
    private boolean needWxPay;
    /**
     * Raises the delivery fee by 20% when set.
     */
    private boolean comeUp;
    /**
     * Position of the order item whose attributes are being edited.
     */
    private int editPosition;
    private OpenDeskAttributeCheck attributeCheck;
    /**
     * Set from a successful 230 response.
     */
    private String orderId;
    private View anchorView;
    private PopupWindow attributePopup;
    /**
     * Whether the goods price is multiplied by the entered weight.
     */
    private boolean countPriced;
    private TextView editPriceText;
    OrderSure orderSure;
    @BindView(R.id.all_money)
    TextView allMoney;
    @BindView(R.id.arrive_time)
    TextView arriveTime;
    /**
     * Fee as returned by the server, before the 20% raise that comeUp applies to the text.
     */
    double baseDeliveryFee;
    @BindView(R.id.btn_sure)
    Button btnSure;
    String currentTime;
    String minTime;
    @BindView(R.id.delivery_fee)
    TextView deliveryFee;
    String deliveryTime;
    String waitingTime;
    @BindView(R.id.full_reduction_lay)
    AutoRelativeLayout fullReductionLay;
    @BindView(R.id.full_reduction_tv)
    TextView fullReductionTv;
    @BindView(R.id.full_reduction_txt)
    TextView fullReductionTxt;
    double addPrice;
    /**
     * Set once a 259 response has been handled.
     */
    boolean feeLoaded;
    TextView goodsPriceText;
    TextView addCartButton;
    ImageView checkImage;
    TextView countText;
    EditText weightEdit;
    @BindView(R.id.mealticket_fee)
    TextView mealticketFee;
    ImageView checkIcon;
    @BindView(R.id.offer_money)
    TextView offerMoney;
    RedFee redFees;
    @BindView(R.id.red_fee)
    TextView redFee;
    private ApiClient orderPresenter;
    private OrderFoodAdapter2 adapter;
    /**
     * Whether the shop supports lunch-ticket payment.
     * <p>
     * 店铺是否支持饭票
     */
    private boolean hasMealTicket;
    /**
     * Order lines from the most recent 223 response.
     */
    private List<OrderSure.OrderInfoListBean> model = new ArrayList<>();
    private List<OrderSure.OrderInfoListBean> modelOne = new ArrayList<>();
    /**
     * Zero when no red packet is applied to the order.
     */
    private int redNum = 0;
    private List<AllAttributeListBean> attributeList = new ArrayList<>();
    /**
     * Empty means no attributes were chosen, in which case a 216 response shows the plain sales
     * price.
     */
    private String attributeSummary = "";
    /**
     * Selected attribute names joined with "+".
     */
    private String propertyValueText = "";
    private boolean isDefaultChecked = true;
    /**
     * Count last read from a 216 response for a combination already in the cart.
     */
    private int cartNumber = 0;

    /**
     * Resets the background alpha to 1 when the popup closes.
     */
    class PopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Each call creates a new ApiClient bound to the given context.
     */
    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    /**
     * Routes each server response by its request code. Branches that end the submit flow without
     * success re-enable btnSure so the order can be sent again.
     */
    @Override
    public void onSuccess(int resultCode, JSONObject jsonObject) {
        switch (resultCode) {

            case 229:
                if (jsonObject.optInt("Code") == 1) {
                    // Code 1 means money is still owed after red packets and tickets, so the order
                    // is created and then paid through WeChat.
                    needWxPay = true;

                    // Without the WeChat app the order is not created at all, and the button is
                    // re-enabled so the user can retry.
                    if (Cons.wxApi.isWXAppInstalled()) {
                        submitOrder();
                    } else {
                        btnSure.setEnabled(true);
                        loadDialog.dismissLoading();
                        ToastUtil.show(this, "请安装微信客户端后再启用此功能！");
                    }

                } else if (jsonObject.optInt("Code") == -2) {
                    // Code -2 means red packets and meal tickets cover the whole order. The user
                    // confirms before it is created without WeChat payment.
                    loadDialog.dismissLoading();
                    needWxPay = false;
                    LayoutInflater layoutInflater2 = (LayoutInflater) ActivityOrderSure.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popupView2 = layoutInflater2.inflate(R.layout.dialog_tips_layout_two, null);
                    new DialogBuilder.Builder(ActivityOrderSure.this)
                            .setTitle("提示")
                            .setMessage("本单采用红包、饭票全额支付，点击确定完成下单，取消则放弃下单。")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    submitOrder();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            })
                            .setContentView(popupView2)
                            .show();
                } else {
                    // Any other code re-enables the button and shows the server message.
                    btnSure.setEnabled(true);
                    loadDialog.dismissLoading();
                    ToastUtil.show(this, jsonObject.optString("Message"));
                }
                break;

            case 230:

                if (jsonObject.optInt("Code") == 1) {

                    // DataObj holds the new order's id; it is kept for the payment request and for
                    // the shop list.
                    orderId = jsonObject.optString("DataObj");

                    // needWxPay was set by the 229 response that led to this submission.
                    if (needWxPay) {
                        loadDialog.showLoading();
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("orderId", orderId);//微信支付
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        orderPresenter.wxPay(jsonObj, this);
                    } else {
                        loadDialog.dismissLoading();
                        // The id is stored before leaving. CLEAR_TOP closes activities above an
                        // existing shop list instance.
                        PrefsHelper.getInstance(this).putString("orderId", orderId);
                        Intent intent = new Intent(this, ActivityShopList.class);
                        intent.putExtra("isOrder", "order");
                        intent.putExtra("state", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    btnSure.setEnabled(true);
                    loadDialog.dismissLoading();
                    ToastUtil.show(this, jsonObject.optString("Message"));
                }
                break;

            case 204:
                loadDialog.dismissLoading();
                btnSure.setEnabled(true);

                if (jsonObject.optString(Cons.CODE_KEY).equals("1")) {

                    PrefsHelper.getInstance(this).saveData(jsonObject.optString(Cons.DATA_KEY));

                } else if (jsonObject.optString(Cons.CODE_KEY).equals("-1")) {
                    // "-1" sends the user to login and finishes every activity in the stack.
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;

            case 223:
                loadDialog.dismissLoading();
                // model is cleared and refilled from the fresh response, so no lines from an
                // earlier load remain. modelOne is only emptied.
                model.clear();
                modelOne.clear();
                orderSure = new Gson().fromJson(jsonObject.toString(), OrderSure.class);
                model.addAll(orderSure.getOrderInfoList());
                showOrderInfo();
                break;

            case 232:
                loadDialog.dismissLoading();
                if (jsonObject.optInt("Code") == 1) {
                    WXPayBean payBean = new Gson().fromJson(jsonObject.optJSONObject("DataObj").toString(), WXPayBean.class);

                    handleWxPay(payBean);

                    // A receiver for "jason.broadcast.action" is registered on each successful 232
                    // response, and the order id is saved as well.
                    IntentFilter intentFilter = new IntentFilter("jason.broadcast.action");
                    registerReceiver(backToShopReceiver, intentFilter);

                    PrefsHelper.getInstance(this)
                            .putString("orderId", orderId);
                    // The button is re-enabled once the payment request has been handed off.
                    btnSure.setEnabled(true);
                }
                break;

            case 259:
                loadDialog.dismissLoading();
                feeLoaded = true;
                // optString yields an empty string when ShippingFee is absent, and
                // Double.parseDouble then throws NumberFormatException.
                baseDeliveryFee = Double.parseDouble(jsonObject.optString("ShippingFee"));
                currentTime = jsonObject.optString("CurrentTime");
                minTime = jsonObject.optString("MinTime");
                deliveryTime = jsonObject.optString("MaxTime");
                waitingTime = jsonObject.optString("WaitingTime");

                // optDouble yields NaN when AddPrice is absent.
                addPrice = jsonObject.optDouble("AddPrice");
                arriveTime.setText("(预计" + waitingTime + "送达)");

                // The amounts shown in this block double as its working storage: later steps parse
                // them back out of the views. deliveryFee text is "¥" plus the number, read with
                // substring(1). mealticketFee and redFee are "-¥" plus the number, read with
                // substring(2). offerMoney is "已优惠" plus the number plus "元", read with
                // substring(3, length - 1). Changing any prefix or suffix shifts these offsets and
                // makes Double.parseDouble throw.
                deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(baseDeliveryFee));
                if (comeUp) {
                    // The 20% surcharge is applied to the shown text only; baseDeliveryFee keeps
                    // the unraised fee. A fee of 5 shows as 6, a fee of 4.5 as 5.4.
                    deliveryFee.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) * 1.2)));
                }

                if (hasMealTicket) {
                    if (redNum == 0) {
                        // The meal ticket covers at most the order's cost: min(goods + delivery +
                        // packing, ticket balance). With goods 30, delivery 5 and packing 2, a
                        // balance of 20 shows 20 and a balance of 50 shows 37. This reads
                        // orderSure, so the 223 response must have been handled first.
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", ((orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))) + orderSure.getPackingCharges()) < orderSure.getMealTicket() ?
                                ((orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))) + orderSure.getPackingCharges()) : orderSure.getMealTicket())));
                    } else {
                        // Same cap, but the red packet amount shown in redFee is taken off first.
                        // Goods 30, delivery 5, packing 2, red packet 8 and a balance of 50 give
                        // 29.
                        mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", ((orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))) + orderSure.getPackingCharges()) - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) < orderSure.getMealTicket() ?
                                ((orderSure.getShopcartTotalMoney() + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))) + orderSure.getPackingCharges()) - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())) : orderSure.getMealTicket())));
                    }

                    mealticketFee.setTextColor(getResources().getColor(R.color.order_money_red));

                    // With no red packet the offer equals the meal ticket amount. With one, it is
                    // the ticket plus the red packet.
                    if (redNum == 0) {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))) + "元");
                            } else {
                                offerMoney.setText("已优惠0元");
                            }
                        } else {
                            offerMoney.setText("已优惠0元");
                        }
                    } else {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                        mealticketFee.getText().toString().length())) +
                                        Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                        }
                    }

                    // Payable = |goods - offer + delivery + packing|. Goods 30, offer 20, delivery
                    // 5 and packing 2 give 17. Math.abs turns a negative result into its positive
                    // value rather than clamping it to zero.
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));

                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));

                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                // Equality means the ticket balance set the cap, so money is still
                                // payable. In that case the reduction is added to the offer and
                                // the total is recomputed. Otherwise the ticket already covered
                                // the whole order, so the ticket amount is lowered by the
                                // reduction instead. Ticket plus reduction then equals the old
                                // ticket amount, which leaves offerMoney and allMoney as they
                                // were. Example: cost 37, balance 50 and reduction 10 give ticket
                                // 27, offer 37 and total 0.
                                if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                    // Writes back the same amount; only the formatting is redone.
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));

                                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                                } else {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                            mealticketFee.getText().toString().length())) - (orderSure.getFullInfo().getMinus())))));
                                }
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }

                    // Runs after the full-reduction step and reads offerMoney as that step left
                    // it, so a discount adds on top of any reduction already counted. The ticket
                    // branches follow the same rule as the full reduction.
                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));

                                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                                } else {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                            mealticketFee.getText().toString().length()))) - orderSure.getDiscountsTotalPrices())));
                                }
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                        }
                    }
                } else {
                    // Without meal-ticket support the offer is just the red packet amount, or 0
                    // when none is applied.
                    if (redNum != 0) {
                        offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                    } else {
                        offerMoney.setText("已优惠0元");
                    }
                    // Goods 30, red packet 8, delivery 5 and packing 2 give 29.
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1))
                            + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length()))
                            + orderSure.getPackingCharges()))));

                    if (orderSure.getFullInfo() != null) {
                        fullReductionLay.setVisibility(View.VISIBLE);
                        fullReductionTxt.setText("-¥" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        fullReductionTv.setText("满" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getFullMoney()) + "减" + AppUtils.trimTrailingZeros(orderSure.getFullInfo().getMinus()));
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));

                                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                                } else {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                            mealticketFee.getText().toString().length())) - (orderSure.getFullInfo().getMinus())))));
                                }
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                            }

                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getFullInfo().getMinus())) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                        }
                    } else {
                        fullReductionLay.setVisibility(View.GONE);
                    }

                    if (orderSure.getDiscountsTotalPrices() > 0) {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                if (orderSure.getMealTicket() == Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length()))) {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))));

                                    offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                                } else {
                                    mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                            mealticketFee.getText().toString().length()))) - orderSure.getDiscountsTotalPrices())));
                                }
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                                allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + orderSure.getDiscountsTotalPrices())) + "元");
                            allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(orderSure.getShopcartTotalMoney() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1)) + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()))));
                        }
                    }
                }

                break;

            case 245:
                loadDialog.dismissLoading();
                try {
                    // Any exception from parsing or from showing the popup is caught and dropped.
                    // The page then stays as it was, with loading already dismissed.
                    attributeCheck = new Gson().fromJson(jsonObject.toString(), OpenDeskAttributeCheck.class);
                    showAttributePopup();
                } catch (Exception e) {
                }
                break;

            case 216:
                loadDialog.dismissLoading();

                OpenDeskHasCarShopAtrribute hasCartShopAtrribute = new Gson().fromJson(jsonObject.toString(), OpenDeskHasCarShopAtrribute.class);

                // "0" means no cart line exists yet for the chosen attribute combination. Any
                // other id means it is already in the cart, so the count is shown instead of the
                // add button.
                if (!hasCartShopAtrribute.getShopCartDetailsId().equals("0")) {

                    if (countPriced) {
                        // Price = sales price × entered weight, then each checked option's markup
                        // is added by reading the running value back out of goodsPriceText. Price
                        // 12.5, weight 2 and one checked markup of 3 give 28. An empty or
                        // non-numeric weight makes parseDouble throw.
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * (Double.parseDouble(weightEdit.getText().toString()))));

                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    goodsPriceText.setText("¥" + (AppUtils.trimTrailingZeros(doubleChange((Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) + (Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))))
                                    )));
                                }
                            }
                        }
                    } else {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
                        // An empty attributeSummary skips the markups, and the price is only
                        // reformatted.
                        if (attributeSummary.length() > 0) {
                            for (int i = 0; i < attributeList.size(); i++) {
                                for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                    if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                        goodsPriceText.setText("¥" + (AppUtils.trimTrailingZeros(doubleChange((Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) + (Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))))
                                        )));
                                    }
                                }
                            }
                        } else {
                            goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(goodsPriceText.getText().toString().replace("¥", "")));
                        }
                    }

                    // A price at or below zero shows as "¥0". Otherwise it is rounded to two
                    // decimals and trailing zeros are dropped.
                    if (Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) <= 0) {
                        goodsPriceText.setText("¥0");
                    } else {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")))));
                    }


                    addCartButton.setVisibility(View.GONE);
                    checkImage.setVisibility(View.VISIBLE);
                    countText.setText(hasCartShopAtrribute.getNumber());
                    // Integer.parseInt throws if the server count is not an integer.
                    cartNumber = Integer.parseInt(hasCartShopAtrribute.getNumber());
                    checkIcon.setVisibility(View.VISIBLE);
                } else {

                    if (countPriced) {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * (Double.parseDouble(weightEdit.getText().toString()))));

                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {

                                    goodsPriceText.setText("¥" + (AppUtils.trimTrailingZeros(doubleChange((Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) + (Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup()))))
                                    )));
                                }
                            }
                        }
                    } else {
                        if (countPriced) {
                            goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice())) * (Double.parseDouble(weightEdit.getText().toString()))));
                        } else {
                            goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(doubleChange(Double.parseDouble(attributeCheck.getGoodsSalesPrice()))));
                        }
                        for (int i = 0; i < attributeList.size(); i++) {
                            for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                                if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                    // This text has no "¥". The next read strips "¥" anyway, and
                                    // the formatting step below adds it back.
                                    goodsPriceText.setText("" + (AppUtils.trimTrailingZeros(doubleChange((Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) + (Double.parseDouble(attributeList.get(i).getGroupList().get(j).getPriceMarkup())))))));
                                }
                            }
                        }
                    }

                    if (Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")) <= 0) {
                        goodsPriceText.setText("¥0");
                    } else {
                        goodsPriceText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(goodsPriceText.getText().toString().replace("¥", "")))));
                    }


                    addCartButton.setVisibility(View.VISIBLE);
                    checkImage.setVisibility(View.GONE);
                    countText.setText("");
                    checkIcon.setVisibility(View.GONE);
                }
                // Null-checked because the field may not be set; when set, the view accepts taps
                // again once the response is handled.
                if (anchorView != null) {
                    anchorView.setEnabled(true);
                }
                break;
            case 236:
                loadDialog.dismissLoading();

                if (jsonObject.optInt("Code") == 1) {

                    // The popup closes only on a successful save. On failure it stays open and the
                    // server message is shown.
                    attributePopup.dismiss();

                    if (Double.parseDouble(editPriceText.getText().toString().replace("¥", "")) <= 0) {
                        editPriceText.setText("¥0");
                    } else {
                        editPriceText.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(editPriceText.getText().toString().replace("¥", "")))));
                    }

                    // The edited line takes the clamped, formatted price from the popup and the
                    // weight currently entered.
                    orderSure.getOrderInfoList().get(editPosition).setPrice("" + Double.parseDouble(editPriceText.getText().toString().replace("¥", "")));
                    orderSure.getOrderInfoList().get(editPosition).setWeigh(weightEdit.getText().toString());

                    for (int i = 0; i < attributeList.size(); i++) {
                        for (int j = 0; j < attributeList.get(i).getGroupList().size(); j++) {
                            if (attributeList.get(i).getGroupList().get(j).isCheck()) {
                                propertyValueText = propertyValueText + (attributeList.get(i).getGroupList().get(j).getValueName() + "+");
                            }
                        }
                    }
                    // The joined names always end in "+", so a length above 1 means at least one
                    // name was added. The trailing "+" is then cut: "A+B+" becomes "A+B".
                    if (propertyValueText.length() > 1) {
                        orderSure.getOrderInfoList().get(editPosition).setGoodsPropertyValue(propertyValueText.substring(0, propertyValueText.length() - 1));
                    } else {
                        orderSure.getOrderInfoList().get(editPosition).setGoodsPropertyValue("");
                    }
                    adapter.notifyItemChanged(editPosition);
                    Double moneyAll = 0.00;
                    for (int i = 0; i < orderSure.getOrderInfoList().size(); i++) {
                        // Rebuilds the goods total from every line's unit price times count, so
                        // the edited line's new price is included.
                        moneyAll += mul(Double.parseDouble(orderSure.getOrderInfoList().get(i).getPrice()), orderSure.getOrderInfoList().get(i).getNumber());
                    }

                    if (redNum == 0) {
                        if (hasMealTicket) {
                            // The ticket is recomputed only when it was already above zero; a zero
                            // ticket stays zero after an edit.
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", ((moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()) - 0) < orderSure.getMealTicket() ?
                                        ((moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()) - 0) : orderSure.getMealTicket())));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())))) + "元");
                            } else {
                                offerMoney.setText("已优惠0元");
                            }
                        } else {
                            offerMoney.setText("已优惠0元");
                        }
                    } else {
                        if (hasMealTicket) {
                            if (Double.parseDouble(mealticketFee.getText().toString().substring(2, mealticketFee.getText().toString().length())) > 0) {
                                mealticketFee.setText("-¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", ((moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()) - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))) < orderSure.getMealTicket() ?
                                        ((moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges()) - Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))) : orderSure.getMealTicket())));
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", (Double.parseDouble(mealticketFee.getText().toString().substring(2,
                                        mealticketFee.getText().toString().length())) +
                                        Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length()))))) + "元");
                            } else {
                                offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                            }
                        } else {
                            offerMoney.setText("已优惠" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Double.parseDouble(redFee.getText().toString().substring(2, redFee.getText().toString().length())))) + "元");
                        }
                    }

                    // This total counts the new goods sum, delivery and packing, less the shown
                    // offer.
                    allMoney.setText("¥" + AppUtils.trimTrailingZeros(AppUtils.formatNumber("##0.00", Math.abs(moneyAll + Double.parseDouble(deliveryFee.getText().toString().substring(1, deliveryFee.getText().toString().length())) + orderSure.getPackingCharges() - Double.parseDouble(offerMoney.getText().toString().substring(3, offerMoney.getText().toString().length() - 1))))));
                    // setTMoney gets the goods sum alone, rounded to two decimals, without
                    // delivery or packing.
                    orderSure.setTMoney(Double.parseDouble(AppUtils.trimTrailingZeros(AppUtils.formatNumber("#0.00", (moneyAll)))));

                } else {
                    ToastUtil.show(this, jsonObject.optString("Message"));
                }
                // Re-enabled whatever the outcome of the save.
                if (anchorView != null) {
                    anchorView.setEnabled(true);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Multiplies through BigDecimal built from each factor's decimal string, so binary rounding
     * does not leak into the product. Here 0.1 × 3 gives 0.3, while plain double multiplication
     * gives 0.30000000000000004. The result is still returned as a double.
     */
    public static double mul(double v1, double v2) {
        BigDecimal result1 = new BigDecimal(Double.toString(v1));
        BigDecimal result2 = new BigDecimal(Double.toString(v2));
        return result1.multiply(result2).doubleValue();
    }

}
