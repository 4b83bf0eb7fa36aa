package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for WeChat's open SDK (not served by any registry): a shared web page. */
public class WXWebpageObject {
    public String webpageUrl;
}
