/*
 * Checks the error reports that reach the test server when a SOAP call fails and when the update
 * code logs an error. The first test builds one Callsoap against a path the server does not
 * answer. It then checks the report's type, screen, title and log, and the program and address ids
 * taken from static and session state. The second sends an update push with no download url, opens
 * the kiosk splash, and checks the code log it reports.
 */
package com.syvivia.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.pagovision.ServerTestBase;
import com.app.pelsarix.time_base_checkin;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelsarix.com.MyFirebaseMessagingService;
import syvivia.networkmanager.Callsoap;

/** TabErrorReporting: what reaches the server when a call fails or the code logs an error. */
public class ServerLogReportingTest extends ServerTestBase {

    @Test
    public void aFailedCallReachesTheServerAsAnApiError() {
        Global_Application.RewardProgramID = "100";
        Global_Application.getSession().setString("address_id", "1001");
        // A call sent to an address the server does not answer.
        System.setProperty("soap.address", server.url().replace("clientmobileapi", "retired"));
        Callsoap failing = new Callsoap();
        System.setProperty("soap.address", server.url());
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", "frontdesk");
        map.put("password", "desk123");

        // A failed call comes back with status "0" instead of throwing.
        assertEquals("0", failing.Call(map, "Login", "LoginActivity").getStatusData());

        // The report is sent in the background, so the test polls until the server holds exactly
        // one.
        waitUntil("the error report", () -> server.state().errorReports().size() == 1);
        JsonObject report = server.state().errorReports().get(0);
        assertEquals("API ERROR", report.get("ErrorType").getAsString());
        assertEquals("LoginActivity", report.get("ScreenName").getAsString());
        assertTrue(report.get("ErrorTitle").getAsString().startsWith("Login -------"));
        // The log carries the HTTP status returned for the unanswered path.
        assertTrue(report.get("ErrorLog").getAsString().contains("HTTP 404"));
        assertEquals("100", report.get("RewardProgramID").getAsString());
        assertEquals("1001", report.get("AddressID").getAsString());
    }

    @Test
    public void anUpdatePushWithoutAddressIsReportedFromTheKioskAsACodeLog() {
        // Only the session holds the program id here; RewardProgramID is not set by this test.
        Global_Application.getSession().setString("rp_id", "200");
        Map<String, String> data = new HashMap<>();
        data.put("title", "Update app");
        data.put("versionName", "1.1");
        data.put("versionCode", "2");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("/topics/tablets", data));

        // Opening the splash is what makes the base-class code attempt the download and log the
        // failure.
        Robolectric.buildActivity(time_base_checkin.class).setup();

        waitUntil("the code log", () -> server.state().errorReports().size() == 1);
        JsonObject report = server.state().errorReports().get(0);
        assertEquals("CODE LOG", report.get("ErrorType").getAsString());
        assertEquals("BaseActivity", report.get("ScreenName").getAsString());
        assertTrue(report.get("ErrorTitle").getAsString().startsWith("While Downloading new APK"));
        // The program stored in Room by the push wins over the empty static one.
        assertEquals("200", report.get("RewardProgramID").getAsString());
    }
}
