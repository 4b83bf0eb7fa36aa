package com.altavel.consumer.mvp;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onSuccess is overloaded so that object results and array results reach separate methods. onFaile
 * gets the HTTP status (0 when no answer came), the request code and the message.
 */
public interface ResultCallback {
    void onSuccess(int requestCode, JSONObject result);

    void onSuccess(int requestCode, JSONArray result);

    void onFaile(int statusCode, int requestCode, String message);
}
