// Stand-in for Tencent X5's resource error (com.tencent.smtt.export.external.interfaces.WebResourceError):
// handed to WebViewClient.onReceivedError; the app only passes it on, so it has no members.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
}
