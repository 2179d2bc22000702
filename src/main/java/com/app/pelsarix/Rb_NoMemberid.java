/*
 * Lists the signup links configured for the current reward program on the post-transaction and
 * barcode screen, and opens the chosen one in a web view. onCreate starts GetCreatedSignup, which
 * calls the SOAP method off the main thread. When the reply has status "1", the task parses its
 * JSON array into LinkNameList and binds it to a single-choice RadioListAdapter. The Next button
 * reads LinkNameList, so it does nothing until that load has at least begun to fill the list.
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
import android.widget.ListView;
import android.widget.Toast;

import com.syvivia.adapters.RadioListAdapter;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.LinkName;
import com.syvivia.utility.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rb_NoMemberid extends Activity {
	
	Button next;
	ListView lv;
	RadioListAdapter adapter;
	ArrayList<LinkName> LinkNameList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rb_nomemberid);
		lv = (ListView) findViewById(R.id.lv1);

		new GetCreatedSignup().execute("PostTransactionsAndBarcodeReader");
		next = (Button) findViewById(R.id.Next);
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected entry is opened in WebFormWebView, or in WebviewEmailLink
				// when its web form type is "1" or "4".
				if (LinkNameList == null) {
					return;
				}
				// Only the first entry with isSelected set is opened, and the loop breaks after
				// it; with none selected the click does nothing.
				for (int i = 0; i < LinkNameList.size(); i++) {
					if(LinkNameList.get(i).isSelected)
					{
						Intent intent;
						if(!LinkNameList.get(i).getWebFormType().equals("1")&&!LinkNameList.get(i).getWebFormType().equals("4"))
						{
							intent = new Intent(Rb_NoMemberid.this,
								 WebFormWebView.class);
						}
						else
						{
							intent = new Intent(Rb_NoMemberid.this,
								 WebviewEmailLink.class);
						}
						intent.putExtra("SignupLink", LinkNameList.get(i).SignupLink);
						startActivity(intent);
						break;
					}
				}
					
				}
			
		});

	}

	@SuppressLint("NewApi")
	class GetCreatedSignup extends AsyncTask<String, Void, ResponseData> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Modal dialog shown before the request and dismissed first thing in onPostExecute.
			progress = ProgressDialog.show(Rb_NoMemberid.this,
					"Processing..", "Please Wait..");

		}

		@Override
		protected ResponseData doInBackground(String... params) {
			ResponseData response = null;
			HashMap<String, Object> hmMap = new HashMap<String, Object>();
			hmMap.put("RewardProgramID", Global_Application.RewardProgramID);
			// params[0] is the screen name passed to execute, here
			// "PostTransactionsAndBarcodeReader", sent together with the reward program id.
			hmMap.put("ScreenDisplay", params[0]);
			Callsoap call = new Callsoap();
			response = call.Call(hmMap,
					"GetCreatedSignupLinkByRewardProgramAndScreenDisplay",
					 Rb_NoMemberid.class.getSimpleName());

			return response;
		}

		@Override
		protected void onPostExecute(ResponseData responseData) {
			super.onPostExecute(responseData);
			progress.dismiss();

			try {
				// Any status other than "1" shows the service's error message as a toast and
				// leaves LinkNameList unchanged.
				if (responseData.getStatusData().equals("1")) {
					Log.i("Result", "Successfully Logged in!");
					JSONArray JArray;
					JArray = new JSONArray(responseData.getMethodData());
					// A new list replaces any old one before parsing. Each array element needs all
					// four keys; otherwise getString throws, the catch only prints it, and the
					// adapter is not set, leaving a partly filled list that Next can still read.
					LinkNameList = new ArrayList<>();
					for (int i = 0; i < JArray.length(); i++) {
						JSONObject json = null;
						json = JArray.getJSONObject(i);
						LinkName Linknameobj = new LinkName(json.getString("SignupLinkID"), json.getString("SignupLinkName"),json.getString("SignupLink"),json.getString("WebFormType"), false);
						LinkNameList.add(Linknameobj);
						
					}
					adapter = new RadioListAdapter(Rb_NoMemberid.this, LinkNameList);
					lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					lv.setAdapter(adapter);
					
					
				} else {
					Log.i("Result", "Error Logged in!");
					Toast.makeText(Rb_NoMemberid.this,
							responseData.getErrorMessage(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}
	

}
