/*
 * Shows a web page in a WebView and keeps the soft keyboard off screen, then moves the user to
 * another screen when the page's script asks. onCreate reads the optional launch extras and may
 * hide the system bars. It styles two buttons from the time_base colour lists and installs a
 * layout listener and a touch listener that both dismiss the keyboard. It then loads the "url"
 * extra with a script bridge named AndroidFunction. When the page calls showOrHideNavigation, the
 * bridge opens KeyboardShowActivity with the page's URL and copies of this activity's navigation
 * and button extras, while CallEncrypt sends a pipe-joined text to the remote Encrypt call and
 * opens WebviewPostActivity with the result.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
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

import pelsarix.com.BaseActivity;
import pelsarix.com.Commans;

@SuppressLint("NewApi")
public class KeyboardHideActivity_time extends BaseActivity{

	WebView webView;
	ProgressBar progressBar;
	TextView wait;
	View v;
	Button Previous;
	Button home;
	/**
	 * Set true only when the launch extras ask to hide navigation; onCreateOptionsMenu and
	 * onKeyDown read it to suppress the options menu and the back key.
	 */
	Boolean activated = false;

	@SuppressLint("NewApi")
	public void hideSoftKeyboard(View view) {

		InputMethodManager inputMethodManager = (InputMethodManager) ((Activity) view.getContext())
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				
	}

	@SuppressLint("NewApi")
	public boolean isCameraAvailable() {
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signupwebview_time);
		
		
		Log.v("TAG","innnnnn..... this page");
		
        // FLAG_ALT_FOCUSABLE_IM together with the always-hidden soft input state keeps the
        // keyboard from appearing when inputs in the WebView take focus.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
               WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle data = getIntent().getExtras();
		// Missing extras, or a false or absent HideNavigation, leave the system bars visible and
		// activated false.
		if(data!= null){
			if(data.getBoolean("HideNavigation")){
				Log.i("insidehide", "" +data);
				View decorView = getWindow().getDecorView();
				int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
				decorView.setSystemUiVisibility(uiOptions);
					int immersiveOptions = uiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
							// This second setSystemUiVisibility call replaces the first, so the
							// bars end up hidden with low-profile also set.
							decorView.setSystemUiVisibility(immersiveOptions);
					activated = true;
			}
		}
		
		Previous = (Button) findViewById(R.id.btn_pre);
		home     = (Button) findViewById(R.id.btn_home);
		
		// Colours come from the first entry of each time_base list; Color.parseColor throws
		// IllegalArgumentException for a string it cannot parse.
		Previous.setBackgroundColor(Color.parseColor(time_base.previosbuttoncolor.get(0)));
		// Both button handlers only show a toast and do not navigate.
		Previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Toast.makeText(KeyboardHideActivity_time.this, "prev clicked",
						Toast.LENGTH_SHORT).show();

			}
		});
		
		home.setBackgroundColor(Color.parseColor(time_base.homebuttoncolor.get(0)));
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				Toast.makeText(KeyboardHideActivity_time.this, "home clicked",
						Toast.LENGTH_SHORT).show();

			}
		});

		
		Intent intent = getIntent();
		String url = intent.getExtras().getString("url");
		
		final View activityRoot = findViewById(R.id.activityRoot);
		// Hide the soft keyboard as soon as it takes up screen space
		activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// The window height minus this layout's height grows when the keyboard
						// shrinks the layout; for a 1920-pixel window and a 1100-pixel layout it
						// is 820, above the 100 threshold, so the keyboard is hidden again on that
						// layout pass.
						int heightDiff = activityRoot.getRootView().getHeight()
								- activityRoot.getHeight();
						if (heightDiff > 100) {
							Log.v("TAG","Input upppp/./////");
							InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									activityRoot.getWindowToken(), 0);
						}
						
					
					}
					
					
				});

		webView = (WebView) findViewById(R.id.webview01);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		wait = (TextView) findViewById(R.id.tv_wait);

		// JavaScript and DOM storage are needed for the page's scripts, including its calls into
		// the AndroidFunction bridge added below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setUseWideViewPort(false);
		webView.getSettings().setAllowFileAccess(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setSupportZoom(false);
		Log.e("URL:", url);

		webView.getSettings().setBuiltInZoomControls(true);
		
		// expose native callbacks to the page's scripts
		MyJavaScriptInterface mywebInterface = new MyJavaScriptInterface(this);
		// Page scripts reach the @JavascriptInterface methods as window.AndroidFunction, so this
		// name must match what the page calls.
		webView.addJavascriptInterface(mywebInterface, "AndroidFunction");

		// Each finished page load hides the progress bar and wait text and shows Previous; home
		// appears only when the first istimebasehome entry is "true", ignoring case.
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(webView, url);
				progressBar.setVisibility(View.GONE);
				wait.setVisibility(View.GONE);

				Previous.setVisibility(View.VISIBLE);
				
				if(time_base.istimebasehome.get(0).equalsIgnoreCase("true")){
				home.setVisibility(View.VISIBLE);
				home.setBackgroundColor(Color.parseColor(time_base.homebuttoncolor.get(0)));
				}
			}
			
		});
		
		

		// The client and bridge are installed before loadUrl so the first load already uses them.
		webView.loadUrl(url);

		webView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.v("TAG","fjdjjdk");
				 InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			                imm.hideSoftInputFromWindow(activityRoot.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				// Returning false leaves the touch to the WebView for scrolling and clicks, after
				// closing any keyboard on the root's or the WebView's window.
				return false;
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		
		// dialog is inherited from BaseActivity; a result from any started activity closes it if
		// it is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Returning false while navigation is hidden keeps the options menu from being shown.
	 */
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

		// Returning false without calling super.onKeyDown skips the Activity's default back
		// handling, so back does not close the screen while activated.
		if (keyCode == KeyEvent.KEYCODE_BACK && activated) {

			return false;

		}
		if (keyCode == KeyEvent.KEYCODE_HOME && activated) {

			return false;

		}

		return super.onKeyDown(keyCode, event);
	}

   /**
    * Loads every link in the same WebView by returning true from shouldOverrideUrlLoading;
    * onCreate installs its own anonymous WebViewClient instead of this one.
    */
   public class myWebClient extends WebViewClient
   {
       @Override
       public void onPageFinished(WebView view, String url) {
           super.onPageFinished(view, url);

          }
       @Override
       public void onPageStarted(WebView view, String url, Bitmap favicon) {
           super.onPageStarted(view, url, favicon);
       }

       @Override
       public boolean shouldOverrideUrlLoading(WebView view, String url)
       {

           view.loadUrl(url);
           return true;
       }
   }
   
 //To access Javascript
	public class MyJavaScriptInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;
			
		}
		
		 @JavascriptInterface
		public void showOrHideNavigation(String url) {
			  Log.i("hello", "showOrHideNavigation=="+url);
			
			if (Looper.myLooper() == Looper.getMainLooper()){ 
				// Current Thread is Main Thread.
			} 

			Log.e("isOnUiThread outterrr",  "" + true); 

			runOnUiThread(new Runnable() {
				public void run() {
					  
					if (Looper.myLooper() == Looper.getMainLooper()){ 
						// Current Thread is Main Thread.
					} 

					Log.e("isOnUiThread innnner",  "" + true); 
                     
					Intent KeyboardShowNav = new Intent(KeyboardHideActivity_time.this,KeyboardShowActivity.class);
					
					KeyboardShowNav.putExtra("url", url);
					Bundle data = getIntent().getExtras();
					KeyboardShowNav.putExtra("HideNavigation",data.getBoolean("HideNavigation"));
					KeyboardShowNav.putExtra("istimebasehome",data.getString("istimebasehome"));
					KeyboardShowNav.putExtra("istimebaseprevious",data.getString("istimebaseprevious"));
					
				    Log.e("hello", "Redirect > KeyboardShowActivity ");
					startActivity(KeyboardShowNav);
					
				}
			});

		}
		 
	}
   
   // API call for Encryption
   @SuppressLint("NewApi")
	class CallEncrypt extends AsyncTask<String, Void, ResponseData> {

     ProgressDialog progress;
		
		@Override
		protected ResponseData doInBackground(String... params) {
			
			
			// Fields are joined with '|' in a fixed order: user id, the literal "null", reward
			// program id, the first argument and address id; for argument "X" the text is
			// UserId|null|RewardProgramID|X|address_ID with the values substituted.
			String PlainText =Global_Application.UserId + "|" + "null" + "|"
					+ Global_Application.RewardProgramID + "|" + params[0] + "|"+Global_Application.address_ID;

			Callsoap callsoap = new Callsoap();
			HashMap<String, Object> request = new HashMap<String, Object>();

			request.put("PlainText", PlainText);

			// Callsoap runs the request on this background thread, passing the method name
			// "Encrypt" and this class's simple name.
			ResponseData responseData = callsoap.Call(request, "Encrypt",
					KeyboardHideActivity_time.class.getSimpleName());

			return responseData;

		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// progress exists here because AsyncTask runs onPreExecute on the main thread before
			// doInBackground.
			progress.dismiss();

			// Only status "1" counts as success; the encrypted text goes on as the "data" extra,
			// and HideNavigation, isbarcode and issignup are added only when the first entries of
			// their Commans lists match exactly.
			if (result.getStatusData().equals("1")) {

				Intent SignUp = new Intent(KeyboardHideActivity_time.this, WebviewPostActivity.class);
				SignUp.putExtra("data", result.getMethodData());

				if (Commans.RemoveNavBar.get(0).equals("Yes")) {
					Log.i("removeyes", Commans.RemoveNavBar.get(0));
					SignUp.putExtra("HideNavigation", true);

				}
				if (Commans.IsBarCodeButton.get(0).equals("true")) {

					SignUp.putExtra("isbarcode", true);

				}
				if (Commans.IsSignupButton.get(0).equals("true")) {

					SignUp.putExtra("issignup", true);
				}

				Log.i("removeno", Commans.RemoveNavBar.get(0));
			    Log.e("hello", "Redirect > WebviewPostActivity ");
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
			
			 Log.e("hello", "onPreExecute OK Key ");
			 
			progress = new ProgressDialog(KeyboardHideActivity_time.this);
			progress.setTitle("Please Wait");
			progress.show();

		}

	}	
}
