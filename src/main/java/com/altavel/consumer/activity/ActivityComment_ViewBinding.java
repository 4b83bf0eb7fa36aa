/*
 * Connects ActivityComment to its layout. The constructor looks up forty view ids under source and
 * assigns each result, cast to the named class, to the field listed with it; unbind nulls the same
 * forty fields in the same order. Besides platform widgets, the fields hold the app's own
 * FlowLayout, RatingBar and CircleImageView types and two RecyclerViews. The constructor must run
 * before the activity reads any field, and unbind can run once per binding.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.altavel.consumer.util.CircleImageView;
import com.altavel.consumer.util.RatingBar;
import com.altavel.consumer.util.flowlayout.FlowLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityComment_ViewBinding implements Unbinder {
  private ActivityComment target;

  @UiThread
  public ActivityComment_ViewBinding(ActivityComment target, View source) {
    this.target = target;

    // Field names must match those declared non-private in ActivityComment, since this class sits
    // in the same package and writes them directly.
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoLinearLayout.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", AutoRelativeLayout.class);
    target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'tvCounts'", TextView.class);
    target.autoLinearLayout = Utils.findRequiredViewAsType(source, R.id.autoLinearLayout, "field 'autoLinearLayout'", AutoLinearLayout.class);
    // lay is bound as a TextView, so the view with that id in the layout must be a TextView or a
    // subclass of it.
    target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", TextView.class);
    target.edtBookInformation = Utils.findRequiredViewAsType(source, R.id.edt_book_information, "field 'edtBookInformation'", EditText.class);
    target.layoutEdt = Utils.findRequiredViewAsType(source, R.id.layout_edt, "field 'layoutEdt'", AutoRelativeLayout.class);
    // Both flow layouts use the app's FlowLayout class, so the layout must declare that class at
    // these ids, not a plain ViewGroup.
    target.riderFlowlayout = Utils.findRequiredViewAsType(source, R.id.rider_flowlayout, "field 'riderFlowlayout'", FlowLayout.class);
    target.shopFlowlayout = Utils.findRequiredViewAsType(source, R.id.shop_flowlayout, "field 'shopFlowlayout'", FlowLayout.class);
    // Only the RecyclerView instances are bound here; their adapters and layout managers are left
    // for the activity to set.
    target.picList = Utils.findRequiredViewAsType(source, R.id.pic_list, "field 'picList'", RecyclerView.class);
    target.foodList = Utils.findRequiredViewAsType(source, R.id.food_list, "field 'foodList'", RecyclerView.class);
    // star here and taste and picking below all use the app's RatingBar rather than
    // android.widget.RatingBar, so the imported class decides the cast check.
    target.star = Utils.findRequiredViewAsType(source, R.id.star, "field 'star'", RatingBar.class);
    // riderImg and shopImg are bound as the app's CircleImageView, so a plain ImageView at these
    // ids fails the type check.
    target.riderImg = Utils.findRequiredViewAsType(source, R.id.rider_img, "field 'riderImg'", CircleImageView.class);
    target.riderInfo = Utils.findRequiredViewAsType(source, R.id.rider_info, "field 'riderInfo'", TextView.class);
    target.sadImg = Utils.findRequiredViewAsType(source, R.id.sad_img, "field 'sadImg'", ImageView.class);
    target.sadLay = Utils.findRequiredViewAsType(source, R.id.sad_lay, "field 'sadLay'", AutoLinearLayout.class);
    target.smileImg = Utils.findRequiredViewAsType(source, R.id.smile_img, "field 'smileImg'", ImageView.class);
    target.smileLay = Utils.findRequiredViewAsType(source, R.id.smile_lay, "field 'smileLay'", AutoLinearLayout.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay1, "field 'lay1'", AutoLinearLayout.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay2, "field 'lay2'", AutoLinearLayout.class);
    target.happyImg = Utils.findRequiredViewAsType(source, R.id.happy_img, "field 'happyImg'", ImageView.class);
    target.happyLay = Utils.findRequiredViewAsType(source, R.id.happy_lay, "field 'happyLay'", AutoLinearLayout.class);
    target.checkTime = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'checkTime'", TextView.class);
    target.deliverytime = Utils.findRequiredViewAsType(source, R.id.deliverytime, "field 'deliverytime'", TextView.class);
    target.riderTips = Utils.findRequiredViewAsType(source, R.id.rider_tips, "field 'riderTips'", TextView.class);
    target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", CircleImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.taste = Utils.findRequiredViewAsType(source, R.id.taste, "field 'taste'", RatingBar.class);
    target.picking = Utils.findRequiredViewAsType(source, R.id.picking, "field 'picking'", RatingBar.class);
    target.tvCountsShopComment = Utils.findRequiredViewAsType(source, R.id.tv_counts_shop_comment, "field 'tvCountsShopComment'", TextView.class);
    target.autoLinearLayoutShopComment = Utils.findRequiredViewAsType(source, R.id.autoLinearLayout_shop_comment, "field 'autoLinearLayoutShopComment'", AutoLinearLayout.class);
    target.shopCommentLay = Utils.findRequiredViewAsType(source, R.id.shop_comment_lay, "field 'shopCommentLay'", AutoLinearLayout.class);
    target.edtShopComment = Utils.findRequiredViewAsType(source, R.id.edt_shop_comment, "field 'edtShopComment'", EditText.class);
    target.layoutEdtShopComment = Utils.findRequiredViewAsType(source, R.id.layout_edt_shop_comment, "field 'layoutEdtShopComment'", AutoRelativeLayout.class);
    target.riderCommentLay = Utils.findRequiredViewAsType(source, R.id.rider_comment_lay, "field 'riderCommentLay'", AutoRelativeLayout.class);
    target.starTips = Utils.findRequiredViewAsType(source, R.id.star_tips, "field 'starTips'", TextView.class);
    target.tasteTips = Utils.findRequiredViewAsType(source, R.id.taste_tips, "field 'tasteTips'", TextView.class);
    target.pickingTips = Utils.findRequiredViewAsType(source, R.id.picking_tips, "field 'pickingTips'", TextView.class);
    // btnSure is requested as a TextView, so any TextView subclass, such as a Button, satisfies
    // the lookup.
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a repeated unbind throw
    // "Bindings already cleared" rather than touch the activity again.
    ActivityComment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set during binding is cleared here; a field added to the constructor needs a
    // matching line in this list, or the activity keeps holding that view.
    target.searchLay = null;
    target.tvCommit = null;
    target.layoutTitleBar = null;
    target.tvCounts = null;
    target.autoLinearLayout = null;
    target.lay = null;
    target.edtBookInformation = null;
    target.layoutEdt = null;
    target.riderFlowlayout = null;
    target.shopFlowlayout = null;
    target.picList = null;
    target.foodList = null;
    target.star = null;
    target.riderImg = null;
    target.riderInfo = null;
    target.sadImg = null;
    target.sadLay = null;
    target.smileImg = null;
    target.smileLay = null;
    target.lay1 = null;
    target.lay2 = null;
    target.happyImg = null;
    target.happyLay = null;
    target.checkTime = null;
    target.deliverytime = null;
    target.riderTips = null;
    target.shopImg = null;
    target.shopName = null;
    target.taste = null;
    target.picking = null;
    target.tvCountsShopComment = null;
    target.autoLinearLayoutShopComment = null;
    target.shopCommentLay = null;
    target.edtShopComment = null;
    target.layoutEdtShopComment = null;
    target.riderCommentLay = null;
    target.starTips = null;
    target.tasteTips = null;
    target.pickingTips = null;
    target.btnSure = null;
  }
}
