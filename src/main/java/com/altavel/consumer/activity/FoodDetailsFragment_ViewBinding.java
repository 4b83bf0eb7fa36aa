/*
 * Connects FoodDetailsFragment to its layout by looking up 35 views by id and storing them in the
 * fragment's fields. For four of those views it also installs click listeners that forward to the
 * fragment's single onViewClicked method. unbind undoes both steps, nulling every field and
 * detaching those four listeners, and may be called only once per binding.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class FoodDetailsFragment_ViewBinding implements Unbinder {
  private FoodDetailsFragment target;

  /**
   * The four clickable views are kept here as well as in the fragment, because unbind nulls the
   * fragment's fields before it removes their listeners.
   */
  private View viewAttributeTv;

  private View viewAddShopcarTv;

  private View viewAddFoodIv;

  private View viewRemoveFoodIv;

  @UiThread
  public FoodDetailsFragment_ViewBinding(final FoodDetailsFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up, cast and given a listener in three
    // separate steps.
    View view;
    target.foodIv = Utils.findRequiredViewAsType(source, R.id.food_iv, "field 'foodIv'", ImageView.class);
    target.imgLay = Utils.findRequiredViewAsType(source, R.id.img_lay, "field 'imgLay'", AutoRelativeLayout.class);
    target.noAndName = Utils.findRequiredViewAsType(source, R.id.no_and_name, "field 'noAndName'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    target.priceLay = Utils.findRequiredViewAsType(source, R.id.price_lay, "field 'priceLay'", AutoLinearLayout.class);
    // The description names both the field and the method, so a lookup failure shows which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.attribute_tv, "field 'attributeTv' and method 'onViewClicked'");
    target.attributeTv = Utils.castView(view, R.id.attribute_tv, "field 'attributeTv'", TextView.class);
    viewAttributeTv = view;
    // The debouncing listener ignores clicks that arrive before the main thread runs the re-enable
    // it posts after a click, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same method with the clicked view, so the fragment tells
        // them apart by the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_shopcar_tv, "field 'addShopcarTv' and method 'onViewClicked'");
    target.addShopcarTv = Utils.castView(view, R.id.add_shopcar_tv, "field 'addShopcarTv'", TextView.class);
    viewAddShopcarTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_food_iv, "field 'addFoodIv' and method 'onViewClicked'");
    target.addFoodIv = Utils.castView(view, R.id.add_food_iv, "field 'addFoodIv'", ImageView.class);
    viewAddFoodIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookups from here have no listener and store the view directly as the given type.
    target.tvFoodNum = Utils.findRequiredViewAsType(source, R.id.tv_food_num, "field 'tvFoodNum'", TextView.class);
    target.sale = Utils.findRequiredViewAsType(source, R.id.sale, "field 'sale'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'infoTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remove_food_iv, "field 'removeFoodIv' and method 'onViewClicked'");
    target.removeFoodIv = Utils.castView(view, R.id.remove_food_iv, "field 'removeFoodIv'", ImageView.class);
    viewRemoveFoodIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.saledIv = Utils.findRequiredViewAsType(source, R.id.saled_iv, "field 'saledIv'", ImageView.class);
    target.edtLay = Utils.findRequiredViewAsType(source, R.id.edt_lay, "field 'edtLay'", AutoRelativeLayout.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", AutoRelativeLayout.class);
    target.discountIv = Utils.findRequiredViewAsType(source, R.id.discount_iv, "field 'discountIv'", ImageView.class);
    target.discountTv = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountTv'", TextView.class);
    target.discountLay = Utils.findRequiredViewAsType(source, R.id.discount_lay, "field 'discountLay'", AutoLinearLayout.class);
    // Bound as BGABadgeFrameLayout, so the layout must declare that type for this id and for
    // shopcar_img_lay.
    target.attributeLay = Utils.findRequiredViewAsType(source, R.id.attribute_lay, "field 'attributeLay'", BGABadgeFrameLayout.class);
    target.discountTips = Utils.findRequiredViewAsType(source, R.id.discount_tips, "field 'discountTips'", TextView.class);
    target.offerMoney = Utils.findRequiredViewAsType(source, R.id.offer_money, "field 'offerMoney'", TextView.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
    // The field name differs from its id, shop_home_bottom_lay, so searching the layout by field
    // name will not find it.
    target.detailsBeanBottomLay = Utils.findRequiredViewAsType(source, R.id.shop_home_bottom_lay, "field 'detailsBeanBottomLay'", AutoRelativeLayout.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.shopcarImg = Utils.findRequiredViewAsType(source, R.id.shopcar_img, "field 'shopcarImg'", ImageView.class);
    target.shopcarImgLay = Utils.findRequiredViewAsType(source, R.id.shopcar_img_lay, "field 'shopcarImgLay'", BGABadgeFrameLayout.class);
    target.oldMoney = Utils.findRequiredViewAsType(source, R.id.old_money, "field 'oldMoney'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.foodCommtntCount = Utils.findRequiredViewAsType(source, R.id.food_commtnt_count, "field 'foodCommtntCount'", TextView.class);
    target.foodCommtntLay = Utils.findRequiredViewAsType(source, R.id.food_commtnt_lay, "field 'foodCommtntLay'", AutoLinearLayout.class);
    // Only the view reference is stored here; adapters, text and images are left to the fragment.
    target.foodCommtntList = Utils.findRequiredViewAsType(source, R.id.food_commtnt_list, "field 'foodCommtntList'", RecyclerView.class);
    target.favorableRate = Utils.findRequiredViewAsType(source, R.id.favorable_rate, "field 'favorableRate'", TextView.class);
  }

  /**
   * Throws IllegalStateException on a second call; otherwise it nulls the fragment's fields first
   * and then removes the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    FoodDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodIv = null;
    target.imgLay = null;
    target.noAndName = null;
    target.price = null;
    target.unit = null;
    target.priceLay = null;
    target.attributeTv = null;
    target.addShopcarTv = null;
    target.addFoodIv = null;
    target.tvFoodNum = null;
    target.sale = null;
    target.infoTv = null;
    target.moneyTv = null;
    target.removeFoodIv = null;
    target.saledIv = null;
    target.edtLay = null;
    target.info = null;
    target.activityMain = null;
    target.discountIv = null;
    target.discountTv = null;
    target.discountLay = null;
    target.attributeLay = null;
    target.discountTips = null;
    target.offerMoney = null;
    target.allMoney = null;
    target.detailsBeanBottomLay = null;
    target.btnSure = null;
    target.shopcarImg = null;
    target.shopcarImgLay = null;
    target.oldMoney = null;
    target.tips = null;
    target.foodCommtntCount = null;
    target.foodCommtntLay = null;
    target.foodCommtntList = null;
    target.favorableRate = null;

    // Detaching the listeners drops their reference to the fragment, so the views no longer keep
    // it alive or call into it after unbinding.
    viewAttributeTv.setOnClickListener(null);
    viewAttributeTv = null;
    viewAddShopcarTv.setOnClickListener(null);
    viewAddShopcarTv = null;
    viewAddFoodIv.setOnClickListener(null);
    viewAddFoodIv = null;
    viewRemoveFoodIv.setOnClickListener(null);
    viewRemoveFoodIv = null;
  }
}
