package com.altavel.consumer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavel.consumer.R;

/**
 *@explain 加载对话框
 */
public class LoadingDialog {
    /**
     * Stays null until showWithMessage runs. dismiss, show and isShowing need that call first;
     * setCancelableOnTouchOutside is stored and applied to every dialog created afterwards.
     */
    AlertDialog dialog = null;
    Context context = null;
    private Boolean cancelableOnTouchOutside = null;

    public LoadingDialog(Context context) {
        super();
        this.context = context;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Every call creates and shows a new dialog and replaces the stored reference.
     */
    public void showWithMessage(String message,Boolean cancel){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_dialog_loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        if (cancelableOnTouchOutside != null)
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // The content view is set on the window after show(). Setting it before show() would be
        // replaced by the content AlertDialog installs when it is shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView loadText = (TextView) view.findViewById(R.id.text);
        loadText.setText(message);

        ImageView cancleImg = (ImageView)view.findViewById(R.id.cancel);
        // cancel is a Boolean, so passing null throws on unboxing. When cancel is false the cancel
        // image is hidden; otherwise the layout's visibility is kept.
        if(cancel==false){
            cancleImg.setVisibility(View.GONE);
        }
    }

    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        // Screens set this before their first spinner, when no dialog exists yet.
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Shows the spinner unless it is already up. */
    public void showLoading() {
        if (dialog == null || !dialog.isShowing()) {
            showWithMessage("加载中...", false);
        }
    }

    /** Hides the spinner if it is up; safe before any show. */
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
