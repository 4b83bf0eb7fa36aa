/*
 * Finds the six views that ActivityAddressMap uses and stores them in its fields, as Butter
 * Knife's bind does. unbind nulls those fields once the screen is done with them.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.altavel.consumer.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * It holds only the activity reference, which is cleared on the first unbind.
 */
public class ActivityAddressMap_ViewBinding implements Unbinder {
  private ActivityAddressMap activity;

  @UiThread
  public ActivityAddressMap_ViewBinding(ActivityAddressMap activity, View view) {
    this.activity = activity;

    // A missing or wrongly typed view makes Butter Knife throw IllegalStateException naming the
    // field, so the layout must define all six ids.
    activity.currentLocation = Utils.findRequiredViewAsType(view, R.id.current_location, "field 'currentLocation'", ImageView.class);
    activity.nearList = Utils.findRequiredViewAsType(view, R.id.near_list, "field 'nearList'", RecyclerView.class);
    activity.ivOrderSearcher = Utils.findRequiredViewAsType(view, R.id.iv_order_searcher, "field 'ivOrderSearcher'", ImageView.class);
    activity.layoutTitleBar = Utils.findRequiredViewAsType(view, R.id.layout_title_bar, "field 'layoutTitleBar'", AutoRelativeLayout.class);
    activity.mMapView = Utils.findRequiredViewAsType(view, R.id.bmapView, "field 'mMapView'", MapView.class);
    activity.ivSelectedPoint = Utils.findRequiredViewAsType(view, R.id.iv_selected_point, "field 'ivSelectedPoint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAddressMap activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a second unbind call throws.
    this.activity = null;

    activity.currentLocation = null;
    activity.nearList = null;
    activity.ivOrderSearcher = null;
    activity.layoutTitleBar = null;
    // After this, mMapView is null, and ActivityAddressMap's null checks on it take the
    // early-return path.
    activity.mMapView = null;
    activity.ivSelectedPoint = null;
  }
}
