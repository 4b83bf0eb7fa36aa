package com.tencent.mm.opensdk.modelbase;

/** Stand-in for WeChat's open SDK (not served by any registry): a request to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
