package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import pelsarix.com.BaseActivity;

/**
 * The member's profile web form (extra "PROFILE_URL"), started for a result by CheckInActivity.
 * The page reports through the "AndroidFunction" JavaScript interface, like the other web views:
 * ProfileCompleted(msg) returns RESULT_OK with isProfileCompleted true and msg, so the check-in
 * runs again; Redirecttosplashscreen() and the Back button (coloured by extra "bgColor") return
 * RESULT_CANCELED with isExit true.
 */
public class CompleteProfile_Webview extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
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
                exit();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "AndroidFunction");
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
        webView.loadUrl(getIntent().getStringExtra("PROFILE_URL"));
    }

    private void exit() {
        Intent intent = new Intent();
        intent.putExtra("isExit", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void ProfileCompleted(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("isProfileCompleted", true);
                    intent.putExtra("msg", msg);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void Redirecttosplashscreen() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
        }
    }
}
