/*
 * Connects FragmentComment's view fields to views in a layout and releases them: the constructor
 * looks up six ids under the source view and assigns them to the fragment, and unbind clears them
 * once.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.altavel.consumer.R;

public class FragmentComment_ViewBinding implements Unbinder {
  private FragmentComment target;

  /**
   * Must run on the UI thread. Each lookup needs a view of the stated type under source, otherwise
   * findRequiredViewAsType throws; the quoted text names the field in that error.
   */
  @UiThread
  public FragmentComment_ViewBinding(FragmentComment target, View source) {
      this.target = target;
      target.allOrderList = Utils.findRequiredViewAsType(source, R.id.all_order_list, "field 'allOrderList'", HeaderRecyclerView.class);
      target.searchListLay = Utils.findRequiredViewAsType(source, R.id.search_list_lay, "field 'searchListLay'", RelativeLayout.class);
      target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
      target.seacherNoLay = Utils.findRequiredViewAsType(source, R.id.seacher_no_lay, "field 'seacherNoLay'", LinearLayout.class);
      target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  /**
   * Clears target first, so a second call throws IllegalStateException, then nulls each bound
   * field so the fragment no longer holds these views.
   */
  @Override
  @CallSuper
  public void unbind() {
      FragmentComment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.allOrderList = null;
      target.searchListLay = null;
      target.srl = null;
      target.seacherNoLay = null;
      target.tvTips = null;
      target.img = null;
  }
}
