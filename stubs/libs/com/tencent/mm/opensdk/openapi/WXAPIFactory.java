package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stand-in for WeChat's open SDK and the WeChat app behind it, which are a sign-in and billing
 * service that is not rebuilt here.
 *
 * Sign-in: WeChat's user agrees at once, and the app's wxapi.WXEntryActivity is handed an auth
 * code that names that user (the setting wx.stub.user, "wechat-user" by default); the server
 * replacement trades it for an access token. Pay: never paid (sendReq answers false and nothing
 * is charged). Share: taken, with nothing sent anywhere.
 */
public class WXAPIFactory {
    private static final String EXTRA_CODE = "stub_wx_code";
    private static final String EXTRA_STATE = "stub_wx_state";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendAuth.Req) {
                    Intent intent = new Intent().setComponent(
                            new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
                    intent.putExtra(EXTRA_CODE, UUID.randomUUID() + ":" + System.getProperty("wx.stub.user", "wechat-user"));
                    intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return true;
                }
                return !(req instanceof com.tencent.mm.opensdk.modelpay.PayReq);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = SendAuth.Resp.ERR_OK;
                resp.code = intent.getStringExtra(EXTRA_CODE);
                resp.state = intent.getStringExtra(EXTRA_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
