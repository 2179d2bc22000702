/*
 * Searches members of the current reward program by free text and overwrites a chosen member's
 * card ID with the one this screen was launched with. Pressing search runs SearchDropdown, which
 * calls the FindInputSearch SOAP method and fills parallel lists and the spinner from the JSON
 * rows. Next, once a search has been started, asks for confirmation, and Yes runs
 * OverwriteMemberCardID with the "Membercardid" extra for the contact at the selected spinner
 * position. On success, CallEncrypt builds a pipe-separated text, sends it to the Encrypt method
 * and opens WebviewPostActivity with the returned data. Each task shows a progress dialog from
 * onPreExecute until onPostExecute.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.syvivia.adapters.RadioListAdapter;
import com.syvivia.utility.Dropdown;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

import pelsarix.com.Commans;

@SuppressLint("NewApi")
public class Search_NoMemberid extends Activity{
	String attribute;
	ListView lv;
	EditText inputsearch;
	RadioListAdapter adapter;
	/**
	 * Static, so these lists are shared by every instance of the screen; onCreate replaces them
	 * with new empty lists and each search refills them.
	 */
	public static ArrayList<String> contactid;
	String membercardid;
	static ArrayList<String> firstname,lastname,email,phone,memberid,root;
	ArrayList<Dropdown> Dropdownlist;
	Spinner spinner;
	Button search,next;
	ArrayList<String> list_attribute;
	/**
	 * Set to true when search is pressed, before any result arrives; next relies on it together
	 * with the spinner position.
	 */
	Boolean isnext_click=false;
	@SuppressLint("NewApi")
	public boolean isCameraAvailable() {
		return getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	ArrayList<Boolean> is_null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_nomemberid);
		lastname = new ArrayList<String>();
		firstname = new ArrayList<String>();
		email = new ArrayList<String>();
		phone = new ArrayList<String>();
		memberid = new ArrayList<String>();
		root = new ArrayList<String>();
		contactid = new ArrayList<String>();
		// Parallel to the other result lists: one flag per returned row.
		is_null = new ArrayList<Boolean>();
		list_attribute = new ArrayList<String>();
		
		inputsearch = (EditText) findViewById(R.id.et_search);
		
		search = (Button)findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isnext_click = true;
				new SearchDropdown().execute();
			}
		});
		
		spinner = (Spinner)findViewById(R.id.spinner);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		next=(Button)findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// a member must be selected from the search results before overwriting
				if(!isnext_click || spinner.getSelectedItemPosition() < 0)
				{
					Toast.makeText(Search_NoMemberid.this,"Please Search the Member", Toast.LENGTH_SHORT).show();		
				}
				else
				{
					
					AlertDialog.Builder builder = new AlertDialog.Builder(Search_NoMemberid.this);
					builder.setTitle("MemberCardID");
					builder.setMessage("Would you like to overwrite existing card?")
					.setCancelable(false)
					.setPositiveButton("Yes",	new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							
							// The card ID to write comes from the extras of the Intent that
							// started this activity, under the key "Membercardid".
							Bundle b = getIntent().getExtras();
							
							membercardid = b.getString("Membercardid");
							Log.i("Membercardid", membercardid);
							new OverwriteMemberCardID().execute(membercardid);
							
						}
					}).setNegativeButton("No",	new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();						
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
			
		});
	}

	/**
	 * Runs the member search; doInBackground runs off the UI thread, while onPreExecute and
	 * onPostExecute run on it and may touch views.
	 */
	class SearchDropdown extends AsyncTask<String, Void, ResponseData> {

		ProgressDialog progress;
		/**
		 * Field initialiser, so the search text is read when the task is constructed on the UI
		 * thread, not in the background.
		 */
		String inputSerchString = inputsearch.getText().toString();

		@Override
		protected ResponseData doInBackground(String... params) {
			Callsoap mCallsoap = new Callsoap();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("RewardProgramID", Global_Application.RewardProgramID);
			map.put("SearchText", inputSerchString);
			// The simple class name is passed to Callsoap along with the method name and
			// parameters.
			return mCallsoap.Call(map, "FindInputSearch",
					Search_NoMemberid.class.getSimpleName());
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			progress.dismiss();

			try {
				// Only status "1" counts as success; any other status shows the server's error
				// message, and any exception, including a JSON parse failure, shows a generic
				// toast.
				if (result.getStatusData().equals("1")) {
					Log.i("Result", "Successfully Logged in!");
					JSONArray jsonArrayChildOptions = new JSONArray(result
							.getMethodData());
					Dropdownlist = new ArrayList<Dropdown>();
					// Clearing all lists first keeps them aligned with each other and with the new
					// spinner contents; without it old rows would shift the indexes.
					lastname.clear(); firstname.clear(); email.clear(); phone.clear();
					memberid.clear(); root.clear(); contactid.clear();
					is_null.clear(); list_attribute.clear();
					for (int i = 0; i < jsonArrayChildOptions.length(); i++) {
						JSONObject jsonChild = jsonArrayChildOptions
								.getJSONObject(i);
						Dropdown list = new Dropdown(jsonChild
								.getString("LastName"), jsonChild
								.getString("FirstName"), jsonChild
								.getString("EmailAddress"), jsonChild
								.getString("MobilePhone"), jsonChild
								.getString("MemberCardID"), jsonChild
								.getString("RootID"), jsonChild
								.getString("ContactID"));
						Log.i("contact", jsonChild
								.getString("ContactID"));
						Dropdownlist.add(list);
						
						// These static lists and list_attribute are appended together, one entry
						// per row. A spinner position therefore indexes the same member in
						// contactid. Each search clears them first, so they hold only the
						// current results.
						lastname.add(jsonChild.getString("LastName"));
						firstname.add(jsonChild.getString("FirstName"));
						email.add(jsonChild.getString("EmailAddress"));
						phone.add(jsonChild.getString("MobilePhone"));
						memberid.add(jsonChild.getString("MemberCardID"));
						root.add(jsonChild.getString("RootID"));
						contactid.add(jsonChild.getString("ContactID"));
						
						
						
						attribute = jsonChild
								.getString("LastName")
								+ ","
								+ jsonChild.getString("FirstName")
								+ ","
								+ jsonChild.getString("EmailAddress")
								+ ","
								+ jsonChild.getString("MobilePhone")
								+ ","
								+ jsonChild.getString("MemberCardID");
						     // Fields that arrive as the text "null" are dropped and empty fields
						     // collapsed: "Doe,Jane,null,555,null" becomes "Doe,Jane,555", and
						     // "null,Jane,,555,7" becomes "Jane,555,7".
						     attribute = attribute.replaceAll(",null", "");
							 attribute = attribute.replaceAll("null,", "");
							 attribute = attribute.replaceAll(",,", ",");
						
						String searchsuccess=jsonChild.getString("MemberCardID");
						// True when the card ID text contains "null", for example when the row has
						// no card.
						is_null.add(searchsuccess.contains("null"));
						list_attribute.add(attribute);
						
						Log.i("attribute", attribute);
					}

					// The spinner shows list_attribute, so its position N matches contactid entry
					// N.
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							Search_NoMemberid.this, android.R.layout.simple_spinner_item,list_attribute);
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner.setAdapter(dataAdapter);
					Log.e("length", ""+is_null.size());
				} else {
					Log.i("Result", "Error Logged in!");
					Toast.makeText(Search_NoMemberid.this,
							result.getErrorMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(Search_NoMemberid.this,
						"Error in calling!", Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(Search_NoMemberid.this, "Processing..",
					"Please Wait..");
		}

	}
	/**
	 * Sends the selected member's ContactID with the new card ID and, on success, chains into
	 * CallEncrypt.
	 */
	@SuppressLint("NewApi")
	class OverwriteMemberCardID extends AsyncTask<String, Void, ResponseData> {

		ProgressDialog progress;
		/**
		 * Captured when the task is constructed, which happens in the dialog's Yes handler, so it
		 * is the selection at the moment Yes is pressed.
		 */
		int pos=spinner.getSelectedItemPosition();

		@Override
		protected ResponseData doInBackground(String... params) {
			Callsoap mCallsoap = new Callsoap();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ContactID", contactid.get(pos));
			// params[0] is the card ID read from the launching Intent.
			map.put("MemberCardID",params[0]);
			return mCallsoap.Call(map, "OverwriteExistingMemberCardID",
					Search_NoMemberid.class.getSimpleName());
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);
			progress.dismiss();

			try {
				if (result.getStatusData().equals("1")) {
					Log.i("Result", "Successfully Logged in!");
					// Uses the membercardid field that the Yes handler set before starting this
					// task.
					new CallEncrypt().execute(membercardid);
					Toast.makeText(getApplicationContext(),
							"Success", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Error in calling!", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress = ProgressDialog.show(Search_NoMemberid.this, "Processing..",
					"Please Wait..");
		}

	}
	/**
	 * Encrypts a session string and opens the web view with the result.
	 */
	@SuppressLint("NewApi")
	class CallEncrypt extends AsyncTask<String, Void, ResponseData> {

		ProgressDialog progress;

		@Override
		protected ResponseData doInBackground(String... params) {
			String text = "";
			// pipe-separated: user, card, program, page, address, trailing null
			String parts[] = new String[] { Global_Application.UserId + "",
					params[0], Global_Application.RewardProgramID
							+ "", "PostTransactionsAndBarcodeReader",
					Global_Application.address_ID + "",
					null };
			for (String string : parts) {
				text += string + "|";
			}
			// Removes the pipe appended after the last part; parts is never empty, so text always
			// has at least one character here.
			text = text.substring(0, text.length() - 1);
			Callsoap mCallsoap = new Callsoap();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("PlainText", text);
			return mCallsoap.Call(map, "Encrypt",
					Search_NoMemberid.class.getSimpleName());
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);

			progress.dismiss();

			if (result.getStatusData().equals("1")) {
				Intent intent = new Intent(Search_NoMemberid.this,
						WebviewPostActivity.class);
				intent.putExtra("data", result.getMethodData());
				// Each Commans list read below must hold at least one element, since only index 0
				// is checked and get(0) throws on an empty list.
				if (Commans.RemoveNavBar.get(0).equals("Yes")) {
					Log.i("removeyes", "" + Commans.RemoveNavBar.get(0));
					intent.putExtra("HideNavigation", true);
				}
				if (Commans.IsBarCodeButton.get(0).equals("true")) {
					intent.putExtra("isbarcode", true);
				}
				if (Commans.IsSignupButton.get(0).equals("true")) {
					intent.putExtra("issignup", true);
				}
				// The encrypted text travels to WebviewPostActivity under the extra "data", with
				// optional flags for navigation, barcode and signup.
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "Error in calling!",
						Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		protected void onPreExecute() {
			// Unlike the other tasks, this dialog is built and shown without a message, only a
			// title.
			progress = new ProgressDialog(Search_NoMemberid.this);
			progress.setTitle("Please Wait");
			progress.show();
		}

	}
}
