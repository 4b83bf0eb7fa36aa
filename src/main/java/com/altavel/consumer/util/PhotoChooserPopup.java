package com.altavel.consumer.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.altavel.consumer.R;

/**
 * Bottom popup to choose where a picture comes from: the album (R.id.pickPhotoBtn) or the camera
 * (R.id.takePhotoBtn); both clicks go to the listener given, and cancel closes the popup. With
 * aboveView the popup is as tall as the screen, else as tall as its buttons.
 */
public class PhotoChooserPopup extends PopupWindow {

    public PhotoChooserPopup(Activity activity, boolean aboveView, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_photo_chooser, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                aboveView ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(listener);
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(listener);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }
}
