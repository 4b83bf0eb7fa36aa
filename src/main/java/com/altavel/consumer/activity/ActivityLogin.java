/*
 * Runs the login screen. A phone field and a code field decide whether the login button is
 * enabled. login(View), validateCode(View) and the WeChat icon each start a request through an
 * ApiClient created in onCreate. Replies arrive at the onSuccess overloads or onFaile, which hide
 * the loading dialog and then either toast a message, start a countdown on btnCheck, or store the
 * user data and open the shop list. Permissions are requested with code 8 for the phone login and
 * code 0 for WeChat, and onRequestPermissionsResult resumes the matching action. The
 * permissionGranted flag, set when WeChat login starts, decides in onResume whether the loading
 * dialog is shown.
 */
package com.altavel.consumer.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altavel.consumer.R;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.ClearEditText;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.altavel.consumer.util.VerifyCodeTimer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ResultCallback: every request passes this, so each reply comes back to the
 * methods below.
 */
public class ActivityLogin extends BaseActivity implements ResultCallback {
    @BindView(R.id.ed_phone)
    ClearEditText edPhone;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.psw_remove)
    ImageView pswRemove;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_check)
    Button btnCheck;
    @BindView(R.id.wx_login)
    ImageView wxLogin;

    /**
     * Set true just before AppUtils.loginWechat in both WeChat paths; onResume reads it to choose
     * between showing and hiding the loading dialog.
     */
    boolean permissionGranted = false;

    /**
     * Created in onCreate and registered under the key ActivityLogin.class; onDestroy removes that
     * same key, so the two calls must stay paired.
     */
    private ApiClient presenter;
    private int minPwdLength = 6;

    /**
     * Listens for "cancel.broadcast.action", registered when WeChat login starts. Clearing the flag
     * makes the next onResume hide the loading dialog.
     */
    private boolean cancelReceiverRegistered = false;
    BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            permissionGranted = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Starts disabled because both fields begin empty; only the text watchers below turn it
        // back on.
        btnLogin.setEnabled(false);

        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher only receives this field's text, so it reads edPwd directly. The
                // button is enabled only when both fields are non-empty; for example, a typed
                // phone with an empty code keeps it disabled with the btn_normal background.
                if (!AppUtils.isEmpty(charSequence.toString()) && !AppUtils.isEmpty(edPwd.getText().toString())) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.btn_check);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.btn_normal);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the phone watcher, so whichever field is edited last settles the button
                // state.
                if (!AppUtils.isEmpty(charSequence.toString()) && !AppUtils.isEmpty(edPhone.getText().toString())) {
                    btnLogin.setEnabled(true);
                    btnLogin.setBackgroundResource(R.drawable.btn_check);
                } else {
                    btnLogin.setEnabled(false);
                    btnLogin.setBackgroundResource(R.drawable.btn_normal);
                }
                // While typing, the clear icon follows the text length; the focus listener below
                // hides it when the field loses focus.
                if (charSequence.length() > 0) {
                    pswRemove.setVisibility(View.VISIBLE);
                } else {
                    pswRemove.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // On regaining focus the icon comes back only if there is text to clear.
                    if (edPwd.getText().length() > 0) {
                        pswRemove.setVisibility(View.VISIBLE);
                    }
                } else {
                    pswRemove.setVisibility(View.GONE);
                }
            }
        });

        presenter = init(getContext());
        presenter.addCallback(ActivityLogin.class);
        // A Code -1 reply opens this screen with "LogionCode" "-1": MainActivity shows that notice.
        if (getIntent().getStringExtra("LogionCode") != null) {
            // The intent's extras are forwarded unchanged and this screen closes. The presenter is
            // already registered at this point, so onDestroy still removes the callback.
            startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first start, when the flag is still false and the dialog is hidden.
        if (permissionGranted) {
            loadDialog.showLoading();
        } else {
            loadDialog.hideLoading();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 8 comes from login(View); once granted, it repeats the same empty-field checks and
        // request. Only the first two results, the two location entries, are checked. The length >
        // 1 test guards against the empty array delivered for a cancelled request.
        if (requestCode == 8) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                if (AppUtils.isEmpty(edPhone.getText().toString())) {
                    ToastUtil.show(this, "账号不能为空");
                } else if (AppUtils.isEmpty(edPwd.getText().toString())) {
                    ToastUtil.show(this, "密码不能为空");
                } else {
                    loadDialog.showLoading();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("phone", edPhone.getText().toString());
                        // The second field's text is sent under the "validateCode" key.
                        jsonObject.put("validateCode", edPwd.getText().toString());
                        jsonObject.put("DEVICE_ID", AppUtils.getAndroidId(this));
                        presenter.login(jsonObject, this);
                    } catch (JSONException e) {

                    }
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.permission_location_tip));
            }
        }

        // Code 0 comes from the WeChat branch of onViewClicked. The cancelReceiverRegistered check
        // stops the receiver from being registered twice when both paths run.
        if (requestCode == 0) {
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
                AppUtils.loginWechat(this);
                if (!cancelReceiverRegistered) {
                    registerReceiver(cancelReceiver, new IntentFilter("cancel.broadcast.action"));
                    cancelReceiverRegistered = true;
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.permission_location_tip));
            }
        }
        // Forwarded to the base class for every request code, including 8 and 0.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void login(View view) {
        // Permissions are requested only when none of the three is granted; if any one is held,
        // the code goes straight to the field checks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                    8);
        } else {
            // An empty phone is reported before an empty code, so at most one toast appears.
            if (AppUtils.isEmpty(edPhone.getText().toString())) {
                ToastUtil.show(this, "账号不能为空");
            } else if (AppUtils.isEmpty(edPwd.getText().toString())) {
                ToastUtil.show(this, "密码不能为空");
            } else {
                loadDialog.showLoading();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", edPhone.getText().toString());
                    jsonObject.put("validateCode", edPwd.getText().toString());
                    jsonObject.put("DEVICE_ID", AppUtils.getAndroidId(this));
                    presenter.login(jsonObject, this);
                } catch (JSONException e) {

                }
            }
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    @Override
    public void onSuccess(int i, JSONObject jsonObject) {
        // The first argument tells which reply this is: 200 goes to handleLogin and 205 is read as
        // the verification-code answer. Any other value leaves the loading dialog as it was.
        switch (i) {
            case 200:
                loadDialog.hideLoading();
                handleLogin(jsonObject);
                break;

            case 205:
                loadDialog.hideLoading();
                Log.e("message", jsonObject.optString("DataObj"));
                try {
                    // The result code is read through AppConfig.codeKey. A missing messageKey
                    // makes getString throw; that is only logged, so no toast appears.
                    int codeNum = jsonObject.optInt(AppConfig.codeKey);
                    String message = jsonObject.getString(AppConfig.messageKey);
                    if (codeNum == AppConfig.codeSuccess) {
                        ToastUtil.show(this, message);
                        // 60000 ms in total with 1000 ms ticks gives a countdown of 60 one-second
                        // steps on btnCheck; a failure code only shows the message.
                        VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(btnCheck, 60000L, 1000L);
                        verifyCodeTimer.start();
                    } else {
                        ToastUtil.show(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // Every failure, whatever its status and request codes, ends with the dialog hidden and
        // the given message toasted.
        loadDialog.hideLoading();
        ToastUtil.show(this, message);
    }

    public void handleLogin(JSONObject jsonObject) {
        try {
            // Success requires "Code" to equal AppConfig.codeSuccess. "DataObj" is then stored as
            // the user data string, and "BoolValue" defaults to false when absent.
            int codeNum = jsonObject.optInt("Code");
            String message = jsonObject.getString(AppConfig.messageKey);
            if (codeNum == AppConfig.codeSuccess) {
                String data = jsonObject.optString("DataObj");
                PrefsHelper.getInstance(this).setUserData(data);
                PrefsHelper.getInstance(this).putBoolean("BoolValue", jsonObject.optBoolean("BoolValue", false));
                Intent intent = new Intent(getContext(), ActivityShopList.class);
                startActivity(intent);
                // The shop list is started before ActivityStack.finishAll closes the activities it
                // tracks.
                ActivityStack.getInstance(this).finishAll();
            } else {
                ToastUtil.show(this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeCallback(ActivityLogin.class);
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which is why the flag is checked first; resetting it keeps the flag and the
        // registration in step.
        if (cancelReceiverRegistered) {
            unregisterReceiver(cancelReceiver);
            cancelReceiverRegistered = false;
        }
    }

    public void validateCode(View view) {
        String phoneNumb = edPhone.getText().toString();
        // Only a number that AppUtils.isMobileNumber accepts is sent, carried alone under "phone".
        // The loading dialog stays up until a reply reaches onSuccess or onFaile.
        if (!AppUtils.isMobileNumber(phoneNumb)) {
            ToastUtil.show(this, "请正确输入手机号!");
        } else {
            loadDialog.showLoading();
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("phone", phoneNumb);
            presenter.getValidateCode(requestParams, this);
        }
    }

    @Override
    public void onSuccess(int i, JSONArray jsonArray) {
        // Array replies carry nothing this screen uses, so this only hides the dialog.
        loadDialog.hideLoading();

    }

    @OnClick({R.id.psw_remove, R.id.wx_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.psw_remove:
                // Clearing the text fires the password watcher, which hides this icon and disables
                // the login button.
                edPwd.setText("");
                break;
            case R.id.wx_login:
                // Uses the same test as login(View), where all three permissions must be denied,
                // but with request code 0 so the result goes to the WeChat branch.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                            0);
                } else {
                    permissionGranted = true;
                    AppUtils.loginWechat(this);
                    // The cancel receiver is registered here, or once the asked permissions are
                    // granted.
                    IntentFilter itFilter = new IntentFilter("cancel.broadcast.action");
                    if (!cancelReceiverRegistered) {
                        registerReceiver(cancelReceiver, itFilter);
                        cancelReceiverRegistered = true;
                    }
                }
                break;
        }
    }
}
