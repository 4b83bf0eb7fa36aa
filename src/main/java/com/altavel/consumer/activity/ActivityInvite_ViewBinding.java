/*
 * Binds ActivityInvite's eight view fields to the views with matching ids in the source view, and
 * clears them again on unbind. Butterknife's findRequiredViewAsType throws if any id is missing or
 * has the wrong view type. Binding therefore fails at once rather than leaving a null field for
 * showInvite to reach later.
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

public class ActivityInvite_ViewBinding implements Unbinder {
  private ActivityInvite target;

  @UiThread
  public ActivityInvite_ViewBinding(ActivityInvite target, View source) {
    this.target = target;

    // The order of these lookups has no effect; each field is looked up independently by id.
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    target.redMoney = Utils.findRequiredViewAsType(source, R.id.red_money, "field 'redMoney'", TextView.class);
    target.redNum = Utils.findRequiredViewAsType(source, R.id.red_num, "field 'redNum'", TextView.class);
    target.fristTips = Utils.findRequiredViewAsType(source, R.id.frist_tips, "field 'fristTips'", TextView.class);
    target.numLay = Utils.findRequiredViewAsType(source, R.id.num_lay, "field 'numLay'", AutoLinearLayout.class);
    target.ruleLay = Utils.findRequiredViewAsType(source, R.id.rule_lay, "field 'ruleLay'", AutoLinearLayout.class);
    target.urlTv = Utils.findRequiredViewAsType(source, R.id.url_tv, "field 'urlTv'", TextView.class);
    target.facetofaceIinvite = Utils.findRequiredViewAsType(source, R.id.facetoface_invite, "field 'facetofaceIinvite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityInvite target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImg = null;
    target.redMoney = null;
    target.redNum = null;
    target.fristTips = null;
    target.numLay = null;
    target.ruleLay = null;
    target.urlTv = null;
    target.facetofaceIinvite = null;
  }
}
