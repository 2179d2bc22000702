/*
 * Loads tablet settings for the "TimeBasedBarcodeReader" screen through a SOAP call and applies
 * the first returned entry. It sets the header text and colours, loads the home image and can hide
 * the system bars, then stores that entry's values into the static lists. A tap on the home image
 * sends a default-screen update. If a camera exists and the settings lists are filled, the tap
 * also opens MainActivity_time with extras taken from index 0 of those lists. When the nav bar is
 * hidden, `activated` turns on, which suppresses the options menu and bypasses default back and
 * home key handling.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Signuplink_time;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import pelsarix.com.BaseActivity;
import pelsarix.com.Commans;
import pelsarix.com.MainActivity_time;

@SuppressLint("NewApi")
public class time_base extends BaseActivity {

	String encrypt, Header_text;
	LinearLayout weblayout;
	ProgressBar progressBar, pb;
	TextView wait;
	Button button1;
	/**
	 * activated starts false and becomes true only after a loaded setting asks to remove the nav
	 * bar.
	 */
	Boolean activated = false, istouch;
	ArrayList<Signuplink_time> SignuplinkList;
	AutofitTextView header_tv;
	/**
	 * Static, so they are shared by every instance. onCreate replaces them with empty lists, and
	 * each successful settings load adds one value to each, so index 0 holds the applied entry.
	 */
	public static ArrayList<String> scannerLocation, tabletLight,
			removeNavBar, isbarcode, ispost, issignup, barcodeButtonColor,
			postTransactionButtonColor, signupFormButtonColor,
			istimebaseprevious, istimebasehome, previosbuttoncolor,
			homebuttoncolor;
	/**
	 * This is the library's shared singleton. It is initialised with config only when settings
	 * arrive, just before displayImage.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ImageLoaderConfiguration config;
	ImageView img_home;
	
	/**
	 * Gates the scanner launch in the home image click handler.
	 */
	public boolean isCameraAvailable() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Toast.makeText(this, "Rotation Change", Toast.LENGTH_SHORT).show();
		super.onConfigurationChanged(newConfig);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// dialog is not declared here, so it is inherited. It is dismissed whenever any started
		// activity returns a result.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_base);

		Log.e("Send", "Come here>>time_base ");

		weblayout = (LinearLayout) findViewById(R.id.webviewlauout);
		img_home = (ImageView) findViewById(R.id.img_home);
		istouch = false;
		Log.e("istouch", "");
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		wait = (TextView) findViewById(R.id.tv_wait);
		pb = (ProgressBar) findViewById(R.id.pb);
		header_tv = (AutofitTextView) findViewById(R.id.header_tv);

		// These lists must be reset before Signuplinks runs, because the tap guard treats an empty
		// list as "settings not loaded".
		scannerLocation = new ArrayList<String>();
		tabletLight = new ArrayList<String>();
		removeNavBar = new ArrayList<String>();
		isbarcode = new ArrayList<String>();
		ispost = new ArrayList<String>();
		issignup = new ArrayList<String>();
		barcodeButtonColor = new ArrayList<String>();
		postTransactionButtonColor = new ArrayList<String>();
		signupFormButtonColor = new ArrayList<String>();
		istimebaseprevious = new ArrayList<String>();
		istimebasehome = new ArrayList<String>();
		previosbuttoncolor = new ArrayList<String>();
		homebuttoncolor = new ArrayList<String>();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Built here but applied only on a settings load, through imageLoader.init in
		// onPostExecute.
		config = new ImageLoaderConfiguration.Builder(time_base.this).build();

		// Runs asynchronously, so the lists stay empty until onPostExecute fills them, and a tap
		// before that only shows the toast.
		new Signuplinks().execute("TimeBasedBarcodeReader");

		try {
			// encrypt stays null when the intent has no extras. The fallback to
			// Global_Application.encrypt_time applies only when reading or logging throws.
			if (getIntent().getExtras() != null) {
				encrypt = getIntent().getExtras().getString("data");
				Log.e("encrypt", encrypt);
			}
		} catch (Exception e) {
			e.printStackTrace();
			encrypt = Global_Application.encrypt_time;
		}

		// The flag is compared as the string "true"; any other value gives a centred fit.
		if (Commans.IsFitXY.equals("true")) {
			img_home.setScaleType(ImageView.ScaleType.FIT_XY);

		} else {
			img_home.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}

		img_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("btn", "clicked");

					
				// Fired on every tap, before the camera and settings checks, so the update is sent
				// even when no scanner is launched.
				new UpdateScreenDisplay().execute("BarcodeReader");

			
					Log.e("TAGG", "isCameraAvailable > "+isCameraAvailable());
					Log.e("TAGG", "Size scannerLocation > "+scannerLocation.size());
				
					
					if(isCameraAvailable()){
					// Guards the get(0) calls below. A tap before the settings load, or after a
					// failed load, shows this toast instead of failing on an empty list.
					if (scannerLocation.isEmpty() || tabletLight.isEmpty()
							|| removeNavBar.isEmpty() || istimebasehome.isEmpty()) {
						Toast.makeText(time_base.this, "Tablet settings are not loaded.", Toast.LENGTH_SHORT).show();
						return;
					}
				Intent i = new Intent(time_base.this, MainActivity_time.class);
				i.putExtra("SCAN_MODE", "ONE_D_MODE");
				i.putExtra("check", true);

				// Both scannerLocation "On" and tabletLight "On" set the same isFlashLightOn
				// extra, so either one is enough to turn it on.
				if (scannerLocation.get(0).equals("On")) {
					Log.i("lighton", scannerLocation.get(0));
					i.putExtra("isFlashLightOn", true);
				}

				if (removeNavBar.get(0).equals("Yes")) {
					Log.i("removeyes", removeNavBar.get(0));
					// Stores the hide-navigation choice in the session as well as passing it as an
					// extra.
					Global_Application.getSession().setBoolean("is_hide_navigation", true);
					i.putExtra("HideNavigation", true);
				}

				if (istimebasehome.get(0).equals("true")) {
					Log.i("Istimebasedhome", istimebasehome.get(0));
					i.putExtra("Istimebasedhome", true);
				}

				if (tabletLight.get(0).equals("On")) {
					Log.i("isFlashLightOn", tabletLight.get(0));
					i.putExtra("isFlashLightOn", true);
				}
				
				Log.e("TAGG", "MainActivity_time Class");
				startActivity(i);
					
					}else{
						Toast.makeText(time_base.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();;
					}

			}
		});

		Log.e("URL:", Global_Application.memberhomepage + encrypt);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing once activated.
		return !activated;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// When activated, back and home key-downs return without calling super.onKeyDown, so the
		// activity's default handling never runs for them. Other keys, and every key while not
		// activated, fall through to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (activated)) {
			return false;
		} else if ((keyCode == KeyEvent.KEYCODE_HOME) && (activated)) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	class Signuplinks extends AsyncTask<String, Void, ResponseData> {

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = ProgressDialog.show(time_base.this, "Processing..",
					"Please Wait..");
		}

		@Override
		protected ResponseData doInBackground(String... params) {

			Log.e("Send", "time_base -> " + params[0]);

			Callsoap call = new Callsoap();
			HashMap<String, Object> request = new HashMap<String, Object>();
			request.put("RewardProgramID", Global_Application.RewardProgramID);
			request.put("ScreenDisplay", params[0]);
			Log.e(Global_Application.RewardProgramID, params[0]);

			// Runs on the background thread; the response is handed unchanged to onPostExecute on
			// the UI thread.
			ResponseData responseData = call.Call(request,
					"GetTabletSettingsByRewardProgramIDAndScreenDisplay",
					time_base.class.getSimpleName());
			return responseData;
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);

			progress.dismiss();

			try {
				// Only status "1" is treated as success. A null result throws here, and the catch
				// below turns it into the generic toast.
				if (result.getStatusData().equals("1")) {
					Log.i("Send", "result : " + result.getMethodData());

					JSONArray jResult = new JSONArray(result.getMethodData());

					// Both checks are the same, so the alert shows exactly when the payload is the
					// string "[]". The block below then does nothing because count is 0, and the
					// lists stay empty.
					if (result.getMethodData().equals("[]")
							&& result.getMethodData().equals("[]")) {
						showAlertDialog(
								time_base.this,
								"Tablet Settings Configuration",
								"Tablet settings for TimeBasedBarcodeReader is not yet set. Please Contact to System Admin.",
								false);
					}

					SignuplinkList = new ArrayList<Signuplink_time>();

					// Only the first settings entry is applied.
					int i = 0, count = jResult.length();
					// An if, not a loop, so only index 0 is read.
					if (i < count) {
						JSONObject jsonobject = jResult.getJSONObject(i);
						
						// getString returns a JSON null as the string "null", which is swapped for
						// a default here. For example, a null IsBarcodeButton becomes "false" and
						// a null BarcodeButtonColor becomes "#421242". A missing key throws
						// JSONException into the catch.
						String isbarcode_str = jsonobject.getString("IsBarcodeButton").equals("null") ? "false" : jsonobject.getString("IsBarcodeButton");
						String ispost_str = jsonobject.getString("IsPostTransactionButton").equals("null") ? "false" : jsonobject.getString("IsPostTransactionButton");
						String issignup_str = jsonobject.getString("IsSignupFormButton").equals("null") ? "false" : jsonobject.getString("IsSignupFormButton");
						String barcodeButtonColor_str = jsonobject.getString("BarcodeButtonColor").equals("null") ? "#421242" : jsonobject.getString("BarcodeButtonColor");
						String postTransactionButtonColor_str = jsonobject.getString("PostTransactionButtonColor").equals("null") ? "#967896" : jsonobject.getString("PostTransactionButtonColor");
						String signupFormButtonColor_str = jsonobject.getString("SignupFormButtonColor").equals("null") ? "#349aa8" : jsonobject.getString("SignupFormButtonColor");
						String istimebaseprevious_str = jsonobject.getString("IsTimeBasedPrevious").equals("null") ? "false" : jsonobject.getString("IsTimeBasedPrevious");
						String istimebasehome_str = jsonobject.getString("IsTimeBasedHome").equals("null") ? "false" : jsonobject.getString("IsTimeBasedHome");
						String previouscolor_str = jsonobject.getString("PreviousButtonColor").equals("null") ? "#543954" : jsonobject.getString("PreviousButtonColor");
						String homecolor_str = jsonobject.getString("HomeButtonColor").equals("null") ? "#d18ad1" : jsonobject.getString("HomeButtonColor");
						
						// The header fields get no defaults. A null text is shown as "null", and a
						// null colour makes Color.parseColor throw below.
						Header_text = jsonobject.getString("HomePageHeaderText");

						Global_Application.header_text = Header_text;

						String header_clr = jsonobject
								.getString("HomePageHeaderTextFontColor");

						Global_Application.header_text_color = header_clr;

						String header_background_clr = jsonobject
								.getString("HomePageOverlayBackgroundColor");

						Global_Application.header_backgrd_color = header_background_clr;

						// ******load Image

						String url = jsonobject.getString("HomePageImageURL");

						Global_Application.homepageimageurl = url;

						imageLoader.init(config);
						imageLoader.displayImage(url,
								img_home, options,
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(
											String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {

										// pb is hidden on failure, completion and cancellation
										// alike, so it never stays visible after the load ends.
										pb.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										pb.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

										pb.setVisibility(View.GONE);
									}
								});
						// These two are hidden as soon as image loading starts, independently of
						// pb.
						progressBar.setVisibility(View.GONE);
						wait.setVisibility(View.GONE);

						LinearLayout header_layout = (LinearLayout) findViewById(R.id.header_layout);

						// parseColor runs before any list is filled. An invalid colour, for
						// example "null", throws IllegalArgumentException, leaves every list empty
						// and so blocks the scanner launch.
						header_layout.setBackgroundColor(Color
								.parseColor(header_background_clr));

						header_tv.setText(Header_text);
						// Wrapping the value in "" changes nothing; the parsed string is
						// header_clr itself.
						header_tv.setTextColor(Color.parseColor("" + header_clr+""));

						Signuplink_time s = new Signuplink_time(
								jsonobject.getString("ScannerLocation"),
								jsonobject.getString("TabletLight"),
								jsonobject.getString("RemoveNavBar"),
								isbarcode_str, ispost_str, issignup_str,
										barcodeButtonColor_str, postTransactionButtonColor_str,
										signupFormButtonColor_str, false, istimebaseprevious_str, istimebasehome_str,
										previouscolor_str, homecolor_str);

						SignuplinkList.add(s);

						Log.i("TAGG", "ADD scannerLocation> "+jsonobject.getString("ScannerLocation"));
						
						// Each list gains exactly one element here, keeping index 0 aligned across
						// all of them for the click handler.
						scannerLocation.add(jsonobject
								.getString("ScannerLocation"));
						tabletLight.add(jsonobject.getString("TabletLight"));
						removeNavBar.add(jsonobject.getString("RemoveNavBar"));
						isbarcode.add(isbarcode_str);
						ispost.add(ispost_str);
						issignup.add(issignup_str);
						barcodeButtonColor.add(barcodeButtonColor_str);
						postTransactionButtonColor.add(postTransactionButtonColor_str);
						signupFormButtonColor.add(signupFormButtonColor_str);
						istimebaseprevious.add(istimebaseprevious_str);
						istimebasehome.add(istimebasehome_str);
						previosbuttoncolor.add(previouscolor_str);
						homebuttoncolor.add(homecolor_str);

						// This reads the value just added at index 0.
						if (removeNavBar.get(0).equals("Yes")) {
							Log.i("insidehide", removeNavBar.get(0));
							View decorView = getWindow().getDecorView();
							// Hide the navigation and status bars, then switch
							// to low-profile mode.

							decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN);

							// Each setSystemUiVisibility call sets the whole flag set, so this one
							// adds low-profile to the flags set just above.
							decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
									| View.SYSTEM_UI_FLAG_LOW_PROFILE);

							// From here on, onCreateOptionsMenu and onKeyDown block the menu and
							// the default back and home handling.
							activated = true;

						}

					}

				} else {
					// A non-"1" status shows the server's error message in a toast.
					Log.i("Result", "Error Logged in!");
					Toast.makeText(time_base.this, result.getErrorMessage(),
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// Any parse or view error lands here; it is logged and a short message is shown to
				// the user.
				Log.e("TAGG", "Error >> "+e.toString());
				e.printStackTrace();
				Toast.makeText(time_base.this, "Unable to load tablet settings.",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * status picks the success or warning icon. OK starts RewardProgramList without finishing this
	 * activity, so this one stays on the back stack.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		if (status) {
			alertDialog.setIcon(R.drawable.success);

		} else {
			alertDialog.setIcon(R.drawable.warning);
		}

		// Setting OK Button
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(time_base.this,
								RewardProgramList.class);
						Log.e("TAGG", "RewardProgramList Class");
						startActivity(intent);

					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {

		// The session flag defaults to false, so back press only plays the alert sound until
		// something sets "is_user_exit" to true.
		if (Global_Application.getSession().getBoolean("is_user_exit", false))
			super.onBackPressed();
		else
			playAlertSound();
			
	}
	
	/**
	 * Sends ScreenDisplay "PostTransactionsAndBarcodeReader" with the given params[0] as
	 * DefaultScreenDisplay; the click handler passes "BarcodeReader".
	 */
	class UpdateScreenDisplay extends AsyncTask<String, Void, ResponseData> {

		ProgressDialog progress;

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = ProgressDialog.show(time_base.this, "Processing..",
					"Please Wait..");
		}
		
		@Override
		protected ResponseData doInBackground(String... params) {
			
			Callsoap call = new Callsoap();
			HashMap<String, Object> request = new HashMap<>();
			request.put("RewardProgramID", Global_Application.RewardProgramID);
			request.put("ScreenDisplay", "PostTransactionsAndBarcodeReader");
			request.put("DefaultScreenDisplay", params[0]);

			ResponseData responseData = call.Call(request,
					"UpdateDefaultScreenDisplay",
					time_base.class.getSimpleName());
			return responseData;
			
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			// The response is ignored; only the progress dialog is closed.
			progress.dismiss();
		}

	}

}
