/*
 * Shows an e-mail link in a WebView, taken from the "SignupLink" extra with the tablet location
 * appended, and keeps the soft keyboard away. Window flags ask for the keyboard to stay hidden, a
 * layout listener closes it whenever the root view shrinks by more than 100 pixels, and a touch
 * listener closes it on each touch. A true "HideNavigation" extra hides the system bars and sets
 * activated, which the menu and key handlers read.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivia.utility.Global_Application;

public class WebviewEmailLink extends Activity {
	WebView webView;
	View v;
	ProgressBar progressBar;
	TextView wait;
	
	@SuppressLint("NewApi")
	public void hideSoftKeyboard(View view) {
		// Hides the keyboard using the given view's own window token; the view's context must be
		// an activity for the cast to succeed.
		InputMethodManager imm = (InputMethodManager) ((Activity)view.getContext()).getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	Boolean activated = false;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewemaillink);
		Log.v("TAG", "innnnnn..... this page");		
		// FLAG_ALT_FOCUSABLE_IM on a focusable window stops it from interacting with the input
		// method, and the soft input mode below asks for the keyboard to stay hidden when the
		// window gains focus.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Bundle bundle = getIntent().getExtras();
		
		
		if(bundle != null){
			if(bundle.getBoolean("HideNavigation"))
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
				// An absent SignupLink leaves signupLink null, and the loaded URL then starts with
				// the text "null".
				String signupLink = getIntent().getExtras().getString("SignupLink");
		
				final View activityRootView = findViewById(R.id.activityRoot);
				// Runs after every layout pass, and treats the gap between the window's root
				// height and this view's height as the keyboard's height.
				activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				    @Override
				    public void onGlobalLayout() {
				        // Example: a root height of 1920 and a view height of 1200 give 720, which
				        // is above 100, so the keyboard is closed; a gap of 80 leaves it alone.
				        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
				        	
				        	Log.v("TAG", "Input upppp/./////");
				        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				        	imm.hideSoftInputFromWindow(activityRootView.getWindowToken(), 0);
				        }
				    }
				});
				webView = (WebView) findViewById(R.id.webview01);
				
				progressBar = (ProgressBar) findViewById(R.id.progressBar1);
				
				wait = (TextView) findViewById(R.id.tv_wait);
				
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setDomStorageEnabled(true);
				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setAllowFileAccess(true);
				webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				webView.setScrollbarFadingEnabled(false);
				webView.getSettings().setSupportZoom(false);
		
				webView.setWebViewClient(new myWebClient());

				Log.e("URL:", signupLink);
				webView.getSettings().setBuiltInZoomControls(true);
		
				// Shows a "Done!" toast and hides the spinner after each finished page.
				webView.setWebViewClient(new WebViewClient()
				{
					// Do after page loading finished
					@Override
					public void onPageFinished(WebView view, String url)
					{
						super.onPageFinished(webView, url);
						Toast.makeText(getApplicationContext(), "Done!", Toast.LENGTH_SHORT).show();
						progressBar.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);
					}
				});
		
				// Loads the url
				
				String url = signupLink + "&TabletLocationId=" + Global_Application.LocationID; 
				// The link is joined with "&", so it is expected to carry a query already;
				// "A?id=1" with LocationID 7 becomes "A?id=1&TabletLocationId=7".
				Log.e("URL: Location TAB : ", url);
				
				webView.loadUrl(url); 
				
				webView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Log.v("TAG", "fjdjjdk");
						// Closes the keyboard for both the root view's window token and the
						// touched view's window token, then returns false so the WebView still
						// handles the touch.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(activityRootView.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return false;
					}
				});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false while navigation is hidden keeps the options menu from showing.
		if(!activated){
		return true;
		}else
		{
			return false;
		}
	}
	
	@Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        if(keycode == KeyEvent.KEYCODE_MENU && activated){
           
        }

        // While activated, BACK and HOME return false without reaching the superclass, so their
        // default handling is skipped.
        if((keycode == KeyEvent.KEYCODE_BACK && activated) || (keycode==KeyEvent.KEYCODE_HOME && activated))
        {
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
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);			
			return true;
		}

	}
}
