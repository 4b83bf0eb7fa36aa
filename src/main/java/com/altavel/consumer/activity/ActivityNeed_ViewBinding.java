/*
 * Connects the views of an ActivityNeed to its @BindView fields and releases them again. The
 * constructor looks up each id in the given root view and writes the result directly into the
 * activity's fields; unbind sets those fields back to null and can run only once.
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
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ActivityNeed_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind nulls it, which is how a second unbind is detected.
   */
  private ActivityNeed target;

  @UiThread
  public ActivityNeed_ViewBinding(ActivityNeed target, View source) {
    // Stored before the lookups; because the fields are assigned directly from this class, none of
    // them can be private in ActivityNeed.
    this.target = target;

    // Each lookup throws when the id is absent from source or its view is of another type, and the
    // quoted field name goes into that message, so a layout mismatch fails at bind time.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.layoutTitleBar = Utils.findRequiredViewAsType(source, R.id.layout_title_bar, "field 'layoutTitleBar'", AutoRelativeLayout.class);
    target.tvCounts = Utils.findRequiredViewAsType(source, R.id.tv_counts, "field 'tvCounts'", TextView.class);
    target.autoLinearLayout = Utils.findRequiredViewAsType(source, R.id.autoLinearLayout, "field 'autoLinearLayout'", AutoLinearLayout.class);
    target.edtBookInformation = Utils.findRequiredViewAsType(source, R.id.edt_book_information, "field 'edtBookInformation'", EditText.class);
    target.layoutEdt = Utils.findRequiredViewAsType(source, R.id.layout_edt, "field 'layoutEdt'", AutoRelativeLayout.class);
    target.eidt = Utils.findRequiredViewAsType(source, R.id.eidt, "field 'eidt'", TextView.class);
    target.historyFlowlayout = Utils.findRequiredViewAsType(source, R.id.history_flowlayout, "field 'historyFlowlayout'", TagFlowLayout.class);
    target.needTagLay = Utils.findRequiredViewAsType(source, R.id.need_tag_lay, "field 'needTagLay'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityNeed target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.tvCancel = null;
    target.tvCommit = null;
    target.layoutTitleBar = null;
    target.tvCounts = null;
    target.autoLinearLayout = null;
    target.edtBookInformation = null;
    target.layoutEdt = null;
    target.eidt = null;
    target.historyFlowlayout = null;
    target.needTagLay = null;
  }
}
