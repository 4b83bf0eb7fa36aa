/*
 * Connects a FragmentOrder instance to its title bar, tab strip, pager and button views by
 * resource id, and clears those fields again in unbind. unbind works only once per instance and
 * throws IllegalStateException on a second call.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.altavel.consumer.R;
import com.altavel.consumer.util.MyImageButton;
import com.zhy.autolayout.AutoRelativeLayout;

public class FragmentOrder_ViewBinding implements Unbinder {
  private FragmentOrder target;

  @UiThread
  public FragmentOrder_ViewBinding(FragmentOrder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different class, so a
    // layout mismatch fails at bind time.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", AutoRelativeLayout.class);
    target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", AutoRelativeLayout.class);
    target.commentTipsLay = Utils.findRequiredViewAsType(source, R.id.comment_tips_lay, "field 'commentTipsLay'", AutoRelativeLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", MyImageButton.class);
    target.commentTips = Utils.findRequiredViewAsType(source, R.id.comment_tips, "field 'commentTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentOrder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.back = null;
    target.layoutTitleBar = null;
    target.layoutBg = null;
    target.commentTipsLay = null;
    target.tab = null;
    target.viewpager = null;
    target.btnImage = null;
    target.commentTips = null;
  }
}
