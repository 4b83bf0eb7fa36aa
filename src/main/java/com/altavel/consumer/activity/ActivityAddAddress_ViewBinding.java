/*
 * Looks up the views of an ActivityAddAddress screen inside a root view and stores each one in a
 * field of that activity. Butter Knife then uses unbind to clear those fields again. The
 * constructor fills every field right away. unbind nulls the same fields in the same order and can
 * only run once, because it clears the activity reference it depends on.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.altavel.consumer.util.ClearEditText;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Each binding belongs to one activity instance, from construction until unbind; its only state is
 * the activity reference.
 */
public class ActivityAddAddress_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until the first unbind, which sets it to null. That null is the
   * "already unbound" marker checked on the next unbind call.
   */
  private ActivityAddAddress activity;

  /**
   * Must run on the main thread because it walks the view hierarchy. The root view must already
   * contain every id listed below.
   */
  @UiThread
  public ActivityAddAddress_ViewBinding(ActivityAddAddress activity, View view) {
    // The reference is saved first so that unbind can later reach the same activity fields it
    // clears.
    this.activity = activity;

    // Each lookup searches the root view for the id and casts the match to the given class. If the
    // id is absent or the type does not match, Butter Knife throws IllegalStateException, and the
    // quoted field name in the message shows which binding failed.
    activity.searchLay = Utils.findRequiredViewAsType(view, R.id.search_lay, "field 'searchLay'", AutoLinearLayout.class);
    activity.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    activity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    activity.edName = Utils.findRequiredViewAsType(view, R.id.ed_name, "field 'edName'", ClearEditText.class);
    activity.layoutName = Utils.findRequiredViewAsType(view, R.id.layout_name, "field 'layoutName'", AutoRelativeLayout.class);
    activity.yesCb = Utils.findRequiredViewAsType(view, R.id.yes_cb, "field 'yesCb'", ImageView.class);
    activity.layYes = Utils.findRequiredViewAsType(view, R.id.lay_yes, "field 'layYes'", AutoLinearLayout.class);
    activity.noCb = Utils.findRequiredViewAsType(view, R.id.no_cb, "field 'noCb'", ImageView.class);
    activity.layNo = Utils.findRequiredViewAsType(view, R.id.lay_no, "field 'layNo'", AutoLinearLayout.class);
    activity.edPhone = Utils.findRequiredViewAsType(view, R.id.ed_phone, "field 'edPhone'", ClearEditText.class);
    activity.layoutPhone = Utils.findRequiredViewAsType(view, R.id.layout_phone, "field 'layoutPhone'", AutoRelativeLayout.class);
    // edAddress is bound as a plain TextView, not ClearEditText like the other ed* fields. The
    // activity field's type must stay compatible with TextView.
    activity.edAddress = Utils.findRequiredViewAsType(view, R.id.ed_address, "field 'edAddress'", TextView.class);
    activity.layoutAddress = Utils.findRequiredViewAsType(view, R.id.layout_address, "field 'layoutAddress'", AutoRelativeLayout.class);
    activity.edAddressLong = Utils.findRequiredViewAsType(view, R.id.ed_address_long, "field 'edAddressLong'", ClearEditText.class);
    activity.layoutAddressLong = Utils.findRequiredViewAsType(view, R.id.layout_address_long, "field 'layoutAddressLong'", AutoRelativeLayout.class);
    activity.btnSure = Utils.findRequiredViewAsType(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    activity.layoutOper = Utils.findRequiredViewAsType(view, R.id.layout_oper, "field 'layoutOper'", AutoLinearLayout.class);
    activity.layoutForm = Utils.findRequiredViewAsType(view, R.id.layout_form, "field 'layoutForm'", AutoLinearLayout.class);
    activity.chooseLayout = Utils.findRequiredViewAsType(view, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
    activity.tvPhone = Utils.findRequiredViewAsType(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    activity.tvAddress = Utils.findRequiredViewAsType(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    activity.tvAddressLong = Utils.findRequiredViewAsType(view, R.id.tv_address_long, "field 'tvAddressLong'", TextView.class);
    activity.tvRegionalChoice = Utils.findRequiredViewAsType(view, R.id.tv_regional_choice, "field 'tvRegionalChoice'", TextView.class);
    activity.ordinaryCb = Utils.findRequiredViewAsType(view, R.id.ordinary_cb, "field 'ordinaryCb'", ImageView.class);
    activity.layOrdinary = Utils.findRequiredViewAsType(view, R.id.lay_ordinary, "field 'layOrdinary'", AutoLinearLayout.class);
    activity.specialCb = Utils.findRequiredViewAsType(view, R.id.special_cb, "field 'specialCb'", ImageView.class);
    activity.laySpecial = Utils.findRequiredViewAsType(view, R.id.lay_special, "field 'laySpecial'", AutoLinearLayout.class);
    activity.layoutRegionalChoice = Utils.findRequiredViewAsType(view, R.id.layout_regional_choice, "field 'layoutRegionalChoice'", AutoRelativeLayout.class);
  }

  /**
   * Callers that override must call super, since this clears all the activity's view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityAddAddress activity = this.activity;
    // A second unbind on the same binding throws instead of silently doing nothing. Example: bind,
    // unbind, unbind, and the third call fails.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The field is cleared before the views so that, even if a later line throws, this binding
    // already counts as unbound.
    this.activity = null;

    // From here on every view field of the activity is null, so activity code that runs after
    // unbind must not touch them.
    activity.searchLay = null;
    activity.tvName = null;
    activity.title = null;
    activity.edName = null;
    activity.layoutName = null;
    activity.yesCb = null;
    activity.layYes = null;
    activity.noCb = null;
    activity.layNo = null;
    activity.edPhone = null;
    activity.layoutPhone = null;
    activity.edAddress = null;
    activity.layoutAddress = null;
    activity.edAddressLong = null;
    activity.layoutAddressLong = null;
    activity.btnSure = null;
    activity.layoutOper = null;
    activity.layoutForm = null;
    activity.chooseLayout = null;
    activity.tvPhone = null;
    activity.tvAddress = null;
    activity.tvAddressLong = null;
    activity.tvRegionalChoice = null;
    activity.ordinaryCb = null;
    activity.layOrdinary = null;
    activity.specialCb = null;
    activity.laySpecial = null;
    activity.layoutRegionalChoice = null;
  }
}
