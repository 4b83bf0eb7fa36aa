/*
 * Looks up each required view under the source view by resource id and stores it, cast to its
 * declared widget type, in the matching field of an ActivityOrderSure; unbind() later sets every
 * one of those fields back to null. The constructor must run before unbind(), and unbind() may run
 * only once per binding, because the held target is the only sign that the bindings are still
 * live. A lookup whose id is missing, or whose view has a different type, makes the ButterKnife
 * helper throw, and the quoted field name in the third argument shows up in that error.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.altavel.consumer.util.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Holds the activity between binding and unbinding, and the annotations state the threading and
 * override rules of that lifecycle.
 */
public class ActivityOrderSure_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while bindings are live; unbind() clears it first and uses it as its guard.
   */
  private ActivityOrderSure target;

  /**
   * Must run on the UI thread. The source view is the root whose hierarchy is searched, usually
   * the activity's content view.
   */
  @UiThread
  public ActivityOrderSure_ViewBinding(ActivityOrderSure target, View source) {
    this.target = target;

    // The quoted description is used only in the exception message when the id is missing or the
    // widget type does not match.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.offerMoney = Utils.findRequiredViewAsType(source, R.id.offer_money, "field 'offerMoney'", TextView.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.orangeLay = Utils.findRequiredViewAsType(source, R.id.orange_lay, "field 'orangeLay'", AutoLinearLayout.class);
    target.addAddress = Utils.findRequiredViewAsType(source, R.id.add_address, "field 'addAddress'", TextView.class);
    target.addressInfo = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'addressInfo'", TextView.class);
    target.arriveTime = Utils.findRequiredViewAsType(source, R.id.arrive_time, "field 'arriveTime'", TextView.class);
    target.statusLay = Utils.findRequiredViewAsType(source, R.id.status_lay, "field 'statusLay'", AutoRelativeLayout.class);
    // Typed as the app's own CircleImageView, so the layout has to declare that class for this id
    // or the cast check fails.
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", CircleImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.riderName = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'riderName'", TextView.class);
    // The RecyclerView is only stored here; its layout manager and adapter are set elsewhere.
    target.foodList = Utils.findRequiredViewAsType(source, R.id.food_list, "field 'foodList'", RecyclerView.class);
    target.display = Utils.findRequiredViewAsType(source, R.id.display, "field 'display'", TextView.class);
    // Bound with findRequiredView and no type argument, so any View subclass under this id is
    // accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.packingFee = Utils.findRequiredViewAsType(source, R.id.packing_fee, "field 'packingFee'", TextView.class);
    target.packingFeeLay = Utils.findRequiredViewAsType(source, R.id.packing_fee_lay, "field 'packingFeeLay'", AutoRelativeLayout.class);
    target.deliveryFee = Utils.findRequiredViewAsType(source, R.id.delivery_fee, "field 'deliveryFee'", TextView.class);
    target.deliveryFeeLay = Utils.findRequiredViewAsType(source, R.id.delivery_fee_lay, "field 'deliveryFeeLay'", AutoRelativeLayout.class);
    target.redFee = Utils.findRequiredViewAsType(source, R.id.red_fee, "field 'redFee'", TextView.class);
    target.redFeeLay = Utils.findRequiredViewAsType(source, R.id.red_fee_lay, "field 'redFeeLay'", AutoRelativeLayout.class);
    target.mealticketFee = Utils.findRequiredViewAsType(source, R.id.mealticket_fee, "field 'mealticketFee'", TextView.class);
    target.mealticketFeeLay = Utils.findRequiredViewAsType(source, R.id.mealticket_fee_lay, "field 'mealticketFeeLay'", AutoRelativeLayout.class);
    target.orderDetailLay = Utils.findRequiredViewAsType(source, R.id.order_detail_lay, "field 'orderDetailLay'", AutoRelativeLayout.class);
    target.peopleNumberLay = Utils.findRequiredViewAsType(source, R.id.people_number_lay, "field 'peopleNumberLay'", AutoRelativeLayout.class);
    target.peopleNumber = Utils.findRequiredViewAsType(source, R.id.people_number, "field 'peopleNumber'", TextView.class);
    target.allNeed = Utils.findRequiredViewAsType(source, R.id.all_need, "field 'allNeed'", TextView.class);
    target.peopleNumberTips = Utils.findRequiredViewAsType(source, R.id.people_number_tips, "field 'peopleNumberTips'", TextView.class);
    target.allNeedLay = Utils.findRequiredViewAsType(source, R.id.all_need_lay, "field 'allNeedLay'", AutoRelativeLayout.class);
    // Both yes and no markers are ImageViews, each wrapped by its own AutoLinearLayout bound just
    // after it.
    target.yesCb = Utils.findRequiredViewAsType(source, R.id.yes_cb, "field 'yesCb'", ImageView.class);
    target.layYes = Utils.findRequiredViewAsType(source, R.id.lay_yes, "field 'layYes'", AutoLinearLayout.class);
    target.noCb = Utils.findRequiredViewAsType(source, R.id.no_cb, "field 'noCb'", ImageView.class);
    target.layNo = Utils.findRequiredViewAsType(source, R.id.lay_no, "field 'layNo'", AutoLinearLayout.class);
    target.timeLay = Utils.findRequiredViewAsType(source, R.id.time_lay, "field 'timeLay'", AutoLinearLayout.class);
    target.deliveryWayLay = Utils.findRequiredViewAsType(source, R.id.delivery_way_lay, "field 'deliveryWayLay'", AutoRelativeLayout.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.discountTxt = Utils.findRequiredViewAsType(source, R.id.discount_txt, "field 'discountTxt'", TextView.class);
    target.discountLay = Utils.findRequiredViewAsType(source, R.id.discount_lay, "field 'discountLay'", AutoRelativeLayout.class);
    target.discountTips = Utils.findRequiredViewAsType(source, R.id.discount_tips, "field 'discountTips'", TextView.class);
    target.fullReductionTv = Utils.findRequiredViewAsType(source, R.id.full_reduction_tv, "field 'fullReductionTv'", TextView.class);
    target.fullReductionTxt = Utils.findRequiredViewAsType(source, R.id.full_reduction_txt, "field 'fullReductionTxt'", TextView.class);
    target.fullReductionLay = Utils.findRequiredViewAsType(source, R.id.full_reduction_lay, "field 'fullReductionLay'", AutoRelativeLayout.class);
    target.allNeedTv = Utils.findRequiredViewAsType(source, R.id.all_need_tv, "field 'allNeedTv'", TextView.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrderSure target = this.target;
    // A second call reaches this line with a null target and fails fast instead of clearing fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call throws no matter how far the
    // field clearing got.
    this.target = null;

    // Each field assigned in the constructor is nulled here in the same order, so a new binding
    // above needs a matching line in this block.
    target.tvTitle = null;
    target.offerMoney = null;
    target.allMoney = null;
    target.btnSure = null;
    target.orangeLay = null;
    target.addAddress = null;
    target.addressInfo = null;
    target.arriveTime = null;
    target.statusLay = null;
    target.shopImg = null;
    target.shopName = null;
    target.riderName = null;
    target.foodList = null;
    target.display = null;
    target.line = null;
    target.packingFee = null;
    target.packingFeeLay = null;
    target.deliveryFee = null;
    target.deliveryFeeLay = null;
    target.redFee = null;
    target.redFeeLay = null;
    target.mealticketFee = null;
    target.mealticketFeeLay = null;
    target.orderDetailLay = null;
    target.peopleNumberLay = null;
    target.peopleNumber = null;
    target.allNeed = null;
    target.peopleNumberTips = null;
    target.allNeedLay = null;
    target.yesCb = null;
    target.layYes = null;
    target.noCb = null;
    target.layNo = null;
    target.timeLay = null;
    target.deliveryWayLay = null;
    target.discountTv = null;
    target.discountTxt = null;
    target.discountLay = null;
    target.discountTips = null;
    target.fullReductionTv = null;
    target.fullReductionTxt = null;
    target.fullReductionLay = null;
    target.allNeedTv = null;
    target.chooseLayout = null;
  }
}
