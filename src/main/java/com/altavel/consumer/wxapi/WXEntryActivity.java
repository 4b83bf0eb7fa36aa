/*
 * Handles WeChat's reply to a share or a login. The login runs three requests one after another,
 * each sent from onSuccess when the previous reply arrives. All three go through the presenter
 * that onCreate registers and onDestroy unregisters. A failing step hides the loading dialog,
 * shows the message that came back and ends in cancel(); this covers an error reply, a missing
 * token or a code that is not success. A share reply is told apart from a login reply by its
 * response type and by the stored state value.
 */
package com.altavel.consumer.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.altavel.consumer.activity.ActivityShopList;
import com.altavel.consumer.base.BaseActivity;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.util.ActivityStack;
import com.altavel.consumer.util.AppConfig;
import com.altavel.consumer.util.AppUtils;
import com.altavel.consumer.util.PrefsHelper;
import com.altavel.consumer.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's callback for the login started by AppUtils.loginWechat: trades the auth code for an
 * access token (202), reads the WeChat user (203), logs in with it (201) and opens the shop list.
 * A cancelled or refused login sends "cancel.broadcast.action" and closes. A successful share of
 * the red-packet link (PrefsHelper "state" = "wx_share") sends "success.broadcast.action".
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler, ResultCallback {
    private ApiClient presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = init(getContext());
        presenter.addCallback(WXEntryActivity.class);
        // handleIntent passes WeChat's reply from the starting intent to onResp on this activity.
        AppConfig.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // A share counts only when it reports OK and the stored state is the red-packet share. Any
        // other share response fails the next check, because it is not a login response, and goes
        // to cancel().
        if (resp.errCode == BaseResp.ERR_OK && resp instanceof SendMessageToWX.Resp
                && "wx_share".equals(PrefsHelper.getInstance(this).getString("state"))) {
            sendBroadcast(new Intent("success.broadcast.action"));
            finish();
            return;
        }
        // Errors, refusals and any response that is not a login end here.
        if (resp.errCode != BaseResp.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            cancel();
            return;
        }
        // The dialog stays up across all three requests. It is hidden at 202 only on error,
        // otherwise at 201 or in onFaile.
        loadDialog.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.wxAppId);
        params.put("secret", AppConfig.wxAppSecret);
        params.put("code", ((SendAuth.Resp) resp).code);
        params.put("grant_type", "authorization_code");
        presenter.getAccessToken(params, this);
    }

    private void cancel() {
        sendBroadcast(new Intent("cancel.broadcast.action"));
        finish();
    }

    @Override
    public void onSuccess(int requestCode, JSONObject result) {
        switch (requestCode) {
            case 202:
                // A token reply without access_token carries errmsg instead; that text is shown
                // and the login is cancelled.
                if (!result.has("access_token")) {
                    loadDialog.hideLoading();
                    ToastUtil.show(this, result.optString("errmsg"));
                    cancel();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("access_token", result.optString("access_token"));
                params.put("openid", result.optString("openid"));
                // The token and openid from 202 are exactly what the profile request 203 needs.
                presenter.getWxUserInfo(params, this);
                break;
            case 203:
                JSONObject login = new JSONObject();
                try {
                    login.put("openid", result.optString("openid"));
                    login.put("unionid", result.optString("unionid"));
                    login.put("nickname", result.optString("nickname"));
                    login.put("headimgurl", result.optString("headimgurl"));
                    // This device's Android id is sent together with the profile fields.
                    login.put("DEVICE_ID", AppUtils.getAndroidId(this));
                } catch (JSONException e) {
                    // A failed put is only logged, and the login request is still sent with the
                    // fields set so far.
                    e.printStackTrace();
                }
                presenter.loginByWx(login, this);
                break;
            case 201:
                loadDialog.hideLoading();
                // Success is judged by the code field named in AppConfig, not just by a reply
                // having arrived.
                if (result.optInt(AppConfig.codeKey) == AppConfig.codeSuccess) {
                    PrefsHelper.getInstance(this).setUserData(result.optString(AppConfig.dataObjKey));
                    PrefsHelper.getInstance(this).putBoolean("BoolValue", result.optBoolean("BoolValue", false));
                    startActivity(new Intent(getContext(), ActivityShopList.class));
                    // The shop list is started first, and then the screens tracked by
                    // ActivityStack are finished.
                    ActivityStack.getInstance(this).finishAll();
                } else {
                    ToastUtil.show(this, result.optString(AppConfig.messageKey));
                    cancel();
                }
                break;
        }
    }

    /**
     * Array replies are ignored.
     */
    @Override
    public void onSuccess(int requestCode, JSONArray result) {
    }

    @Override
    public void onFaile(int statusCode, int requestCode, String message) {
        // A failure on any of the three requests ends the login the same way as an error reply.
        loadDialog.hideLoading();
        ToastUtil.show(this, message);
        cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addCallback call made in onCreate.
        presenter.removeCallback(WXEntryActivity.class);
    }
}
