/*
 * Binds ActivityLogin's annotated fields to views looked up by id in a source view, and routes
 * taps on psw_remove and wx_login to its onViewClicked through debouncing listeners. The two
 * clickable views are kept in fields so unbind can detach their listeners. unbind also nulls every
 * bound field of the target and can run only once.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.altavel.consumer.util.ClearEditText;

public class ActivityLogin_ViewBinding implements Unbinder {
  private ActivityLogin target;

  private View pswRemoveView;

  private View wxLoginView;

  @UiThread
  public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an exception naming the field when an id is missing or has the wrong
    // type, instead of leaving the field null.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", ClearEditText.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'edPwd'", EditText.class);
    // One lookup serves both the field and the click binding, and castView checks the type with a
    // message that names the field.
    view = Utils.findRequiredView(source, R.id.psw_remove, "field 'pswRemove' and method 'onViewClicked'");
    target.pswRemove = Utils.castView(view, R.id.psw_remove, "field 'pswRemove'", ImageView.class);
    pswRemoveView = view;
    // DebouncingOnClickListener ignores taps repeated in quick succession before passing the click
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", Button.class);
    view = Utils.findRequiredView(source, R.id.wx_login, "field 'wxLogin' and method 'onViewClicked'");
    target.wxLogin = Utils.castView(view, R.id.wx_login, "field 'wxLogin'", ImageView.class);
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityLogin target = this.target;
    // The target reference doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.tvPwd = null;
    target.edPwd = null;
    target.pswRemove = null;
    target.btnLogin = null;
    target.btnCheck = null;
    target.wxLogin = null;

    // Removing the listeners drops their references to the activity.
    pswRemoveView.setOnClickListener(null);
    pswRemoveView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
  }
}
