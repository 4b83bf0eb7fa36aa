package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Stand-in for WeChat's open SDK (not served by any registry): receives WeChat's answers. */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
