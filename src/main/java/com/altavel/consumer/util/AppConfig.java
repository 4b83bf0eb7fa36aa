package com.altavel.consumer.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * App-wide keys and settings: the reply envelope's keys, the success code, and the WeChat app.
 */
public class AppConfig {
    // Keys of the server's reply envelope.
    public static final String codeKey = "Code";
    public static final String messageKey = "Message";
    public static final String dataObjKey = "DataObj";
    // The upload-token reply carries the token in its DataObj.
    public static final String tokenKey = "DataObj";
    public static final int codeSuccess = 1;

    public static final String wxAppId = "wx_consumer_app";
    public static final String wxAppSecret = "wx_consumer_secret";
    // Made when the first screen starts (BaseActivity).
    public static IWXAPI wxApi;
}
