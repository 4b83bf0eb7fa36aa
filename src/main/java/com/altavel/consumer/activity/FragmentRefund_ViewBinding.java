/*
 * Binds the four view fields of a FragmentRefund (the order list, the search-list layout, the
 * swipe-refresh layout and the no-results layout) to views found by id under a given root view,
 * and releases them again. The constructor looks up each view as a required view of its declared
 * type. Calling unbind drops the fragment reference and then nulls every bound field.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class FragmentRefund_ViewBinding implements Unbinder {
  private FragmentRefund target;

  @UiThread
  public FragmentRefund_ViewBinding(FragmentRefund target, View source) {
    this.target = target;

    target.allOrderList = Utils.findRequiredViewAsType(source, R.id.all_order_list, "field 'allOrderList'", RecyclerView.class);
    target.searchListLay = Utils.findRequiredViewAsType(source, R.id.search_list_lay, "field 'searchListLay'", AutoRelativeLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.seacherNoLay = Utils.findRequiredViewAsType(source, R.id.seacher_no_lay, "field 'seacherNoLay'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRefund target = this.target;
    // The target reference is cleared before the fields, so a second unbind call finds null here
    // and throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allOrderList = null;
    target.searchListLay = null;
    target.srl = null;
    target.seacherNoLay = null;
  }
}
