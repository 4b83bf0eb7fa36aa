/*
 * Binds the RecyclerView field of a FragmentShopInfo to the required view with id all_order_list,
 * and nulls it again on unbind. Unbinding twice throws IllegalStateException because the target
 * reference is cleared on the first call.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;

public class FragmentShopInfo_ViewBinding implements Unbinder {
  private FragmentShopInfo target;

  @UiThread
  public FragmentShopInfo_ViewBinding(FragmentShopInfo target, View source) {
    this.target = target;

    target.all_order_list = Utils.findRequiredViewAsType(source, R.id.all_order_list, "field 'all_order_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentShopInfo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_order_list = null;
  }
}
