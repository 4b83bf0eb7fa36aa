package com.altavel.consumer.mvp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onSuccess is overloaded so that object results and array results reach separate methods.
 */
public interface ResultCallback {
    void onSuccess(int requestCode, JSONObject result);

    void onSuccess(int requestCode, JSONArray result);

    void onFaile(int requestCode, int code, String desc);
}
