package com.altavel.consumer.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.util.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's callback for a pay request: tells the screen that asked (ActivityOrderSure,
 * ActivityOrderDetail) the pay state over "jason.broadcast.action", 1 only when paid, and closes.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("jason.broadcast.action");
        intent.putExtra("state", resp.errCode == BaseResp.ERR_OK ? 1 : 0);
        sendBroadcast(intent);
        finish();
    }
}
