/*
 * Binds ActivityFoodDetails's pager and layout fields to the views with those ids in the source
 * view. Butterknife's findRequiredViewAsType throws if a view is missing or of the wrong type, and
 * unbind clears both fields.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityFoodDetails_ViewBinding implements Unbinder {
  private ActivityFoodDetails target;

  @UiThread
  public ActivityFoodDetails_ViewBinding(ActivityFoodDetails target, View source) {
    this.target = target;

    target.loopviewpager = Utils.findRequiredViewAsType(source, R.id.loopviewpager, "field 'loopviewpager'", ViewPager.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityFoodDetails target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loopviewpager = null;
    target.chooseLayout = null;
  }
}
