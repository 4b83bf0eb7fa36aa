/*
 * Connects downloadTv and lay of the ActivitySettled layout to the activity, and releases them in
 * unbind. Both lookups are required and type-checked, so a missing id or a wrong view class fails
 * at bind time and names the field. A second unbind throws IllegalStateException.
 */
package com.altavel.consumer.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavel.consumer.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ActivitySettled_ViewBinding implements Unbinder {
    private ActivitySettled target;

    @UiThread
    public ActivitySettled_ViewBinding(ActivitySettled target, View source) {
        this.target = target;

        target.downloadTv = Utils.findRequiredViewAsType(source, R.id.download_tv, "field 'downloadTv'", TextView.class);
        target.lay = Utils.findRequiredViewAsType(source, R.id.lay, "field 'lay'", AutoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivitySettled target = this.target;
        // The null target marks the binding as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.downloadTv = null;
        target.lay = null;
    }
}
