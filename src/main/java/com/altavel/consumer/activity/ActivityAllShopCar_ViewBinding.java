/*
 * Connects the view fields of ActivityAllShopCar to views found under a layout root, and releases
 * them again. The constructor assigns twelve fields by id, and each lookup checks that the view is
 * present and of the right type. unbind clears its own target reference and then nulls the same
 * twelve fields, so it can run only once.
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
import com.altavel.consumer.nestlistview.MyFreshScrollview;
import com.altavel.consumer.nestlistview.NestFullListView;
import com.altavel.consumer.nestlistview.RefreshScrollviewLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityAllShopCar_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind uses this to reject a second call.
   */
  private ActivityAllShopCar target;

  @UiThread
  public ActivityAllShopCar_ViewBinding(ActivityAllShopCar target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, with the quoted field name in the
    // message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.eidt = Utils.findRequiredViewAsType(source, R.id.eidt, "field 'eidt'", TextView.class);
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoRelativeLayout.class);
    target.zListView = Utils.findRequiredViewAsType(source, R.id.zListView, "field 'zListView'", NestFullListView.class);
    target.scrollRight = Utils.findRequiredViewAsType(source, R.id.scroll_right, "field 'scrollRight'", MyFreshScrollview.class);
    // The field name differs from its id here: swipeRefreshView is bound to R.id.srl, so renaming
    // either one means changing this line.
    target.swipeRefreshView = Utils.findRequiredViewAsType(source, R.id.srl, "field 'swipeRefreshView'", RefreshScrollviewLayout.class);
    target.noAttributeIv = Utils.findRequiredViewAsType(source, R.id.no_attribute_iv, "field 'noAttributeIv'", ImageView.class);
    target.noAttributeTv = Utils.findRequiredViewAsType(source, R.id.no_attribute_tv, "field 'noAttributeTv'", TextView.class);
    target.noAttributeBtn = Utils.findRequiredViewAsType(source, R.id.no_attribute_btn, "field 'noAttributeBtn'", TextView.class);
    // Here chooseLayout is an AutoRelativeLayout, while the field of the same name in the address
    // search screen is an AutoLinearLayout. The view under this id must match the type each screen
    // expects.
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
    target.noLayout = Utils.findRequiredViewAsType(source, R.id.no_layout, "field 'noLayout'", AutoRelativeLayout.class);
    target.delect = Utils.findRequiredViewAsType(source, R.id.delect, "field 'delect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityAllShopCar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.eidt = null;
    target.searchLay = null;
    target.zListView = null;
    target.scrollRight = null;
    target.swipeRefreshView = null;
    target.noAttributeIv = null;
    target.noAttributeTv = null;
    target.noAttributeBtn = null;
    target.chooseLayout = null;
    target.noLayout = null;
    target.delect = null;
  }
}
