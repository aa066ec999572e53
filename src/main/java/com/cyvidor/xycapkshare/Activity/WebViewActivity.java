/*
 * Shows one web page in a WebView, taking its title and URL from the launching intent's "title"
 * and "url" extras. A loading dialog covers the view until a page finishes loading, links open
 * inside the same view, and the title bar's back button closes the activity.
 */
package com.cyvidor.xycapkshare.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.cyvidor.xycapkshare.R;

public class WebViewActivity extends AppCompatActivity {


    TitleBarView mIdTitleBar;
    WebView mWebView;
    /**
     * URL from the "url" extra, loaded only after the WebViewClient is installed at the end of
     * onCreate.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttt_webview);
        initView();
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // Hidden in onPageFinished, which fires again for every later page the view loads.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
    mWebView.setWebViewClient(new WebViewClient() {
        // shouldOverrideUrlLoading：通常会在加载跳转链接时进入此方法
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url); //让WebView自己加载url
            return true; //返回true表示this WebViewClient will handle loading for this WebView.
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LoadingDialog.hidden();
        }
    });
        mWebView.loadUrl(mUrl);
}

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mWebView = (WebView) findViewById(R.id.webView);
    }

}
