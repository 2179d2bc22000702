/*
 * Shows a web page from the "url" extra in a WebView, with a home button, a previous button and an
 * optional kiosk mode that hides the system bars. The page reaches back through a JavaScript
 * bridge named "AndroidFunction". Its disableHomeAndPreviousbutton call sets the ontouch flag and
 * opens successful_reg, passing the given string on as that screen's "url" extra. Once ontouch is
 * set, any finger release on the WebView opens the barcode scanner activity, the same as the
 * previous button does. Its options come from the first entries of time_base's shared lists. The
 * soft keyboard is closed on every layout pass where it shows and on every touch.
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
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivia.utility.Global_Application;

import pelsarix.com.MainActivity_time;

public class new_member_time extends Activity {

	WebView webView;
	String url;
	ProgressBar progressBar;
	TextView wait;
    Bundle bundle;
    /**
     * Set only when the intent carries HideNavigation=true; onKeyDown and onCreateOptionsMenu then
     * block back, home and the options menu.
     */
    boolean activated = false;
    Button home,previous;
    /**
     * Stays false until the page calls disableHomeAndPreviousbutton; nothing here sets it back, so
     * from then on each touch release starts the scanner.
     */
    boolean ontouch = false;
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	
    	Log.e("keycode in dis",""+event.getKeyCode());
    	if(event.getAction() == KeyEvent.ACTION_MULTIPLE){
            Log.i("multiplease", "Action");
    	}
    	// The soft-right key is consumed here with true, so it never reaches the views or
    	// onKeyDown; the 9 key and all others are only logged and passed on.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_SOFT_RIGHT){
            Log.i("test", " Go");  
            return true;
        }
         
        else if(event.getKeyCode() == KeyEvent.KEYCODE_9){
            Log.i("test stack", " editor action");   
        }
    	
        // key events are passed on to the views and onKeyDown
        return super.dispatchKeyEvent(event);
    }
    
	//helper method for camera availabilty
	  @SuppressLint("NewApi")
	public boolean isCameraAvailable() {
	    // FEATURE_CAMERA is the rear-facing camera feature, which matches the toast shown when it
	    // is missing.
	    return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	  
	  
	@SuppressLint("NewApi") 	  
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.new_member_time);
	webView=(WebView)findViewById(R.id.webview01);
	progressBar = (ProgressBar)findViewById(R.id.progressBar1);
	wait = (TextView)findViewById(R.id.tv_wait);
	
	home = (Button)findViewById(R.id.btn_home);
	previous=(Button)findViewById(R.id.btn_pre);
	
	
	// url stays null when the intent has no extras.
	if(getIntent().getExtras()!=null){
		url=getIntent().getExtras().getString("url");
		Log.e("url in new member page", url);
	}
	bundle=getIntent().getExtras();
	if (bundle != null) {
	// getBoolean returns false for an absent key, so kiosk mode needs an explicit true.
	if (bundle.getBoolean("HideNavigation")) {
		  Log.i("insidehide", "");
	      View decorView = getWindow().getDecorView();
	      // Hide both the navigation bar and the status bar.
	      int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN 
	                      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	      decorView.setSystemUiVisibility(uiOptions);

	      // The second call replaces the first flag set with the same flags plus low-profile.
	      int uiOptions1 = uiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
	      decorView.setSystemUiVisibility(uiOptions1);
	      activated = true;
	}
	}
	// parseColor throws on a string it can't read, and get(0) throws on an empty list, so
	// time_base must be filled before this screen opens.
	home.setBackgroundColor(Color.parseColor(time_base.homebuttoncolor.get(0)));
	home.setVisibility(View.VISIBLE);
	home.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Home sends the encrypt_time value to time_base as its "data" extra.
			Intent i = new Intent(new_member_time.this, time_base.class);
			Log.i("removeyes", Global_Application.encrypt_time);
			i.putExtra("data", Global_Application.encrypt_time);
			startActivity(i);
		}
	});
	
	previous.setBackgroundColor(Color.parseColor(time_base.previosbuttoncolor.get(0)));
	previous.setVisibility(View.VISIBLE);
	previous.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Starts the scanner in one-D mode with extras taken from time_base. For example,
			// scannerLocation ["On"] and removeNavBar ["No"] set isFlashLightOn but add no
			// HideNavigation extra.
			if (isCameraAvailable()) {
		        
		    	Intent intent = new Intent(new_member_time.this, MainActivity_time.class);
		        intent.putExtra("SCAN_MODE", "ONE_D_MODE");
		        intent.putExtra("check", true);
		        if(time_base.scannerLocation.get(0).equals("On")) {
		        	Log.i("lighton", time_base.scannerLocation.get(0));
		        	intent.putExtra("isFlashLightOn", true);
		        }
		        
		        if(time_base.removeNavBar.get(0).equals("Yes")) {
		        	Log.i("removeyes", time_base.removeNavBar.get(0));
		        	intent.putExtra("HideNavigation", true);
		        }
				
		     if(time_base.istimebasehome.get(0).equals("true")) {
		        	Log.i("Istimebasedhome", time_base.istimebasehome.get(0));
		        	intent.putExtra("Istimebasedhome", true);
		        }
		     
		        
				startActivity(intent);
		}
		else {
			Toast.makeText(new_member_time.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
		}
			
		}
	});
	
	 final View activityRoot =findViewById( R.id.activityRoot);
	activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			  // The root view's height minus this layout's height gives the space the keyboard
			  // takes. For example, 1920 − 1200 = 720 is over 100, so the keyboard is closed
			  // again, which keeps it hidden on this screen.
			  int heightDiff = activityRoot.getRootView().getHeight() - activityRoot.getHeight();
		        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
		            Log.v("TAG" , "Input upppp/./////");
		            InputMethodManager input = (InputMethodManager)new_member_time.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		            input.hideSoftInputFromWindow(activityRoot.getWindowToken(), 0);
		        }
			
		}
	});
	webView.getSettings().setJavaScriptEnabled(true);
	webView.getSettings().setLoadWithOverviewMode(true);
	webView.getSettings().setDomStorageEnabled(true);
	webView.getSettings().setUseWideViewPort(false);
	webView.getSettings().setAllowFileAccess(true);
	webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	webView.setScrollbarFadingEnabled(false);
	
	webView.getSettings().setBuiltInZoomControls(true); 
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setDisplayZoomControls(true);

   /** Instantiate the interface and set the context */
   MyJavaScriptInterface jsInterface = new MyJavaScriptInterface( this );

   /** Attach the interface to the web view */
   webView.addJavascriptInterface(jsInterface, "AndroidFunction");
	
	
	webView.setWebViewClient(new WebViewClient(){
		
		 @Override
		    public void onPageFinished(WebView view, String url) {
		        // Passes the webView field rather than view; both are the same instance here.
		        super.onPageFinished(webView, url);
		         progressBar.setVisibility(View.GONE);
                 wait.setVisibility(View.GONE);
		    }

		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		    	progressBar.setVisibility(View.VISIBLE);
                wait.setVisibility(View.VISIBLE);
		        super.onPageStarted(view, url, favicon);
		    }
		    
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String urlll) {
		    	
		    	Log.e("called", urlll);
		    	// The default returns false, so the WebView loads every link itself and the URL is
		    	// only logged.
		    	return super.shouldOverrideUrlLoading(view, urlll);
		    }
		
		});
	
	// Loaded after the client is set, so the first page also shows and hides the progress views.
	webView.loadUrl(url);
	
	// Returns false on every event so the WebView still scrolls and handles clicks. The scanner
	// starts only on ACTION_UP, and only after the page has set ontouch.
	webView.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			Log.e("user touch", ""+ontouch);
			InputMethodManager input = (InputMethodManager)new_member_time.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(activityRoot.getWindowToken(), 0);
			input.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if(ontouch && event.getAction() == MotionEvent.ACTION_UP){
				  if (isCameraAvailable()) {
				        
				    	Intent intent = new Intent(new_member_time.this, MainActivity_time.class);
				        intent.putExtra("SCAN_MODE", "ONE_D_MODE");
				        intent.putExtra("check", true);
				        if(time_base.scannerLocation.get(0).equals("On")) {
				        	Log.i("lighton", time_base.scannerLocation.get(0));
				        	intent.putExtra("isFlashLightOn", true);
				        }
				        
				        if(time_base.removeNavBar.get(0).equals("Yes")) {
				        	Log.i("removeyes", time_base.removeNavBar.get(0));
				        	intent.putExtra("HideNavigation", true);
				        }
						
				     if(time_base.istimebasehome.get(0).equals("true")) {
				        	Log.i("Istimebasedhome", time_base.istimebasehome.get(0));
				        	intent.putExtra("Istimebasedhome", true);
				        }
				     
				        
						startActivity(intent);
				}
				else {
					Toast.makeText(new_member_time.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
				}
			}else{
				Log.i("wait", "okay");
			}
			return false;
		}
		
		
	});
	
}

/**
 * An inner class, so it can set ontouch and call the activity's runOnUiThread and startActivity.
 */
public class MyJavaScriptInterface 
{
    Context mContext;

    // Instantiate the interface and set the context
    MyJavaScriptInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface   // For API 17+
    @SuppressLint("NewApi")
	public void disableHomeAndPreviousbutton(final String id) {
    	if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
    	}
    	Log.e("isOnUiThread outterrr", "true");
    	// Bridge methods run on a WebView background thread, so the toast and the activity start
    	// are posted to the UI thread.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				}
		    	Log.e("isOnUiThread innnner", "true");
    	ontouch = true;
    	Toast.makeText(new_member_time.this, "pop up clicked disableHomeAndPreviousbutton", Toast.LENGTH_SHORT).show();
    	Log.e("ontouch", ontouch+id);
        Intent i= new Intent(new_member_time.this, successful_reg.class);
    	// The id string from the page becomes the next screen's "url" extra.
    	i.putExtra("url", id);
    	startActivity(i);
			}
		});
    	
    }
}


//Helper method for Key Down
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	
	if(keyCode == KeyEvent.KEYCODE_ENTER) {
		Log.e("go clicked","okkkkkk");
	}
	if(keyCode == KeyEvent.KEYCODE_A) {
		Log.e("go clicked","AAAAAA");
	}
	if (keyCode == KeyEvent.KEYCODE_MENU && activated) {
	}
	// In kiosk mode back and home return false without reaching super, so back does not close the
	// screen.
	if (keyCode == KeyEvent.KEYCODE_BACK && activated) {
		return false;
	}
	if (keyCode == KeyEvent.KEYCODE_HOME && activated) {
		return false;
	}
	return super.onKeyDown(keyCode, event);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
  // Returning false keeps the options menu from showing in kiosk mode.
  if (activated){
	  return false;
  } else {
   return true;
  }      
}
}
