/*
 * Connects ActivityAddressSearch's view fields to the views in its layout, and later clears them.
 * The constructor looks up each id in source and assigns the matching field. unbind then nulls the
 * same seven fields, so the activity no longer holds its views.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.altavel.consumer.util.ClearEditText;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityAddressSearch_ViewBinding implements Unbinder {
  private ActivityAddressSearch target;

  @UiThread
  public ActivityAddressSearch_ViewBinding(ActivityAddressSearch target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing from source
    // or the view has another type. A layout change therefore fails here, at bind time.
    target.imgBtnBack = Utils.findRequiredViewAsType(source, R.id.imgBtn_back, "field 'imgBtnBack'", ImageButton.class);
    target.imgBtnBackLay = Utils.findRequiredViewAsType(source, R.id.imgBtn_back_lay, "field 'imgBtnBackLay'", AutoLinearLayout.class);
    target.addressSearch = Utils.findRequiredViewAsType(source, R.id.address_search, "field 'addressSearch'", ClearEditText.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", AutoRelativeLayout.class);
    target.addressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressList'", RecyclerView.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoLinearLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAddressSearch target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnBack = null;
    target.imgBtnBackLay = null;
    target.addressSearch = null;
    target.layoutTitleBar = null;
    target.addressList = null;
    target.chooseLayout = null;
    target.srl = null;
  }
}
