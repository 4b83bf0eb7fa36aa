package com.altavel.consumer.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on the code button after a code was sent; the button is disabled until the end.
 */
public class VerifyCodeTimer extends CountDownTimer {
    private final Button button;
    private final CharSequence text;

    public VerifyCodeTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
