/*
 * Connects FragmentFoodList's view fields to views in a layout and releases them: the constructor
 * looks up seven ids, including two RecyclerViews and a SwipeRefreshLayout, and assigns them to
 * the fragment, and unbind nulls the same fields once.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class FragmentFoodList_ViewBinding implements Unbinder {
  private FragmentFoodList target;

  /**
   * Must run on the UI thread. Each id has to resolve under source to a view of the given type, or
   * findRequiredViewAsType throws with the quoted field name in its message.
   */
  @UiThread
  public FragmentFoodList_ViewBinding(FragmentFoodList target, View source) {
      this.target = target;
      target.foodTypeList = Utils.findRequiredViewAsType(source, R.id.food_type_list, "field 'foodTypeList'", RecyclerView.class);
      target.foodTypeModelRecyclerview = Utils.findRequiredViewAsType(source, R.id.food_type_model_recyclerview, "field 'foodTypeModelRecyclerview'", RecyclerView.class);
      target.foodTypeModelSrl = Utils.findRequiredViewAsType(source, R.id.food_type_model_srl, "field 'foodTypeModelSrl'", SwipeRefreshLayout.class);
      target.foodTypeModelLay = Utils.findRequiredViewAsType(source, R.id.food_type_model_lay, "field 'foodTypeModelLay'", AutoRelativeLayout.class);
      // The seacherNoLay view here must be an AutoLinearLayout; the lookup checks the layout's
      // view against that type.
      target.seacherNoLay = Utils.findRequiredViewAsType(source, R.id.seacher_no_lay, "field 'seacherNoLay'", AutoLinearLayout.class);
      target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  /**
   * Nulls target before clearing the fields, so a repeated unbind fails with IllegalStateException
   * instead of silently running twice.
   */
  @Override
  @CallSuper
  public void unbind() {
      FragmentFoodList target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // All seven fields set in the constructor are reset, so the fragment keeps no references to
      // these views.
      target.foodTypeList = null;
      target.foodTypeModelRecyclerview = null;
      target.foodTypeModelSrl = null;
      target.foodTypeModelLay = null;
      target.seacherNoLay = null;
      target.tvTips = null;
      target.img = null;
  }
}
