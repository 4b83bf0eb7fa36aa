/*
 * Entry screen that offers two login routes: the flow started by AppUtils.loginWechat and the
 * phone login in ActivityLogin. It jumps straight to ActivityShopList when no LogionCode extra
 * arrived and the stored login state is not "-1". The loginPending flag ties the flows together:
 * each click sets it, onResume turns it into showing or hiding the loading spinner, and either the
 * cancel broadcast or onActivityResult clears it. The cancel receiver is registered at most once
 * per instance and unregistered in onDestroy.
 */
package com.altavel.consumer.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altavel.consumer.R;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.DialogBuilder;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;

public class MainActivity extends BaseActivity {
    @BindView(R.id.img_login_bg)
    ImageView imgLoginBg;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.btn_wx_login)
    Button btnWxLogin;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Set when a login flow starts and read in onResume to show or hide the spinner. The cancel
     * broadcast and a return from the phone login clear it.
     */
    boolean loginPending = false;
    /**
     * Guards against registering cancelReceiver twice across repeated clicks or permission grants.
     * It also lets onDestroy unregister only when a registration happened, since unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    private boolean cancelReceiverRegistered = false;
    /**
     * Listens for "cancel.broadcast.action" and only clears the flag, so the spinner goes away at
     * the next onResume rather than at once.
     */
    BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loginPending = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        PrefsHelper.getInstance(this).putBoolean("isUdate", true);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.white));
        // Only a LogionCode of "-1" resets the stored state and shows the tip dialog; any other
        // value just leaves the login buttons on screen.
        if (getIntent().getStringExtra("LogionCode") != null) {
            if (getIntent().getStringExtra("LogionCode").equals("-1")) {
                // Persisting "-1" keeps later launches without the extra on this screen, because
                // the else branch below skips ahead only when the stored state differs from "-1".
                PrefsHelper.getInstance(this).setLoginState("-1");
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.dialog_tips_layout_one,
                        null);
                new DialogBuilder.Builder(this)
                        .setTitle("提示")
                        .setMessage("该账号已在其他设备登录，如果不是本人操作，请您及时修改密码。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("", null)
                        .setContentView(layout)
                        .show();
            }
        } else {

            // With no extra, any stored state other than "-1" counts as logged in: the shop list
            // opens and ActivityStack.finishAll is called on the tracked activities.
            if (!PrefsHelper.getInstance(this).getLoginState().equals("-1")) {
                startActivity(new Intent(this, ActivityShopList.class));
                ActivityStack.getInstance(this).finishAll();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelReceiverRegistered) {
            unregisterReceiver(cancelReceiver);
            cancelReceiverRegistered = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.onResume();
        // Each time the user comes back, the spinner matches whether a login is still pending; for
        // example, a cancel broadcast received while away hides it here.
        if (loginPending)
            loadDialog.showLoading();
        else
            loadDialog.hideLoading();
    }

    @OnClick({R.id.btn_wx_login, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_wx_login:
                // The request is made only when none of the three permissions is granted; if any
                // one is already granted, the login starts directly in the else branch.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0 is matched in onRequestPermissionsResult, which starts the
                    // login after a grant.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE}, 0);
                } else {
                    loginPending = true;
                    AppUtils.loginWechat(getContext());
                    // The action string must equal the one the cancel sender uses; the same string
                    // is repeated in onRequestPermissionsResult.
                    IntentFilter cancelFilter = new IntentFilter("cancel.broadcast.action");
                    if (!cancelReceiverRegistered) {
                        registerReceiver(cancelReceiver, cancelFilter);
                        cancelReceiverRegistered = true;
                    }
                }
                break;
            case R.id.btn_login:
                loginPending = true;
                // Request code 1 is not checked in onActivityResult, where any returned result
                // clears loginPending.
                startActivityForResult(new Intent(this, ActivityLogin.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login closes this screen, so a result here means the phone login was left.
        loginPending = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // an interrupted request delivers empty result arrays
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Only the first two results, the two location permissions, decide this branch;
                // the READ_PHONE_STATE result is not consulted.
                loginPending = true;
                AppUtils.loginWechat(this);
                if (!cancelReceiverRegistered) {
                    registerReceiver(cancelReceiver, new IntentFilter("cancel.broadcast.action"));
                    cancelReceiverRegistered = true;
                }
            } else {
                // On denial no login starts and loginPending keeps its previous value.
                ToastUtil.show(this, getResources().getString(R.string.permission_location_tip));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
