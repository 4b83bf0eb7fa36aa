/*
 * Connects MainActivity's annotated fields to views inside the given source view and routes clicks
 * on both login buttons to onViewClicked. The constructor looks up each view by id and fails with
 * a message naming the field when the view is missing or has the wrong type. unbind reverses this
 * by nulling the fields and click listeners, which is why the two button views are kept here.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altavel.consumer.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View wxLoginView;
    private View loginView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.imgLoginBg = Utils.findRequiredViewAsType(source, R.id.img_login_bg, "field 'imgLoginBg'", ImageView.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_wx_login, "field 'btnWxLogin' and method 'onViewClicked'");
        target.btnWxLogin = Utils.castView(view, R.id.btn_wx_login, "field 'btnWxLogin'", Button.class);
        wxLoginView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
        // login flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginView = view;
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
        MainActivity oldTarget = target;
        // Nulling target first makes a second unbind fail with this exception rather than run on
        // fields that are already cleared.
        if (oldTarget == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        oldTarget.imgLoginBg = null;
        oldTarget.imgLogo = null;
        oldTarget.btnWxLogin = null;
        oldTarget.btnLogin = null;


        // Removing the listeners drops their reference to the old target, so the views no longer
        // hold the activity.
        wxLoginView.setOnClickListener(null);
        wxLoginView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
