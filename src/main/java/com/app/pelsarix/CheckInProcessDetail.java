/*
 * Counts down a validation window for one offer and then posts a check-in for it. onCreate reads
 * the model, offer name and offer id from the intent and parses the timeout into currentTime.
 * timerUpdateTask ticks once per second on a main-thread Handler until the time runs out, then
 * marks the visit as a checkout and clicks validate itself. Validate, whether tapped or
 * auto-clicked, stops the ticks and runs CallCheckInAPI, which calls the SOAP "PostCheckin" method
 * and returns the reply message with result 111 after a timeout or 1001 otherwise. The back icon
 * returns result 200.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivia.model.MainOfferModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Utility;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import pelsarix.com.BaseActivity;

public class CheckInProcessDetail extends BaseActivity implements
		View.OnClickListener {

	ImageView img_back;
	TextView txt_offer_name, txt_timer;
	Button validate;
	/**
	 * If parsing fails timer stays 0, so the first tick goes straight to the timeout branch and
	 * validates at once as a checkout.
	 */
	Integer timer = 0;
	Handler timerUpdateHandler;
	int currentTime = 0;
	/**
	 * This is the lower bound of the countdown and stays 0.
	 */
	int SECONDS_BETWEEN_PHOTOS = 0;
	String _offer_name, Offer_id;
	MainOfferModel _main_Model;
	boolean isCheckout = false;
	LinearLayout llOfferValidate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkinprocessdetail);
		Log.e("Send", "onCreate call");
		_main_Model = (MainOfferModel) getIntent().getSerializableExtra(
				"_main_Model");
		timerUpdateHandler = new Handler();
		_offer_name = getIntent().getStringExtra("offer_name");
		Offer_id = getIntent().getStringExtra("offer_id");
		try {
			timer = Integer.parseInt(_main_Model
					.getCheCheckinValidationTimeout());
		} catch (Exception e) {
			e.printStackTrace();
		}
		currentTime = timer;
		init();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void init() {
		Log.e("Send", "call init()");
		llOfferValidate = (LinearLayout) findViewById(R.id.llOfferValidate);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_offer_name = (TextView) findViewById(R.id.txt_offer_name);
		txt_timer = (TextView) findViewById(R.id.txt_timer);
		validate = (Button) findViewById(R.id.validate);

		img_back.setOnClickListener(this);
		txt_offer_name.setText(_offer_name);
		validate.setTextColor(Color.parseColor(_main_Model
				.getCheckInValidateFontColor()));
		SetButtonGradiant(validate, _main_Model.getCheckInValidateTop(),
				_main_Model.getCheckInValidateBottom());
		timerUpdateHandler.post(timerUpdateTask);
		validate.setOnClickListener(this);
	}

	private Runnable timerUpdateTask = new Runnable() {

		@Override
		public void run() {

			// Example: a timeout of "3" shows 2, 1 and 0 on the first three ticks, and the fourth
			// tick, about 3 s in, takes the else branch. The starting value itself is never
			// displayed.
			if (SECONDS_BETWEEN_PHOTOS < currentTime) {
				llOfferValidate.setVisibility(View.VISIBLE);
				// Clearing isCheckout on each tick means a manual validate during the countdown is
				// reported as 1001.
				isCheckout = false;
				currentTime--;
				// The Handler was created in onCreate, so the next tick also runs on the main
				// thread and can touch views.
				timerUpdateHandler
						.postDelayed(timerUpdateTask, 1 * 1000);// 1 second
				txt_timer.setText("" + currentTime);

			} else {
				llOfferValidate.setVisibility(View.GONE);
				isCheckout = true;
				txt_timer.setVisibility(View.GONE);
				currentTime = 0;
				SECONDS_BETWEEN_PHOTOS = 0;
				// performClick routes through onClick, so automatic and manual validation share
				// one path, with isCheckout telling them apart.
				validate.performClick();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == img_back) {
			// Removing the pending tick stops it from later auto-clicking validate after the
			// screen has closed.
			timerUpdateHandler.removeCallbacks(timerUpdateTask);
			Intent intent = new Intent();
			setResult(200, intent);
			finish();
		}
		if (v == validate) {
			timerUpdateHandler.removeCallbacks(timerUpdateTask);
			// The mobile number comes from Utility.MobileNumber, contact and email are empty, and
			// both flags are "0". The arguments are stored as fields, so execute() needs no
			// params.
			CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber,
					Offer_id, "", "", "0", "0");
			_signup.execute();
		}
	}

	@SuppressLint("NewApi")
	private void SetButtonGradiant(Button _linear_view, String _topcolor,
			String _bottomcolor) {
		int topcolor = Color.parseColor(_topcolor.trim());
		int bottomcolor = Color.parseColor(_bottomcolor.trim());

		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { topcolor,
						bottomcolor });
		gd.setCornerRadius(15f);

		_linear_view.setBackground(gd);
	}

	@SuppressLint("NewApi")
	public class CallCheckInAPI extends AsyncTask<String, Void, ResponseData> {

		String _checkin_str, _OfferiD, _ContactID, _Emailid;
		String IsSignup, IsVerificationneeded;
		ProgressDialog progress;

		public CallCheckInAPI(String _checkin_str, String _OfferiD,
				String _ContactID, String _Emailid, String IsSignup,
				String IsVerificationneeded) {
			this._checkin_str = _checkin_str;
			this._OfferiD = _OfferiD;
			this._ContactID = _ContactID;
			this._Emailid = _Emailid;
			this.IsSignup = IsSignup;
			this.IsVerificationneeded = IsVerificationneeded;
		}

		@Override
		protected ResponseData doInBackground(String... params) {
			Callsoap callsoap = new Callsoap();
			HashMap<String, Object> hhm = new HashMap<String, Object>();
			hhm.put("_rpid", Global_Application.RewardProgramID);
			// When address_ID is the empty string, LocationID is sent as _addressid instead.
			if (!Global_Application.address_ID.equals("")) {
				hhm.put("_addressid", Global_Application.address_ID);
			} else {
				hhm.put("_addressid", Global_Application.LocationID);
			}
			hhm.put("_mobileno", _checkin_str);
			hhm.put("_rptype", Global_Application.RewardProgramType);
			hhm.put("IsVerificationneeded", IsVerificationneeded);
			hhm.put("_Userid", Global_Application.UserId);
			hhm.put("_Empname", Global_Application.UserName);
			hhm.put("_OfferiD", _OfferiD);
			hhm.put("_ContactID", _ContactID);
			hhm.put("_Emailid", _Emailid);
			hhm.put("IsSignup", IsSignup);

			return callsoap.Call(hhm, "PostCheckin",
					CheckInProcessDetail.class.getSimpleName());
		}

		@Override
		protected void onPostExecute(ResponseData result) {
			super.onPostExecute(result);

			// progress stays null when the activity was already finishing in onPreExecute.
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
			}
			Log.e("Send", "O/P <Data> " + result.getMethodData());
			Log.e("Send", "O/P <MSG> " + result.getErrorMessage());
			Log.e("Send", "Status <MSG> " + result.getStatusData());

			if (isCheckout)// For checkout condition
			{
				Intent intent = new Intent();
				// The error-message field is passed back as msg whatever the status, and the
				// caller shows or forwards it.
				intent.putExtra("msg", result.getErrorMessage());
				setResult(111, intent);
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("msg", result.getErrorMessage());
				setResult(1001, intent);
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			if(!isFinishing()){
				progress = new ProgressDialog(CheckInProcessDetail.this);
				progress.setTitle(R.string.please_wait);
				progress.show();
			}
		}
	}

	/**
	 * On back press of keypad
	 * */
	@Override
	public void onBackPressed() {
		// Back behaves as in CheckInProcess: it is allowed only when is_user_exit is true, and
		// otherwise it only plays the alert sound.
		if (Global_Application.getSession().getBoolean("is_user_exit", false)) {
			super.onBackPressed();
		} else {
			playAlertSound();
		}
	}
}
