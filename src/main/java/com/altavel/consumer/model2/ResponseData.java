/*
 * Plain mutable holder for one parsed server reply: two integer fields, a message, a JSON object
 * payload and a JSON array payload. Each is written and read through its own setter and getter
 * with no checks, so unset fields stay 0 or null.
 */
package com.altavel.consumer.model2;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseData {
    private int code;
    private int state;
    private String message;
    private JSONObject data;
    private JSONArray list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONArray getList() {
        return list;
    }

    public void setList(JSONArray list) {
        this.list = list;
    }
}
