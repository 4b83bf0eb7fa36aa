package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Stand-in for WeChat's open SDK (not served by any registry): WeChat's answer to a payment request. */
public class PayResp extends BaseResp {
}
