/*
 * Shows a web page inside a fragment. newInstance puts the URL into the arguments. onCreateView
 * reads it back, turns on JavaScript, file access and built-in zoom, and loads the page. The inner
 * client keeps links that are tapped inside the same WebView.
 */
package com.garlaren.hesheng.HappytimeModule.DetailFragmentModule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlaren.hesheng.R;

public class DetailFragment extends Fragment {
    private View view;
    private WebView webView;
    /**
     * Stays empty when the fragment was created without arguments.
     */
    private String url ="";
    /**
     * The URL goes into the fragment arguments under "data", which the system restores when it
     * re-creates the fragment, so onCreateView can always read it back.
     */
    public static DetailFragment newInstance(String url){
        DetailFragment myFragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", url);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ipd_activity_detail_xq, container, false);
        if (getArguments()!=null){
            url =  (String)getArguments().getSerializable("data");
        }
        webView = (WebView) view.findViewById(R.id.webview);
//加载需要显示的网页
        WebSettings webSettings = webView.getSettings();
        //设置支持javaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //可以读取assets目录下的文件，如：/android_asset/aa.html
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        System.out.println("url" + url);
        webView.loadUrl(url);
//设置Web视图
        webView.setWebViewClient(new webViewClient ());
        return view;
    }

    /**
     * Loading the requested URL in the same view and returning true makes the WebView handle each
     * navigation itself, rather than passing the link to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //使用WebView加载显示url
            view.loadUrl(url);
            //返回true
            return true;
        }

    }
}
