/*
 * Connects ActivityCommentSuccess to its layout. The constructor finds each of the twelve view ids
 * inside source, casts the view to the stated type and stores it in the matching activity field;
 * unbind sets those fields back to null. Binding must happen before any field is read, and unbind
 * may run only once.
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
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityCommentSuccess_ViewBinding implements Unbinder {
  private ActivityCommentSuccess target;

  @UiThread
  public ActivityCommentSuccess_ViewBinding(ActivityCommentSuccess target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoLinearLayout.class);
    target.commentSuccessHeadImg = Utils.findRequiredViewAsType(source, R.id.comment_success_head_img, "field 'commentSuccessHeadImg'", ImageView.class);
    target.commentSuccessTips = Utils.findRequiredViewAsType(source, R.id.comment_success_tips, "field 'commentSuccessTips'", TextView.class);
    target.commentSuccessRed = Utils.findRequiredViewAsType(source, R.id.comment_success_red, "field 'commentSuccessRed'", TextView.class);
    target.layoutForm = Utils.findRequiredViewAsType(source, R.id.layout_form, "field 'layoutForm'", AutoRelativeLayout.class);
    target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
    target.commentSuccessRedHeadImg = Utils.findRequiredViewAsType(source, R.id.comment_success_red_head_img, "field 'commentSuccessRedHeadImg'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.moneyLay = Utils.findRequiredViewAsType(source, R.id.money_lay, "field 'moneyLay'", AutoRelativeLayout.class);
    target.commentSuccessRedTips = Utils.findRequiredViewAsType(source, R.id.comment_success_red_tips, "field 'commentSuccessRedTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCommentSuccess target = this.target;
    // target is cleared before the fields are, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so no code may read them after unbind
    // returns.
    target.title = null;
    target.searchLay = null;
    target.commentSuccessHeadImg = null;
    target.commentSuccessTips = null;
    target.commentSuccessRed = null;
    target.layoutForm = null;
    target.chooseLayout = null;
    target.commentSuccessRedHeadImg = null;
    target.tv = null;
    target.money = null;
    target.moneyLay = null;
    target.commentSuccessRedTips = null;
  }
}
