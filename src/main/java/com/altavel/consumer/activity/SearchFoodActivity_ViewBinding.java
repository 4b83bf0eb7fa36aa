/*
 * Binds 26 views from a layout into fields of a SearchFoodActivity and releases them again. The
 * constructor looks up each view in `source` by its resource id, checks it against the field's
 * declared type and stores it in the matching field. `unbind()` later sets the same 26 fields to
 * null and drops the stored target. It may be called only once per binding.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.altavel.consumer.R;
import com.altavel.consumer.util.ClearEditText;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchFoodActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; `unbind()` sets it to null, and a null value marks this
   * binding as already released.
   */
  private SearchFoodActivity target;

  /**
   * Runs on the UI thread before any bound field is used; `source` must be the inflated view tree
   * that holds every listed id.
   */
  @UiThread
  public SearchFoodActivity_ViewBinding(SearchFoodActivity target, View source) {
    // Storing the target first lets `unbind()` find it later, even though the lookups below may
    // still fail.
    this.target = target;

    // Each ButterKnife lookup throws if the id is not in `source` or the view is not of the given
    // class, and the quoted text names the field in that error. A failure stops the constructor
    // partway, so fields assigned before it stay set and the rest stay unset.
    target.shopInfoTitle = Utils.findRequiredViewAsType(source, R.id.shop_info_title, "field 'shopInfoTitle'", ClearEditText.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoLinearLayout.class);
    target.seacherNoLay = Utils.findRequiredViewAsType(source, R.id.seacher_no_lay, "field 'seacherNoLay'", AutoLinearLayout.class);
    target.hotFlowlayout = Utils.findRequiredViewAsType(source, R.id.hot_flowlayout, "field 'hotFlowlayout'", TagFlowLayout.class);
    target.hotLay = Utils.findRequiredViewAsType(source, R.id.hot_lay, "field 'hotLay'", AutoLinearLayout.class);
    target.hotScroll = Utils.findRequiredViewAsType(source, R.id.hot_scroll, "field 'hotScroll'", ScrollView.class);
    target.historyFlowlayout = Utils.findRequiredViewAsType(source, R.id.history_flowlayout, "field 'historyFlowlayout'", TagFlowLayout.class);
    target.historyLay = Utils.findRequiredViewAsType(source, R.id.history_lay, "field 'historyLay'", AutoLinearLayout.class);
    target.searchNameList = Utils.findRequiredViewAsType(source, R.id.search_name_list, "field 'searchNameList'", RecyclerView.class);
    target.otherLay = Utils.findRequiredViewAsType(source, R.id.other_lay, "field 'otherLay'", AutoRelativeLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", RecyclerView.class);
    target.searchListLay = Utils.findRequiredViewAsType(source, R.id.search_list_lay, "field 'searchListLay'", AutoRelativeLayout.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
    target.clearHistory = Utils.findRequiredViewAsType(source, R.id.clear_history, "field 'clearHistory'", TextView.class);
    target.offerMoney = Utils.findRequiredViewAsType(source, R.id.offer_money, "field 'offerMoney'", TextView.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.all_money, "field 'allMoney'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.shopcarImg = Utils.findRequiredViewAsType(source, R.id.shopcar_img, "field 'shopcarImg'", ImageView.class);
    // Typed as the badge frame layout from the bingoogolapple badge library, so the activity can
    // call badge methods on it without a cast.
    target.shopcarImgLay = Utils.findRequiredViewAsType(source, R.id.shopcar_img_lay, "field 'shopcarImgLay'", BGABadgeFrameLayout.class);
    target.shopHomeBottomLay = Utils.findRequiredViewAsType(source, R.id.shop_home_bottom_lay, "field 'shopHomeBottomLay'", AutoRelativeLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.btnTop = Utils.findRequiredViewAsType(source, R.id.btn_top, "field 'btnTop'", ImageButton.class);
    target.oldMoney = Utils.findRequiredViewAsType(source, R.id.old_money, "field 'oldMoney'", TextView.class);
    target.discountTips = Utils.findRequiredViewAsType(source, R.id.discount_tips, "field 'discountTips'", TextView.class);
  }

  /**
   * Subclasses that override this must call super, because only this body clears the activity's
   * fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so it can be nulled at once, while the local is still used to
    // clear the views below.
    SearchFoodActivity target = this.target;
    // A second call finds `target` already null and fails here instead of clearing fields
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the view tree be garbage-collected, even while the activity
    // object is still referenced elsewhere.
    target.shopInfoTitle = null;
    target.btnSearch = null;
    target.searchLay = null;
    target.seacherNoLay = null;
    target.hotFlowlayout = null;
    target.hotLay = null;
    target.hotScroll = null;
    target.historyFlowlayout = null;
    target.historyLay = null;
    target.searchNameList = null;
    target.otherLay = null;
    target.searchList = null;
    target.searchListLay = null;
    target.chooseLayout = null;
    target.clearHistory = null;
    target.offerMoney = null;
    target.allMoney = null;
    target.tips = null;
    target.btnSure = null;
    target.shopcarImg = null;
    target.shopcarImgLay = null;
    target.shopHomeBottomLay = null;
    target.srl = null;
    target.btnTop = null;
    target.oldMoney = null;
    target.discountTips = null;
  }
}
