/*
 * Fills the view fields of ActivitySpecialArea from a root view and clears them again in unbind.
 * The constructor resolves each id with findRequiredViewAsType, which fails when a view is missing
 * or has the wrong type. unbind releases the stored target first, so a second call throws instead
 * of clearing twice.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.youth.banner.Banner;
import com.zhy.autolayout.AutoLinearLayout;

public class ActivitySpecialArea_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private ActivitySpecialArea target;

  @UiThread
  public ActivitySpecialArea_ViewBinding(ActivitySpecialArea target, View source) {
    this.target = target;

    // Each lookup passes a field description that is used in the error message when the view
    // cannot be bound.
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", RelativeLayout.class);
    target.addressSearch = Utils.findRequiredViewAsType(source, R.id.address_search, "field 'addressSearch'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.specialList = Utils.findRequiredViewAsType(source, R.id.special_list, "field 'specialList'", RecyclerView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", AutoLinearLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.seacherNoLay = Utils.findRequiredViewAsType(source, R.id.seacher_no_lay, "field 'seacherNoLay'", AutoLinearLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", AutoLinearLayout.class);
    target.imgBtnBack = Utils.findRequiredViewAsType(source, R.id.imgBtn_back, "field 'imgBtnBack'", ImageButton.class);
    target.imgBtnBackLay = Utils.findRequiredViewAsType(source, R.id.imgBtn_back_lay, "field 'imgBtnBackLay'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitySpecialArea target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view references after unbind.
    target.chooseLayout = null;
    target.addressSearch = null;
    target.banner = null;
    target.specialList = null;
    target.head = null;
    target.srl = null;
    target.seacherNoLay = null;
    target.layoutContent = null;
    target.imgBtnBack = null;
    target.imgBtnBackLay = null;
  }
}
