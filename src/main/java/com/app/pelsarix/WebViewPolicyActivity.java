package com.app.pelsarix;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import pelsarix.com.BaseActivity;

/**
 * Shows a policy or terms page: extra "url" is loaded in the web view, and extra "bgColor" colours
 * the Back button, which closes the screen. CompleteProfile_Webview shows its page the same way.
 */
public class WebViewPolicyActivity extends BaseActivity {

    protected WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_policy);

        Button btnBack = (Button) findViewById(R.id.btnBack);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        webView = (WebView) findViewById(R.id.webview01);

        String bgColor = getIntent().getStringExtra("bgColor");
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                btnBack.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen, so the kiosk never leaves the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(preparePage());
    }

    /** Sets the web view up for this screen's page and returns the page's URL. */
    protected String preparePage() {
        return getIntent().getStringExtra("url");
    }

    protected void close() {
        finish();
    }
}
