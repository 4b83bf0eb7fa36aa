/*
 * ButterKnife Unbinder for ActivitySimilarShop. The constructor looks up each @BindView id in the
 * source view and assigns the result to the matching target field, and unbind nulls those fields
 * again.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivitySimilarShop_ViewBinding implements Unbinder {
  private ActivitySimilarShop target;

  @UiThread
  public ActivitySimilarShop_ViewBinding(ActivitySimilarShop target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of the wrong type, naming the quoted field in
    // the message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoRelativeLayout.class);
    target.shopList = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shopList'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.noAttributeIv = Utils.findRequiredViewAsType(source, R.id.no_attribute_iv, "field 'noAttributeIv'", ImageView.class);
    target.noAttributeTv = Utils.findRequiredViewAsType(source, R.id.no_attribute_tv, "field 'noAttributeTv'", TextView.class);
    target.noAttributeBtn = Utils.findRequiredViewAsType(source, R.id.no_attribute_btn, "field 'noAttributeBtn'", TextView.class);
    target.noLayout = Utils.findRequiredViewAsType(source, R.id.no_layout, "field 'noLayout'", AutoRelativeLayout.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySimilarShop target = this.target;
    // A second unbind call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the activity no longer holds its views after unbinding.
    target.back = null;
    target.searchLay = null;
    target.shopList = null;
    target.srl = null;
    target.noAttributeIv = null;
    target.noAttributeTv = null;
    target.noAttributeBtn = null;
    target.noLayout = null;
    target.chooseLayout = null;
  }
}
