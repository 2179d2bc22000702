/*
 * Shows the signed-in user's reward programs and, once one is chosen, looks up that program's
 * locations to decide which screen opens next. Both lookups follow the same pattern on a
 * background task. When online they make a SOAP call and cache a status "1" response in SQLite,
 * and when offline they replay the cached copy. Selection state is shared through the static rp
 * field and through Global_Application fields and its session, not passed as parameters. So
 * RewardProgramID must be stored before the location task starts, because its doInBackground reads
 * it from there. The list can be narrowed by search text, and a short banner appears when there is
 * no connection.
 */
package com.app.pelsarix;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvivia.adapters.RewardListAdapter;
import com.syvivia.database.DBHelper;
import com.syvivia.model.LocationModel;
import com.syvivia.model.RewardProgramModel;
import com.syvivia.rrinterface.Emptyview;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.RewardProgram;
import com.syvivia.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Emptyview so the adapter can call ShowView to swap between the list and the no-data
 * placeholder; the two item-selection callbacks are left empty.
 */
public class RewardProgramList extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener, Emptyview {

	ListView lv;
	DBHelper dbHelper;
	ArrayList<RewardProgram> rewardProgramList;
	ValueAnimator mAnimator;
	FrameLayout expandable, nodata;
	/**
	 * Holds the program last tapped or auto-selected; the location task's onPostExecute reads its
	 * RewardProgramType when building the next screen's intent.
	 */
	public static RewardProgram rp;
	EditText edit_search;
	ImageView txt_clear;
	/**
	 * Stays null until the first successful load builds it, which is why the search watcher checks
	 * for null.
	 */
	RewardListAdapter adapter;
	TextView textView1;
	Typeface _typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_program_list);

		dbHelper = new DBHelper(this);
		lv = (ListView) findViewById(R.id.lv_reward);
		expandable = (FrameLayout) findViewById(R.id.expandable);
		txt_clear = (ImageView) findViewById(R.id.txt_clear);
		textView1 = (TextView) findViewById(R.id.textView1);
		edit_search = (EditText) findViewById(R.id.edit_search);
		nodata = (FrameLayout) findViewById(R.id.nodata);

		textView1.setTypeface(Utility.GetTextdetailFont(RewardProgramList.this));

		// onPostExecute runs later on the main thread, so the listeners below are attached before
		// the list ever appears.
		new CallBackgaroundProcess().execute();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Depends on each row view carrying its RewardProgram as its tag.
				rp = (RewardProgram) view.getTag();

				if (rp.isSelected()) {
					rp.setSelected(false);
				}
 
				// Clears the flag on every program so that only the tapped one is marked selected
				// after the refresh.
				for (int i = 0; i < rewardProgramList.size(); i++) {
					rewardProgramList.get(i).setSelected(false);
				}

				rp.setSelected(true);

				adapter.notifyDataSetChanged();

				// Must come before the task is started, since the location request reads the
				// program ID from this global field.
				Global_Application.RewardProgramID = rp.getRewardProgramID();
				
				Global_Application.getSession().setString("rp_id", rp.getRewardProgramID());

				CallGetLocationByRewardProgramAndUserLogin loginAddress = new CallGetLocationByRewardProgramAndUserLogin();
				loginAddress.execute();
			}
		});

		// The listener runs once and removes itself first. It then hides the banner, measures its
		// natural height with unspecified specs, and builds mAnimator to slide from 0 to that
		// height.
		expandable.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						expandable.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						expandable.setVisibility(View.GONE);

						final int widthSpec = View.MeasureSpec.makeMeasureSpec(
								0, View.MeasureSpec.UNSPECIFIED);
						final int heightSpec = View.MeasureSpec
								.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
						expandable.measure(widthSpec, heightSpec);

						mAnimator = Utility.slideAnimator(0,
								expandable.getMeasuredHeight(), expandable);
						// Returning true lets the current frame go ahead and draw.
						return true;
					}
				});

		// Briefly show the offline banner when there is no connection
		if (!Utility.isConnectingToInternet(this)) {
			// Expand needs mAnimator, which only exists after the pre-draw callback, so it is
			// delayed 100 ms; collapse follows at 3000 ms, leaving the banner visible for about
			// 2.9 s.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utility.expand(mAnimator, expandable);
				}
			}, 100);
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
				@Override
				public void run() {
					Utility.collapse(expandable);
				}
			}, 3000);
		}

		edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The text is lowercased with the default locale before being handed to the
				// adapter's filter.
				String text = edit_search.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (adapter != null) {
					adapter.filter(text);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Clearing the text in onClick fires afterTextChanged with an empty string, which resets
		// the filter.
		txt_clear.setOnClickListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@SuppressLint("NewApi")
	class CallBackgaroundProcess extends AsyncTask<Void, Void, ResponseData> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so the dialog covers the whole
		 * load.
		 */
		ProgressDialog progress;

		/**
		 * Online, the server response is cached per UserId when its status is "1". Offline, the
		 * cached copy is replayed. With no cache it reports status "2", which onPostExecute
		 * ignores, so the list stays empty.
		 */
		@Override
		protected ResponseData doInBackground(Void... params) {
			ResponseData response = new ResponseData();
			// Online: fetch and cache the list; offline: use the cached list
			if (Utility.isConnectingToInternet(RewardProgramList.this)) {
				Callsoap soap = new Callsoap();

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("UserID", Global_Application.UserId);

				response = soap.Call(map, "GetRewardProgramListByUser",
						RewardProgramList.class.getSimpleName());

				// An online response whose status is not "1" is still returned, but it is not
				// written to the cache.
				if (!"1".equals(response.getStatusData())) {
					// keep the previously cached list
				} else if (dbHelper.GetRewardDataListByID(Global_Application.UserId) != null) {
					RewardProgramModel rewardProgramModel = new RewardProgramModel();
					rewardProgramModel.setResponse_list(response
							.getMethodData());
					rewardProgramModel.setUser_id(Global_Application.UserId);
					rewardProgramModel.setResponse_status(response
							.getStatusData());
					rewardProgramModel.setLast_modify(Long.toString(System
							.currentTimeMillis()));
					dbHelper.updateReward(rewardProgramModel);

				} else {
					RewardProgramModel rewardProgramModel = new RewardProgramModel();
					rewardProgramModel.setResponse_list(response
							.getMethodData());
					rewardProgramModel.setUser_id(Global_Application.UserId);
					rewardProgramModel.setResponse_status(response
							.getStatusData());
					rewardProgramModel.setLast_modify(Long.toString(System
							.currentTimeMillis()));
					dbHelper.insertRewardProgram(rewardProgramModel);
				}

			} else {
				if (dbHelper.GetRewardDataListByID(Global_Application.UserId) != null) {
					RewardProgramModel rewardProgramModel = dbHelper
							.GetRewardDataListByID(Global_Application.UserId);
					response.setMethodData(rewardProgramModel
							.getResponse_list());
					response.setStatusData(rewardProgramModel
							.getResponse_status());

				} else {
					response.setStatusData("2");
				}
			}
			return response;

		}

		@Override
		protected void onPostExecute(ResponseData response) {
			super.onPostExecute(response);
			progress.dismiss();

			try {

				// Only status "1" builds the list. Cached rows are only ever written with "1", so
				// a replayed cache also passes, while "2" or any other online status leaves the
				// screen empty.
				if (response.getStatusData().equals("1")) {

					Log.i("VIP", "Successfully RES > " + response.getMethodData());

					JSONArray jsonArray = new JSONArray(
							response.getMethodData());

					rewardProgramList = new ArrayList<RewardProgram>();

					// Each program gets a color picked at random from color_array, so colors
					// change on every load and two programs may share one.
					String[] fiilliste = getResources().getStringArray(
							R.array.color_array);
					for (int i = 0; i < jsonArray.length(); i++) {

						Random random = new Random();
						int index = random.nextInt(fiilliste.length);

						String randomColor = fiilliste[index];

						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// getString throws if any of these keys is missing, so one bad entry
						// aborts the loop; the catch only logs it and no adapter is set.
						RewardProgram rewardProgram = new RewardProgram(
								jsonObject.getString("RewardProgramID"),
								jsonObject.getString("RewardProgramName"),
								jsonObject.getString("RewardProgramType"),
								jsonObject
										.getString("IsLoyaltyMemberShipCard"),
								false, randomColor);
						Log.e("Send", "Set >> For complete");

						rewardProgramList.add(rewardProgram);
					}
					Log.i("TAG", "LOOP !");
					adapter = new RewardListAdapter(RewardProgramList.this,
							rewardProgramList);

					lv.setAdapter(adapter);
					// Set after setAdapter so the adapter can reach ShowView through the Emptyview
					// interface.
					adapter._interface = RewardProgramList.this;

					Log.e("Send", "Set >> ");
					
					// A single program is selected automatically
					if (rewardProgramList.size() == 1) {

						rp = rewardProgramList.get(0);

						Global_Application.RewardProgramID = rewardProgramList
								.get(0).getRewardProgramID();
						
						Global_Application.getSession().setString("rp_id", rewardProgramList.get(0)
								.getRewardProgramID());

						CallGetLocationByRewardProgramAndUserLogin loginAddress = new CallGetLocationByRewardProgramAndUserLogin();
						loginAddress.execute();
					}
				}

			} catch (Exception e) {
				Log.e("Send", "Error >> " + e.toString());
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i("TAG", "onPreExecute!");
			progress = ProgressDialog.show(RewardProgramList.this,
					"Processing..", "Please Wait..");
		}
	}

	@SuppressLint("NewApi")
	class CallGetLocationByRewardProgramAndUserLogin extends
			AsyncTask<Void, Void, ResponseData> {

		ProgressDialog progress;

		@Override
		protected ResponseData doInBackground(Void... params) {

			ResponseData response = new ResponseData();

			if (Utility.isConnectingToInternet(RewardProgramList.this)) {

				Callsoap soap = new Callsoap();

				HashMap<String, Object> map = new HashMap<String, Object>();
				Log.i(Global_Application.UserId,
						Global_Application.RewardProgramID);
				// Both IDs come from the globals that were stored just before execute was called.
				map.put("RewardProgramID", Global_Application.RewardProgramID);
				map.put("UserID", Global_Application.UserId);

				response = soap.Call(map, "GetLocationByRewardProgramAndUserLogin",
						RewardProgramList.class.getSimpleName());
				
				Log.e("VIP", "IDs >>  "+Global_Application.UserId+" > "+ Global_Application.RewardProgramID);
				
				// Upsert of the location cache, keyed by the pair UserId and RewardProgramID. The
				// response is stored when its status is "1", stamped with the current time in
				// milliseconds as a string.
				if (!"1".equals(response.getStatusData())) {
					// keep the previously cached list
				} else if (dbHelper.GetLocationByID(Global_Application.UserId, Global_Application.RewardProgramID) != null) {
						
						LocationModel locationModel = new LocationModel();
						
						locationModel.setLocation_response(response.getMethodData());
						locationModel.setUser_id(Global_Application.UserId);
						locationModel.setReward_program_id(Global_Application.RewardProgramID);
						locationModel.setStatus(response.getStatusData());
						locationModel.setLast_modify(Long.toString(System.currentTimeMillis()));
						dbHelper.updateLocation(locationModel);
						
					} else {
						
						LocationModel locationModel = new LocationModel();
						
						locationModel.setLocation_response(response.getMethodData());
						locationModel.setUser_id(Global_Application.UserId);
						locationModel.setReward_program_id(Global_Application.RewardProgramID);
						locationModel.setStatus(response.getStatusData());
						locationModel.setLast_modify(Long.toString(System.currentTimeMillis()));
						dbHelper.insertLocation(locationModel);
					}
				
			} else {
				
				if (dbHelper.GetLocationByID(Global_Application.UserId, Global_Application.RewardProgramID) != null) {
					
					LocationModel locationModel = dbHelper.GetLocationByID(Global_Application.UserId, Global_Application.RewardProgramID);
					
					response.setMethodData(locationModel.getLocation_response());
					response.setStatusData(locationModel.getStatus());
					
				} else {
					// onPostExecute treats "2" like "1" and tries to parse the method data; if
					// that throws, the catch shows the offline no-location alert.
					response.setStatusData("2");
					Log.e("VIP", "No Location Available ");
				}
				
			}

			return response;
		}

		@Override
		protected void onPostExecute(ResponseData response) {

			super.onPostExecute(response);
			progress.dismiss();

			try {
				Log.e("Send", "Check Response > " + response.getMethodData());
				if (response.getStatusData().equals("2")
						|| response.getStatusData().equals("1")) {

					JSONObject jsonobject = new JSONObject(
							response.getMethodData());

					Log.e("Send",
							"Data Count >> "
									+ jsonobject.getInt("LocaitonCount"));
					// A count other than 1 (for example 0 or 3) opens Address with the full JSON
					// so the user can choose. Exactly 1 opens Radiolist and stores the AddressID
					// of the first _Filter entry as the current address.
					if (jsonobject.getInt("LocaitonCount") != 1) { 
						Intent intent = new Intent(RewardProgramList.this,
								Address.class);
						// rp is the static program set by the tap handler or by the single-program
						// auto-select.
						intent.putExtra("RewardProgramType",
								rp.RewardProgramType);

						intent.putExtra("json", response.getMethodData());
						startActivity(intent);
					} else {
						Intent intent = new Intent(RewardProgramList.this,
								Radiolist.class);

						Log.e("Send",
								"RewardProgramType >> "
										+ rp.getRewardProgramType());

						JSONObject jb = jsonobject.getJSONArray("_Filter")
								.getJSONObject(0);
						Global_Application.address_ID = jb.getString("AddressID");
						
						Global_Application.getSession().setString("address_id", jb.getString("AddressID"));

						intent.putExtra("RewardProgramType",
								rp.RewardProgramType);

						intent.putExtra("json", response.getMethodData());
						
						// prepareLocation parses the same JSON again and returns the same first
						// AddressID, so LocationID ends up equal to address_ID here.
						Global_Application.LocationID = prepareLocation(response.getMethodData());

						startActivity(intent);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure, including a missing LocaitonCount or _Filter key, ends up
				// here and shows the alert instead of navigating.
				Utility.ShowAlert(RewardProgramList.this, "Offline Mode", getString(R.string.txt_no_location));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progress = ProgressDialog.show(RewardProgramList.this,
					"Processing..", "Please Wait..");
		}
	}
	
	/**
	 * Returns the AddressID of the first _Filter entry, or an empty string when parsing fails or
	 * the array or key is missing.
	 */
	private String prepareLocation(String response) {
		String locationid = "";
		
		try {
			JSONObject jObj = new JSONObject(response);
			
			locationid = jObj.getJSONArray("_Filter").getJSONObject(0).getString("AddressID");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return locationid;
	}

	/**
	 * true shows the placeholder and hides the list; false does the reverse.
	 */
	@Override
	public void ShowView(boolean status) {
		if (status) {
			nodata.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		if (v == txt_clear) {
			edit_search.setText("");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Leaves lock task mode whenever the device reports one active, each time the screen
		// resumes.
		if (isAppInLockTaskMode()) {
			stopLockTask();
		}
	}

	@Override
	public void stopLockTask() {
		super.stopLockTask();
	}

	public boolean isAppInLockTaskMode() {
		boolean isInLockMode = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// From M on, the mode state is compared with LOCK_TASK_MODE_NONE; on Lollipop the older
		// boolean query is used; before Lollipop the result stays false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
				isInLockMode = true;
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			isInLockMode = am.isInLockTaskMode();
		}
		return isInLockMode;
	}
}
