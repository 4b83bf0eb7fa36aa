/*
 * Fills the view fields of ActivityUseList from a root view and clears them again in unbind. The
 * constructor resolves each id with findRequiredViewAsType, which fails when a view is missing or
 * has the wrong type. unbind releases the stored target before nulling the fields.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityUseList_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind call.
   */
  private ActivityUseList target;

  @UiThread
  public ActivityUseList_ViewBinding(ActivityUseList target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoRelativeLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
    target.useImg = Utils.findRequiredViewAsType(source, R.id.use_img, "field 'useImg'", ImageView.class);
    target.noUseTv = Utils.findRequiredViewAsType(source, R.id.no_use_tv, "field 'noUseTv'", TextView.class);
    target.noAttributeIv = Utils.findRequiredViewAsType(source, R.id.no_attribute_iv, "field 'noAttributeIv'", ImageView.class);
    target.noAttributeTv = Utils.findRequiredViewAsType(source, R.id.no_attribute_tv, "field 'noAttributeTv'", TextView.class);
    target.noAttributeBtn = Utils.findRequiredViewAsType(source, R.id.no_attribute_btn, "field 'noAttributeBtn'", TextView.class);
    target.noLayout = Utils.findRequiredViewAsType(source, R.id.no_layout, "field 'noLayout'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUseList target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its view references after unbind.
    target.searchLay = null;
    target.searchList = null;
    target.chooseLayout = null;
    target.useImg = null;
    target.noUseTv = null;
    target.noAttributeIv = null;
    target.noAttributeTv = null;
    target.noAttributeBtn = null;
    target.noLayout = null;
  }
}
