/*
 * Fills the view fields of an ActivityOrderDetail from a root view and clears them again: the
 * constructor does one required lookup per field and unbind does one null assignment per field.
 * The two methods must name the same fields, because a field that is bound but never cleared keeps
 * its view reachable after unbind. The constructor is marked to run on the UI thread, and a
 * missing or wrongly typed view stops it with an exception.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.altavel.consumer.R;
import com.altavel.consumer.util.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityOrderDetail_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private ActivityOrderDetail target;

  @UiThread
  public ActivityOrderDetail_ViewBinding(ActivityOrderDetail target, View source) {
    // Stored before the lookups so unbind can reach the activity later; the fields are assigned
    // directly, so none of them can be private in ActivityOrderDetail.
    this.target = target;

    // Each call finds the id inside source and casts the view to the given class; if the id is
    // absent or the class differs, it throws and names the quoted field.
    target.share_red_img = Utils.findRequiredViewAsType(source, R.id.share_red_img, "field 'share_red_img'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.orangeLay = Utils.findRequiredViewAsType(source, R.id.orange_lay, "field 'orangeLay'", AutoRelativeLayout.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.reason_tv, "field 'reasonTv'", TextView.class);
    // refund through callMine are TextViews, while btnLay and statusLay are typed as
    // AutoLinearLayout and AutoRelativeLayout to match their fields.
    target.refund = Utils.findRequiredViewAsType(source, R.id.refund, "field 'refund'", TextView.class);
    target.gotopay = Utils.findRequiredViewAsType(source, R.id.gotopay, "field 'gotopay'", TextView.class);
    target.reminders = Utils.findRequiredViewAsType(source, R.id.reminders, "field 'reminders'", TextView.class);
    target.callRider = Utils.findRequiredViewAsType(source, R.id.call_rider, "field 'callRider'", TextView.class);
    target.btnLay = Utils.findRequiredViewAsType(source, R.id.btn_lay, "field 'btnLay'", AutoLinearLayout.class);
    target.callMine = Utils.findRequiredViewAsType(source, R.id.call_mine, "field 'callMine'", TextView.class);
    target.statusLay = Utils.findRequiredViewAsType(source, R.id.status_lay, "field 'statusLay'", AutoRelativeLayout.class);
    // Typed as CircleImageView from the app's util package, so the view at shop_img must be that
    // class or a subclass, or the lookup throws.
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", CircleImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    // Only the RecyclerView itself is fetched; no adapter or layout manager is set on it here.
    target.foodList = Utils.findRequiredViewAsType(source, R.id.food_list, "field 'foodList'", RecyclerView.class);
    target.display = Utils.findRequiredViewAsType(source, R.id.display, "field 'display'", TextView.class);
    // line is a plain View, so findRequiredView checks only that the id exists and accepts any
    // view class.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The amount rows pair a value TextView with an AutoRelativeLayout, for example packingFee
    // with packingFeeLay, and deliveryFee also has a deliveryFeeTv.
    target.packingFee = Utils.findRequiredViewAsType(source, R.id.packing_fee, "field 'packingFee'", TextView.class);
    target.packingFeeLay = Utils.findRequiredViewAsType(source, R.id.packing_fee_lay, "field 'packingFeeLay'", AutoRelativeLayout.class);
    target.deliveryFee = Utils.findRequiredViewAsType(source, R.id.delivery_fee, "field 'deliveryFee'", TextView.class);
    target.deliveryFeeTv = Utils.findRequiredViewAsType(source, R.id.delivery_fee_tv, "field 'deliveryFeeTv'", TextView.class);
    target.deliveryFeeLay = Utils.findRequiredViewAsType(source, R.id.delivery_fee_lay, "field 'deliveryFeeLay'", AutoRelativeLayout.class);
    target.redFee = Utils.findRequiredViewAsType(source, R.id.red_fee, "field 'redFee'", TextView.class);
    target.redFeeLay = Utils.findRequiredViewAsType(source, R.id.red_fee_lay, "field 'redFeeLay'", AutoRelativeLayout.class);
    target.mealticketFee = Utils.findRequiredViewAsType(source, R.id.mealticket_fee, "field 'mealticketFee'", TextView.class);
    target.mealticketFeeLay = Utils.findRequiredViewAsType(source, R.id.mealticket_fee_lay, "field 'mealticketFeeLay'", AutoRelativeLayout.class);
    target.allNeedLay = Utils.findRequiredViewAsType(source, R.id.all_need_lay, "field 'allNeedLay'", AutoRelativeLayout.class);
    target.shopPrice = Utils.findRequiredViewAsType(source, R.id.shop_price, "field 'shopPrice'", TextView.class);
    target.shopNumber = Utils.findRequiredViewAsType(source, R.id.shop_number, "field 'shopNumber'", TextView.class);
    target.refundPrice = Utils.findRequiredViewAsType(source, R.id.refund_price, "field 'refundPrice'", TextView.class);
    target.refundPriceTv = Utils.findRequiredViewAsType(source, R.id.refund_price_tv, "field 'refundPriceTv'", TextView.class);
    // moneyLay is bound as an AutoRelativeLayout, apart from the rows above it.
    target.moneyLay = Utils.findRequiredViewAsType(source, R.id.money_lay, "field 'moneyLay'", AutoRelativeLayout.class);
    target.buyAgain = Utils.findRequiredViewAsType(source, R.id.buy_again, "field 'buyAgain'", TextView.class);
    target.shopReceiving = Utils.findRequiredViewAsType(source, R.id.shop_receiving, "field 'shopReceiving'", TextView.class);
    target.similarBusinesses = Utils.findRequiredViewAsType(source, R.id.similar_businesses, "field 'similarBusinesses'", TextView.class);
    target.shopComment = Utils.findRequiredViewAsType(source, R.id.shop_comment, "field 'shopComment'", TextView.class);
    target.callShop = Utils.findRequiredViewAsType(source, R.id.call_shop, "field 'callShop'", TextView.class);
    // orderDetailLay is an AutoLinearLayout, and the texts from address to takeoutRider are all
    // TextViews.
    target.orderDetailLay = Utils.findRequiredViewAsType(source, R.id.order_detail_lay, "field 'orderDetailLay'", AutoLinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'orderNum'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.takeoutRider = Utils.findRequiredViewAsType(source, R.id.takeout_rider, "field 'takeoutRider'", TextView.class);
    // The id refund_reason is bound to refundReasonLayout as an AutoLinearLayout.
    target.refundReasonLayout = Utils.findRequiredViewAsType(source, R.id.refund_reason, "field 'refundReason'", AutoLinearLayout.class);
    target.allNeed = Utils.findRequiredViewAsType(source, R.id.all_need, "field 'allNeed'", TextView.class);
    // Only the map SDK's MapView is fetched here; none of its lifecycle methods are called.
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The last group, from useNumber to shopPriceTv, follows the same shape of a value text plus a
    // row layout, with extra label texts for discount and full reduction.
    target.useNumber = Utils.findRequiredViewAsType(source, R.id.use_number, "field 'useNumber'", TextView.class);
    target.useNumberLay = Utils.findRequiredViewAsType(source, R.id.use_number_lay, "field 'useNumberLay'", AutoRelativeLayout.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.discountTxt = Utils.findRequiredViewAsType(source, R.id.discount_txt, "field 'discountTxt'", TextView.class);
    target.discountLay = Utils.findRequiredViewAsType(source, R.id.discount_lay, "field 'discountLay'", AutoRelativeLayout.class);
    target.shopOffer = Utils.findRequiredViewAsType(source, R.id.shop_offer, "field 'shopOffer'", TextView.class);
    target.fullReductionTv = Utils.findRequiredViewAsType(source, R.id.full_reduction_tv, "field 'fullReductionTv'", TextView.class);
    target.fullReductionTxt = Utils.findRequiredViewAsType(source, R.id.full_reduction_txt, "field 'fullReductionTxt'", TextView.class);
    target.fullReductionLay = Utils.findRequiredViewAsType(source, R.id.full_reduction_lay, "field 'fullReductionLay'", AutoRelativeLayout.class);
    target.shopPriceTv = Utils.findRequiredViewAsType(source, R.id.shop_price_tv, "field 'shopPriceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the clears below still reach the activity.
    ActivityOrderDetail target = this.target;
    // A second unbind throws IllegalStateException, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound, so the two lists can be compared side
    // by side; the order has no effect at runtime.
    target.share_red_img = null;
    target.tvTitle = null;
    target.orangeLay = null;
    target.orderStatus = null;
    target.tipsTv = null;
    target.reasonTv = null;
    target.refund = null;
    target.gotopay = null;
    target.reminders = null;
    target.callRider = null;
    target.btnLay = null;
    target.callMine = null;
    target.statusLay = null;
    target.shopImg = null;
    target.shopName = null;
    target.foodList = null;
    target.display = null;
    // line is cleared like the typed views, even though it was bound without a type check.
    target.line = null;
    target.packingFee = null;
    target.packingFeeLay = null;
    target.deliveryFee = null;
    target.deliveryFeeTv = null;
    target.deliveryFeeLay = null;
    target.redFee = null;
    target.redFeeLay = null;
    target.mealticketFee = null;
    target.mealticketFeeLay = null;
    target.allNeedLay = null;
    target.shopPrice = null;
    target.shopNumber = null;
    target.refundPrice = null;
    target.refundPriceTv = null;
    target.moneyLay = null;
    target.buyAgain = null;
    target.shopReceiving = null;
    target.similarBusinesses = null;
    target.shopComment = null;
    target.callShop = null;
    target.orderDetailLay = null;
    target.address = null;
    target.orderId = null;
    target.orderNum = null;
    target.orderTime = null;
    target.takeoutRider = null;
    target.refundReasonLayout = null;
    target.allNeed = null;
    // Clearing map drops only this field's reference; the MapView's own lifecycle is left alone.
    target.map = null;
    target.scrollView = null;
    target.useNumber = null;
    target.useNumberLay = null;
    target.discountTv = null;
    target.discountTxt = null;
    target.discountLay = null;
    target.shopOffer = null;
    target.fullReductionTv = null;
    target.fullReductionTxt = null;
    target.fullReductionLay = null;
    target.shopPriceTv = null;
  }
}
