/*
 * Finds the views of ActivityPromotion by resource id under the source view, casts each to its
 * declared type, and stores it in the matching activity field. unbind() nulls those fields, and it
 * may run only once, since a second call throws.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ActivityPromotion_ViewBinding implements Unbinder {
  private ActivityPromotion target;

  /**
   * Must run on the UI thread; any missing id or mismatched widget type throws, naming the field
   * from the description string.
   */
  @UiThread
  public ActivityPromotion_ViewBinding(ActivityPromotion target, View source) {
    this.target = target;

    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    target.redMoney = Utils.findRequiredViewAsType(source, R.id.red_money, "field 'redMoney'", TextView.class);
    target.redNum = Utils.findRequiredViewAsType(source, R.id.red_num, "field 'redNum'", TextView.class);
    target.numLay = Utils.findRequiredViewAsType(source, R.id.num_lay, "field 'numLay'", AutoLinearLayout.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", TextView.class);
    target.ruleLay = Utils.findRequiredViewAsType(source, R.id.rule_lay, "field 'ruleLay'", AutoLinearLayout.class);
    target.urlTv = Utils.findRequiredViewAsType(source, R.id.url_tv, "field 'urlTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPromotion target = this.target;
    // The null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImg = null;
    target.redMoney = null;
    target.redNum = null;
    target.numLay = null;
    target.call = null;
    target.ruleLay = null;
    target.urlTv = null;
  }
}
