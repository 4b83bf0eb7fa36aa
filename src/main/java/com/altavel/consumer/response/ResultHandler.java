/*
 * Carries network results to a callback on the thread whose Looper was current when the handler
 * was built. The post methods may run on any thread; each wraps its arguments in a ResponseData,
 * tags the message with a kind and sends it. `handleMessage` later unpacks it on the Looper thread
 * and calls the matching callback method.
 */
package com.altavel.consumer.response;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.altavel.consumer.mvp.ResultCallback;
import com.altavel.consumer.model2.ResponseData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultHandler extends Handler {
    private ResultCallback callback;
    private Context appContext;

    public ResultHandler(ResultCallback callback,Context context){
        this.callback = callback;
        // Keeps the application context rather than the context passed in, so a short-lived
        // Activity is not held by this handler.
        this.appContext = context.getApplicationContext();
    }

    // what: 0 = failure, 1 = JSON object result, 2 = JSON array result
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast relies on `obj` always being a ResponseData, which holds for messages built by
        // the three post methods below.
        ResponseData newsResponse = (ResponseData) msg.obj;
        switch (msg.what) {
            case 0:
                callback.onFaile(newsResponse.getCode(),newsResponse.getState(),newsResponse.getMessage());
                break;
            case 1:
                callback.onSuccess(newsResponse.getCode(),newsResponse.getData());
                break;
            case 2:
                callback.onSuccess(newsResponse.getCode(),newsResponse.getList());
                break;
            // Any other `what` value is ignored and the callback is not called.
            default:
                break;
        }
    }

    public void postJsonObject(int code,JSONObject data){
        // `obtainMessage` takes a pooled Message whose target is already this handler, so
        // `sendMessage` delivers it back to `handleMessage`.
        Message message = this.obtainMessage();
        ResponseData newsResponse = new ResponseData();
        newsResponse.setCode(code);
        newsResponse.setData(data);
        message.what = 1;
        message.obj = newsResponse;
        sendMessage(message);
    }

    public void postJsonArray(int code,JSONArray data){
        Message message = this.obtainMessage();
        ResponseData newsResponse = new ResponseData();
        newsResponse.setCode(code);
        newsResponse.setList(data);
        message.what = 2;
        message.obj = newsResponse;
        sendMessage(message);
    }

    public void postFailure(int code,int state,String message) {
        Message msg = this.obtainMessage();
        ResponseData newsResponse = new ResponseData();
        newsResponse.setCode(code);
        newsResponse.setMessage(message);
        newsResponse.setState(state);
        msg.what = 0;
        msg.obj = newsResponse;
        sendMessage(msg);
    }

    public Context getContext(){
        return appContext;
    }


}
