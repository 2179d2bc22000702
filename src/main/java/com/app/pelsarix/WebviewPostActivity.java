/*
 * Shows a web page in a WebView, built from Global_Application.openUrl plus the "data" extra, with
 * a JavaScript bridge, a barcode button and a signup button. The button colours and the extras
 * passed onward come from the first entries of the Commans lists. When the page finishes loading,
 * the launch extras decide whether the barcode button appears and whether a service lookup shows
 * or hides the signup button. Calls from the page either open KeyboardHideActivity directly or
 * first encrypt pipe-joined user fields through the "Encrypt" service and then open
 * KeyboardShowActivity. The signup button encrypts similar fields and opens SignupWebviewActivity.
 * A local network receiver is registered between onResume and onPause, and it switches to
 * PostTransactionOfflineActivity when connectivity is lost.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivia.BroadcastReceiver.NetworkChangeReceiver;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;

import pelsarix.com.BaseActivity;
import pelsarix.com.Commans;
import pelsarix.com.MainActivity;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewPostActivity extends BaseActivity {
	/**
	 * Set up in onCreate and also used by the JavaScript bridge, which loads new URLs into it.
	 */
	WebView webView;
	/**
	 * Suffix appended to Global_Application.openUrl; without a "data" extra it stays null, and
	 * string concatenation then appends the text "null".
	 */
	String data;
	/**
	 * Launch extras, possibly null; read again after each page load for "isbarcode" and
	 * "issignup".
	 */
	Bundle bundle;
	Button barcode, Signup;
	View v;
	ProgressBar progressBar;
	TextView wait;
	private static final String TAG = "WebviewPostActivity";

	/**
	 * Casts the view's context to Activity, so the view must belong to an Activity window or the
	 * cast throws ClassCastException.
	 */
	@SuppressLint("NewApi")
	public void hideSoftKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) ((Activity) v
				.getContext())
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * FEATURE_CAMERA refers to a rear-facing camera; this check gates the scanner launch and
	 * otherwise produces the "Rear Facing Camera Unavailable" toast.
	 */
	@SuppressLint("NewApi")
	public boolean isCameraAvailable() {
		PackageManager pm = getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewpost);
		Log.e("hello", " *** URL onCreate ***");
		barcode = (Button) findViewById(R.id.btn_barcode);
		Signup = (Button) findViewById(R.id.btn_Signup);

		// Hide navigation bar button
		bundle = getIntent().getExtras();
		// Hides the navigation and status bars, then adds low-profile mode; activated = true
		// changes menu and key handling below.
		if (bundle!=null && bundle.getBoolean("HideNavigation")) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
			decorView.setSystemUiVisibility(uiOptions);
			activated = true;

		}

		Log.e("**********", "in  WebView Post_time");
		webView = (WebView) findViewById(R.id.webview01);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		wait = (TextView) findViewById(R.id.tv_wait);
		try {
			// If SignupFormColor is empty, get(0) throws here, before the signup listener is
			// attached, so the button gets no click handler and no colours.
			Log.e("Color", "in  WebView Color >> " +  Commans.SignupFormColor.get(0));
			Signup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new CallEncrypt().execute("PostTransactionsAndBarcodeReader");
				}
			});
			// The literal "null" means no colour is configured; an unparsable colour makes
			// parseColor throw, and the catch then skips the barcode colour too.
			if(!Commans.SignupFormColor.get(0).equals("null")){
				Signup.setBackgroundColor(Color.parseColor(Commans.SignupFormColor.get(0)));}
			if(!Commans.BarCodeButtonColor.get(0).equals("null")){
				barcode.setBackgroundColor(Color.parseColor(Commans.BarCodeButtonColor.get(0)));}
		} catch (Exception e1) {
			e1.printStackTrace();
		}


		// Click Event -- Press to barcode button..!
		barcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click already runs on the UI thread, so runOnUiThread executes this at once,
				// before onBackPressed below.
				runOnUiThread(new Runnable() {

					@SuppressLint("NewApi") @Override
					public void run() {
						if (isCameraAvailable()) {
							Intent intent = new Intent(WebviewPostActivity.this, MainActivity.class);
							Log.e("hello", "MainActivity Val ");
							intent.putExtra("SCAN_MODE", "ONE_D_MODE");
							intent.putExtra("check", true);
							if(Commans.TabletLight.get(0).equals("On")){
								Log.i("lighton", Commans.TabletLight.get(0));
								intent.putExtra("isFlashLightOn",true );}

							if(Commans.RemoveNavBar.get(0).equals("Yes")){
								Log.i("removeyes", Commans.RemoveNavBar.get(0));
								intent.putExtra("HideNavigation", true);}

							if(Commans.IsPostButton.get(0).equals("true")){
								intent.putExtra("ispost", true);}

							// Forwards whether the signup button is currently visible, which
							// GetCreatedSignup decides after page load.
							if(Commans.IsSignupButton.get(0).equals("true")){
								boolean val = true;
									if(Signup.getVisibility() == View.VISIBLE){
										val = true;
									}else{
										val = false;
									}
								intent.putExtra("issignup", val);}

							Log.i("hello", "startActivity " + Commans.RemoveNavBar.get(0));
							startActivity(intent);
						} else {
							Toast.makeText(WebviewPostActivity.this,
									"Rear Facing Camera Unavailable", Toast.LENGTH_SHORT)
									.show();}
					}
				});
				// Runs after the scanner intent has already been started by the Runnable above.
				onBackPressed();
			}
		});

		if (getIntent().hasExtra("data")) {
			data = getIntent().getExtras().getString("data");
			Log.e("data", data);
		}

		// WebView configuration and the first load happen together, so the bridge and client are
		// in place before loadUrl.
		runOnUiThread(new Runnable() {

			@SuppressLint("JavascriptInterface") @Override
			public void run() {
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setScrollbarFadingEnabled(false);
				webView.getSettings().setSupportZoom(false);
				Log.e("hello", "URL : " + Global_Application.openUrl + data);
				webView.getSettings().setBuiltInZoomControls(true);
				MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(
						WebviewPostActivity.this);

				// Exposes the @JavascriptInterface methods of MyJavaScriptInterface to page
				// scripts as window.AndroidFunction.
				webView.addJavascriptInterface(myJavaScriptInterface,
						"AndroidFunction");

				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView wv, String url) {

						super.onPageFinished(webView, url);
						// Hides the loading indicators that shouldOverrideUrlLoading shows again
						// on each navigation.
						progressBar.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);
						runOnUiThread(new Runnable() {

							@SuppressLint("NewApi") @Override
							public void run() {
								if (bundle != null && bundle.getBoolean("isbarcode")) {barcode.setVisibility(View.VISIBLE);}
								// The lookup result, not this flag, decides whether the signup
								// button ends up visible.
								if (bundle != null && bundle.getBoolean("issignup")) {
									new GetCreatedSignup().execute("PostTransactionsAndBarcodeReader");}
							}
						});
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						Log.e("called", url);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								progressBar.setVisibility(View.VISIBLE);
								wait.setVisibility(View.VISIBLE);
							}
						});
						// Returning the default (false) lets the WebView load the URL itself
						// rather than handing it to another app.
						return super.shouldOverrideUrlLoading(view, url);
					}
				});
				webView.loadUrl(Global_Application.openUrl + data);

			}
		});
		// Remote debugging of page content is enabled only for debuggable builds on KitKat or
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

	}

	/**
	 * Bridge called by page scripts; calls arrive off the main thread, so each method hands its
	 * work to runOnUiThread.
	 */
	@SuppressLint("NewApi")
	public class MyJavaScriptInterface {
		Context mContext;


		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		@SuppressLint("NewApi") @JavascriptInterface
		public void showOrHideAndroidKeypad(final String formType, final String url) {
			Log.i("hello","asasdkjfsdakjfbkjdsbfkjdsbfkjdsbfjkds");
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			} else {
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (formType.equals("1") || formType.equals("4")) {
						Log.e("WebFormType", formType + "_ in 1,4 __" + url);

						Log.e("*********","11111111111111");

						// Inside runOnUiThread this check holds, so the redirect branch always
						// runs for types "1" and "4".
						if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
							Log.e("isOnUiThread outterrr", "true");
							Intent intent = new Intent(WebviewPostActivity.this,
									KeyboardHideActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("parent", "SignUp");
							Log.i("url",url);
							if(Commans.RemoveNavBar.get(0).equals("Yes")){
								Log.i("removeyes", Commans.RemoveNavBar.get(0));
								intent.putExtra("HideNavigation", true);
								// Also stored in the session so later screens can keep the
								// navigation hidden.
								Global_Application.getSession().setBoolean("is_hide_navigation", true);}

							if(Commans.IsBarCodeButton.get(0).equals("true")){
								intent.putExtra("isbarcode", true);}

							if(Commans.IsPostButton.get(0).equals("true")){
								intent.putExtra("ispost", true);}

							Log.i("hello", "Redirect " + Commans.RemoveNavBar.get(0));
							startActivity(intent);
							finish();
						}
					}

					if (formType.equals("2")) {
					}
					Log.e("Send", "URL Okay >> " + url);

					webView.loadUrl(url);
				}
			});

		}




		@JavascriptInterface
		public void showOrHideNavigation(final String url, final String flag) {
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {

			} else {

			}
			Log.e("isOnUiThread outterrr", "true");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (flag.equalsIgnoreCase("true")) {
						String PalinText = Global_Application.UserId + "|"
								+ Global_Application.BarcodeID + "|"
								+ Global_Application.RewardProgramID + "|"
								+ "PostTransactionsAndBarcodeReader" + "|"
								+ Global_Application.address_ID + "|" + "null";
						new CallEncryptForverification(PalinText, url).execute();
					}
					if (flag.equalsIgnoreCase("false")) {
						String PalinText = Global_Application.UserId + "|" + "null" + "|"
								+ Global_Application.RewardProgramID + "|"
								+ "PostTransactionsAndBarcodeReader" + "|"
								+ Global_Application.address_ID + "|" + "null" + "|" + "true";
						new CallEncryptForverification(PalinText, url).execute();
					}
				}
			});
		}
	}
	/**
	 * Encrypts a prepared plain text and opens KeyboardShowActivity with the result appended to
	 * the given URL. It is executed without varargs, so its inputs come from the constructor.
	 */
	class CallEncryptForverification extends AsyncTask<String, Void, ResponseData> {
		ProgressDialog progress;
		String PlainText;
		String URL;
		public CallEncryptForverification(String plainText, String url) {
			PlainText = plainText;
			URL=url;
		}

		@Override
		protected ResponseData doInBackground(String... args) {
			Callsoap call = new Callsoap();
			HashMap<String, Object> param = new HashMap<>();
			param.put("PlainText", PlainText);
			ResponseData methodResponse = call.Call(param, "Encrypt",
					WebviewPostActivity.class.getSimpleName());
			return methodResponse;
		}

		/**
		 * On status "1", a URL of "abc" becomes "abc/?Data=" plus the encrypted text. This
		 * activity is not finished, so it stays beneath the new screen.
		 */
		protected void onPostExecute(ResponseData rdata) {
			super.onPostExecute(rdata);
			// Non-null here because onPreExecute always creates the dialog before the background
			// work starts.
			progress.dismiss();
			if (rdata.getStatusData().equals("1")) {
				final String PassValues = URL + "/?Data="
						+ rdata.getMethodData();
				Log.e("hello","KeyboardShowActivity :"+ PassValues);
				Intent drawer = new Intent(WebviewPostActivity.this,KeyboardShowActivity.class);
				drawer.putExtra("url", PassValues);
				// Forwards this activity's own launch flags, defaulting to false when there are no
				// extras.
				Bundle bundle = getIntent().getExtras();
				drawer.putExtra("HideNavigation",bundle != null && bundle.getBoolean("HideNavigation"));
				drawer.putExtra("isbarcode",bundle != null && bundle.getBoolean("isbarcode"));
				drawer.putExtra("ispost",bundle != null && bundle.getBoolean("ispost"));
				Log.e("hello", "KeyboardShowActivity Val ");
				startActivity(drawer);

			} else {
				Toast.makeText(getApplicationContext(), "Error in calling!",
						Toast.LENGTH_SHORT).show();
			}
		}

		protected void onPreExecute() {
			progress = new ProgressDialog(WebviewPostActivity.this);
			progress.setTitle("Please Wait");
			progress.show();
		}
	}
	/**
	 * Encrypts the six-field text UserId|null|RewardProgramID|screen|address_ID|null, where screen
	 * is the first execute argument, then opens SignupWebviewActivity.
	 */
	@SuppressLint("NewApi") class CallEncrypt extends AsyncTask<String, Void, ResponseData> {
		ProgressDialog progress;

		protected ResponseData doInBackground(String... PostTransactionsAndBarcodeReader) {
			String PlainText = Global_Application.UserId + "|"
					+ "null"
					+ "|" + Global_Application.RewardProgramID + "|"
					+ PostTransactionsAndBarcodeReader[0] + "|" + Global_Application.address_ID + "|" + "null";

			Callsoap call = new Callsoap();
			HashMap<String, Object> param = new HashMap<>();
			param.put("PlainText", PlainText);
			Log.e("hello","PASS VAL >> " + PlainText);
			ResponseData methodResponse = call.Call(param, "Encrypt",
					WebviewPostActivity.class.getSimpleName());
			return methodResponse;
		}

		/**
		 * On success, passes the encrypted text as "data", adds flags taken from the Commans lists
		 * rather than from this activity's extras, and finishes this activity.
		 */
		protected void onPostExecute(ResponseData rdata) {
			super.onPostExecute(rdata);
			progress.dismiss();
			if (rdata.getStatusData().equals("1")) {
				Intent drawer = new Intent(WebviewPostActivity.this,
						SignupWebviewActivity.class);
				drawer.putExtra("data", rdata.getMethodData());
				if(Commans.RemoveNavBar.get(0).equals("Yes")){
					Log.i("removeyes", Commans.RemoveNavBar.get(0));
					drawer.putExtra("HideNavigation", true);}

				if(Commans.IsBarCodeButton.get(0).equals("true")){
					drawer.putExtra("isbarcode", true);}

				if(Commans.IsPostButton.get(0).equals("true")){
					drawer.putExtra("ispost", true);}
				Log.i("removeno", Commans.RemoveNavBar.get(0));
				Log.e("hello", "SignupWebviewActivity Val ");
				startActivity(drawer);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Error in calling!",
						Toast.LENGTH_SHORT).show();
			}
		}

		@SuppressLint("NewApi") protected void onPreExecute() {
			Log.e("hello","onPreExecute OK WebView ");
			progress = new ProgressDialog(WebviewPostActivity.this);
			progress.setTitle("Please Wait");
			progress.show();
		}
	}

	/**
	 * True only when launched with HideNavigation; it suppresses the options menu and reroutes the
	 * Back and Home keys.
	 */
	Boolean activated = false;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return !activated;
	}

	@SuppressLint("NewApi") @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("hello", "onKeyDown > " + keyCode + " " + activated);
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (activated) {
			}
		}
		// When activated, Back and Home both call onBackPressed and return false instead of using
		// the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (activated) {
				onBackPressed();
				return false;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			if (activated) {
				onBackPressed();
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		try
		{
			// Wrapped in try so that any failure while unregistering still lets super.onPause()
			// run.
			LocalBroadcastManager.getInstance(WebviewPostActivity.this).unregisterReceiver(broadcastReceiver);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens only for the local network-change action, and only while this activity is in the
		// foreground.
		LocalBroadcastManager.getInstance(WebviewPostActivity.this).registerReceiver(broadcastReceiver,
				new IntentFilter(NetworkChangeReceiver.INTENET_ACTION));
	}

	/**
	 * When told the device is offline, it unregisters itself before opening the offline screen, so
	 * repeated offline broadcasts do not start that screen again.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			boolean isOnline = intent.getBooleanExtra(NetworkChangeReceiver.IS_ONLINE, false);

			if (!isOnline) {

				LocalBroadcastManager.getInstance(WebviewPostActivity.this).unregisterReceiver(broadcastReceiver);

				Intent intentPostTrnasaction = new Intent(WebviewPostActivity.this,PostTransactionOfflineActivity.class);
	            startActivity(intentPostTrnasaction);
			}


			Log.d(TAG, "onReceive: Are we connected ?" + isOnline);
		}
	};
	/**
	 * Asks the service for signup links for the reward program and screen, then shows the signup
	 * button only when the list is non-empty.
	 */
	private class GetCreatedSignup extends AsyncTask<String, Void, ResponseData> {
		ProgressDialog progress;

		@Override
		protected ResponseData doInBackground(String... data) {
			Callsoap call = new Callsoap();
			HashMap<String, Object> param = new HashMap<>();
			param.put("RewardProgramID", Global_Application.RewardProgramID);
			param.put("ScreenDisplay",   data[0]);

			ResponseData methodResponse = call.Call(param,
					"GetCreatedSignupLinkByRewardProgramAndScreenDisplay",
					WebviewPostActivity.class.getSimpleName());
			return methodResponse;
		}

		@SuppressLint("NewApi") protected void onPostExecute(final ResponseData rdata) {
			super.onPostExecute(rdata);
			if (progress != null) {
				progress.dismiss();}
			try {
				// Data that is not a JSON array throws a JSONException, which is caught below and
				// leaves the button's visibility unchanged.
				if (rdata.getStatusData().equals("1")) {
					Log.i("Result", "Successfully Logged in!");
					// Throws if the response is not a valid JSON array
					new JSONArray(rdata.getMethodData());

					Log.i("Send", ":" + rdata.getMethodData());
					// Only the exact text "[]" hides the button; any other valid array, even one
					// with whitespace inside, shows it.
					if (rdata.getMethodData().equals("[]")) {
						Signup.post(new Runnable() {

							@Override
							public void run() {
								Signup.setVisibility(View.GONE);
							}
						});
					} else {
						Signup.setVisibility(View.VISIBLE);
					}

				} else {
					Log.i("Result", "Error Logged in!");

					Toast.makeText(WebviewPostActivity.this, rdata.getErrorMessage(),
							Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is skipped while the activity is finishing, which is why onPostExecute
			// checks progress for null.
			if(!(WebviewPostActivity.this.isFinishing())){
				progress = ProgressDialog.show(WebviewPostActivity.this,
					"Processing..", "Please Wait..");}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes a dialog that is still showing whenever a launched activity returns a result.
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}

	}

}
