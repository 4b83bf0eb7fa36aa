/*
 * Reacts to an error code from a request. Constructing it with 403 immediately shows a "login
 * expired" dialog; its confirm button sets the stored login state to "-1", starts MainActivity and
 * calls finishAll on ActivityStack. handleError then requests a new ticket for 401 and shows a
 * network-error toast for other codes. The context, API client and result callback given to the
 * constructor are kept for handleError.
 */
package com.altavel.consumer.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.altavel.consumer.R;
import com.altavel.consumer.activity.MainActivity;
import com.altavel.consumer.mvp.ApiClient;
import com.altavel.consumer.mvp.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络异常错误
 *
 */
public class NetworkErrorHandler {


    private int errorCode; // 错误码
    private ApiClient requestCallback;//实体请求的接口
    private ResultCallback requestHandler;//响应处理的接口

    private Context context;
    /**
     * Set only by the constructor's 403 branch, and read by handleError.
     */
    private boolean reloginShown; // 构造时已弹出重新登录对话框

    /**
     * Leaves errorCode at 0, which handleError treats like any other unrecognized code.
     */
    public NetworkErrorHandler() {

    }

    /**
     * A 403 code shows the re-login dialog right away. Calling handleError afterwards does not
     * show it again.
     */
    public NetworkErrorHandler(
            int errorCode, Context context, ApiClient requestCallback,
            ResultCallback requestHandler) {
        this.errorCode = errorCode;
        this.context = context;
        this.requestCallback = requestCallback;
        this.requestHandler = requestHandler;

        // 403处理
        if (errorCode == 403) {
            // The inflated layout is passed to the builder as the dialog's content view, along
            // with the title and message.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view_dialog = inflater.inflate(R.layout.dialog_tips_layout_one, null);
            new DialogBuilder.Builder(context).setTitle("提示").setMessage("登录失效，请重新登录!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the login state first, then starts MainActivity, then
                            // finishes the activity stack.
                            PrefsHelper.getInstance(NetworkErrorHandler.this.context).setLoginState("-1");
                            Intent intent = new Intent(NetworkErrorHandler.this.context, MainActivity.class);
                            NetworkErrorHandler.this.context.startActivity(intent);
                            ActivityStack.getInstance(NetworkErrorHandler.this.context).finishAll();
                        }
                    }).setContentView(view_dialog).show();
            this.reloginShown = true;
        }
    }


    public void handleError() {
        // 401处理
        if (this.errorCode == 401) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("DEVICE_ID", AppUtils.getAndroidId(this.context));
                this.requestCallback.getNewTicket(params,this.requestHandler);
                ToastUtil.show(this.context, R.string.network_err);
            } catch (Exception e) {}
        } else if (this.errorCode == 403) {
            if (this.reloginShown) return;
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view_dialog = inflater.inflate(R.layout.dialog_tips_layout_one, null);
            new DialogBuilder.Builder(this.context).setTitle("提示").setMessage("登录失效，请重新登录!")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrefsHelper.getInstance(NetworkErrorHandler.this.context).setLoginState("-1");
                            Intent intent = new Intent(NetworkErrorHandler.this.context, MainActivity.class);
                            NetworkErrorHandler.this.context.startActivity(intent);
                            ActivityStack.getInstance(NetworkErrorHandler.this.context).finishAll();
                        }
                    }).setContentView(view_dialog).show();
        } else {
            // Every other code, including 0 from the no-argument constructor, only shows the
            // network-error toast, and failures while showing it are ignored.
            try {
                ToastUtil.show(this.context, R.string.network_err);
            } catch (Exception e) {}
        }
    }

    public void reset() {

    }
}
