/*
 * Starts a barcode scanner at creation through an implicit intent, forwarding selected true flags
 * from its own launch intent, and handles the scanned code in onActivityResult. When the launch
 * intent has "check" set to true, the code is sent to the FindMemberCardIDExist SOAP call. Status
 * "1" chains CallEncrypt, which builds a pipe-delimited string, gets it encrypted by the service
 * and opens WebviewPostActivity with the result. Status "2" opens Cb_NoMemberid with the card id.
 * The static contents field carries the scanned code from the scan result into these tasks.
 */
package pelsarix.com;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.app.pelsarix.Cb_NoMemberid;
import com.app.pelsarix.WebviewPostActivity;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

 public class MainActivity extends BaseActivity {
	
	 /**
	  * The same code is passed to startActivityForResult and checked in onActivityResult, so the
	  * two must match.
	  */
	 public static final int SCANNER_RESULT = 111;
	 /**
	  * Static, so the last scanned code outlives this instance; set in onActivityResult and read
	  * later on the UI thread by FindMemberCardID.onPostExecute.
	  */
	 public static String contents ; 
	 String[] cardIds ; 
	 Bundle extras ; 
	 FindMemberCardID findMemberCardID ; 
	 Boolean activated = false;
	 
	 @SuppressLint("ShowToast")
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 	
		 super.onActivityResult(requestCode, resultCode, data);
		 
		 // Closes the dialog inherited from BaseActivity, if one is showing, before any result is
		 // handled.
		 if(dialog != null && dialog.isShowing()) {
			 dialog.dismiss();
		 }
		 
		 if (requestCode == SCANNER_RESULT) {
			 // A cancelled or failed scan returns here, so neither the lookup nor the final log
			 // line runs.
			 if (resultCode != RESULT_OK) {
				 return;
			 }
			 contents=data.getStringExtra("SCAN_RESULT");
			 Global_Application.BarcodeID = contents;
			 Toast.makeText(this, "Scan Result = " + contents, Toast.LENGTH_LONG).show();
		     Log.e("barcode result", contents);

		     runOnUiThread(new Runnable() {
		         public void run() {
		         	Toast.makeText(MainActivity.this, "Scan Result = " +  contents, Toast.LENGTH_LONG);
		         }
		     });
		        
		     extras = getIntent().getExtras();
		     // Without "check" set to true in this activity's own launch intent, the scan is
		     // stored and shown but no lookup runs.
		     if(extras != null && extras.getBoolean("check")) {
				findMemberCardID = new FindMemberCardID();
				// The code is wrapped in a one-element array because AsyncTask takes varargs;
				// doInBackground reads params[0].
				cardIds = new String[1];
				cardIds[0] = contents;
				findMemberCardID.execute(cardIds);
			 } 
		 } 
		 Log.i(MainActivity.class.getSimpleName(), "Handle cancel");
	 }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
     	Log.e("TAAGG", "eu.michalu.SCAN Call ok MainActivity ");
		Intent intent = new Intent("eu.michalu.SCAN");
		final Bundle extras = getIntent().getExtras();
		 // Each flag is copied only when present and true; getBoolean returns false for a missing
		 // key, so the scanner never receives a false value.
		 if(extras != null &&  extras.getBoolean("HideNavigation"))
		 {
			 Log.i("navbartrueinmain", "navbar");
			 intent.putExtra("HideNavigation", true);
		 } 
		 if(extras != null &&  extras.getBoolean("isFlashLightOn"))
		 {
			 Log.i("lighttrueinmain", "light");
			 intent.putExtra("isFlashLightOn", true);
		 }
		  if(extras != null &&  extras.getBoolean("ispost"))
		 {
			 Log.i("postinmain", "post");
			 intent.putExtra("ispost", true);
		 }  
		 
		  if(extras != null &&  extras.getBoolean("issignup"))
		 {
			 Log.i("signupinmain", "signup");
			 intent.putExtra("issignup", true);
		 }  
		intent.putExtra("SCAN_MODE", "ONE_D_MODE");
		intent.putExtra("MODE", "PostTransactionsAndBarcodeReader");
		
		// No content view is set; the activity only waits for the scanner's result.
		startActivityForResult(intent, SCANNER_RESULT);
	 }

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	 	// The options menu is shown only while activated is false.
	 	return !this.activated;
	 }
	 
	 @Override
	 protected void onResume() {
	 	super.onResume();

	 	Intent intent = getIntent();
	 	intent.hasExtra("fromCaptureActivity");
	 }
	 
	 @SuppressLint("NewApi") class FindMemberCardID extends AsyncTask<String, Void, ResponseData>{
			
			ProgressDialog progress;
			
			@Override
			protected ResponseData doInBackground(String... params) {
				Callsoap cs = new Callsoap();
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("RewardProgramID", Global_Application.RewardProgramID);
				parameters.put("MemberCardID", params[0]);
				
				return cs.Call(parameters,"FindMemberCardIDExist",MainActivity.class.getSimpleName());
			}

			@Override
			protected void onPostExecute(ResponseData result) {
				super.onPostExecute(result);
				// The dialog created in onPreExecute is closed before the status is inspected.
				progress.dismiss();
				// Any exception in the branches below, including one from a null result, is
				// printed rather than rethrown.
				try {
			    	// "1" means the card belongs to a member, "2" means it does not, and any other
			    	// status only shows an error toast.
			    	if(result.getStatusData().equals("1")) {
			    		Log.i("Result", "Successfully Logged in!");
			    		
			    		CallEncrypt callEncrypt = new CallEncrypt();
			    		// Starts the second request from the UI thread; its own progress dialog
			    		// replaces the one just dismissed.
			    		callEncrypt.execute(contents);
			    		
			    	} else if(result.getStatusData().equals("2")) {
			    		Log.i("Result", "Successfully 2 in!");
			    		Intent intent = new Intent(MainActivity.this, Cb_NoMemberid.class);
			    		intent.putExtra("Membercard_id", contents);
			    		MainActivity.this.startActivity(intent);
			    	} else {
			    		Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
			    	}
				} catch(Exception e) {
			    		e.printStackTrace();
			    }
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progress = ProgressDialog.show(MainActivity.this, "Processing..", "Please Wait..");
			}
			
		}

	 
	//Webview Call
	 
	 @SuppressLint("NewApi") class CallEncrypt extends AsyncTask<String, Void, ResponseData>{
			
			ProgressDialog progress;
			
			@Override
			protected ResponseData doInBackground(String... params) {
				String MemberId = params[0];
				// With UserId "u1", card "123", program "7" and address "a9" this yields
				// "u1|123|7|PostTransactionsAndBarcodeReader|a9|null", where the last field is the
				// literal text "null".
				String plainText = Global_Application.UserId+"|"+MemberId+"|"+Global_Application.RewardProgramID+"|PostTransactionsAndBarcodeReader|"+Global_Application.address_ID+"|null";
				Callsoap cs = new Callsoap();
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("PlainText", plainText);
				return cs.Call(parameters,"Encrypt",MainActivity.class.getSimpleName());
			}

			@Override
			protected void onPostExecute(ResponseData result) {
				super.onPostExecute(result);
			    progress.dismiss();
				if(result.getStatusData().equals("1")) {
					Intent intent = new Intent(MainActivity.this, WebviewPostActivity.class);
					intent.putExtra("data", result.getMethodData());
					// Only the first element of each Commans list is compared; every matching flag
					// adds a true extra, so the web view receives no false values.
					if(Commans.RemoveNavBar.get(0).equals("Yes")){
						Log.i("removeyes",Commans.RemoveNavBar.get(0));
						intent.putExtra("HideNavigation", true);
					}
					if(Commans.IsBarCodeButton.get(0).equals("true")){
						intent.putExtra("isbarcode", true);
					}
					if(Commans.IsSignupButton.get(0).equals("true")){
						intent.putExtra("issignup", true);
					}
					MainActivity.this.startActivity(intent);
					
				} else {
					Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPreExecute() {
				// Built here on the UI thread so it exists before onPostExecute dismisses it.
				progress = new ProgressDialog(MainActivity.this);
				progress.setTitle("Please Wait");
				progress.show();
			}
			
		}
	 
	 }
