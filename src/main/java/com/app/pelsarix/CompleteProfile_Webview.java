package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * The member's profile web form (extra "PROFILE_URL"), started for a result by CheckInActivity.
 * The page reports through the "AndroidFunction" JavaScript interface, like the other web views:
 * ProfileCompleted(msg) returns RESULT_OK with isProfileCompleted true and msg, so the check-in
 * runs again; Redirecttosplashscreen() and the Back button (coloured by extra "bgColor") return
 * RESULT_CANCELED with isExit true.
 */
public class CompleteProfile_Webview extends WebViewPolicyActivity {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected String preparePage() {
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "AndroidFunction");
        return getIntent().getStringExtra("PROFILE_URL");
    }

    @Override
    protected void close() {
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
                    close();
                }
            });
        }
    }
}
