/*
 * Collects a free-text feedback message and sends it to the server through ApiClient. The activity
 * registers as the client's callback in onCreate and removes itself in onDestroy. Typing updates a
 * character counter and enables the commit button. Commit shows a loading dialog and posts the
 * text as "FeedbackInfo". The callbacks then hide the dialog and report the outcome with a toast
 * or the network error handler, closing the screen when the response Code is not 0.
 */
package com.altavel.consumer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.altavel.consumer.R;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.ToastUtil;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.NetworkErrorHandler;
import com.zhy.autolayout.AutoRelativeLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见投诉反馈
 */
public class ActivityBookInformation extends BaseActivity implements View.OnClickListener, ResultCallback {


    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.edt_book_information)
    EditText edtBookInformation;
    @BindView(R.id.layout_edt)
    AutoRelativeLayout layoutEdt;
    @BindView(R.id.layout_title_bar)
    AutoRelativeLayout layoutTitleBar;
    @BindView(R.id.tv_counts)
    TextView tvCounts;
    /**
     * A new handler is built for each failure in onFaile.
     */
    private NetworkErrorHandler errorHandler;
    private ApiClient presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_information);
        ButterKnife.bind(this);
        // The client must exist before setupViews, because the commit click uses it.
        presenter = init(getContext());
        // Registered under this class as the key and removed in onDestroy with the same key.
        presenter.addCallback(ActivityBookInformation.class);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the inherited loading dialog each time the screen comes back to the foreground.
        loadDialog.hideLoading();
    }

    private void setupViews() {
        layoutTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        // setOnClickListener below makes the view clickable again, so it is setEnabled(false) that
        // keeps commit inactive until text is entered.
        tvCommit.setClickable(false);
        edtBookInformation.setOnClickListener(this);
        layoutEdt.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvCommit.setEnabled(false);
        edtBookInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length. For example, 501 characters shows 501 in red
                // while commit stays enabled, since this method signals the limit by color only.
                tvCounts.setText(s.length() + "");
                if (s.length() > 0) {
                    tvCommit.setEnabled(true);
                    tvCommit.setTextColor(getResources().getColor(R.color.black3));
                    if (s.length() > 500) {
                        tvCounts.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tvCounts.setTextColor(getResources().getColor(R.color.edt_hint_orange));
                    }
                } else {
                    tvCommit.setEnabled(false);
                    tvCommit.setTextColor(getResources().getColor(R.color.black3));
                }
            }
        });
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject response) {
        switch (requestCode) {
            // Request code 204 carries a ticket. A code of "1" stores the ticket from the data
            // object; "-1" opens login and finishes every activity in the stack; any other value
            // does nothing. In every case the method returns before the loading dialog is hidden.
            case 204:
                if (response.optString(AppConfig.codeKey).equals("1")) {
                    PrefsHelper.getInstance(ActivityBookInformation.this).saveTicket(response.optString(AppConfig.dataObjKey));
                } else if (response.optString(AppConfig.codeKey).equals("-1")) {
                    Intent intent = new Intent(getContext(), ActivityLogin.class);
                    intent.putExtra("LogionCode", "-1");
                    startActivity(intent);
                    ActivityStack.getInstance(this).finishAll();
                }
                return;
        }

        loadDialog.hideLoading();
        // This check runs for every request code except 204. A "Code" of 0 shows the server message, and any
        // other value shows a fixed message and closes the screen.
        if (response.optInt("Code") == 0) {
            ToastUtil.show(ActivityBookInformation.this, response.optString("Message"));
        } else {
            ToastUtil.show(ActivityBookInformation.this, "感谢您的宝贵意见与建议，我们会努力做到更好。");
            finish();
        }

    }

    @Override
    public void onSuccess(int requestCode, JSONArray response) {
        // Array responses are only logged.
        Log.e("JSONArray", response + "");
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        loadDialog.hideLoading();

        // The handler gets the status code, this activity, the client and this callback, and it
        // runs immediately.
        errorHandler = new NetworkErrorHandler(statusCode, this, presenter, this);
        errorHandler.handleError();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_book_information:
            case R.id.layout_edt:
                // Tapping either the text box or its surrounding layout focuses the box and
                // toggles the soft keyboard.
                edtBookInformation.setFocusable(true);
                edtBookInformation.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) edtBookInformation.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;

            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_commit:
                // The dialog stays up until onSuccess or onFaile hides it. A JSONException would
                // skip the post and leave the dialog shown.
                loadDialog.showLoading();
                JSONObject params = new JSONObject();
                try {
                    params.put("FeedbackInfo", edtBookInformation.getText().toString());
                    presenter.postConsumerFeedback(params, this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made under the same class key in onCreate.
        presenter.removeCallback(ActivityBookInformation.class);
    }
}
