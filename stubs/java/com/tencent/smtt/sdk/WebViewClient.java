// Stand-in for Tencent X5's page callbacks (com.tencent.smtt.sdk.WebViewClient); the X5 WebView
// stand-in hands the android.webkit page callbacks to it. By default a link loads in the view.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
