/*
 * Butter Knife binder for SearchActivity: the constructor looks up each view by id inside source
 * and stores it in the matching activity field, and unbind sets those fields back to null. The
 * constructor must run before any field is used, and unbind may run only once.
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

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the same activity's fields; null once unbound.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error message.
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
    target.shopHomeBottomLay = Utils.findRequiredViewAsType(source, R.id.shop_home_bottom_lay, "field 'shopHomeBottomLay'", AutoRelativeLayout.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    target.shopcarImg = Utils.findRequiredViewAsType(source, R.id.shopcar_img, "field 'shopcarImg'", ImageView.class);
    target.shopcarImgLay = Utils.findRequiredViewAsType(source, R.id.shopcar_img_lay, "field 'shopcarImgLay'", BGABadgeFrameLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.btnTop = Utils.findRequiredViewAsType(source, R.id.btn_top, "field 'btnTop'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared first, so a second call reaches the
    // throw instead of clearing fields again.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the activity from holding on to its views after unbinding.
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
    target.shopHomeBottomLay = null;
    target.btnSure = null;
    target.shopcarImg = null;
    target.shopcarImgLay = null;
    target.tips = null;
    target.srl = null;
    target.btnTop = null;
  }
}
