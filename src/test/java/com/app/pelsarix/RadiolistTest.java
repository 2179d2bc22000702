/*
 * Tests the mode-choice screen Radiolist. It shows one tile for each mode flagged on in the
 * location reply. It opens the only mode by itself when just one is on, and otherwise waits for a
 * tile click. Each tile's first screen is checked, along with the session values, statics or
 * stub-server records that screen's start leaves. A check-in at a location without tablet settings
 * raises an alert whose positive button returns to RewardProgramList.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.app.pagovision.stub.SoapStubServer;
import com.syvivia.model.CheckInModel;
import com.syvivia.utility.Global_Application;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class RadiolistTest extends ServerTestBase {

    /**
     * Builds and fully sets up the screen from the given Intent.
     */
    private static Radiolist open(Intent intent) {
        return Robolectric.buildActivity(Radiolist.class, intent).setup().get();
    }

    /** Waits until no progress dialog of the screen is up. */
    private static void settle() {
        // A null latest dialog or one no longer showing both count as settled; each test waits
        // here before clicking a tile.
        waitUntil("progress", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theOnlyModeOfTheFrontDeskOpensByItself() {
        // The front desk login yields a Radiolist Intent whose reply enables check-in only.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("frontdesk");
        ((EditText) login.findViewById(R.id.et_password)).setText("desk123");
        login.findViewById(R.id.btnLogin).performClick();

        Radiolist modes = open(waitForStart(login, Radiolist.class));
        assertEquals(View.GONE, modes.findViewById(R.id.linear_ptbr).getVisibility());
        assertEquals(View.GONE, modes.findViewById(R.id.linear_tb).getVisibility());
        assertEquals(View.GONE, modes.findViewById(R.id.linear_wf).getVisibility());
        assertEquals(View.VISIBLE, modes.findViewById(R.id.linear_ci).getVisibility());

        // Coffee Club shows its splash page, so check-in opens on its keypad.
        Intent next = waitForStart(modes, CheckInActivity.class);
        // "yes" is what the keypad gets when the program shows its splash page.
        assertEquals("yes", next.getStringExtra("direct"));
        assertEquals("Enter your mobile number", ((CheckInModel) next.getSerializableExtra("model_obj")).getCheckinHeaderText());
        // Opening a mode by itself also sets the session's hide-navigation flag.
        assertTrue(Global_Application.getSession().getBoolean("is_hide_navigation", false));
    }

    @Test
    public void eachEnabledModeOpensItsFirstScreen() {
        // One Intent serves all four checks; each open builds a fresh Radiolist from it.
        Intent downtown = AddressTest.modeChoiceAt("Downtown");

        Radiolist modes = open(downtown);
        settle();
        modes.findViewById(R.id.linear_ptbr).performClick();
        waitForStart(modes, Checkboxlist.class);
        // The stub server records the selected screen display for program 200 on its own call, so
        // it is polled.
        waitUntil("selected screen", () -> server.state().screenDisplay("200") != null);
        assertEquals("PostTransactionsAndBarcodeReader", server.state().screenDisplay("200").get("SelectedScreenDisplay").getAsString());

        modes = open(downtown);
        settle();
        modes.findViewById(R.id.linear_tb).performClick();
        waitForStart(modes, time_base.class);
        // encrypt_time decrypts to user 12, null, program 200, the screen name, location 2001 and
        // null.
        assertEquals("12|null|200|TimeBasedBarcodeReader|2001|null", SoapStubServer.decrypt(Global_Application.encrypt_time));

        modes = open(downtown);
        settle();
        modes.findViewById(R.id.linear_wf).performClick();
        // The web form's list is told to hide navigation.
        assertTrue(waitForStart(modes, GetSignupLinkName.class).getBooleanExtra("HideNavigation", false));

        modes = open(downtown);
        settle();
        modes.findViewById(R.id.linear_ci).performClick();
        // Downtown skips the splash page: the kiosk's home screen opens.
        Intent home = waitForStart(modes, time_base_checkin.class);
        // The default is true, so this passes only if "activated" is present and false.
        assertFalse(home.getBooleanExtra("activated", true));
        assertEquals("Welcome to Burger Barn", ((CheckInModel) home.getSerializableExtra("model_obj")).getCheckinHeaderText());
    }

    @Test
    public void onlyTheModesFlaggedOnAreShownAndNoneOpensByItself() {
        Intent downtown = AddressTest.modeChoiceAt("Downtown");
        // Plain text replace turns two flags off; if the reply's text differed, nothing would
        // change and the tile asserts would fail.
        String json = downtown.getStringExtra("json")
                .replace("\"Webform\":\"true\"", "\"Webform\":\"false\"")
                .replace("\"SignupCheckin\":\"true\"", "\"SignupCheckin\":\"false\"");

        // new Intent(downtown) copies it, so only the copy carries the edited json.
        Radiolist modes = open(new Intent(downtown).putExtra("json", json));
        settle();

        assertEquals(View.VISIBLE, modes.findViewById(R.id.linear_ptbr).getVisibility());
        assertEquals(View.VISIBLE, modes.findViewById(R.id.linear_tb).getVisibility());
        assertEquals(View.GONE, modes.findViewById(R.id.linear_wf).getVisibility());
        assertEquals(View.GONE, modes.findViewById(R.id.linear_ci).getVisibility());
        Intent started;
        // Drains every started Intent; any one inside the app's package means a mode opened by
        // itself and fails the test.
        while ((started = shadowOf(modes).getNextStartedActivity()) != null) {
            assertNotEquals(modes.getPackageName(), started.getComponent() == null ? null : started.getComponent().getPackageName());
        }
    }

    @Test
    public void checkInWithoutSettingsSendsBackToTheProgramList() {
        // The Airport location has no check-in tablet settings, which raises the configuration
        // alert.
        Radiolist modes = open(AddressTest.modeChoiceAt("Airport"));
        settle();
        modes.findViewById(R.id.linear_ci).performClick();

        waitUntil("alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Tablet Settings Configuration".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Only the positive button is pressed; it leads back to the program list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForStart(modes, RewardProgramList.class);
    }
}
