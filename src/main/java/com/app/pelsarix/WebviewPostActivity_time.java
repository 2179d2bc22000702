/*
 * Loads the base URL plus the stored check-in date in a WebView, like the check-in screen, but as
 * a plain Activity. Button colors and flags come from the first element of static lists on
 * time_base. Previous launches MainActivity_time with scan extras when a camera exists, and home
 * launches time_base with Global_Application.encrypt_time. Neither button finishes this screen.
 * onCreate caches the date in data before initWebview loads the page and registers the
 * "AndroidFunction" bridge. Its two methods open a new-member or success screen and then finish.
 * The session's hide-navigation flag sets activated, which suppresses the menu and default back
 * handling.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.syvivia.utility.Global_Application;

import pelsarix.com.MainActivity_time;

@SuppressLint("NewApi")
public class WebviewPostActivity_time extends Activity implements
OnEditorActionListener {

	WebView webView;
	Bitmap bitmap;
	View rootView;
	Button home;
	Button previous;
	ProgressBar progressBar;
	TextView wait;
	/**
	 * True only when the session hides navigation; onCreateOptionsMenu and onKeyDown read it.
	 */
	Boolean activated=false;
	boolean ontouch=false;
	/**
	 * The check-in date read once in onCreate and appended to openUrl when the page loads.
	 */
	String data;

	@SuppressLint("NewApi")
	public void hideSoftKeyboard(View view) {
		// The view's context must be an Activity; any other context throws ClassCastException at
		// this cast.
		InputMethodManager inputMgr = (InputMethodManager) ((Activity)view.getContext())
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
		
	}

	@SuppressLint("NewApi")
	public boolean isCameraAvailable() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewpost_time);
		
		Log.e("hello","URL : Call WebviewPostActivity_time");
		home = (Button) findViewById(R.id.btn_home);
		previous = (Button) findViewById(R.id.btn_pre);
		
		if (Global_Application.getSession().getBoolean("is_hide_navigation",
				false)) {
			View decorView = getWindow().getDecorView();
			int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiFlags);

			decorView.setSystemUiVisibility(uiFlags | View.SYSTEM_UI_FLAG_LOW_PROFILE);
			activated=true;

		}

		Log.e("**********","in  WebView Post" );
		webView = (WebView) findViewById(R.id.webview01);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		
		wait = (TextView) findViewById(R.id.tv_wait);

		// Each time_base list read here must hold at least one element, or get(0) throws
		// IndexOutOfBoundsException. The text "null" means keep the layout's color.
		if (!time_base.previosbuttoncolor.get(0).equals("null")) {
			previous.setBackgroundColor(Color.parseColor(time_base.previosbuttoncolor.get(0)));
		}

		previous.setOnClickListener(new OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View arg0) {

				// FEATURE_CAMERA reports a rear-facing camera; without one, the toast below is
				// shown instead.
				if (isCameraAvailable()) {
					boolean isLightEnable = false;

					Intent intent = new Intent(WebviewPostActivity_time.this,
							MainActivity_time.class);
					intent.putExtra("SCAN_MODE", "ONE_D_MODE");
					intent.putExtra("check", true);

					// The flashlight and hide-navigation extras are added only on exact matches,
					// "On" and "Yes"; otherwise they are absent rather than false.
					if (time_base.scannerLocation.get(0).equals("On")) {
						Log.i("lighton", time_base.scannerLocation.get(0));
						isLightEnable = true;
						intent.putExtra("isFlashLightOn", isLightEnable);
					}
					if (time_base.removeNavBar.get(0).equals("Yes")) {
						Log.i("removeyes", time_base.removeNavBar.get(0));
						intent.putExtra("HideNavigation", true);
					}
					// The flag is stored as text, so only the string "true" adds the
					// Istimebasedhome extra.
					if (time_base.istimebasehome.get(0).equals("true")) {
						Log.i("Istimebasedhome", time_base.istimebasehome.get(0));
						intent.putExtra("Istimebasedhome", true);
					}
					// This screen is not finished, so it stays on the back stack under the
					// scanner.
					startActivity(intent);

				} else {
					Toast.makeText(WebviewPostActivity_time.this,
							"Rear Facing Camera Unavailable", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		if (!time_base.homebuttoncolor.get(0).equals("null")) {
			home.setBackgroundColor(Color.parseColor(time_base.homebuttoncolor.get(0)));
		}
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(WebviewPostActivity_time.this,time_base.class);
				Log.i("removeyes", Global_Application.encrypt_time);
				// Passes the current encrypt_time value as the "data" extra.
				intent.putExtra("data", Global_Application.encrypt_time);
				startActivity(intent);
				
			}
		});

		// Read before initWebview, because initWebview logs the URL and loads it using this value.
		data = Global_Application.getSession().getString(
				"check_in_date", "");
		initWebview();
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void initWebview() {

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		Log.e("URL:", Global_Application.openUrl+data);
		

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDisplayZoomControls(true);

		webView.addJavascriptInterface(new MyJavaScriptInterface(this),
				"AndroidFunction");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				// The field webView and the callback's view are the same WebView here.
				super.onPageFinished(webView, url);

				progressBar.setVisibility(View.GONE);
				wait.setVisibility(View.GONE);
				
				// Buttons become visible only after a load finishes, and only when the matching
				// session flag is true.
				if (Global_Application.getSession().getBoolean("is_time_base_home", false)) {
					home.setVisibility(View.VISIBLE);
				}

				Log.e("Done", "LoG 2><:>"+Global_Application.getSession().getBoolean(
								"is_time_base_previous", false));
				if (Global_Application.getSession().getBoolean("is_time_base_previous", false)) {
					previous.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// Unlike the check-in screen, the wait text is shown during loading too.
				progressBar.setVisibility(View.VISIBLE);
				wait.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.e("shouldverrideUrlLoading", url);
				// Each followed link is reloaded in this WebView, keeping navigation inside the
				// screen.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		// For example, a base of "A" and a date of "B" gives "AB"; an empty date loads the base
		// URL alone.
		webView.loadUrl(Global_Application.openUrl
				+ data);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// False hides the options menu while navigation is hidden.
		if (activated) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only IME_ACTION_GO is handled; all other actions report false.
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_GO) {
			Toast.makeText(this, "clicked go", Toast.LENGTH_LONG).show();
			handled = true;
		}
		return handled;
	}

	/**
	 * Inner, so bridge calls can use the activity's runOnUiThread, startActivity and finish.
	 */
	public class MyJavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {

			mContext = c;
		}

		@JavascriptInterface
		public void NewMemberpage(final String str) {

			
			// Bridge calls come on a WebView background thread, so the launch is posted to the UI
			// thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Intent intent = new Intent(WebviewPostActivity_time.this,
							new_member_time.class);
					
					Log.e("new pages", str);
					// HideNavigation is added only when the first removeNavBar entry is exactly
					// "Yes".
					if (time_base.removeNavBar.get(0).equals("Yes")) {
						Log.i("removeyes", time_base.removeNavBar.get(0));
						intent.putExtra("HideNavigation", true);
					}
					intent.putExtra("url", str);
					startActivity(intent);
					// Finishing keeps back from the next screen from returning to this page.
					finish();
				}
				
			});

		}
		
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void disablebutton(String str) {

			// Set on the bridge thread before the launch is posted.
			ontouch=true;
			Log.e("Done", "true"+str);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Intent intent = new Intent(WebviewPostActivity_time.this, successful_reg.class);
					if (time_base.removeNavBar.get(0).equals("Yes")) {
						Log.i("removeyes", time_base.removeNavBar.get(0));
						intent.putExtra("HideNavigation", true);
					}
					startActivity(intent);
					finish();
				}
			});

		}

	}
	
	/**
	 * Unlike the check-in screen, no result is set here before the key is handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_MENU && activated) {

		}
		// While navigation is hidden, back returns false without calling super, bypassing the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && activated) {

			return false;
			
		}
		// Key code 3 is also kept from the default handling while navigation is hidden.
		if (keyCode == 3 && activated) {
			
			return false;
			
		}
		
		
		 return super.onKeyDown(keyCode, event);
	}
}
