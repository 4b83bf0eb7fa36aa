/*
 * Binds ActivityBookInformation's six view fields by id from a layout root, and clears them on
 * unbind.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivityBookInformation_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards.
   */
  private ActivityBookInformation target;

  @UiThread
  public ActivityBookInformation_ViewBinding(ActivityBookInformation target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // type, so the layout must provide all six views.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'tvCounts'", TextView.class);
    // This must be an EditText in the layout, because the activity reads its text for the feedback
    // post.
    target.edtBookInformation = Utils.findRequiredViewAsType(source, R.id.edt_book_information, "field 'edtBookInformation'", EditText.class);
    target.layoutEdt = Utils.findRequiredViewAsType(source, R.id.layout_edt, "field 'layoutEdt'", AutoRelativeLayout.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBookInformation target = this.target;
    // A second unbind throws IllegalStateException, because the first one already dropped the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvCommit = null;
    target.tvCounts = null;
    target.edtBookInformation = null;
    target.layoutEdt = null;
    target.layoutTitleBar = null;
  }
}
