package com.altavel.consumer.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.LoadingDialog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of every screen: keeps the activity on ActivityStack while it lives, owns the loading
 * dialog, and hands out the ApiClient through init.
 */
public class BaseActivity extends AppCompatActivity {
    public LoadingDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object is made once, when the first screen of the app starts.
        if (AppConfig.wxApi == null) {
            AppConfig.wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), AppConfig.wxAppId, true);
            AppConfig.wxApi.registerApp(AppConfig.wxAppId);
        }
        loadDialog = new LoadingDialog(this);
        ActivityStack.getInstance(this).add(this);
    }

    @Override
    protected void onDestroy() {
        loadDialog.hideLoading();
        ActivityStack.getInstance(this).remove(this);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public ApiClient init(Context context) {
        return new ApiClient(context);
    }

    public void back(View view) {
        finish();
    }
}
