/*
 * Shows a web page in a WebView, built from the shared base URL plus the session's stored check-in
 * date. Home and previous buttons take their colors from the session's check-in model and appear
 * only when session flags allow. onCreate wires the views and buttons, then calls initWebview,
 * which configures the WebView, registers the JavaScript bridge and loads the page. The page can
 * call the bridge to open a new-member screen or a success screen, or to close this one. Closing
 * sets result code 200 with a "redirect" extra of "yes" or "no" for the caller.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.syvivia.model.CheckInTablateModel;
import com.syvivia.utility.Global_Application;

import pelsarix.com.BaseActivity;

@SuppressLint("NewApi")
public class WebviewPostActivity_checkin extends BaseActivity implements
		OnEditorActionListener {

	WebView webView;
	Bitmap bitmap;
	View rootView;
	Button home;
	Button previous;
	ProgressBar progressBar;
	ProgressBar progressBar2;
	LinearLayout linearprogress;
	TextView wait;
	CheckInTablateModel checkIn;
	LinearLayout linear_top_layer;
	/**
	 * Set true only when the session asks to hide navigation; onCreateOptionsMenu and onKeyDown
	 * read it to suppress the menu and bypass default key handling.
	 */
	Boolean activated=false;
	/**
	 * Set true when the page calls disablebutton.
	 */
	boolean ontouch=false;

	@SuppressLint("NewApi")
	public void hideSoftKeyboard(View view) {
		// Uses the view's own window token, so the keyboard is closed for whichever window holds
		// that view.
		InputMethodManager inputMgr = (InputMethodManager) view.getContext()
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
		
		home = (Button) findViewById(R.id.btn_home);
		previous = (Button) findViewById(R.id.btn_pre);
		
		
		linear_top_layer=(LinearLayout)findViewById(R.id.linear_top_layer);

		if (Global_Application.getSession().getBoolean("is_hide_navigation",
				false)) {
			View decorView = getWindow().getDecorView();
			// The second call replaces these flags with the same set plus low profile, so only the
			// final combination takes effect.
			int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiFlags);

			decorView.setSystemUiVisibility(uiFlags | View.SYSTEM_UI_FLAG_LOW_PROFILE);
			activated=true;

		}

		Log.e("**********","in  WebView Post" );
		webView = (WebView) findViewById(R.id.webview01);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		linearprogress = (LinearLayout) findViewById(R.id.linearprogress);
		wait = (TextView) findViewById(R.id.tv_wait);

		// All progress widgets start hidden; onPageStarted shows the bar and its container.
		wait.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		progressBar2.setVisibility(View.GONE);
		linearprogress.setVisibility(View.GONE);
		wait.setVisibility(View.GONE);

		// Must be non-null, because its getters are called straight away; it also supplies the
		// remove-nav-bar setting read later by the bridge.
		checkIn = Global_Application.getSession().getCheckinTabModell();

		// The literal text "null" means no custom color. Any other value goes to Color.parseColor,
		// which accepts forms like "#FF0000" and throws IllegalArgumentException for text it
		// cannot parse.
		if (!checkIn.getPreviousButtonColor().equals("null")) {
			previous.setBackgroundColor(Color.parseColor(checkIn
					.getPreviousButtonColor()));
		}

		previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				// Previous closes this screen and reports redirect "no"; home below does the same
				// with "yes".
				intent.putExtra("redirect", "no");
				setResult(200, intent);

				finish();
			}
		});
		if (!checkIn.getHomeButtonColor().equals("null")) {
			home.setBackgroundColor(Color.parseColor(checkIn
					.getHomeButtonColor()));
		}
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				setResult(200, intent);
				intent.putExtra("redirect", "yes");
				finish();
			}
		});
		
		// Runs last because the WebViewClient callbacks use the progress widgets, the wait text
		// and both buttons assigned above.
		initWebview();
	}

	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	private void initWebview() {

		// JavaScript must be on for the page to reach the bridge registered below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		Log.e("URL:", Global_Application.openUrl+Global_Application.getSession().getString("check_in_date", ""));
		

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDisplayZoomControls(true);

		// The page reaches the bridge methods as AndroidFunction.NewMemberpage(url),
		// AndroidFunction.disablebutton(text) and AndroidFunction.Redirecttosplashscreen().
		webView.addJavascriptInterface(new MyJavaScriptInterface(this),
				"AndroidFunction");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(webView, url);

				progressBar2.setVisibility(View.GONE);
				linearprogress.setVisibility(View.GONE);
				wait.setVisibility(View.GONE);
				// The buttons are revealed only after a page finishes loading, and only if the
				// matching session flag is true; nothing here hides them again.
				if (Global_Application.getSession().getBoolean("is_time_base_home", false)) {
					home.setVisibility(View.VISIBLE);
				}

				if (Global_Application.getSession().getBoolean(
						"is_time_base_previous", false)) {
					previous.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				progressBar2.setVisibility(View.VISIBLE);
				linearprogress.setVisibility(View.VISIBLE);
				// On this screen the wait text stays hidden during loading, and only the bar and
				// its container show.
				wait.setVisibility(View.GONE);

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.e("shouldverrideUrlLoading", url);
				// Every followed link is loaded again in this same WebView, so navigation stays
				// inside the screen.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		// Plain concatenation: a base of "A" and a stored date of "B" loads "AB"; with no stored
		// date, the base URL alone is loaded.
		webView.loadUrl(Global_Application.openUrl
				+ Global_Application.getSession().getString("check_in_date", ""));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false keeps the options menu from showing while navigation is hidden.
		if (activated) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// Only the Go action is consumed; every other action returns false so default handling
		// continues.
		if (actionId == EditorInfo.IME_ACTION_GO) {
			Toast.makeText(this, "clicked go", Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * An inner, non-static class, so the bridge can call runOnUiThread and finish and read checkIn
	 * on the enclosing activity.
	 */
	class MyJavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {

			mContext = c;

		}

		@JavascriptInterface
		public void NewMemberpage(final String str) {

			
			// Bridge calls arrive on a WebView background thread, so starting the next activity is
			// posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Intent intent = new Intent(WebviewPostActivity_checkin.this,
							new_member_time.class);
					
					Log.e("new pages", str);
					// Only the exact text "Yes" adds the HideNavigation extra; any other value
					// leaves it out.
					if (checkIn.getRemoveNavBar().equals("Yes")) {
						
						intent.putExtra("HideNavigation", true);
					}
					intent.putExtra("url", str);
					startActivity(intent);
					// Finishing means that going back from the new-member screen does not return
					// to this page.
					finish();
				}
				
			});

		}
		
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void disablebutton(String str) {

			ontouch=true;
			
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Intent intent = new Intent(WebviewPostActivity_checkin.this, successful_reg.class);
					if (checkIn.getRemoveNavBar().equals("Yes")) {
						
						intent.putExtra("HideNavigation", true);
					}
					startActivity(intent);
					finish();
				}
			});

		}
		
		
		
		/**
		 * Unlike the other bridge methods, this one calls setResult and finish directly instead of
		 * posting them to the UI thread.
		 */
		@JavascriptInterface
		public void Redirecttosplashscreen(){
			Log.e("Send", " cALL  >> Redirecttosplashscreen ------------- " );
			Intent intent = new Intent();
			setResult(200, intent);
			intent.putExtra("redirect", "yes");
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The dialog field is inherited from BaseActivity; it is dismissed only if it exists and
		// is showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Every key press first sets result 200 with redirect "no", so leaving by back reports
		// "no" to the caller.
		Intent intent = new Intent();
		intent.putExtra("redirect", "no");
		setResult(200, intent);
		
		if (keyCode == KeyEvent.KEYCODE_MENU && activated) {

		}
		// While navigation is hidden, back returns false without calling super, which bypasses the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && activated) {
			return false;
			
		}
		// Key code 3 is likewise kept from the default handling while navigation is hidden.
		if (keyCode == 3 && activated) {
			
			return false;
			
		}
		
		
		 return super.onKeyDown(keyCode, event);
	}
}
