package com.altavel.consumer.util.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A flow layout whose children are added by hand, showing at most the given number of lines.
 */
public class FlowLayouts extends FlowLayout {

    public FlowLayouts(Context context) {
        super(context);
    }

    public FlowLayouts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayouts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }
}
