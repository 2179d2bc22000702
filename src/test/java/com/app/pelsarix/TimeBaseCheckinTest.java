/*
 * Walks the time-based check-in path. Radiolist's check-in tile starts the splash, and a tap on
 * the splash image starts CheckInActivity for a result with request code 501. From the keypad, a
 * check-in can lead to AvailableOfferActivity with the member's offer model, to a refusal of a
 * repeat visit, or, with no active network, to a row in the local DBHelper queue. The static
 * helpers splash and tap build each activity with Robolectric from the intent the previous screen
 * started. tap also checks the keypad intent's extras.
 */
package com.app.pelsarix;

import static com.app.pelsarix.CheckInActivityTest.checkIn;
import static com.app.pelsarix.CheckInActivityTest.dialogWith;
import static com.app.pelsarix.CheckInActivityTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.syvivia.database.DBHelper;
import com.syvivia.model.MainOfferModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The splash page of program 200 at location 2001 (Downtown), which opens the check-in keypad. */
public class TimeBaseCheckinTest extends ServerTestBase {

    /** The check-in mode of program 200 at 2001 shows the splash page first. */
    static time_base_checkin splash() {
        // Location 2001 picks the program and location whose splash settings the tests expect.
        Radiolist modes = KioskModeTestBase.openRadiolist("2001");
        modes.findViewById(R.id.linear_ci).performClick();
        // waitForStart returns the intent the mode list started. setup() runs the lifecycle up to
        // resume, so the splash's views exist for the next steps.
        return Robolectric.buildActivity(time_base_checkin.class, waitForStart(modes, time_base_checkin.class)).setup().get();
    }

    /** A tap on the splash image opens the keypad for a result. */
    static CheckInActivity tap(time_base_checkin splash) {
        splash.findViewById(R.id.img_home_ci).performClick();
        // The splash starts the keypad for a result, so the intent is read from the for-result
        // queue rather than from the plain started-activity queue.
        ShadowActivity.IntentForResult keypad = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(CheckInActivity.class.getName(), keypad.intent.getComponent().getClassName());
        assertEquals(501, keypad.requestCode);
        assertEquals("no", keypad.intent.getStringExtra("direct"));
        // The keypad is built from the exact intent the splash sent, so extras such as direct=no
        // reach it.
        return Robolectric.buildActivity(CheckInActivity.class, keypad.intent).setup().get();
    }

    @Test
    public void splashOpensTheSecondKeypadTemplateAndAMemberReachesTheLayout2Offers() {
        time_base_checkin splash = splash();
        TextView header = splash.findViewById(R.id.header_tv);
        assertEquals("Tap to check in", header.getText().toString());
        assertEquals(Color.parseColor("#FFFFFF"), header.getCurrentTextColor());

        CheckInActivity keypad = tap(splash);
        assertEquals("Welcome to Burger Barn", ((TextView) keypad.findViewById(R.id.header_tv)).getText().toString());
        assertNotNull(keypad.findViewById(R.id.img_offer));
        // Phone 5550000007 earns 10 points on this visit, as the dialog text shows.
        checkIn(keypad, "5550000007");
        Dialog thanks = dialogWith(R.id.btn_submit, "You earned 10 points");
        assertEquals("Thanks Hank", title(thanks));
        thanks.findViewById(R.id.btn_submit).performClick();

        // Dismissing the thanks dialog starts the offers screen with the model from the check-in
        // response. The model carries layout-2 offers, a total of 55 and the VISITS term.
        Intent offers = waitForStart(keypad, AvailableOfferActivity.class);
        assertEquals("no", offers.getStringExtra("direct"));
        MainOfferModel model = (MainOfferModel) offers.getSerializableExtra("model_checkin");
        assertEquals("true", model.getIsPGOfferLayout2());
        assertEquals("55", model.getTotalPoint());
        assertEquals("VISITS", model.getPTSTerm());
    }

    @Test
    public void visitTooSoonShowsTheOffersMessageAndReturnsToTheSplash() {
        CheckInActivity keypad = tap(splash());
        // The first check-in succeeds and is dismissed, so the second one below comes from the
        // same phone moments later.
        checkIn(keypad, "5550000007");
        dialogWith(R.id.btn_submit, "You earned 10 points").findViewById(R.id.btn_submit).performClick();
        waitForStart(keypad, AvailableOfferActivity.class);

        // The repeat check-in is refused, and the server keeps only the first one, so the count
        // below stays 1.
        checkIn(keypad, "5550000007");
        // Not on the direct keypad: the member's offers are fetched and the refusal shown over them.
        Dialog tooSoon = dialogWith(R.id.btn_submit, "You can check in again in 240 minutes.");
        assertEquals("Already checked in", title(tooSoon));
        assertEquals(1, server.state().checkIns().size());
        tooSoon.findViewById(R.id.btn_submit).performClick();
        // Closing the refusal finishes the keypad.
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void offlineCheckInIsQueuedAndTheSplashShowsTheOfflineMessage() {
        time_base_checkin splash = splash();
        CheckInActivity keypad = tap(splash);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the keypad treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        checkIn(keypad, "5550000007");

        // Offline, the keypad finishes with result code 501 and CHECK=yes. The check-in is stored
        // in the local transaction table, tagged with the splash's location 2001.
        assertTrue(keypad.isFinishing());
        assertEquals(501, shadowOf(keypad).getResultCode());
        Intent result = shadowOf(keypad).getResultIntent();
        assertEquals("yes", result.getStringExtra("CHECK"));
        assertEquals(1, new DBHelper(keypad).GetAllTransaction().size());
        assertEquals("2001", new DBHelper(keypad).GetAllTransaction().get(0).getLocation_id());

        // Robolectric does not deliver the keypad's result to the separately built splash, so the
        // test passes it in with receiveResult, using the same code 501. The splash then shows the
        // offline message.
        shadowOf(splash).receiveResult(new Intent(splash, CheckInActivity.class), 501, result);
        Dialog saved = dialogWith(R.id.btn_submit, "Your check-in will be sent when we are back online.");
        assertEquals("Saved offline", title(saved));
    }
}
