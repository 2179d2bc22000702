/*
 * Records a post transaction while the device may be offline. The user enters member id, offer id
 * and amount, and the employee field is fixed to the logged-in user name. A valid entry is stored
 * through DBHelper as a TransactionModel with status "0" and a GMT timestamp. At start, if there
 * is no connection, an expandable banner is shown briefly. While the activity is resumed, a local
 * connectivity broadcast shows or hides a panel whose online button switches to Checkboxlist.
 */
package com.app.pelsarix;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.syvivia.BroadcastReceiver.NetworkChangeReceiver;
import com.syvivia.database.DBHelper;
import com.syvivia.model.TransactionModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PostTransactionOfflineActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "PostTransactionOfflineA";

	EditText edit_contact_id,edit_amount_id,edit_emp_id,edit_offer_id;
	
	Button btn_insert;
	DBHelper dbHelper;

	/**
	 * Receives the connectivity broadcast registered in onResume and removed in onPause, so the
	 * panel only changes while this screen is in front; a missing extra counts as offline.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		 @Override
		 public void onReceive(Context context, Intent intent) {
		     boolean isOnline = intent.getBooleanExtra(NetworkChangeReceiver.IS_ONLINE, false);
		     
		     if(isOnline){
		    	 rlMethodChage.setVisibility(View.VISIBLE);
		     }else{
		    	 rlMethodChage.setVisibility(View.GONE);
		     }
		     
		     Log.d("PostTransactionOfflineA", "onReceive: Are we connected ?" +isOnline);
		     
		 }};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.posttransactionlayout);
		
		dbHelper=new DBHelper(this);
		init();
	}

	FrameLayout expandable;
	ValueAnimator mAnimator;
	RelativeLayout rlMethodChage;
	private Button btnOnlineMode,btnOfflineMode;
	private void init() {
		expandable = (FrameLayout)findViewById(R.id.expandable_ptll);
		edit_contact_id = (EditText) findViewById(R.id.edit_contact_id);
		edit_offer_id   = (EditText) findViewById(R.id.edit_offer_id);
		edit_amount_id = (EditText) findViewById(R.id.edit_amount_id);
		edit_emp_id = (EditText) findViewById(R.id.edit_emp_id);
		
		rlMethodChage = (RelativeLayout) findViewById(R.id.rlMethodChage);
		// Hidden until a broadcast reports the device online, so the screen starts in offline
		// mode.
		rlMethodChage.setVisibility(View.GONE);
		
		btnOnlineMode = (Button) findViewById(R.id.btnOnlineMode);
		btnOnlineMode.setOnClickListener(this);
		
		btnOfflineMode = (Button) findViewById(R.id.btnOfflineMode);
		btnOfflineMode.setOnClickListener(this);
		
		String uname = Global_Application.UserName;
		Log.e("Send", "Display Name >> "+Global_Application.UserName);
		
		// Filled from the logged-in user and locked against editing; if UserName is empty,
		// CheckIsValid rejects every insert on this field.
		edit_emp_id.setText(uname);
		edit_emp_id.setEnabled(false);
		
		
		btn_insert = (Button) findViewById(R.id.btn_insert);
		
		btn_insert.setOnClickListener(this);
		
		//Animation start
		expandable.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	        @Override
	        public boolean onPreDraw() {
	        	// Removing the listener first makes the measuring below run only on the first draw
	        	// pass.
	        	expandable.getViewTreeObserver().removeOnPreDrawListener(this);
	        	expandable.setVisibility(View.GONE);

	            // UNSPECIFIED specs let the frame measure to its natural height, which becomes the
	            // end value of the slide animation that starts at 0.
	            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	            expandable.measure(widthSpec, heightSpec);

	            mAnimator = Utility.slideAnimator(0, expandable.getMeasuredHeight(),expandable);
	            return true;
	        }
	    });
		
		// Only when offline at start: the banner expands after 100 ms and collapses after 3000 ms,
		// so it stays open about 2.9 s. The expand is delayed because mAnimator is only assigned
		// inside the pre-draw callback.
		if(!Utility.isConnectingToInternet(PostTransactionOfflineActivity.this)){
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
	
			    @Override
			    public void run() {
			    	Utility.expand(mAnimator,expandable);
			    }
	
			}, 100);
			Handler handler2 = new Handler();
			handler2.postDelayed(new Runnable() {
	
			    @Override
			    public void run() {
			    	Utility.collapse(expandable);
			    }
	
			}, 3000);
		}
	}


	@Override
	public void onClick(View v) {
		// Online mode hands over to Checkboxlist with "callPost" set and finishes this screen, so
		// back does not return here; offline mode only hides the choice panel.
		if(v==btnOnlineMode){
			Intent intent = new Intent(PostTransactionOfflineActivity.this,
					Checkboxlist.class);
			intent.putExtra("callPost", true);
			startActivity(intent);
			finish();
		}else if(v==btnOfflineMode){
			rlMethodChage.setVisibility(View.GONE);
		}
		
		if (v == btn_insert) {
			if(CheckIsValid()){
				TransactionModel model=new TransactionModel();
				model.setMember_id(edit_contact_id.getText().toString());
				model.setOffer_id(edit_offer_id.getText().toString());
				model.setAmount(edit_amount_id.getText().toString());
				model.setEmp_id(edit_emp_id.getText().toString());
				model.setUser_id(Global_Application.UserId);
				model.setTransation_name("Post Transaction");
				// The timestamp comes from GetUTCTime; user, reward program and location ids are
				// read from Global_Application at the moment of saving.
				model.setModify_date(GetUTCTime());
				model.setStatus("0");
				model.setReward_program_id(Global_Application.RewardProgramID);
				model.setLocation_id(Global_Application.LocationID);

				// DBHelper decides whether this transaction gets a fresh random master id or
				// reuses the last one; either way it is set before insertTransaction.
				if(dbHelper.CheckRandomStringReq())
					model.setRandom_id(dbHelper.GetNewRandomMasterID());
				else
					model.setRandom_id(dbHelper.GetLastRandomMasterID());

				dbHelper.insertTransaction(model);
				Utility.ShowCustomAlert(PostTransactionOfflineActivity.this,
						getString(R.string.txt_alert_post_transaction),false);
				// Fields are cleared only after a successful validation and insert, so a rejected
				// attempt keeps the user's input.
				ResetFields();
			}
		}

	}

    private void ResetFields() {
		edit_contact_id.setText("");
		edit_offer_id.setText("");
		edit_amount_id.setText("");
		// The employee field is disabled, so it is refilled with the current user
		edit_emp_id.setText(Global_Application.UserName);
	}

	/**
	 * Formats an epoch millisecond value with the given pattern in the default locale and time
	 * zone; for example 90000 with "mm:ss" gives "01:30" in a zone with a whole-hour offset.
	 */
	public String getDate(long milliSeconds, String dateFormat) {
	    // Create a DateFormatter object for displaying date in specified
	    // format.
	    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat,Locale.getDefault());
	    // Create a calendar object that will convert the date and time value in milliseconds to date. 
	     Calendar calendar = Calendar.getInstance();
	     calendar.setTimeInMillis(milliSeconds);
	     return formatter.format(calendar.getTime());
	}

	/**
	 * The else-if chain stops at the first empty field, so at most one error is shown per attempt,
	 * checked in the order contact id, amount, employee; the offer id is never required, and
	 * whitespace-only input counts as empty.
	 */
	private boolean CheckIsValid() {
		boolean flag = true;
		if (edit_contact_id.getText().toString().trim().equals("")) {
			flag = false;
			edit_contact_id.setError(getString(R.string.txt_valid_id));
		} else if (edit_amount_id.getText().toString().trim()
				.equals("")) {
			flag = false;
			edit_amount_id.setError(getString(R.string.txt_valid_amount));
		} else if (edit_emp_id.getText().toString().trim().equals("")) {
			flag = false;
            edit_emp_id.setError(getString(R.string.txt_valid_emp));
		}
		return flag;
	}

	/**
	 * Joins the default-locale date format and time format, both set to GMT, as "date time"; each
	 * part formats its own new Date.
	 */
	private String GetUTCTime() {
		DateFormat time = DateFormat.getTimeInstance();
		time.setTimeZone(TimeZone.getTimeZone("gmt"));
		String gmtTime = time.format(new Date());

		DateFormat date = DateFormat.getDateInstance();

		date.setTimeZone(TimeZone.getTimeZone("gmt"));
		String gmtDate = date.format(new Date());

		return gmtDate + " " + gmtTime;
	}
	
	
	@Override
	protected void onPause() {
		try {
			// Any exception from unregistering is only printed, so super.onPause always runs.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on each resume to pair with the unregister in onPause; the filter action must
		// match the action the connectivity broadcast is sent with.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				broadcastReceiver, new IntentFilter(NetworkChangeReceiver.INTENET_ACTION));
	}
	
}
