package com.tencent.mm.opensdk.modelbase;

/** Stand-in for WeChat's open SDK (not served by any registry): WeChat's answer to a request. */
public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
}
