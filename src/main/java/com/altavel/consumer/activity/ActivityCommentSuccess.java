/*
 * Shows the screen after a comment is posted and lets the user open a red packet. Tapping the red
 * view hides the first panel, shows the money panel and asks ApiClient for the packet by the
 * intent's commentId. A type 271 reply with code "1" stores the amount and starts a Timer. The
 * Timer's task posts message 0 to a main-thread Handler, which calls showMoney to flash random
 * amounts and then the stored one. stopTimer, run from showMoney or onDestroy, cancels the timer
 * and resets the counter, and leaving by back broadcasts the list position and flags before
 * finishing.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityCommentSuccess extends BaseActivity implements ResultCallback {
    /**
     * The views are package-private because the binding class in this package assigns them
     * directly; making them private would break ButterKnife.bind in onCreate.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search_lay)
    AutoLinearLayout searchLay;
    @BindView(R.id.comment_success_head_img)
    ImageView commentSuccessHeadImg;
    @BindView(R.id.comment_success_tips)
    TextView commentSuccessTips;
    @BindView(R.id.comment_success_red)
    TextView commentSuccessRed;
    @BindView(R.id.layout_form)
    AutoRelativeLayout layoutForm;
    @BindView(R.id.choose_layout)
    AutoRelativeLayout chooseLayout;
    @BindView(R.id.comment_success_red_head_img)
    ImageView commentSuccessRedHeadImg;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.money_lay)
    AutoRelativeLayout moneyLay;
    @BindView(R.id.comment_success_red_tips)
    TextView commentSuccessRedTips;

    private Timer timer = null;
    private TimerTask timerTask = null;
    private Handler handler = null;
    /**
     * This is not real time: each timer run adds 1000, showMoney compares the total against 3000,
     * and stopTimer sets it back to 0.
     */
    private long elapsedMillis;
    private boolean paused = false;
    private ApiClient commentPresenter;
    private NetworkErrorHandler errorHandler;
    /**
     * Holds the amount text taken from DataObj of a 271 reply; showMoney puts it on screen once
     * the counter passes 3000.
     */
    private String resultData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_success);
        ButterKnife.bind(this);
        commentPresenter = init(getContext());
        // Registers this class as the callback key; onDestroy removes the same key, so the two
        // calls stay paired.
        commentPresenter.addCallback(ActivityCommentSuccess.class);
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the loading dialog each time the screen returns to the front, whatever request was
        // pending.
        loadDialog.hideLoading();
    }

    private void loadComment() {
        loadDialog.showLoading();
        Map<String, String> map = new HashMap<>();
        // If the intent carries no commentId, getStringExtra yields null and the request goes out
        // with that value.
        map.put("commentId", getIntent().getStringExtra("commentId"));
        // Passing this routes the reply to onSuccess or onFaile, and each of them hides the dialog
        // shown above.
        commentPresenter.getRedPacketCommentById(map, this);
    }

    private void setupListeners() {
        // Created on the main thread in onCreate, so handleMessage runs there and may touch views
        // even though the messages come from the Timer thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        showMoney();
                        break;
                    default:
                        break;
                }
            }
        };

        commentSuccessRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the panels before the request, so the money layout is already visible when
                // the first random amount is drawn.
                commentSuccessRedHeadImg.setVisibility(View.VISIBLE);
                moneyLay.setVisibility(View.VISIBLE);
                commentSuccessHeadImg.setVisibility(View.GONE);
                commentSuccessTips.setVisibility(View.GONE);
                commentSuccessRed.setVisibility(View.GONE);
                loadComment();
            }
        });
    }

    // Shows random amounts until the elapsed counter passes 3000, then the received amount.
    private void showMoney() {
        // With the counter at 0, 1000, 2000 or 3000 a random figure is drawn; after the fourth
        // task run it reads 4000, and the real amount replaces it.
        if (elapsedMillis <= (3 * 1000)) {
            // nextDouble lies in [0,1), so 8 - 8r lies in (0, 8]; for example r = 0.25 gives 6.0,
            // and the format below shows it as 6.00.
            double s = new Random().nextDouble() * (-8) + 8;
            DecimalFormat df = new DecimalFormat("#0.00");
            money.setText(df.format(s));
        } else {
            this.stopTimer();
            money.setText(resultData);
            commentSuccessRedTips.setVisibility(View.VISIBLE);
        }
    }

    private void startTimer() {
        // The timer and task are built only when null, which holds at the first start and after
        // stopTimer has cleared them.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {

                    // Posts before sleeping and counting, so the first message is handled with the
                    // counter still at 0.
                    sendMessage(0);

                    // Sleeps at least once for 100 ms, then keeps sleeping while paused is true;
                    // an interrupt is ignored and the loop simply tries again.
                    do {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {

                        }

                    } while (paused);
                    elapsedMillis += 1000;
                }
            };
        }

        // The first run comes after 100 ms and each later one 100 ms after the previous run's
        // start; because each run itself sleeps about 100 ms, the runs follow almost back to back.
        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 100, 100);

    }

    private void stopTimer() {

        if (timer != null) {

            // A cancelled Timer cannot be scheduled again, so the field is nulled to let
            // startTimer build a new one.
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {

            timerTask.cancel();
            timerTask = null;
        }
        elapsedMillis = 0;

    }

    /**
     * Message.obtain takes a pooled Message with its target set to handler and its what set to id;
     * nothing is sent before setupListeners has created the handler.
     */
    public void sendMessage(int id) {
        if (handler != null) {
            Message message = Message.obtain(handler, id);
            handler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (handler != null) {
            // Drops messages still queued, so showMoney cannot run on a destroyed screen after the
            // timer stops.
            handler.removeCallbacksAndMessages(null);
        }
        commentPresenter.removeCallback(ActivityCommentSuccess.class);
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int typeID, JSONObject response) {
        loadDialog.hideLoading();
        switch (typeID) {
            case 204:
                // For type 204, code "1" saves the data object string as the ticket and resets the
                // handler made in onFaile. Code "-1" opens ActivityLogin with LogionCode "-1" and
                // then calls finishAll on ActivityStack.
                if (response.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(this).saveTicket(response.optString(AppConfig.dataObjKey));
                    errorHandler.reset();
                } else if (response.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                break;
            case 271:
                if (response.optString(AppConfig.codeKey).equals("1")) {
                    // Stored as text and shown as it is, unlike the random figures, which are
                    // formatted to two decimals.
                    resultData = response.optString("DataObj");
                    startTimer();
                } else {
                    // Any other code shows the server's Message and starts no timer.
                    ToastUtil.showToast(this, response.optString("Message"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int typeID, JSONArray response) {
        loadDialog.hideLoading();
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();
        // A new handler is built for each failure, holding the failed request's status code.
        errorHandler = new NetworkErrorHandler(statusCode, this, commentPresenter, this);
        errorHandler.handleError();
    }

    @Override
    public void back(View view) {
        // back(View) goes through onBackPressed, so it sends the same broadcast as the system back
        // key.
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The listening screen gets the position passed in (0 if absent), isComment set to false
        // and the incoming isGiveGiftslog flag (false if absent).
        Intent intent = new Intent("json.broadcast.action");
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("isComment", false);
        intent.putExtra("isGiveGiftslog", getIntent().getBooleanExtra("isGiveGiftslog", false));
        sendBroadcast(intent);
        finish();
    }
}
