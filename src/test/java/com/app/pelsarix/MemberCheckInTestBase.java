package com.app.pelsarix;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.google.gson.Gson;
import com.syvivia.model.CheckInModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

/**
 * A member checking in on the keypad of a location, opened as Radiolist does (direct "yes") or, with the splash page off,
 * as time_base_checkin does on a tap (direct "no"); the screens that follow the check-in are started with the Intent it builds.
 */
public abstract class MemberCheckInTestBase extends ServerTestBase {

    /** The keypad of the last checkIn. */
    protected static CheckInActivity keypad;

    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    /** The statics and session Login, Address and Radiolist leave for the location (frontdesk runs 100, manager 200). */
    protected static void staffAt(String rpid, String addressId) throws JSONException {
        boolean coffee = rpid.equals("100");
        Global_Application.UserId = coffee ? "11" : "12";
        Global_Application.UserName = coffee ? "Front Desk" : "Store Manager";
        Global_Application.RewardProgramID = rpid;
        Global_Application.RewardProgramType = coffee ? "Points" : "Visits";
        Global_Application.address_ID = addressId;
        Global_Application.LocationID = addressId;
        Global_Application.getSession().setString("rp_id", rpid);
        Global_Application.getSession().setString("address_id", addressId);
        HashMap<String, Object> request = new HashMap<>();
        request.put("RewardProgramID", rpid);
        request.put("ScreenDisplay", "TimeBasedCheckIn");
        ResponseData tablet = new Callsoap().Call(request, "GetTabletSettingsByRewardProgramIDAndScreenDisplay", "test");
        Global_Application.getSession().setBoolean("is_show_lock_offer",
                new JSONArray(tablet.getMethodData()).getJSONObject(0).getBoolean("IsDisplayLockedOffers"));
    }

    /** Checks the member in and confirms the check-in message; returns the Intent CheckInActivity starts for the screen. */
    protected static Intent checkIn(String rpid, String addressId, String mobile, Class<?> screen) throws JSONException {
        staffAt(rpid, addressId);
        HashMap<String, Object> request = new HashMap<>();
        request.put("RewardProgramID", rpid);
        request.put("AddressID", addressId);
        ResponseData settings = new Callsoap().Call(request, "GetCheckinPageGetSettings", "test");
        CheckInModel model = new Gson().fromJson(new JSONArray(settings.getMethodData()).getJSONObject(0).toString(), CheckInModel.class);
        Global_Application.getSession().setCheckInModel(model);
        boolean splashOff = model.getIsDisplaySplashPage().equals("false");
        Global_Application.getSession().setBoolean("is_splash_screen", splashOff);
        Intent start = new Intent().putExtra("direct", splashOff ? "no" : "yes").putExtra("model_obj", model);
        keypad = Robolectric.buildActivity(CheckInActivity.class, start).setup().get();
        for (char c : mobile.toCharArray()) keypad.findViewById(KEYS[c - '0']).performClick();
        View check = keypad.findViewById(R.id.btncheck);
        check.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        check.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil("check-in message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        return waitForStart(keypad, screen);
    }
}
