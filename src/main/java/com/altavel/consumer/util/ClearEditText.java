/*
 * An EditText whose clear icon appears in the right compound-drawable slot whenever the text
 * changes to something non-empty. A touch released over that right-hand area empties the field,
 * and the resulting text change hides the icon again. The other three compound drawables are kept
 * as they are.
 */
package com.altavel.consumer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.altavel.consumer.R;

/**
 * An EditText with a clear icon at its right end, shown while it holds text; a tap on the icon
 * empties it.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(R.mipmap.cancel_img);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here: a square 1.2
        // times the text size.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        showClearIcon(false);
        addTextChangedListener(this);
    }

    private void showClearIcon(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Reads back the current drawables so that left, top and bottom ones from the layout
        // survive.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Counts only on release, only while the icon is shown, and only when the touch falls in
        // the right padding area where the icon is drawn; the event still goes on to super.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        showClearIcon(s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
