/*
 * Opens Global_Application.newmemberlink with the "data" extra appended in a WebView, with
 * JavaScript and DOM storage enabled. The WebViewClient logs each link and lets the WebView load
 * it itself. When a page finishes, it shows a toast and hides the progress widgets.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivia.utility.Global_Application;

public class time_base_nomember extends Activity {

	WebView webView;
	String encrypt;
	ProgressBar progressBar;
	TextView wait;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_base_nomember);
		webView = (WebView) findViewById(R.id.wb_no_member);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		wait = (TextView) findViewById(R.id.tv_wait);

		// Without extras encrypt stays null, and the loaded URL ends in the text "null".
		if (getIntent().getExtras() != null) {
			encrypt = getIntent().getExtras().getString("data");
			Log.e("encrypt", encrypt);
		}
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);

		webView.getSettings().setSupportZoom(false);

		
		Log.e("URL:", Global_Application.newmemberlink + encrypt);

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(webView, url);
				Log.e("called page finish web", url);
				Toast.makeText(getApplicationContext(), "Done!",
						Toast.LENGTH_SHORT).show();
				// onPageFinished can run once per page or navigation, so hiding the widgets can
				// repeat harmlessly.
				progressBar.setVisibility(View.GONE);
				wait.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				Log.e("called", url);
				// The default returns false, so every link loads inside this WebView; this
				// override only logs it.
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		Log.e("TAAGG", "Load URL : " + Global_Application.newmemberlink
				+ encrypt);
		webView.loadUrl(Global_Application.newmemberlink + encrypt);

	}

}
