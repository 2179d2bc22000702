/*
 * Starts the same implicit-intent barcode scanner as the member flow, but with MODE
 * "TimeBasedBarcodeReader" and a different set of forwarded flags, then handles the scanned code
 * in onActivityResult. If the launch intent has "check" set to true, CallEncrypt runs at once;
 * otherwise FindMemberCardID asks the service whether the card exists. Status "1" leads to
 * CallEncrypt and status "2" to CallEncrypt_no_member. CallEncrypt stores the encrypted result and
 * display flags in the shared session and opens WebviewPostActivity_time with no extras.
 * CallEncrypt_no_member passes its encrypted result to time_base_nomember as the "data" extra.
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

import com.app.pelsarix.WebviewPostActivity_time;
import com.app.pelsarix.time_base;
import com.app.pelsarix.time_base_nomember;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

public class MainActivity_time extends BaseActivity {
	
	 
	 /**
	  * Instance field set in onActivityResult before any task starts; CallEncrypt reads it on its
	  * background thread to build the plain text.
	  */
	 String contents ; 
	 Boolean activated = false;
	 /**
	  * Must equal the request code passed to startActivityForResult in onCreate.
	  */
	 public static final int SCANNER_RESULT = 111;
	 
	 @SuppressLint("ShowToast")
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 	
		 Log.e("SCAN", "onActivityResult "+requestCode+":"+resultCode);
		 super.onActivityResult(requestCode, resultCode, data);
		 if(dialog != null && dialog.isShowing()) {
			 dialog.dismiss();
		 }
		 
		 if (requestCode == SCANNER_RESULT) {
			 // A cancelled or failed scan returns here, before the code is stored or any request
			 // starts.
			 if (resultCode != RESULT_OK) {
				 return;
			 }
			 contents=data.getStringExtra("SCAN_RESULT");
			 Log.e("SCAN", "paramIntent >> "+contents);
					 
	        Global_Application.BarcodeID = contents;
	        Toast.makeText(this, contents, Toast.LENGTH_SHORT).show();
	        final Bundle extras = getIntent().getExtras();
	        
	        // "SCAN".equals("") is false, so the tag is always "barcode result".
	        Log.e("SCAN".equals("") ? "" : "barcode result", contents);
	        runOnUiThread(new Runnable() {
		            public void run() {
		            	Toast.makeText(MainActivity_time.this, "Scan Result = " + contents , Toast.LENGTH_SHORT);
		            }
		        });
	        Log.e("SCAN", "onActivityResult null:"+(extras != null)+":"+(extras != null && extras.getBoolean("check")));
	        // With "check" true the member lookup is skipped and the encrypt request runs straight
	        // away; otherwise the card is looked up first.
	        if(extras != null && extras.getBoolean("check")) {
	        	Log.e("SCAN", "Call");
	        	CallEncrypt callEncrypt = new CallEncrypt();
	        	// This string becomes the fourth pipe-delimited field of CallEncrypt's plain text.
	        	String str = "TimeBasedBarcodeReader";
	        	callEncrypt.execute(str);
	        	Log.e("call", "CallEncrypt");
	        } else {
	        	// The scanned code is the card id sent to FindMemberCardIDExist.
	        	new FindMemberCardID().execute(contents);
	        }
		 } 
		 Log.i(MainActivity_time.class.getSimpleName(), "Handle cancel");
	 }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
     	Log.e("TAAGG", "eu.michalu.SCAN Call ok MainActivity_time ");
		Intent intent = new Intent("eu.michalu.SCAN");
		final Bundle extras = getIntent().getExtras();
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
		  // Like the other flags, it is forwarded only when present and true.
		  if(extras != null &&  extras.getBoolean("Istimebasedhome"))
		 {
			 Log.i("Istimebasedhome", "got");
			 intent.putExtra("Istimebasedhome", true);
		 }  
		intent.putExtra("SCAN_MODE", "ONE_D_MODE");
		// The mode differs from the member flow and matches the value CallEncrypt places in its
		// plain text.
		intent.putExtra("MODE", "TimeBasedBarcodeReader");
		startActivityForResult(intent, SCANNER_RESULT);
	 }

	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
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
				
				return cs.Call(parameters,"FindMemberCardIDExist",MainActivity_time.class.getSimpleName());
			}

			@Override
			protected void onPostExecute(ResponseData result) {
				super.onPostExecute(result);
				try {
			    	// The next task is started before this dialog is dismissed; execute runs that
			    	// task's onPreExecute at once on this thread, so its dialog is already
			    	// showing.
			    	if(result.getStatusData().equals("1")) {
			    		Log.e("Result", "Successfully 1 in!");
			    		Log.e("call", "CallEncrypt");
			    		CallEncrypt callEncrypt = new CallEncrypt();
		    		   	callEncrypt.execute("TimeBasedBarcodeReader");
			    		progress.dismiss();
			    	} else if(result.getStatusData().equals("2")) {
			    		Log.e("Result", "Successfully 2 in!");
			    		Log.e("call", "CallEncrypt_no_member");
			    		CallEncrypt_no_member callEncrypt_no_member = new CallEncrypt_no_member();
		    			String str = "TimeBasedBarcodeReader";
		    			callEncrypt_no_member.execute(str);
		    		   	progress.dismiss();
			    	} else {
			    		// Any status other than "1" or "2" ends the flow with an error toast.
			    		progress.dismiss();
			    		Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
			    	}
				} catch(Exception e) {
			    		// Exceptions from the branches above are printed and not rethrown.
			    		e.printStackTrace();
			    }
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progress = ProgressDialog.show(MainActivity_time.this, "Processing..", "Please Wait..");
			}
			
		}

	 
	//Webview Call
	 
	 @SuppressLint("NewApi") class CallEncrypt extends AsyncTask<String, Void, ResponseData> {
			
			ProgressDialog progress;
			
			@Override
			protected ResponseData doInBackground(String... params) {
				String check = params[0];
				// With UserId "u1", contents "123", program "7", check "TimeBasedBarcodeReader"
				// and address "a9" this yields "u1|123|7|TimeBasedBarcodeReader|a9|null".
				String plainText = Global_Application.UserId+"|"+contents+"|"+Global_Application.RewardProgramID+"|"+check+"|"+
			            Global_Application.address_ID+"|null";
				
				Callsoap cs = new Callsoap();
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("PlainText", plainText);
				return cs.Call(parameters,"Encrypt",MainActivity_time.class.getSimpleName());
			}

			@Override
			protected void onPostExecute(ResponseData result) {
				super.onPostExecute(result);
			    progress.dismiss();
			    if(result.getStatusData().equals("1")) {
			    	Intent intent = new Intent(MainActivity_time.this, WebviewPostActivity_time.class);
			    	// The intent carries no extras; the encrypted text and the flags go into the
			    	// shared session under the keys used here.
			    	Global_Application.getSession().setString("check_in_date",result.getMethodData());
					 // These session flags are only ever set to true here, and nothing in this
					 // class clears them, so a true value from an earlier run remains set.
					 if(time_base.removeNavBar.get(0).equals("Yes")){
					  		Log.i("removeyes",time_base.removeNavBar.get(0));
					  		Global_Application.getSession().setBoolean("is_hide_navigation",true);
					 }
					 if(time_base.istimebasehome.get(0).equals("true")) {
							Global_Application.getSession().setBoolean("is_time_base_home",true);		
					 }
					 // Like the flags above, only the first element of the time_base list is
					 // compared.
					 if(time_base.istimebaseprevious.get(0).equals("true")) {
							Global_Application.getSession().setBoolean("is_time_base_previous",true);		
					 }
					 // Opened only after the session values above are written.
					 MainActivity_time.this.startActivity(intent);
			    } else { 
			    	Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
			    }
			}

			@Override
			protected void onPreExecute() {
				progress = new ProgressDialog(MainActivity_time.this);
				progress.setTitle("Please Wait");
				progress.show();
			}
			
		}
	 
	 /**
	  * Handles cards with no member: the plain text omits user, card and address.
	  */
	 @SuppressLint("NewApi") class CallEncrypt_no_member extends AsyncTask<String, Void, ResponseData>{
			
			ProgressDialog progress;
			
			@Override
			protected ResponseData doInBackground(String... params) {
				String check = params[0];
				// With program "7" and check "TimeBasedBarcodeReader" the plain text is
				// "7|TimeBasedBarcodeReader".
				String plainText = Global_Application.RewardProgramID+"|"+check;
				
				Callsoap cs = new Callsoap();
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("PlainText", plainText);
				return cs.Call(parameters,"Encrypt",MainActivity_time.class.getSimpleName());
			}

			@Override
			protected void onPostExecute(ResponseData result) {
				super.onPostExecute(result);
			    progress.dismiss();
				// As in CallEncrypt, only status "1" opens the next screen; any other status shows
				// an error toast.
				if(result.getStatusData().equals("1")) {
					Intent intent = new Intent(MainActivity_time.this, time_base_nomember.class);
					Log.i("method data", result.getMethodData());
					// Unlike CallEncrypt, the encrypted result travels as the "data" extra instead
					// of through the session.
					intent.putExtra("data", result.getMethodData());
					 
					MainActivity_time.this.startActivity(intent);
			    } else { 
			    	Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
			    }
			}

			@Override
			protected void onPreExecute() {
				// Created and shown on the UI thread before doInBackground starts, so
				// onPostExecute can dismiss it.
				progress = new ProgressDialog(MainActivity_time.this);
				progress.setTitle("Please Wait");
				progress.show();
			}
			
		}
	
	
	 
	 }
