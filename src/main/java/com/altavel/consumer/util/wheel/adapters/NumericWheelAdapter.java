/*
 * Maps wheel indexes to consecutive integers from minValue to maxValue, shown as decimal text, and
 * holds the colour the wheel paints them in.
 */
package com.altavel.consumer.util.wheel.adapters;

import android.content.Context;

/**
 * The numbers minValue to maxValue, one per wheel item, as plain decimal text.
 */
public class NumericWheelAdapter {
    private final Context context;
    private final int minValue;
    private final int maxValue;
    private int textColor = 0xFF333333;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        // The range is inclusive: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.valueOf(minValue + index);
        }
        // An index outside the range gives null instead of throwing.
        return null;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

}
