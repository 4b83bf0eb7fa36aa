package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web kit's ValueCallback (not the real library): receives the result of a
 * script run by {@link WebView#evaluateJavascript}.
 */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
