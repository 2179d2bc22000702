/*
 * Drives the kiosk's splash screen and keypad screen under Robolectric against the server from
 * ServerTestBase, then reads back the requests that server recorded. The splash must send one
 * AutoUpdateSilentcall carrying the stored FCM token, and one AddTabletReporting_v4 carrying the
 * program, the location, the readiness flag and a battery percentage. Opening a second splash adds
 * only another launch call. Opening the keypad from the splash's home image adds the second
 * report.
 */
package pelsarix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.app.pelsarix.CheckInActivity;
import com.app.pelsarix.time_base_checkin;
import com.google.gson.JsonObject;
import com.syvivia.utility.Global_Application;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

/** AddTabletReporting_v4 and AutoUpdateSilentcall from the kiosk's splash and keypad. */
public class TabletReportingTest extends ServerTestBase {

    /**
     * Filters the server's recorded reports by their Method entry, which the server stores beside
     * the request's parameters. The list keeps the order in which the server's list holds them, so
     * get(0) and get(1) pick by that order.
     */
    private List<JsonObject> reports(String method) {
        return server.state().reports().stream()
                .filter(r -> r.get("Method").getAsString().equals(method)).collect(Collectors.toList());
    }

    @Test
    public void splashReportsOncePerReadyCycleAndTheKeypadOnOpening() throws Exception {
        BaseActivityTest.kioskSession(server);
        Global_Application.getSession().setString("fcm_token", "token-1");

        time_base_checkin splash = Robolectric.buildActivity(time_base_checkin.class).setup().get();
        waitUntil("the launch request", () -> reports("AutoUpdateSilentcall").size() == 1);
        JsonObject launch = reports("AutoUpdateSilentcall").get(0);
        assertEquals("launchLogin", launch.get("Title").getAsString());
        assertEquals("token-1", launch.get("Token").getAsString());
        JsonObject fromSplash = reports("AddTabletReporting_v4").get(0);
        assertEquals("200", fromSplash.get("RewardProgramId").getAsString());
        assertEquals("2001", fromSplash.get("AddressID").getAsString());
        assertEquals("true", fromSplash.get("IsAppReadyToCheckIn").getAsString());
        assertTrue(fromSplash.get("Battery").getAsString().endsWith("%"));

        // The splash opened again in the same ready cycle asks for the launch again but sends no report.
        Robolectric.buildActivity(time_base_checkin.class).setup();
        waitUntil("the second launch request", () -> reports("AutoUpdateSilentcall").size() == 2);
        assertEquals(1, reports("AddTabletReporting_v4").size());

        splash.findViewById(R.id.img_home_ci).performClick();
        // The click starts the keypad for a result, and Robolectric only records that intent, so
        // the test builds CheckInActivity from the recorded intent itself.
        Intent keypad = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(CheckInActivity.class.getName(), keypad.getComponent().getClassName());
        Robolectric.buildActivity(CheckInActivity.class, keypad).setup();
        waitUntil("the keypad's report", () -> reports("AddTabletReporting_v4").size() == 2);
        assertEquals("token-1", reports("AddTabletReporting_v4").get(1).get("Token").getAsString());
        assertTrue(reports("AddTabletReporting_v4").get(1).get("Battery").getAsString().endsWith("%"));
    }
}
