/*
 * Shows a web page with Sign Up Form and barcode buttons and turns button taps and page-script
 * calls into encrypted requests that open the next screen. onCreate reads the optional
 * HideNavigation extra and wires the two buttons, then configures the WebView, registers the
 * AndroidFunction bridge and loads the "url" extra. The sign-up button runs CallEncrypt and opens
 * SignupWebviewActivity on success, and the barcode button starts MainActivity in one-dimensional
 * scan mode when the device has a camera. Page scripts can load another URL through PostPageURL,
 * or call showOrHideNavigation to start CallEncryptForverification, which opens
 * WebviewPostActivity at the given URL with the encrypted data appended.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.View;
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
public class KeyboardShowActivity extends Activity {

	WebView webView;

	ProgressBar progressBar;
	TextView wait;

	View v;

	Button Signup;
	Button barcode;

	/**
	 * Becomes true only when HideNavigation is set; it then suppresses the options menu and the
	 * back key.
	 */
	Boolean activated = false;

	@SuppressLint("NewApi")
	public boolean isCameraAvailable() {
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signupwebview);

		Log.e("****", "KeyboardShowActivity");

		Bundle data = getIntent().getExtras();
		if (data != null) {
			if (data.getBoolean("HideNavigation")) {
				Log.i("insidehide", "121212 +++ " + data);
				View decorView = getWindow().getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN;
				// This call is replaced by the next one, which adds low-profile to the same
				// hidden-bar flags.
				decorView.setSystemUiVisibility(uiOptions);
				int immersiveOptions = uiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
				decorView.setSystemUiVisibility(immersiveOptions);
				activated = true;
			}
		}

		Signup = (Button) findViewById(R.id.btn_Post);
		barcode = (Button) findViewById(R.id.btn_barcode);

		Signup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The fixed action name becomes the fourth field of the text that CallEncrypt
				// builds.
				new CallEncrypt().execute("PostTransactionsAndBarcodeReader");

			}
		});

		barcode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The click already runs on the main thread, where runOnUiThread executes the
				// runnable at once.
				runOnUiThread(new Runnable() {
					public void run() {

						if (isCameraAvailable()) {
							Intent signup = new Intent(
									KeyboardShowActivity.this,
									MainActivity.class);

							// MainActivity gets one-dimensional scan mode and check true, plus
							// flash, navigation, post and signup flags, each added only when the
							// first entry of its Commans list matches exactly.
							signup.putExtra("SCAN_MODE", "ONE_D_MODE");
							signup.putExtra("check", true);

							if (Commans.TabletLight.get(0).equals("On")) {
								Log.i("lighton", Commans.TabletLight.get(0));
								signup.putExtra("isFlashLightOn", true);

							}
							if (Commans.RemoveNavBar.get(0).equals("Yes")) {
								Log.i("removeyes", Commans.RemoveNavBar.get(0));
								signup.putExtra("HideNavigation", true);

							}
							if (Commans.IsPostButton.get(0).equals("true")) {

								signup.putExtra("ispost", true);

							}
							if (Commans.IsSignupButton.get(0).equals("true")) {

								signup.putExtra("issignup", true);

							}

							startActivity(signup);

						} else {

							Toast.makeText(KeyboardShowActivity.this,
									"Rear Facing Camera Unavailable",
									Toast.LENGTH_SHORT).show();

						}
					}
				});

			}
		});

		Intent intent = getIntent();
		final String url = intent.getExtras().getString("url");

		webView = (WebView) findViewById(R.id.webview01);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		wait = (TextView) findViewById(R.id.tv_wait);

		if (Build.VERSION.SDK_INT >= 19) {
		}

		// onCreate runs on the main thread, so runOnUiThread runs this immediately and the WebView
		// is set up before onCreate returns.
		runOnUiThread(new Runnable() {
			public void run() {

				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setDomStorageEnabled(true);

				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setAllowFileAccess(true);
				// Lets the page's scripts open windows without a user gesture.
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
						true);
				webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				webView.setScrollbarFadingEnabled(false);
				webView.getSettings().setSupportZoom(false);
				Log.e("URL:", url);

				webView.getSettings().setBuiltInZoomControls(true);

				// expose native callbacks to the page's scripts
				MyJavaScriptInterface mywebInterface = new MyJavaScriptInterface(
						KeyboardShowActivity.this);
				webView.addJavascriptInterface(mywebInterface,
						"AndroidFunction");

				webView.setWebViewClient(new WebViewClient() {

					// Each finished load hides the indicators and shows the Sign Up Form button
					// coloured from SignupFormColor; the barcode button appears only when the
					// first IsBarCodeButton entry is "true", ignoring case.
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(webView, url);
						progressBar.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);

						runOnUiThread(new Runnable() {
							public void run() {

								Signup.setVisibility(View.VISIBLE);
								Signup.setText("Sign Up Form");
								Signup.setBackgroundColor(Color
										.parseColor(Commans.SignupFormColor
												.get(0)));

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

				});

				webView.loadUrl(url);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// if you return true will hide the menu key

		return !activated;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (activated) {

			} else {

			}
		}

		// Returning false without super.onKeyDown skips the default back handling while navigation
		// is hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK && activated) {

			return false;

		}
		if (keyCode == KeyEvent.KEYCODE_HOME && activated) {

			return false;

		}

		return super.onKeyDown(keyCode, event);
	}

	// To access Javascript
	public class MyJavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;

		}

		@JavascriptInterface
		public void PostPageURL(final String url) {

			if (Looper.myLooper() == Looper.getMainLooper()) {
				// Current Thread is Main Thread.
			}

			Log.e("isOnUiThread outterrr", "" + true);

			runOnUiThread(new Runnable() {
				public void run() {

					webView.loadUrl(url);

				}
			});

		}

		@JavascriptInterface
		public void showOrHideNavigation(final String url, final String flag) {

			// Calls are accepted only when the given url's host equals, ignoring case, the host of
			// the url this activity was launched with; a null url or a launch url without a host
			// ends the call here.
			String pageHost = Uri.parse(
					getIntent().getExtras().getString("url")).getHost();
			if (url == null || pageHost == null
					|| !pageHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
				return;
			}

			if (Looper.myLooper() == Looper.getMainLooper()) {
				// Current Thread is Main Thread.
			}

			Log.e("isOnUiThread outterrr", "" + true);

			runOnUiThread(new Runnable() {
				public void run() {

					// With "true" the text has six fields with BarcodeID second; with "false" it
					// has seven, "null" in that place and "true" last; any other flag value starts
					// nothing.
					if (flag.equalsIgnoreCase("true")) {

						String PlainText = Global_Application.UserId + "|"
								+ Global_Application.BarcodeID + "|"
								+ Global_Application.RewardProgramID + "|"
								+ "PostTransactionsAndBarcodeReader" + "|"
								+ Global_Application.address_ID + "|" + "null";

						new CallEncryptForverification(PlainText, url)
								.execute();
					}
					if (flag.equalsIgnoreCase("false")) {

						String PlainText = Global_Application.UserId + "|null|"
								+ Global_Application.RewardProgramID + "|"
								+ "PostTransactionsAndBarcodeReader" + "|"
								+ Global_Application.address_ID + "|null|true";
						new CallEncryptForverification(PlainText, url)
								.execute();

					}
				}
			});

		}
	}

	// Encrypts the plain text and opens the post page with the result appended to the URL
	private class CallEncryptForverification extends
			AsyncTask<String, Void, ResponseData> {

		/**
		 * Both values are fixed at construction, so the task is executed with no arguments and
		 * doInBackground ignores its parameters.
		 */
		private String PlainText;
		private String URL;

		ProgressDialog progress;

		public CallEncryptForverification(String PlainText, String URL) {
			this.PlainText = PlainText;
			this.URL = URL;

		}

		@Override
		protected ResponseData doInBackground(String... param) {

			Callsoap callsoap = new Callsoap();
			HashMap<String, Object> request = new HashMap<String, Object>();

			request.put("PlainText", PlainText);

			ResponseData responseData = callsoap.Call(request, "Encrypt",
					KeyboardShowActivity.class.getSimpleName());

			return responseData;

		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			progress.dismiss();

			if (result.getStatusData().equals("1")) {

				// For URL "P" and method data "D" the post page opens at "P/?Data=D"; the raw data
				// also travels as the "data" extra.
				String postPageUrl = URL + "/?Data=" + result.getMethodData();

				Intent keyboard = new Intent(KeyboardShowActivity.this,
						WebviewPostActivity.class);

				keyboard.putExtra("url", postPageUrl);

				// HideNavigation, isbarcode and ispost are copied from this activity's launch
				// extras, not from Commans.
				Bundle data = getIntent().getExtras();

				keyboard.putExtra("data", result.getMethodData());

				keyboard.putExtra("HideNavigation",
						data.getBoolean("HideNavigation"));
				keyboard.putExtra("isbarcode", data.getBoolean("isbarcode"));

				keyboard.putExtra("ispost", data.getBoolean("ispost"));

				startActivity(keyboard);

			}

			else {

				Toast.makeText(getApplicationContext(), "Error in calling!",
						Toast.LENGTH_SHORT).show();

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new ProgressDialog(KeyboardShowActivity.this);
			progress.setTitle("Please Wait");
			progress.show();

		}

	}

	// API call for Encryption
	@SuppressLint("NewApi")
	class CallEncrypt extends AsyncTask<String, Void, ResponseData> {

		ProgressDialog progress;

		@Override
		protected ResponseData doInBackground(String... params) {

			// Six '|'-joined fields ending in the literal "null": user id, "null", reward program
			// id, the action name, address id and "null".
			String PlainText = Global_Application.UserId + "|" + "null" + "|"
					+ Global_Application.RewardProgramID + "|" + params[0] + "|"
					+ Global_Application.address_ID + "|" + "null";

			Callsoap callsoap = new Callsoap();
			HashMap<String, Object> request = new HashMap<String, Object>();

			request.put("PlainText", PlainText);

			ResponseData responseData = callsoap.Call(request, "Encrypt",
					KeyboardShowActivity.class.getSimpleName());

			return responseData;

		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// progress was created in onPreExecute, which runs on the main thread before the
			// background work starts.
			progress.dismiss();

			// Status "1" opens SignupWebviewActivity with HideNavigation, isbarcode and ispost
			// added from the Commans lists; any other status shows a toast and stays on this
			// screen.
			if (result.getStatusData().equals("1")) {

				Intent SignUp = new Intent(KeyboardShowActivity.this,
						SignupWebviewActivity.class);
				SignUp.putExtra("data", result.getMethodData());

				if (Commans.RemoveNavBar.get(0).equals("Yes")) {
					Log.i("removeyes", Commans.RemoveNavBar.get(0));
					SignUp.putExtra("HideNavigation", true);

				}
				if (Commans.IsBarCodeButton.get(0).equals("true")) {

					SignUp.putExtra("isbarcode", true);

				}
				if (Commans.IsPostButton.get(0).equals("true")) {

					SignUp.putExtra("ispost", true);
				}

				Log.i("removeno", Commans.RemoveNavBar.get(0));
				startActivity(SignUp);

			}

			else {

				Toast.makeText(getApplicationContext(), "Error in calling!",
						Toast.LENGTH_SHORT).show();

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new ProgressDialog(KeyboardShowActivity.this);
			progress.setTitle("Please Wait");
			progress.show();

		}

	}

}
