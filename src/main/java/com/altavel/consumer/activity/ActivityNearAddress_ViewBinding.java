/*
 * Connects ActivityNearAddress's bound view fields to the views found by id under a source view,
 * and clears them again on unbind. The constructor does all the lookups at once, and unbind may
 * run only once per binding.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import pl.droidsonroids.gif.GifImageView;

public class ActivityNearAddress_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be nulled; null afterwards marks the binding as cleared.
   */
  private ActivityNearAddress target;

  @UiThread
  public ActivityNearAddress_ViewBinding(ActivityNearAddress target, View source) {
    this.target = target;

    // The fourteen assignments match the @BindView fields one for one, each using the same id as
    // its annotation.
    target.imgBtnBack = Utils.findRequiredViewAsType(source, R.id.imgBtn_back, "field 'imgBtnBack'", ImageButton.class);
    target.imgBtnBackLay = Utils.findRequiredViewAsType(source, R.id.imgBtn_back_lay, "field 'imgBtnBackLay'", AutoLinearLayout.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", AutoRelativeLayout.class);
    target.addressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressList'", RecyclerView.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoLinearLayout.class);
    target.addressSearch = Utils.findRequiredViewAsType(source, R.id.address_search, "field 'addressSearch'", TextView.class);
    target.noAttributeIvGif = Utils.findRequiredViewAsType(source, R.id.no_attribute_iv_gif, "field 'noAttributeIvGif'", GifImageView.class);
    target.noAttributeTvGif = Utils.findRequiredViewAsType(source, R.id.no_attribute_tv_gif, "field 'noAttributeTvGif'", TextView.class);
    target.noAttributeBtnGif = Utils.findRequiredViewAsType(source, R.id.no_attribute_btn_gif, "field 'noAttributeBtnGif'", TextView.class);
    target.noLayoutGif = Utils.findRequiredViewAsType(source, R.id.no_layout_gif, "field 'noLayoutGif'", AutoRelativeLayout.class);
    target.noAttributeIv = Utils.findRequiredViewAsType(source, R.id.no_attribute_iv, "field 'noAttributeIv'", ImageView.class);
    target.noAttributeTv = Utils.findRequiredViewAsType(source, R.id.no_attribute_tv, "field 'noAttributeTv'", TextView.class);
    target.noAttributeBtn = Utils.findRequiredViewAsType(source, R.id.no_attribute_btn, "field 'noAttributeBtn'", TextView.class);
    target.noLayout = Utils.findRequiredViewAsType(source, R.id.no_layout, "field 'noLayout'", AutoRelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it; it drops every view reference so the activity no
   * longer holds the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityNearAddress target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBtnBack = null;
    target.imgBtnBackLay = null;
    target.layoutTitleBar = null;
    target.addressList = null;
    target.chooseLayout = null;
    target.addressSearch = null;
    target.noAttributeIvGif = null;
    target.noAttributeTvGif = null;
    target.noAttributeBtnGif = null;
    target.noLayoutGif = null;
    target.noAttributeIv = null;
    target.noAttributeTv = null;
    target.noAttributeBtn = null;
    target.noLayout = null;
  }
}
