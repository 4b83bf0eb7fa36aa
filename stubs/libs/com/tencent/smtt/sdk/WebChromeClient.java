package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web kit's WebChromeClient (not the real library): the title and progress
 * that {@link WebView} passes on from the framework web view.
 */
public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
