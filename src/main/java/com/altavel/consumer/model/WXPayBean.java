package com.altavel.consumer.model;

import java.io.Serializable;

/**
 * DataObj of the PostWxPay reply: the merchant id and the prepay id that the WeChat pay request
 * carries.
 */
public class WXPayBean implements Serializable {
    private String mch_id;
    private String prepay_id;

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }
}
