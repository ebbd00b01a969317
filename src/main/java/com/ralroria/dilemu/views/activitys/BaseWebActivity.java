/*
 * Hosts one http or https page in a com.tencent.smtt WebView placed inside the shared
 * activity_base_web layout, under the title bar from BaseTitleActivity. onCreate reads the URL and
 * title from the launching intent and falls back to getUrl. It then either shows a blocking exit
 * dialog or calls setContentView, which builds the frame, inflates an optional header and runs
 * initWebView to configure and load the page. The chrome client fills an empty title from the
 * page, and the inner view client keeps http(s) navigation inside this WebView and turns load
 * errors into the network-error view. Share, retry and teardown all work through the same webView
 * field.
 */
package com.ralroria.dilemu.views.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

/**
 * Shows one web page in a com.tencent.smtt WebView, with the title bar, an optional header layout
 * and an optional share menu. Subclasses steer it through getUrl, getContentLayoutRes,
 * isShareEnabled and the getShare* hooks.
 */
public class BaseWebActivity extends BaseTitleActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    protected String url;
    protected String title;
    protected WebView webView;

    protected static final String JS_BRIDGE_NAME = "WebViewJavascriptBridge";

    /**
     * Always targets BaseWebActivity itself, so a subclass needs its own launch code.
     */
    public static void openWithTitle(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.setClass(context, BaseWebActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, String url) {
        // An empty title lets the page's own title fill the bar later, because onReceivedTitle
        // only writes while title is empty.
        openWithTitle(context, url, "");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            title = intent.getStringExtra(EXTRA_TITLE);
        }

        if (TextUtils.isEmpty(url)) {
            url = getUrl();//此处为弹性接口，子类可以重写，获取一个有效的URL连接，覆盖父类传入url
        }

        boolean canLoadUrl = false;

        if (!TextUtils.isEmpty(url)) {
            canLoadUrl = url.startsWith("http://") || url.startsWith("https://");
        }

        // The dialog cannot be cancelled, so its button is the only way out, and no content view
        // or WebView is created on this path.
        if(TextUtils.isEmpty(url) || !canLoadUrl) {
            BaseDialog dialog = new BaseDialog(this);
            dialog.setMessage("不支持打开该网页").setDialogCancelable(false).setRightButton("退出", new BaseDialog.ButtonListener() {
                @Override
                public void onClick(Dialog dialog) {
                    finish();
                }
            }).show();
        } else {
            // Goes through the overridden setContentView below, so the base layout is used
            // whatever id getContentLayoutRes returns.
            setContentView(getContentLayoutRes());
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The argument is never used as the root: activity_base_web is always set first, and a
        // positive id is inflated into fl_web_container above the WebView.
        super.setContentView(R.layout.activity_base_web);
        // The intent title is shown only when there is no header; with a header, the bar text
        // comes from onReceivedTitle (while title is empty) or setPageTitle.
        if(layoutResID > 0) {
            getLayoutInflater().inflate(layoutResID,(ViewGroup) findViewById(R.id.fl_web_container));
        } else {
            setTitleText(title);
        }
        // Must follow the layout, because initWebView looks up webview_base, tv_page_not_found and
        // the comment bar inside it.
        initWebView();
        if (isShareEnabled()) {
            setMenu1Icon(R.drawable.ic_action_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick();
                }
            });
        }
    }

    /**
     * 注意在webview前置入的自定义布局，固定一个高度，让webview适应
     */
    protected int getContentLayoutRes() {
        // 0 means no header layout; see setContentView.
        return 0;
    }

    /**
     * Called at the end of initWebView, once webView is assigned and loadUrl has been issued.
     */
    protected void onWebViewReady(){}

    /**
     * A null getShareImageUrl (the default) shares a plain link; any non-null value goes to
     * shareLinkWithIcon with the same URL, title and text.
     */
    public void onShareClick(){
        String imgUrl = getShareImageUrl();
        if(imgUrl == null) {
            shareLink(getShareUrl(),getShareTitle(),getShareText());
        } else {
            shareLinkWithIcon(getShareUrl(),getShareTitle(),getShareText(),imgUrl);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        webView = ((WebView) findViewById(R.id.webview_base));
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // Replaces the whole user-agent string with "phone" instead of appending to the default.
        webSettings.setUserAgentString("phone");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        TextView tvPageNotFound = ((TextView) findViewById(R.id.tv_page_not_found));
        // showCommentBar depends on this assignment, so it must not run before the content view is
        // set.
        commentEditRootLayout = findViewById(R.id.rl_comment_edit_root_layout);
        showContent();
        // This local shadows the field; a subclass override of getUrl decides what is loaded,
        // independent of the check in onCreate.
        String url = getUrl();
        // With no URL, the loading indicator stays up and the not-found text is shown instead of a
        // load.
        if (TextUtils.isEmpty(url)) {
            showLoadingIndicator();
            tvPageNotFound.setVisibility(View.VISIBLE);
        } else {
            tvPageNotFound.setVisibility(View.GONE);
            webView.loadUrl(url);
        }
        onWebViewReady();
    }

    /**
     * Does nothing until initWebView has assigned webView.
     */
    protected void setTextZoom(int textZoom) {
        if (webView != null) {
            WebSettings setting = webView.getSettings();
            setting.setTextZoom(textZoom);
        }
    }

    /**
     * Writing the field also stops a later onReceivedTitle from replacing this title.
     */
    protected void setPageTitle(String title){
        this.title = title;
        setTitleText(this.title);
    }

    private View commentEditRootLayout;

    protected String getUrl() {
        return this.url;
    }

    /**
     * Called by the inner client for each http(s) link followed inside the page; the initial
     * loadUrl does not call it.
     */
    protected void onPageUrlLoaded(String pageUrl) {

    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Page titles fill only a blank title, so an intent title or a setPageTitle value is
            // kept.
            if(TextUtils.isEmpty(BaseWebActivity.this.title)){
                BaseWebActivity.this.title = title;
                setTitleText(title);
            }

        }
    };

    /**
     * A subclass returning its own client loses the pageError handling below unless it repeats it.
     */
    protected WebViewClient createWebViewClient() {
        return new InnerWebViewClient();
    }

    private class InnerWebViewClient extends WebViewClient {
        /**
         * Set by onReceivedError and cleared at the next onPageFinished, so an error affects only
         * the load that was under way.
         */
        private boolean pageError = false;

        public InnerWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http(s) links load in this same WebView; returning true for every URL means links
            // with other schemes are dropped and not opened anywhere.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                onPageUrlLoaded(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.debug();
            pageError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After an error, the network-error view is shown instead of hiding the loading
            // indicator, and the flag is reset so a retried load can finish normally.
            if (pageError) {
                pageError = false;
                showNetworkError();
            } else {
                hideLoading();
            }
        }
    }

    protected void showCommentBar() {
        this.commentEditRootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        showContent();
        // Reloads getUrl(), the same source as the first load.
        webView.loadUrl(getUrl());
    }

    /**
     * Return true to add the share icon; it is checked once, when setContentView runs.
     */
    protected boolean isShareEnabled(){
        return false;
    }

    /**
     * Defaults to the starting URL, not the page reached by in-page navigation.
     */
    protected String getShareUrl(){
        return this.url;
    }

    protected String getShareTitle(){
        return "";
    }

    protected String getShareText() {
        return "";
    }

    protected String getShareImageUrl() {
        return null;
    }


    @Override
    protected void onDestroy() {
        // webView is null when onCreate took the dialog path, hence the check; otherwise loading
        // stops, JavaScript is turned off, and history and child views are cleared before destroy.
        super.onDestroy();
        UMShareAPI.get(this).release();
        if(webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }


}
