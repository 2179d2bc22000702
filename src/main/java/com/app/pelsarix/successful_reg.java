/*
 * Shows the screen after registration: a header styled from Global_Application's colour and text
 * settings, and a home image loaded from homepageimageurl. Tapping the image opens the barcode
 * scanner with options read from the first entries of time_base's lists. A HideNavigation extra
 * turns on the same kiosk mode as new_member_time, hiding the system bars and blocking back, home
 * and the options menu.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.syvivia.utility.Global_Application;

import me.grantland.widget.AutofitTextView;

import pelsarix.com.MainActivity_time;

public class successful_reg extends Activity{
	
	ImageView img_home;

	//helper method for camera availabilty
	  @SuppressLint("NewApi")
	public boolean isCameraAvailable() {
	    return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	WebView webView;
	AutofitTextView header_tv;
	ProgressBar progressBar;
	TextView wait;
    Bundle bundle;
    ProgressBar pb;
    /**
     * A boxed Boolean, but it starts as false, so the unboxing in onKeyDown and
     * onCreateOptionsMenu never sees null.
     */
    Boolean activated= false;
	
	@SuppressLint("NewApi") 	  
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	  Log.e("Done", "Come Here Ok successful_reg");
	setContentView(R.layout.successful_reg);
	header_tv=(AutofitTextView)findViewById(R.id.header_tv_success);
	img_home=(ImageView)findViewById(R.id.img_home_success);
	pb = (ProgressBar)findViewById(R.id.pb_success);
	Log.e("successfull regpage", "adfsadfasdf");
	
	progressBar =(ProgressBar)findViewById(R.id.progressBar1);
	wait=(TextView)findViewById(R.id.tv_wait);
	
	bundle=getIntent().getExtras();
	if (bundle != null){
	// getBoolean gives false for a missing key, so only an explicit true hides the bars and sets
	// activated.
	if (bundle.getBoolean("HideNavigation")) {
		  Log.i("insidehide", "");
	      View decorView = getWindow().getDecorView();
	      // Hide both the navigation bar and the status bar.
	      int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN 
	                      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
	      decorView.setSystemUiVisibility(uiOptions);

	      int uiOptions1 = uiOptions | View.SYSTEM_UI_FLAG_LOW_PROFILE;
	      decorView.setSystemUiVisibility(uiOptions1);
	      activated = true;
	}
	}
	img_home.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// tabletLight and scannerLocation both write isFlashLightOn, so either one being "On"
			// turns the flash on. For example, "Off" and "On" still give true.
			if (isCameraAvailable()) {
		        
		    	Intent intent = new Intent(successful_reg.this, MainActivity_time.class);
		        intent.putExtra("SCAN_MODE", "ONE_D_MODE");
		        intent.putExtra("check", true);
		        
		        Log.i("light:", time_base.tabletLight.get(0));
				if(time_base.tabletLight.get(0).equals("On")) {
		        	Log.i("isFlashLightOn", time_base.tabletLight.get(0));
		        	intent.putExtra("isFlashLightOn", true);
		        }
		        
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
			Toast.makeText(successful_reg.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
		}
			
			
		}
	});
	// Only asks the runtime for a garbage collection; it may do nothing.
	System.gc();
	AQuery aq= new AQuery(this);
	// Loads the home image into img_home with the memory cache off and the file cache on, in
	// AQuery's image(url, memCache, fileCache, targetWidth, fallback) order.
	aq.id(img_home).progress(R.style.Base_Widget_AppCompat_Light_ActionBar_TabView).image(Global_Application.homepageimageurl, false, true, 0, -2);
	LinearLayout header_layout=(LinearLayout)findViewById(R.id.header_layout_success);
	// parseColor throws on a colour string it can't read, so both colour settings must be filled
	// before this screen opens.
	header_layout.setBackgroundColor(Color.parseColor(Global_Application.header_backgrd_color));
	header_tv.setTextColor(Color.parseColor(Global_Application.header_text_color));
	header_tv.setText(Global_Application.header_text);
	
}

//Helper method for Key Down
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {

	if (keyCode == KeyEvent.KEYCODE_MENU && activated) {
	}
	// In kiosk mode back and home are not passed to super, so back does not close this screen.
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
  // Returning false hides the options menu in kiosk mode.
  if (activated){
	  return false;
  } else {
   return true;
  }    
}
}
