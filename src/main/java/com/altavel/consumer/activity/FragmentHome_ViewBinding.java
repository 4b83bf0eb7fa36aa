/*
 * Connects FragmentHome's view fields to views in a layout and releases them. The constructor
 * resolves twenty ids under the source view, such as text views, three RecyclerViews, a
 * SwipeRefreshLayout, a Banner, a badge image view and several autolayout containers, and assigns
 * each to the fragment. unbind clears the same twenty fields and can run only once per binding
 * object.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.altavel.consumer.R;
import com.youth.banner.Banner;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class FragmentHome_ViewBinding implements Unbinder {
  private FragmentHome target;

  /**
   * Must run on the UI thread. Lookups run in the order listed, and the first id that is missing
   * or has the wrong type makes findRequiredViewAsType throw, with the quoted field name in the
   * message, before later fields are set.
   */
  @UiThread
  public FragmentHome_ViewBinding(FragmentHome target, View source) {
      this.target = target;
      target.shopInfoTitle = Utils.findRequiredViewAsType(source, R.id.shop_info_title, "field 'shopInfoTitle'", TextView.class);
      target.shopType = Utils.findRequiredViewAsType(source, R.id.shop_type, "field 'shopType'", RecyclerView.class);
      target.rankType = Utils.findRequiredViewAsType(source, R.id.rank_type, "field 'rankType'", RecyclerView.class);
      target.shopList = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shopList'", RecyclerView.class);
      target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", AutoLinearLayout.class);
      target.seacherNoLay = Utils.findRequiredViewAsType(source, R.id.seacher_no_lay, "field 'seacherNoLay'", AutoLinearLayout.class);
      // The view at btn_all_shop_car must be a BGABadgeImageView, not a plain ImageView, or the
      // typed lookup fails.
      target.btnAllShopCar = Utils.findRequiredViewAsType(source, R.id.btn_all_shop_car, "field 'btnAllShopCar'", BGABadgeImageView.class);
      target.btnTop = Utils.findRequiredViewAsType(source, R.id.btn_top, "field 'btnTop'", ImageButton.class);
      target.locationTxt = Utils.findRequiredViewAsType(source, R.id.location_txt, "field 'locationTxt'", TextView.class);
      target.noAttributeIv = Utils.findRequiredViewAsType(source, R.id.no_attribute_iv, "field 'noAttributeIv'", ImageView.class);
      target.noAttributeTv = Utils.findRequiredViewAsType(source, R.id.no_attribute_tv, "field 'noAttributeTv'", TextView.class);
      target.noAttributeBtn = Utils.findRequiredViewAsType(source, R.id.no_attribute_btn, "field 'noAttributeBtn'", TextView.class);
      target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", TextView.class);
      target.noLayout = Utils.findRequiredViewAsType(source, R.id.no_layout, "field 'noLayout'", AutoRelativeLayout.class);
      target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", AutoRelativeLayout.class);
      target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
      // The banner id must hold a Banner view from the banner library.
      target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
      target.shopInfoTitle1 = Utils.findRequiredViewAsType(source, R.id.shop_info_title1, "field 'shopInfoTitle1'", TextView.class);
      target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoLinearLayout.class);
      target.bannerLay = Utils.findRequiredViewAsType(source, R.id.banner_lay, "field 'bannerLay'", AutoRelativeLayout.class);
  }

  /**
   * Clears the binding: the target reference is taken and dropped first, then each field is
   * nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
      FragmentHome target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // With target set to null here, a second call finds nothing and throws
      // IllegalStateException.
      this.target = null;

      // Every field assigned in the constructor is reset below, so the fragment keeps no view
      // references after unbinding.
      target.shopInfoTitle = null;
      target.shopType = null;
      target.rankType = null;
      target.shopList = null;
      target.head = null;
      target.seacherNoLay = null;
      target.btnAllShopCar = null;
      target.btnTop = null;
      target.locationTxt = null;
      target.noAttributeIv = null;
      target.noAttributeTv = null;
      target.noAttributeBtn = null;
      target.call = null;
      target.noLayout = null;
      target.lay = null;
      target.srl = null;
      target.banner = null;
      target.shopInfoTitle1 = null;
      target.searchLay = null;
      target.bannerLay = null;
  }
}
