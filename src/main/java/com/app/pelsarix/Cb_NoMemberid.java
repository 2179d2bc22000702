/*
 * Offers two actions for a member card id that arrives in the launching intent's "Membercard_id"
 * extra. Checking cbAll opens Search_NoMemberid with that id. Checking cbActivate runs
 * CallEncrypt, which sends a pipe-joined string to the SOAP "Encrypt" method; on status "1" it
 * opens WebviewPostActivity with the returned data. Cancel and the back key build the same
 * MainActivity intent, whose optional flags come from the first entry of several Commans lists.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import pelsarix.com.Commans;
import pelsarix.com.MainActivity;

public class Cb_NoMemberid extends Activity{
	/**
	 * Both boxes act like one-shot buttons: the code unchecks them again so that the next tap
	 * re-fires. After a failed encrypt call cbActivate stays checked, so the next tap only clears
	 * it and a second tap retries.
	 */
	CheckBox cbAll,cbActivate;
	Button cancel;
	
	/**
	 * One listener is shared by both boxes, and it dispatches on the view id.
	 */
	private CompoundButton.OnCheckedChangeListener listener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// Unchecking also fires this listener, including the setChecked(false) calls below, so
			// returning here keeps those calls from re-running an action.
			if (!isChecked) {
				return;
			}
			switch (buttonView.getId())
			{
			case R.id.cbAll:
							Intent intent = new Intent(Cb_NoMemberid.this,Search_NoMemberid.class);
							String membercard_id=getIntent().getExtras().getString("Membercard_id");
							Log.i("membercard_id",membercard_id);
							// The id is forwarded under the key "Membercardid", which differs from
							// the "Membercard_id" key it was read from.
							intent.putExtra("Membercardid", membercard_id);
							// Clearing the box before leaving lets it be checked again on return,
							// and the listener ignores this unchecked event.
							cbAll.setChecked(false);
							startActivity(intent);
				break;
			case R.id.cbActivate: 
								String membercardId = getIntent().getExtras().getString("Membercard_id");
								Log.i("membercard_id",membercardId);
								// The card id becomes params[0] in doInBackground.
								new CallEncrypt().execute(membercardId);
					break;			
			}
		}
	};
	/**
	 * On back press of keypad
	 * */
	@Override
	public void onBackPressed() {
		
		// super is not called and finish() is not called, so back starts a new MainActivity
		// instead of closing this screen.
		Intent intent=new Intent(Cb_NoMemberid.this, MainActivity.class);
		intent.putExtra("SCAN_MODE", "ONE_D_MODE");
		intent.putExtra("check", true);
		
		// Each get(0) needs its list to hold at least one entry, and an extra is added only on an
		// exact, case-sensitive string match.
		if(Commans.TabletLight.get(0).equals("On")){
			Log.i("lighton",Commans.TabletLight.get(0));
			intent.putExtra("isFlashLightOn", true);
		}
		if(Commans.RemoveNavBar.get(0).equals("Yes")){
			Log.i("removeyes",Commans.RemoveNavBar.get(0));
			intent.putExtra("HideNavigation", true);
		}
		if(Commans.IsPostButton.get(0).equals("true")){
			intent.putExtra("ispost", true);
		}
		if(Commans.IsSignupButton.get(0).equals("true")){
			intent.putExtra("issignup", true);
		}
		startActivity(intent);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cb_nomemberid);
		cbActivate=(CheckBox)findViewById(R.id.cbActivate);
		cbActivate.setOnCheckedChangeListener(listener);
		cbAll = (CheckBox)findViewById(R.id.cbAll);
		cbAll.setOnCheckedChangeListener(listener);
		cancel=(Button)findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) 
			{
				// This builds the same intent as onBackPressed, so the two must be changed
				// together.
				Intent intent=new Intent(Cb_NoMemberid.this, MainActivity.class);
				intent.putExtra("SCAN_MODE", "ONE_D_MODE");
				intent.putExtra("check", true);
				
				if(Commans.TabletLight.get(0).equals("On")){
					Log.i("lighton",Commans.TabletLight.get(0));
					intent.putExtra("isFlashLightOn", true);
				}
				if(Commans.RemoveNavBar.get(0).equals("Yes")){
					Log.i("removeyes",Commans.RemoveNavBar.get(0));
					intent.putExtra("HideNavigation", true);
				}
				if(Commans.IsPostButton.get(0).equals("true")){
					intent.putExtra("ispost", true);
				}
				if(Commans.IsSignupButton.get(0).equals("true")){
					intent.putExtra("issignup", true);
				}
				startActivity(intent);
				
			}
		});
	}
	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground calls the service off
	 * it, and onPostExecute dismisses the dialog and routes the result.
	 */
	@SuppressLint("NewApi")
	class CallEncrypt  extends AsyncTask<String, Void, ResponseData>{
		ProgressDialog progress;
		
		@Override
		protected ResponseData doInBackground(String... params) {
			// Example: UserId "7", card "123", program "4" and address "9" give
			// "7|123|4|PostTransactionsAndBarcodeReader|9|null", where the trailing "null" is
			// literal text.
			String text = Global_Application.UserId+"|"+params[0]+"|"+Global_Application.RewardProgramID+"|PostTransactionsAndBarcodeReader|"+Global_Application.address_ID+"|null";
			Callsoap callsoap = new Callsoap();
			HashMap<String, Object> hhm = new HashMap<String, Object>();
			hhm.put("PlainText", text);
			return callsoap.Call(hhm, "Encrypt",Cb_NoMemberid.class.getSimpleName());
		}
		@Override
		protected void onPostExecute(ResponseData result) {

			super.onPostExecute(result);
			// AsyncTask always runs onPreExecute before doInBackground, so progress is set by the
			// time this runs.
			progress.dismiss();
			// Only status "1" leads onward; any other status shows a toast and leaves cbActivate
			// checked.
			if ((result.getStatusData()).equals("1")) {
				
				Intent intent = new Intent(Cb_NoMemberid.this, WebviewPostActivity.class);
				intent.putExtra("data", result.getMethodData());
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
				cbActivate.setChecked(false);
				startActivity(intent);
			}
			else{
				Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
			}
				
		}
		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(Cb_NoMemberid.this);
			progress.setTitle(R.string.please_wait); 
			progress.show();
		}
	}
}
