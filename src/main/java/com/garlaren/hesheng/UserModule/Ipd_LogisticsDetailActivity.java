/*
 * Shows a web page whose address arrives as the "queryUrl" string in the launching Intent's
 * extras. onCreate binds the views and the back button first, and only then calls intview, which
 * needs tvName and webId already found. intview loads the page with JavaScript, file access and
 * built-in zoom enabled. The nested client keeps link navigation inside the same WebView.
 */
package com.garlaren.hesheng.UserModule;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;

public class Ipd_LogisticsDetailActivity extends IPD_BaseActivity {


    FrameLayout back;
    TextView tvName;
    private String queryUrl = "";

    WebView webId;

    FrameLayout comnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activty_logisticsdetail);
        back = findViewById(R.id.back);
        tvName = findViewById(R.id.tv_name);
        comnt = findViewById(R.id.comnt);

        webId = findViewById(R.id.web_id);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //页面关闭
                finish();
            }
        });
        intview();
    }

    private void intview() {
        tvName.setText("查询结果");
        // The Intent must carry extras holding "queryUrl"; if getExtras() returns null this line
        // throws, and the string is loaded exactly as given.
        queryUrl= getIntent().getExtras().getString("queryUrl");

        //支持javascript
        WebSettings webSettings = webId.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //加载需要显示的网页
        webId.loadUrl(queryUrl);
        //设置Web视图
        webId.setWebViewClient(new webViewClient ());
    }

    private class  webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            webView.loadUrl(s);
            return true;
        }
    }
}
