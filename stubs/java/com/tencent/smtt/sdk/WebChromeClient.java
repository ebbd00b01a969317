// Stand-in for Tencent X5's browser-chrome callbacks (com.tencent.smtt.sdk.WebChromeClient); the X5
// WebView stand-in hands the page title to it.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}
