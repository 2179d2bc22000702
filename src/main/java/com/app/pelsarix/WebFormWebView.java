/*
 * Shows a sign-up link in a WebView, taken from the "SignupLink" extra with the tablet location
 * appended. The wait spinner is hidden once loading passes halfway or the page finishes. Touching
 * the page hides the soft keyboard. A true "HideNavigation" extra hides the system bars and sets
 * activated, which the menu and key handlers read to block the options menu and the handling of
 * BACK and HOME.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvivia.utility.Global_Application;

public class WebFormWebView extends Activity
{
	WebView webView;
	View v;

	ProgressBar progressBar;
	TextView wait;

	@SuppressLint("NewApi")
	public void hideSoftKeyboard(View view) {
		// The view's context is cast to Activity, so the view must belong to an activity; the
		// keyboard is hidden for whichever view holds focus, and nothing happens when no view has
		// focus.
		InputMethodManager imm = (InputMethodManager) ((Activity) view.getContext())
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focus = ((Activity) view.getContext()).getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	Boolean activated = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webformwebview);

		webView = (WebView) findViewById(R.id.webview01);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		wait = (TextView) findViewById(R.id.tv_wait);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getBoolean("HideNavigation"))
			{
				View decorView = getWindow().getDecorView();

				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

				decorView.setSystemUiVisibility(uiOptions);

				// Each call replaces the whole flag set, so this second call repeats the first two
				// flags and adds low-profile mode.
				uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;

				decorView.setSystemUiVisibility(uiOptions);

				activated = true;
			}
		}

		// An absent SignupLink leaves signupLink null, and the URL below then starts with the text
		// "null".
		String signupLink = getIntent().getExtras().getString("SignupLink");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setSupportZoom(false);

		webView.setWebViewClient(new myWebClient());

		webView.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				super.onProgressChanged(view, progress);

				// Hides the spinner at half progress without waiting for onPageFinished; progress
				// 49 keeps it and 50 hides it.
				if (progress >= 50)
				{
					progressBar.setVisibility(View.GONE);
					wait.setVisibility(View.GONE);
				}
			}
		});

		// The link is joined with "&", so it is expected to carry a query already; "A?id=1" with
		// LocationID 7 becomes "A?id=1&TabletLocationId=7".
		String url = signupLink + "&TabletLocationId=" + Global_Application.LocationID;
		Log.e("URL: Location TAB : ", url);
		webView.getSettings().setBuiltInZoomControls(true);

		// Hides the spinner and wait text when a page finishes, together with the progress check
		// above.
		webView.setWebViewClient(new WebViewClient()
		{
			// Do after page loading finished
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(webView, url);
				progressBar.setVisibility(View.GONE);
				wait.setVisibility(View.GONE);
			}
		});

		// Loads the url
		webView.loadUrl(url);
		webView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard(v);
				// Returning false lets the WebView still handle the touch after the keyboard is
				// hidden.
				return false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (!activated) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e)
	{
		if (keycode == KeyEvent.KEYCODE_MENU && activated)
		{

		}

		if ((keycode == KeyEvent.KEYCODE_BACK && activated) || (keycode == KeyEvent.KEYCODE_HOME && activated)) {
			return false;
		}

		return super.onKeyDown(keycode, e);
	}

	/**
	 * Keeps navigation inside the WebView: each requested link is loaded in the same view, and
	 * true is returned to mark it handled.
	 */
	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}
	}
}
