/*
 * Shows a behavior article in the comment web screen, using the url, title, imageUrl and itemId
 * fields inherited from CommentBaseWebActivity. On creation it asks SpiritDetailPresenter to mark
 * the item read, and the presenter callbacks here only log. It supplies the comment topic key, a
 * page URL and a share URL that differ only in the share query flag, and the share text. It also
 * exposes a JavaScript bridge through which the page can start video playback.
 */
package com.ralroria.dilemu.spirit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.ralroria.dilemu.comment.CommentBaseWebActivity;
import com.ralroria.dilemu.comment.CyanUtils;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.lib.log.Logger;

public class BehaviorWebActivity extends CommentBaseWebActivity implements View.OnClickListener,
        SpiritContract.BehaviorReadView {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("详情");
        // The presenter is not kept; it is used only to mark itemId as read.
        new SpiritDetailPresenter(this).markRead(itemId);
    }

    @Override
    public String getTopicSourceId() {
        // The comment topic key is derived from itemId by CyanUtils.behaviorKey, so the comment
        // thread follows the item id.
        return CyanUtils.behaviorKey(itemId);
    }

    @Override
    protected String getTopicTitle() {
        return "behavior";
    }

    @Override
    protected String getUrl() {
        // Example: a url of /b/7.html is loaded as /b/7.html?share=0, while getShareUrl hands out
        // /b/7.html?share=1.
        return url + "?share=0";
    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

    @Override
    protected String getShareUrl() {
        return url + "?share=1";
    }

    @Override
    protected String getShareTitle() {
        return title;
    }

    @Override
    protected String getShareText() {
        return "深度好文带你走进宝宝的内心世界";
    }

    @Override
    protected String getShareImageUrl() {
        return imageUrl;
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onWebViewReady() {
        // Pages in this web view can call WebViewJavascriptBridge.showVideo(id). Only methods
        // marked with @JavascriptInterface are reachable from script, and those calls run on a
        // WebView background thread rather than the main thread.
        webView.addJavascriptInterface(new JsBridge(this), "WebViewJavascriptBridge");
    }

    @Override
    public void onBehaviorMarkedRead() {
        Logger.debug();
    }

    @Override
    public void showMessage(String message) {
        Logger.debug(message);
    }

    private class JsBridge {

        Context context;

        JsBridge(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void showVideo(int videoId) {
            // Starts video playback for the id passed from the page, with an empty string as the
            // third argument.
            VideoPlayActivity.start(context,videoId,"");
        }
    }


}
