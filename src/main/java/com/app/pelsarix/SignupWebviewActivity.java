/*
 * Hosts a sign-up web page built from Global_Application.openUrl plus the "data" extra, and links
 * it to native screens. Page scripts call the AndroidFunction bridge, which can reload this
 * WebView, open KeyboardHideActivity, or run CallEncryptForverification to load a URL that carries
 * encrypted data. The Post button runs CallEncrypt and passes its result to WebviewPostActivity,
 * and the barcode button opens the scanner screen. The two buttons are shown after a page
 * finishes, and only when the "isbarcode" and "ispost" extras allow it. A true "HideNavigation"
 * extra hides the system bars and sets activated, which the menu and key handlers read.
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

public class SignupWebviewActivity extends Activity
{
	WebView webView;
	View v;
	View activityRootView;
	String data;
	Button Post, barcode;
	Bundle bundle;

	ProgressBar progressBar;

	TextView wait;

	@SuppressLint("NewApi")
	public boolean isCameraAvailable()
	{
		// True when the device declares the rear-facing camera feature; the barcode button checks
		// this before it starts the scanner.
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Returns true only when url has a host and both its host and scheme match those of openUrl,
	 * ignoring case; a null url gives false. Path and query are not compared, so any page on the
	 * same host and scheme passes, while the same host over a different scheme fails.
	 */
	private boolean isTrustedUrl(String url)
	{
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		// String.valueOf turns a null openUrl into the text "null", which parses with no host, so
		// every url is then rejected.
		Uri base = Uri.parse(String.valueOf(Global_Application.openUrl));
		return target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
				&& String.valueOf(target.getScheme()).equalsIgnoreCase(base.getScheme());
	}

	/**
	 * Set only when the launch intent asks to hide navigation; onCreateOptionsMenu and onKeyDown
	 * read it.
	 */
	Boolean activated = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signupwebview);
		Log.e("Send", "SignupWebviewActivity Call Okay");

		Post = (Button) findViewById(R.id.btn_Post);
		barcode = (Button) findViewById(R.id.btn_barcode);

		bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getBoolean("HideNavigation"))
			{
				Log.i("insidehide", "");

				View decorView = getWindow().getDecorView();

				// Hides the navigation bar and the status bar.
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;

				decorView.setSystemUiVisibility(uiOptions);

				// Each setSystemUiVisibility call replaces the whole flag set, so the second call
				// must carry the first two flags as well as the added low-profile mode.
				uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;

				decorView.setSystemUiVisibility(uiOptions);

				activated = true;
			}

		}

		webView = (WebView) findViewById(R.id.webview01);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		wait = (TextView) findViewById(R.id.tv_wait);

		// Colors come from the first entry of the shared config lists; Color.parseColor throws
		// IllegalArgumentException for text it cannot read as a color.
		Post.setBackgroundColor(Color.parseColor(Commans.PTButtonColor.get(0)));
		Post.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The string becomes params[0], and so the fourth field of the text that
				// CallEncrypt sends for encryption.
				new CallEncrypt().execute("PostTransactionsAndBarcodeReader");
			}
		});

		barcode.setBackgroundColor(Color.parseColor(Commans.BarCodeButtonColor.get(0)));
		barcode.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// onClick already runs on the UI thread, so runOnUiThread runs this block at once
				// and the scanner starts before the onBackPressed call below closes this screen.
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (isCameraAvailable())
						{
							Intent i = new Intent(SignupWebviewActivity.this, MainActivity.class);
							// The scanner's extras follow the first entry of each config list, and
							// each extra is added only on an exact, case-sensitive match such as
							// "On", "Yes" or "true".
							i.putExtra("SCAN_MODE", "ONE_D_MODE");
							
							i.putExtra("check", true);
							if (Commans.TabletLight.get(0).equals("On"))
							{
								Log.i("lighton", Commans.TabletLight.get(0));
								i.putExtra("isFlashLightOn", true);
							}
							if (Commans.RemoveNavBar.get(0).equals("Yes")) {
								Log.i("removeyes", Commans.RemoveNavBar.get(0));
								i.putExtra("HideNavigation", true);
							}
							if (Commans.IsPostButton.get(0).equals("true")) {
								i.putExtra("ispost", true);
							}
							if (Commans.IsSignupButton.get(0).equals("true")) {
								i.putExtra("issignup", true);
							}
							startActivity(i);
						}
						else
						{
							Toast.makeText(SignupWebviewActivity.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
				SignupWebviewActivity.this.onBackPressed();
			}
		});

		// Without extras, data stays null and the URL loaded below ends in the text "null".
		if (getIntent().getExtras() != null)
		{
			data = getIntent().getExtras().getString("data");
			Log.e("data", data);
		}

		// onCreate runs on the UI thread, so this block runs immediately and is not queued.
		runOnUiThread(new Runnable()
		{
			@SuppressLint("JavascriptInterface")
			@Override
			public void run()
			{
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setAllowFileAccess(true);
				webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				webView.setScrollbarFadingEnabled(false);
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setDisplayZoomControls(true);
				
				Log.e("URL:", Global_Application.openUrl + data);
				webView.getSettings().setBuiltInZoomControls(true);

				// Page scripts reach the bridge's @JavascriptInterface methods under the name
				// AndroidFunction; the bridge is added before loadUrl so that the first page can
				// see it.
				MyJavaScriptInterface inter = new MyJavaScriptInterface(SignupWebviewActivity.this);
				// Add this class to the webview
				webView.addJavascriptInterface(inter, "AndroidFunction");

				// This client hides the spinner when a page finishes and shows it again when a
				// link is followed.
				webView.setWebViewClient(new WebViewClient()
				{
					// Do after page loading finished
					@Override
					public void onPageFinished(WebView view, String url)
					{
						super.onPageFinished(SignupWebviewActivity.this.webView, url);
						Toast.makeText(getApplicationContext(), "Done!", Toast.LENGTH_SHORT).show();

						// This callback runs after every finished page, not only the first, so the
						// spinner and the wait text are hidden again after each navigation.
						progressBar.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);

						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								// A button becomes visible only when the launch extras set
								// "isbarcode" or "ispost"; a null bundle leaves both buttons as
								// the layout set them.
								if (bundle != null) {
									if (bundle.getBoolean("isbarcode")) {
										barcode.setVisibility(View.VISIBLE);
									}
								}
								if (bundle != null)
								{
									if (bundle.getBoolean("ispost"))
									{
										Post.setVisibility(View.VISIBLE);
									}
								}
							}
						});
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						// Shows the spinner for the new page and returns the default result, so
						// the WebView itself loads the link.
						Log.e("called", url);
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								progressBar.setVisibility(View.VISIBLE);
								wait.setVisibility(View.VISIBLE);
							}
						});
						return super.shouldOverrideUrlLoading(view, url);
					}
				});

				// Loads the url
				webView.loadUrl(Global_Application.openUrl + data);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning false while navigation is hidden keeps the options menu from showing;
		// otherwise the menu is shown, with no items added here.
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

		// While activated, BACK and HOME return false without calling the superclass, so the
		// activity's default handling of these keys is skipped.
		if ((keycode == KeyEvent.KEYCODE_BACK && activated) || (keycode == KeyEvent.KEYCODE_HOME && activated)) {
			return false;
		}

		return super.onKeyDown(keycode, e);
	}

	/**
	 * Encrypts the text given as the first argument and, on status "1", loads the second argument
	 * with the result as its Data parameter; the constructor stores these as PlainText and URL.
	 */
	class CallEncryptForverification extends AsyncTask<String, Void, ResponseData>
	{
		ProgressDialog progress;
		String URL, PlainText;

		public CallEncryptForverification(String iD, String body)
		{
			PlainText = iD;
			URL = body;
		}

		@Override
		protected ResponseData doInBackground(String... params)
		{
			Callsoap s = new Callsoap();
			HashMap<String, Object> Map = new HashMap<String, Object>();
			Map.put("PlainText", PlainText);

			// Calls the "Encrypt" method through Callsoap with a single "PlainText" entry, tagged
			// with this activity's simple name.
			return s.Call(Map, "Encrypt", SignupWebviewActivity.class.getSimpleName());
		}

		@Override
		protected void onPostExecute(ResponseData result)
		{
			super.onPostExecute(result);
			// progress was created in onPreExecute, which AsyncTask runs on the UI thread before
			// doInBackground, so it exists here.
			progress.dismiss();
			if (result.getStatusData().equals("1"))
			{
				// Example: URL "A", method data "X" and LocationID 7 load
				// "A/?Data=X&TabletLocationId=7".
				webView.loadUrl(URL + "/?Data=" + result.getMethodData() + "&TabletLocationId="
						+ Global_Application.LocationID);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progress = new ProgressDialog(SignupWebviewActivity.this);
			progress.setTitle("Please Wait");
			progress.show();
		}

	}

	@SuppressLint("NewApi")
	public class MyJavaScriptInterface
	{
		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void showBarcodeReaderWithNavigation() {
			Log.e("TAGG", "Redirect Call @JavascriptInterface ");
		}

		@JavascriptInterface
		public void showOrHideAndroidKeypad(final String formType, final String url)
		{
			
			Log.i("hello", "asasdkjfsdakjfbkjdsbfkjdsbfkjdsbfjkds");
			if (Thread.currentThread() == Looper.getMainLooper().getThread())
			{
			}

			SignupWebviewActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// formType "1" or "4" replaces this screen with KeyboardHideActivity, passing
					// url and the parent "SignUp", and then finishes; "2" reloads this WebView
					// with the location appended; any other value does nothing.
					if (formType.equals("1") || formType.equals("4"))
					{
						Log.e("WebFormType", formType + "_ in 1,4 __" + url);
						Log.e("*********", "11111111111111");
						if (Thread.currentThread() == Looper.getMainLooper().getThread())
						{
							Log.e("isOnUiThread outterrr", "true");
							// The extras for the next screen follow the first entry of each config
							// list, compared exactly.
							Intent intent = new Intent(SignupWebviewActivity.this, KeyboardHideActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("parent", "SignUp");
							Log.i("url", url);
							if (Commans.RemoveNavBar.get(0).equals("Yes")) {
								Log.i("removeyes", Commans.RemoveNavBar.get(0));
								intent.putExtra("HideNavigation", true);
							}
							if (Commans.IsBarCodeButton.get(0).equals("true")) {
								intent.putExtra("isbarcode", true);
							}
							if (Commans.IsPostButton.get(0).equals("true")) {
								intent.putExtra("ispost", true);
							}
							Log.i("removeno", Commans.RemoveNavBar.get(0));
							
							
							startActivity(intent);
							finish();
						}
					}
					if (formType.equals("2"))
					{
						Log.e("WebFormType", formType + "_ in else" + url);
						// Appending with "&" needs url to already have a query string; for
						// example, url "A?x=1" with LocationID 7 loads "A?x=1&TabletLocationId=7".
						webView.loadUrl(url + "&TabletLocationId=" + Global_Application.LocationID);
					}
				}
			});
		}

		@JavascriptInterface
		public void showOrHideNavigation(final String formType, final String answer)
		{
			// formType carries a URL here, and unless its host and scheme match openUrl the method
			// returns before anything runs.
			if (!isTrustedUrl(formType)) {
				return;
			}
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			}
			Log.e("isOnUiThread outterrr", "true");
			SignupWebviewActivity.this.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// The answer is matched ignoring case, and answers other than true or false do
					// nothing. "true" sends six fields that include BarcodeID; for example, UserId
					// 5, BarcodeID 9, RewardProgramID 3 and address_ID 2 give
					// "5|9|3|PostTransactionsAndBarcodeReader|2|null".
					if (answer.equalsIgnoreCase("true"))
					{
						String plainText = Global_Application.UserId + "|" + Global_Application.BarcodeID + "|"
								+ Global_Application.RewardProgramID + "|" + "PostTransactionsAndBarcodeReader"
								+ "|" + Global_Application.address_ID + "|null";
						new CallEncryptForverification(plainText, formType).execute();
					}
					// "false" puts "null" in the barcode field and adds a seventh field, giving
					// "5|null|3|PostTransactionsAndBarcodeReader|2|null|true" for the same values.
					if (answer.equalsIgnoreCase("false"))
					{
						String plainText = Global_Application.UserId + "|null|" + Global_Application.RewardProgramID + "|"
								+ "PostTransactionsAndBarcodeReader" + "|" + Global_Application.address_ID + "|null|" + "true";
						new CallEncryptForverification(plainText, formType).execute();
					}
				}
			});
		}
	}

	/**
	 * Encrypts a six-field text built from the shared user state and params[0]; on status "1" it
	 * replaces this screen with WebviewPostActivity, passing the encrypted text as "data".
	 */
	@SuppressLint("NewApi")
	class CallEncrypt extends AsyncTask<String, Void, ResponseData>
	{
		ProgressDialog progress;

		@Override
		protected ResponseData doInBackground(String... params)
		{
			
			String PT=null;
			// Example: UserId 5, RewardProgramID 3, params[0] "PostTransactionsAndBarcodeReader"
			// and address_ID 2 give "5|null|3|PostTransactionsAndBarcodeReader|2|true".
			PT=Global_Application.UserId + "|" + "null" + "|"
				+ Global_Application.RewardProgramID + "|" + params[0] + "|" + Global_Application.address_ID
				+ "|true";
			
			Callsoap s = new Callsoap();
			HashMap<String, Object> Map = new HashMap<String, Object>();
			Map.put("PlainText", PT);
			return s.Call(Map, "Encrypt", SignupWebviewActivity.class.getSimpleName());
		}

		@Override
		protected void onPostExecute(ResponseData result)
		{
			super.onPostExecute(result);
			progress.dismiss();
			// Only status "1" counts as success; any other status shows a toast and leaves this
			// screen open.
			if (result.getStatusData().equals("1")) {
				Intent intent;
				intent = new Intent(SignupWebviewActivity.this, WebviewPostActivity.class);
				intent.putExtra("data", result.getMethodData());
				// The extras for the next screen follow the first entry of each config list,
				// compared exactly.
				if (Commans.RemoveNavBar.get(0).equals("Yes")) {
					Log.i("removeyes", Commans.RemoveNavBar.get(0));
					intent.putExtra("HideNavigation", true);
				}
				if (Commans.IsBarCodeButton.get(0).equals("true")) {
					intent.putExtra("isbarcode", true);
				}
				if (Commans.IsSignupButton.get(0).equals("true")) {
					intent.putExtra("issignup", true);
				}
				Log.i("removeno", Commans.RemoveNavBar.get(0));
				startActivity(intent);
				// finish() takes this screen off the back stack, so leaving the post screen does
				// not return here.
				finish();
			} else
				Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
				
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progress = new ProgressDialog(SignupWebviewActivity.this);
			progress.setTitle("Please Wait");
			progress.show();
		}

	}
}
