/*
 * Sets up the session that the check-in keypad would leave behind, then opens
 * WebviewPostActivity_checkin from a bare intent. The tablet settings for program 200's
 * TimeBasedCheckIn screen and an encrypted check-in token are fetched through Callsoap from the
 * test server. Both are stored in the Global_Application session, which the page reads in place of
 * intent extras. The test then checks the loaded URL, and checks that the home button ends the
 * page with result 200 and a redirect flag.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.app.pagovision.R;
import com.google.gson.Gson;
import com.syvivia.model.CheckInTablateModel;
import com.syvivia.utility.Global_Application;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nothing runs the code that starts this screen (CheckInActivity.CallEncrypt): opened with the session it would leave. */
public class WebviewPostActivity_checkinTest extends KioskModeTestBase {

    @Test
    public void loadsThePostPageWithTheCheckInTokenAndHomeAsksForTheSplash() throws Exception {
        HashMap<String, Object> request = new HashMap<>();
        request.put("RewardProgramID", "200");
        request.put("ScreenDisplay", "TimeBasedCheckIn");
        // The settings call returns a JSON array as text. Only its first entry is kept and
        // serialised again, so Gson can map it onto CheckInTablateModel.
        String settings = new JSONArray(new Callsoap().Call(request, "GetTabletSettingsByRewardProgramIDAndScreenDisplay", "test").getMethodData())
                .getJSONObject(0).toString();
        Global_Application.getSession().setCheckinTabModel(new Gson().fromJson(settings, CheckInTablateModel.class));
        request.clear();
        request.put("PlainText", "12|5550000007|200|TimeBasedCheckIn|2001|true");
        // The request map is reused: it was cleared above, so the Encrypt call sends only
        // PlainText.
        String token = new Callsoap().Call(request, "Encrypt", "test").getMethodData();
        // The page builds its URL from the check_in_date session key, as the assertion on the
        // loaded URL shows.
        Global_Application.getSession().setString("check_in_date", token);
        Global_Application.getSession().setBoolean("is_time_base_home", true);

        WebviewPostActivity_checkin page = open(WebviewPostActivity_checkin.class,
                new Intent(RuntimeEnvironment.getApplication(), WebviewPostActivity_checkin.class));
        assertEquals(Global_Application.openUrl + token, shadowOf((WebView) page.findViewById(R.id.webview01)).getLastLoadedUrl());
        // pageLoaded completes the web view's load, and only then is the home button checked as
        // visible.
        pageLoaded(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_home).getVisibility());

        page.findViewById(R.id.btn_home).performClick();
        assertTrue(page.isFinishing());
        assertEquals(200, shadowOf(page).getResultCode());
        // The result goes to whichever screen started the page: code 200, with redirect=yes.
        assertEquals("yes", shadowOf(page).getResultIntent().getStringExtra("redirect"));
    }
}
