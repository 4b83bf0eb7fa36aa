package com.altavel.consumer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings: the login ticket and state, the Qiniu upload token, and plain values
 * kept under a key.
 */
public class PrefsHelper {
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("consumer", Context.MODE_PRIVATE);
    }

    /** The preferences are the context's application's own, so each call reads the current file. */
    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    /**
     * The login reply's DataObj: the ticket that every request carries. Storing it marks the
     * user as logged in.
     */
    public void setUserData(String data) {
        saveTicket(data);
        setLoginState("1");
    }

    public void saveTicket(String ticket) {
        putString("ticket", ticket);
    }

    public String getTicket() {
        return getString("ticket");
    }

    /** "-1" until a login is stored, and again after the login is lost. */
    public String getLoginState() {
        return prefs.getString("loginState", "-1");
    }

    public void setLoginState(String state) {
        putString("loginState", state);
    }

    /** The Qiniu upload token. */
    public void saveToken(String token) {
        putString("token", token);
    }

    public String getToken() {
        return getString("token");
    }

    /** Forgets everything stored, the login included. */
    public void clear() {
        prefs.edit().clear().apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public <T> void putList(String key, List<T> list) {
        putString(key, new Gson().toJson(list));
    }

    public <T> List<T> getList(String key, Class<T> type) {
        List<T> list = new Gson().fromJson(getString(key),
                TypeToken.getParameterized(List.class, type).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
