/*
 * Attaches six views of an ActivitySelectAddress layout to the activity's fields, and detaches
 * them again in unbind. The constructor looks up each view by its resource id inside the source
 * view, so the layout must already be inflated when it runs. Utils.findRequiredViewAsType fails
 * when an id is absent or the view has another class, and the quoted field name is used to report
 * which field failed. After unbind the binding keeps no target, and a second unbind throws.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivitySelectAddress_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in; unbind sets this to null, and that null marks the
     * binding as spent.
     */
    private ActivitySelectAddress target;

    @UiThread
    public ActivitySelectAddress_ViewBinding(ActivitySelectAddress target, View source) {
        this.target = target;

        // Each lookup is required, so a layout variant without one of these ids fails here instead
        // of leaving a null field.
        target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", AutoLinearLayout.class);
        target.addressList = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'addressList'", RecyclerView.class);
        target.addAddressLay = Utils.findRequiredViewAsType(source, R.id.add_address_lay, "field 'addAddressLay'", AutoRelativeLayout.class);
        target.chooseLayout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'chooseLayout'", AutoRelativeLayout.class);
        target.seacherNoLay = Utils.findRequiredViewAsType(source, R.id.seacher_no_lay, "field 'seacherNoLay'", AutoLinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySelectAddress target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding keeps no hold on
        // the activity.
        this.target = null;

        target.searchLay = null;
        target.addressList = null;
        target.addAddressLay = null;
        target.chooseLayout = null;
        target.seacherNoLay = null;
        target.title = null;
    }
}
