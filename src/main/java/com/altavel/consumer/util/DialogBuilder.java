/*
 * Builds a plain Dialog around a caller-supplied view, filling in its title and message and wiring
 * up to two buttons. The Builder setters only store values; show() does all the work, and each
 * call creates a new Dialog.
 */
package com.altavel.consumer.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altavel.consumer.R;

/**
 * A tips dialog built on a content view (dialog_tips_layout_one or _two) that holds a title, a
 * message and one or two buttons.
 */
public class DialogBuilder {

    /**
     * setContentView must be called before show(), with a view that holds the dialog_title and
     * dialog_message TextViews, or show() fails.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * The dialog is created on the builder's context; a title or message left unset is shown
         * as empty text.
         */
        public Dialog show() {
            final Dialog dialog = new Dialog(context);
            ((TextView) contentView.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) contentView.findViewById(R.id.dialog_message)).setText(message);
            // The ids dialog_positive and dialog_negative are optional in the layout; each is
            // bound with its own DialogInterface button constant.
            bindButton(dialog, (Button) contentView.findViewById(R.id.dialog_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) contentView.findViewById(R.id.dialog_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // The view is attached only after its buttons are bound, and the dialog is shown at
            // once.
            dialog.setContentView(contentView);
            dialog.show();
            return dialog;
        }

        /** A layout without the button, or a button with no text, shows no button. */
        private void bindButton(final Dialog dialog, Button button, String text, final DialogInterface.OnClickListener listener,
                                final int which) {
            // A layout without this button leaves the button as is.
            if (button == null) {
                return;
            }
            if (AppUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given it gets the dialog and the button constant but the
                    // dialog stays open, so the listener must dismiss it; with no listener, a
                    // click just dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
