/*
 * Connects the seven views of the ActivitySelectRedFee layout to the activity's annotated fields,
 * and releases them in unbind. Every field is looked up by id in the given source view and must
 * exist with the stated class, otherwise construction fails and names the field. The constructor
 * therefore runs after setContentView. unbind nulls the stored target before clearing the fields,
 * so calling it again throws.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivitySelectRedFee_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; a null value means the bindings are already cleared.
     */
    private ActivitySelectRedFee target;

    @UiThread
    public ActivitySelectRedFee_ViewBinding(ActivitySelectRedFee target, View source) {
        this.target = target;

        target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoLinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.layoutNoUse = Utils.findRequiredViewAsType(source, R.id.layout_no_use, "field 'layoutNoUse'", AutoRelativeLayout.class);
        target.redFeeList = Utils.findRequiredViewAsType(source, R.id.red_fee_list, "field 'redFeeList'", RecyclerView.class);
        target.layoutForm = Utils.findRequiredViewAsType(source, R.id.layout_form, "field 'layoutForm'", AutoLinearLayout.class);
        target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
        // noUse must be an ImageView, because the activity calls setBackgroundResource on it to
        // show the checked mark.
        target.noUse = Utils.findRequiredViewAsType(source, R.id.no_use, "field 'noUse'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySelectRedFee target = this.target;
        // Guards against a double unbind, which would otherwise null the fields of an activity
        // that no longer has this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLay = null;
        target.tvName = null;
        target.layoutNoUse = null;
        target.redFeeList = null;
        target.layoutForm = null;
        target.chooseLayout = null;
        target.noUse = null;
    }
}
