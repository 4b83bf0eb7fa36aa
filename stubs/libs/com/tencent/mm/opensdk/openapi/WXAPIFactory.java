package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for WeChat's open SDK and the WeChat app behind it, which are a sign-in and billing
 * service that is not rebuilt here.
 *
 * Sign-in: WeChat's user agrees at once, and the app's wxapi.WXEntryActivity is handed an auth
 * code that names that user (the setting wx.stub.user, "wechat-user" by default); the server
 * replacement trades it for an access token. Pay: never paid; the app's wxapi.WXPayEntryActivity
 * is handed at once the answer of a user who cancelled, and nothing is charged. Share: sent
 * nowhere; wxapi.WXEntryActivity is handed a successful share answer.
 */
public class WXAPIFactory {
    private static final String EXTRA_TYPE = "stub_wx_type";
    private static final String EXTRA_ERR_CODE = "stub_wx_err_code";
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
                Intent intent;
                if (req instanceof SendAuth.Req) {
                    intent = answer("WXEntryActivity", "auth", BaseResp.ERR_OK);
                    intent.putExtra(EXTRA_CODE, UUID.randomUUID() + ":" + System.getProperty("wx.stub.user", "wechat-user"));
                    intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
                } else if (req instanceof SendMessageToWX.Req) {
                    intent = answer("WXEntryActivity", "share", BaseResp.ERR_OK);
                } else if (req instanceof PayReq) {
                    intent = answer("WXPayEntryActivity", "pay", BaseResp.ERR_USER_CANCEL);
                } else {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }

            /** WeChat's answer, as it hands it to the app's activity of that name in wxapi. */
            private Intent answer(String activity, String type, int errCode) {
                Intent intent = new Intent().setComponent(
                        new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi." + activity));
                intent.putExtra(EXTRA_TYPE, type);
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String type = intent.getStringExtra(EXTRA_TYPE);
                BaseResp resp;
                if ("auth".equals(type)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                } else if ("share".equals(type)) {
                    resp = new SendMessageToWX.Resp();
                } else if ("pay".equals(type)) {
                    resp = new PayResp();
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
