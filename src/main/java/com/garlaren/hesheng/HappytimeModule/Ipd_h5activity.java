/*
 * Shows a web page in a WebView with JavaScript enabled, taking the address and title from the
 * launching intent; webViewClient opens links in the same WebView. A page whose address contains
 * the coupon path needs the user's token. If the user is logged in, the token is appended at once.
 * Otherwise the login screen is started, and onActivityResult then appends the token and loads the
 * page, or closes the screen when login is cancelled.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;

public class Ipd_h5activity extends IPD_BaseActivity{
    WebView webview;
    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;
    /**
     * Request code that onActivityResult matches to the login screen's result.
     */
    private static final int REQUEST_CODE_LOGIN = 17;
    private String url = "";
    private String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_h5);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        webview = (WebView) findViewById(R.id.webview);

        // Precondition: the intent has extras; an empty url leaves the WebView unloaded and the
        // back button without a listener, though the back key still closes the screen.
        url = getIntent().getExtras().getString("url");
        name = getIntent().getExtras().getString("name");
        tvName.setText(name);

        if (!TextUtils.isEmpty(url)) {
            WebSettings webSettings = webview.getSettings();
            //允许使用js
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(false);
            webview.setWebViewClient(new webViewClient());
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            if (url.contains("dilemu/get_coupon.html")) {
                if (ShopManager.getInstance().isLogin()) {
                    url = url + "?token=" + ShopManager.getInstance().getUserToken();
                    loadUrl();
                } else {
                    Navigator.startLogin(this, REQUEST_CODE_LOGIN);
                }
            } else {
                loadUrl();
            }
        }
    }
    //查看网页
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the url keeps every followed link inside this WebView.
            view.loadUrl(url);
            return true;
        }

    }

    private void loadUrl() {
        webview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen instead of stepping back through the web history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                // Only a successful login loads the page; other result codes leave it unloaded and
                // the screen open.
                url = url + "?token=" + ShopManager.getInstance().getUserToken();
                loadUrl();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        // The window's views are detached first, then the WebView is destroyed and the field is
        // cleared.
        webview.destroy();
        webview = null;
    }
}
