/*
 * Holds three text fields for one banner: a picture address, a page address and the AndroidAdds
 * string. It is a Serializable bean with no logic, and all fields start null.
 */
package com.altavel.consumer.model;

import java.io.Serializable;

public class BannerBean implements Serializable {
    private String PicURL;
    private String HtmlURL;
    private String AndroidAdds;

    public String getPicURL() {
        return PicURL;
    }

    public void setPicURL(String picURL) {
        PicURL = picURL;
    }

    public String getHtmlURL() {
        return HtmlURL;
    }

    public void setHtmlURL(String htmlURL) {
        HtmlURL = htmlURL;
    }

    public String getAndroidAdds() {
        return AndroidAdds;
    }

    public void setAndroidAdds(String androidAdds) {
        AndroidAdds = androidAdds;
    }
}
