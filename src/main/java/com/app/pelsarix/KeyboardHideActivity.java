/*
 * Shows a web page from the required "url" extra in a WebView while keeping the soft keyboard
 * closed: window flags, a global layout listener and a touch listener all dismiss it. The Post
 * button runs CallEncrypt, which sends a pipe-joined string through Callsoap's "Encrypt" call and,
 * on status "1", opens WebviewPostActivity with the returned data; the barcode button opens
 * MainActivity in scan mode. Page script reaches the activity through the "AndroidFunction"
 * bridge, whose methods act only while the WebView's current host matches pageHost, and open
 * KeyboardShowActivity directly or after an Encrypt call. The activated flag, set from the
 * HideNavigation extra, blocks the options menu and the Back and Home keys.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import pelsarix.com.Commans;
import pelsarix.com.MainActivity;

@SuppressLint("NewApi")
public class KeyboardHideActivity extends Activity {

	ProgressBar progressBar;
	TextView wait;
	/**
	 * Set only when the launching intent carries HideNavigation=true; once set,
	 * onCreateOptionsMenu returns false and onKeyDown swallows Back and Home.
	 */
	Boolean activated = false;
	WebView webView;
	/**
	 * Host of the "url" extra, recorded in onCreate before any load; isTrustedPage compares
	 * against it, so the bridge methods do nothing until it is set.
	 */
	String pageHost;
	Button Post, barcode;

	/**
	 * Casts the view's context to Activity, so it only works for views inside an activity; flag 0
	 * hides the keyboard however it was opened.
	 */
	public void hideSoftKeyboard(View v) {

		((InputMethodManager) ((Activity) v.getContext())
				.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				v.getWindowToken(), 0);
	}

	/**
	 * Checked by the barcode button before the scanner is launched; without a declared camera
	 * feature a toast is shown instead.
	 */
	@SuppressLint("NewApi")
	public boolean isCameraAvailable() {
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	View v;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signupwebview);

		Log.i("Send", "innnnnn..... this page >> ");
		Log.v("Send", "innnnnn..... this page");
	 	// The alt-focusable-IM flag plus always-hidden soft input mode keep the keyboard from
	 	// opening when the window gains focus; the listeners below handle later attempts.
	 	getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
 		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Bundle extras = getIntent().getExtras();
		if (extras!= null) {
			boolean hide = extras.getBoolean("HideNavigation");
			if (hide) {
				
				Log.i("insidehide", ""+extras);
				View decorView = getWindow().getDecorView();
				
				 decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
				 // setSystemUiVisibility replaces rather than adds flags, so this second set, with
				 // low profile added, is the one in effect.
				 decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
				 
				 activated = true;
			}
			
		}

		Post = (Button) findViewById(R.id.btn_Post);
		barcode = (Button) findViewById(R.id.btn_barcode);
		// Each color is the first entry of a Commans list and must be a string Color.parseColor
		// accepts, such as "#RRGGBB", or it throws.
		Post.setBackgroundColor(Color.parseColor(Commans.PTButtonColor.get(0)));
		Post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The argument becomes the fourth pipe field of the plain text built in
				// CallEncrypt.
				new CallEncrypt().execute("PostTransactionsAndBarcodeReader");

			}
		});
		barcode.setBackgroundColor(Color.parseColor(Commans.BarCodeButtonColor
				.get(0)));
		barcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
																
				// Copies settings from Commans into the scanner intent: flash when TabletLight is
				// "On", hidden navigation when RemoveNavBar is "Yes", and ispost or issignup when
				// those lists hold exactly "true".
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isCameraAvailable()) {
							Intent intent = new Intent(
									KeyboardHideActivity.this,
									MainActivity.class);
							intent.putExtra("SCAN_MODE", "ONE_D_MODE");
							intent.putExtra("check", true);
							
							if(Commans.TabletLight.get(0).equals("On"))
							{
								Log.i("lighton", Commans.TabletLight.get(0));
								intent.putExtra("isFlashLightOn", true);
							}
							if(Commans.RemoveNavBar.get(0).equals("Yes"))
							{
								Log.i("removeyes", Commans.RemoveNavBar.get(0));
								intent.putExtra("HideNavigation", true);
							}
							if(Commans.IsPostButton.get(0).equals("true"))
							{
					
								intent.putExtra("ispost", true);
								
							}
							if(Commans.IsSignupButton.get(0).equals("true"))
							{
								
								intent.putExtra("issignup", true);
								
							}
							startActivity(intent);

						} else {
							Toast.makeText(KeyboardHideActivity.this,
									"Rear Facing Camera Unavailable",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				// onClick runs on the UI thread, so runOnUiThread above executes at once and the
				// scanner is started before onBackPressed leaves this screen.
				onBackPressed();
				
			}
		});
		Bundle extra = getIntent().getExtras();
 		// The same string is loaded into the WebView below; its host becomes pageHost.
 		String url = extra.getString("url");
 		Log.e("URL:",url);
 		pageHost = Uri.parse(url).getHost();
 		final View activityRoot = findViewById(R.id.activityRoot);
 		activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @Override
	        public void onGlobalLayout() {
	            // Root height minus the activity area measures space taken by bars and keyboard;
	            // e.g. a 1920-pixel root over a 1100-pixel area gives 820, above 100, so the
	            // keyboard is dismissed.
	            int heightDiff = activityRoot.getRootView().getHeight() - activityRoot.getHeight();
	            if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
	            	Log.v("TAG", "Input upppp/./////");
	            	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(activityRoot.getWindowToken(), 0);

	            }
	        }
	    });
		webView = (WebView) findViewById(R.id.webview01);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		wait = (TextView) findViewById(R.id.tv_wait);
		
		// Remote debugging of page contents is switched on only for debuggable builds on API 19
		// and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
		    WebView.setWebContentsDebuggingEnabled(true);
		}

		// onCreate is on the main thread, so this runnable executes immediately rather than being
		// queued.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings()
						.setJavaScriptCanOpenWindowsAutomatically(true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				webView.setScrollbarFadingEnabled(false);
				webView.getSettings().setSupportZoom(false);
				webView.getSettings().setBuiltInZoomControls(true);

				// Methods marked @JavascriptInterface become callable from page script as
				// window.AndroidFunction.
				final MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(
						KeyboardHideActivity.this);
 				webView.addJavascriptInterface(myJavaScriptInterface,
						"AndroidFunction");

				webView.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, final String url) {
						super.onPageFinished(webView, url);
						Toast.makeText(getApplicationContext(), "Done!",
								Toast.LENGTH_SHORT).show();
						progressBar.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Post.setVisibility(View.VISIBLE);
								if (Commans.IsBarCodeButton.get(0)
										.equalsIgnoreCase("true")) {
									barcode.setVisibility(View.VISIBLE);
									barcode.setBackgroundColor(Color
											.parseColor(Commans.BarCodeButtonColor
													.get(0)));
								}
							}
						});

					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						progressBar.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);
						return super.shouldOverrideUrlLoading(view, url);
					}

				});

				Log.i("hello", "webView >> " + url);

				webView.loadUrl(url);
				

		// Returns false so the touch still reaches the WebView for scrolling and clicks after the
		// keyboard is hidden.
		webView.setOnTouchListener(new View.OnTouchListener() {
					@Override
		            public boolean onTouch(View v, MotionEvent event) {
						Log.v("TAG", "fjdjjdk");
		                // Hide the soft input
		                InputMethodManager mgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		                mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
		                return false;
		            }
		        });

			}

		});

	}

	@SuppressLint("NewApi")
	class CallEncrypt extends AsyncTask<String, Void, ResponseData> {

		ProgressDialog progress;

		@Override
		protected ResponseData doInBackground(String... arg0) {
			// Six fields with the literal null second; e.g. UserId 7, RewardProgramID 3,
			// address_ID 12 and the Post argument give
			// "7|null|3|PostTransactionsAndBarcodeReader|12|true".
			String plainText = Global_Application.UserId + "|null"
					+ "|" + Global_Application.RewardProgramID
					+ "|" + arg0[0] + "|"
					+ Global_Application.address_ID
					+ "|" + "true";
			
			Callsoap callsoap = new Callsoap();
			HashMap<String, Object> paramsSıgnup = new HashMap<String, Object>();
			paramsSıgnup.put("PlainText", plainText);
			ResponseData response = callsoap.Call(paramsSıgnup, "Encrypt",
					KeyboardHideActivity.class.getSimpleName());

			return response;
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);

			// progress is created in onPreExecute, which AsyncTask runs before doInBackground, so
			// it exists here.
			progress.dismiss();

			if (result.getStatusData().equals("1")) {

				Intent chatUrl = new Intent(KeyboardHideActivity.this,
						WebviewPostActivity.class);
				chatUrl.putExtra("data",result.getMethodData());
				if(Commans.RemoveNavBar.get(0).equals("Yes"))
				{
					Log.i("removeyes", Commans.RemoveNavBar.get(0));
					chatUrl.putExtra("HideNavigation", true);
				}
				// Forwards flags from Commans, not from this activity's extras as the bridge paths
				// do.
				if(Commans.IsBarCodeButton.get(0).equals("true"))
				{
					
					chatUrl.putExtra("isbarcode", true);
					
				}
				if(Commans.IsSignupButton.get(0).equals("true"))
				{
					
					chatUrl.putExtra("issignup", true);
					
				}
				Log.i("removeno", Commans.RemoveNavBar.get(0));
				startActivity(chatUrl);
				finish();

			} else {
				Toast.makeText(getApplicationContext(),
						"Error in calling!", Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(KeyboardHideActivity.this);
			progress.setTitle("Please Wait");
			progress.show();
		}

	}

	/**
	 * Same Encrypt call, but on a plain text built by the bridge; the returned data is appended to
	 * the given URL and opened in KeyboardShowActivity.
	 */
	private class CallEncryptForverification extends
			AsyncTask<String, Void, ResponseData> {

		ProgressDialog progress;
		String PlainText, URL;

		public CallEncryptForverification(String PlainText, String URL) {
			this.PlainText = PlainText;
			this.URL = URL;
		}

		@Override
		protected ResponseData doInBackground(String... arg0) {

			Callsoap callsoap = new Callsoap();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("PlainText", PlainText);
			ResponseData result = callsoap.Call(params, "Encrypt",
					KeyboardHideActivity.class.getSimpleName());

			return result;
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);

			progress.dismiss();
			// Built before the status check but used only on "1"; e.g. base "B" and data "abc"
			// give "B/?Data=abc".
			String redirect = URL + "/?Data=" + result.getMethodData();
			Log.e("hello", "Redirect Set>> " + redirect);
			if (result.getStatusData().equals("1")) {

				Intent chatUrl = new Intent(KeyboardHideActivity.this,
						KeyboardShowActivity.class);
				chatUrl.putExtra("url", redirect);
				Bundle extras = getIntent().getExtras();
				// Copies HideNavigation, isbarcode and ispost from this activity's extras;
				// getBoolean yields false for any that are absent.
				chatUrl.putExtra("HideNavigation", extras.getBoolean("HideNavigation"));
				chatUrl.putExtra("isbarcode", extras.getBoolean("isbarcode"));
				chatUrl.putExtra("ispost", extras.getBoolean("ispost"));
				startActivity(chatUrl);
			} else {
				Toast.makeText(getApplicationContext(),
						"Error in calling!", Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(KeyboardHideActivity.this);
			progress.setTitle("Please Wait");
			progress.show();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false keeps the options menu from showing while navigation is hidden.
		return !activated;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_MENU && activated) {
		}
		// Returning false for Back or Home while activated skips the default handling; every other
		// key falls through to Activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK && activated)
				|| (keyCode == KeyEvent.KEYCODE_HOME && activated)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Compares, ignoring case, the host of the page now shown with pageHost; false when either is
	 * null. webView.getUrl is called here from the runnables the bridge posts to the UI thread.
	 */
	private boolean isTrustedPage() {
		String current = webView.getUrl();
		return current != null && pageHost != null
				&& pageHost.equalsIgnoreCase(Uri.parse(current).getHost());
	}

	/**
	 * Exposed to page script as AndroidFunction; each method posts its work to the UI thread,
	 * where the host check runs.
	 */
	public class MyJavaScriptInterface {

		Context mContext;

		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void PostPageURL(final String url) {

			// Bridge calls arrive on a WebView background thread, so starting activities and
			// reading the WebView happen in the posted runnable.
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			}

			Log.e("isOnUiThread outterrr", "true");

			runOnUiThread(new Runnable() {
				public void run() {
					// The host is checked when the runnable runs, against whichever page is
					// current then, not when the script called.
					if (!isTrustedPage()) {
						return;
					}
					Intent chatUrl = new Intent(KeyboardHideActivity.this,
							KeyboardShowActivity.class);
					chatUrl.putExtra("url", url);
					Bundle extras = getIntent().getExtras();
					chatUrl.putExtra("HideNavigation", extras.getBoolean("HideNavigation"));
					chatUrl.putExtra("isbarcode", extras.getBoolean("isbarcode"));
					chatUrl.putExtra("ispost", extras.getBoolean("ispost"));
					startActivity(chatUrl);
				}
			});

		}

		@JavascriptInterface
		public void showOrHideNavigation(final String url, final String flag) {

			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			}

			Log.e("isOnUiThread outterrr", "true");

			runOnUiThread(new Runnable() {
				public void run() {
					if (!isTrustedPage()) {
						return;
					}
					if (flag.equalsIgnoreCase("true")) {
						// Six fields: BarcodeID second and the literal null last.
						String postorder = Global_Application.UserId + "|"
								+ Global_Application.BarcodeID + "|"
								+ Global_Application.RewardProgramID + "|"
								+ "PostTransactionsAndBarcodeReader|"
								+ Global_Application.address_ID + "|"
								+ "null";
						Log.e("hello", "Test 1: " + postorder);
						new CallEncryptForverification(postorder, url)
								.execute();
					}
					if (flag.equalsIgnoreCase("false")) {
						// Seven fields: literal null second and "null|true" at the end, unlike the
						// six built for "true".
						String signup = Global_Application.UserId + "|"
								+ "null" + "|"
								+ Global_Application.RewardProgramID + "|"
								+ "PostTransactionsAndBarcodeReader|"
								+ Global_Application.address_ID + "|"
								+ "null|true";
						Log.e("hello", "Test 2: " + signup);
						new CallEncryptForverification(signup, url).execute();

					}

				}
			});

		}
	}

}
