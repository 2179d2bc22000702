/*
 * Tests the kiosk lock shared by BaseActivity screens, using the time_base_checkin splash. Setup
 * writes a manager session in hidden-navigation mode, with check-in settings fetched from the test
 * server, and then opens the splash, which starts pinned. A home-key close of system dialogs only
 * beeps. Once the task is unpinned, a recent-apps close shows an unlock dialog that checks the
 * credentials online through the server or offline against the stored password, and cancelling
 * pins the task again. MyFirebaseMessagingServiceTest reuses kioskSession and checkInSettings.
 */
package pelsarix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.app.pagovision.stub.SoapStubServer;
import com.app.pelsarix.LoginActivity;
import com.app.pelsarix.time_base_checkin;
import com.google.gson.Gson;
import com.syvivia.model.CheckInModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.UserSession;

import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import syvivia.networkmanager.Callsoap;

/** The kiosk lock of every BaseActivity screen, on the kiosk's splash (time_base_checkin). */
public class BaseActivityTest extends ServerTestBase {

    private time_base_checkin splash;
    private ActivityManager am;

    /** The check-in settings as Radiolist stores them for the manager's program 200 at location 2001 (splash on). */
    static CheckInModel checkInSettings(SoapStubServer server) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("RewardProgramID", "200");
        map.put("AddressID", "2001");
        // The server answers with a JSON array as text; its first element is mapped onto
        // CheckInModel by Gson.
        String settings = new Callsoap().Call(map, "GetCheckinPageGetSettings", "Radiolist").getMethodData();
        return new Gson().fromJson(new JSONArray(settings).getJSONObject(0).toString(), CheckInModel.class);
    }

    /** The session as the manager's login and the hidden-navigation check-in mode leave it. */
    static void kioskSession(SoapStubServer server) throws Exception {
        UserSession session = Global_Application.getSession();
        session.setString("user_name", "manager");
        session.setString("password", "manage456");
        session.setString("rp_id", "200");
        session.setString("address_id", "2001");
        session.setBoolean("is_login", true);
        session.setBoolean("is_hide_navigation", true);
        session.setBoolean("is_splash_screen", true);
        // The settings are fetched from the server, which is why this helper needs it and can
        // throw.
        session.setCheckInModel(checkInSettings(server));
    }

    @Before
    public void openKiosk() throws Exception {
        kioskSession(server);
        // The splash is opened only after the session is written, so that it starts in kiosk mode.
        splash = Robolectric.buildActivity(time_base_checkin.class).setup().get();
        am = (ActivityManager) splash.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private void systemDialogsClose(String reason) {
        // Home and recent-apps presses reach the activity as this broadcast, told apart by the
        // "reason" extra; the looper is drained so that the receiver has run before the caller
        // checks.
        splash.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The kiosk is unpinned (lock task left) and staff long-press the recent-apps key. */
    private void unpinAndLongPressHome() {
        // The recent-apps press shows the unlock dialog only after lock task mode is left.
        shadowOf(am).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE);
        systemDialogsClose("recentapps");
    }

    private void unlockWith(String user, String password) {
        ((EditText) splash.dialog.findViewById(R.id.edt_user_name)).setText(user);
        ((EditText) splash.dialog.findViewById(R.id.edt_password)).setText(password);
        splash.dialog.findViewById(R.id.btn_positive).performClick();
    }

    @Test
    public void unlockDialogChecksTheCredentialsWithLoginAndGoesBackToLogin() {
        // The splash pins itself when it opens.
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.getLockTaskModeState());
        systemDialogsClose("homekey");
        // While the task is pinned, the home key only plays a tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        unpinAndLongPressHome();
        assertTrue(splash.dialog.isShowing());

        unlockWith("manager", "wrong");
        // The wrong password is refused by the server's login, and the toast arrives
        // asynchronously.
        waitUntil("the refusal", () -> "Invalid UserId/Password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(splash.dialog.isShowing());

        unlockWith("manager", "manage456");
        waitUntil("the unlock", () -> !splash.dialog.isShowing());
        // A successful unlock opens a second dialog, whose login button leaves the kiosk.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();

        waitForStart(splash, LoginActivity.class);
        assertFalse(Global_Application.getSession().getBoolean("is_login", true));
        // Going back to login clears is_login and marks the exit as the user's own.
        assertTrue(Global_Application.getSession().getBoolean("is_user_exit", false));
    }

    @Test
    public void offlineUnlockUsesTheStoredCredentialsAndExitsToAHomeChooser() {
        ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, so the unlock uses the stored
        // credentials.
        shadowOf(cm).setActiveNetworkInfo(null);
        unpinAndLongPressHome();

        unlockWith("manager", "desk123");
        // The offline check runs at once, with no wait, and uses its own toast text.
        assertEquals("Invalid userName/Password", ShadowToast.getTextOfLatestToast());
        unlockWith("manager", "manage456");
        assertFalse(splash.dialog.isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_success).performClick();

        assertTrue(Global_Application.getSession().getBoolean("is_user_exit", false));
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        // Other activities may have been started first, so the started intents are skipped until
        // the chooser appears.
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(splash).getNextStartedActivity();
        }
        // The chooser wraps the home intent, so staff can pick a launcher.
        Intent home = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void cancellingTheUnlockDialogLocksTheKioskAgain() {
        unpinAndLongPressHome();
        splash.dialog.findViewById(R.id.btn_negative).performClick();

        assertFalse(splash.dialog.isShowing());
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, am.getLockTaskModeState());
        // Setup may already have played tones, so the count is taken here and compared relative to
        // it.
        int beeps = ShadowToneGenerator.getPlayedTones().size();
        systemDialogsClose("homekey");
        assertEquals(beeps + 1, ShadowToneGenerator.getPlayedTones().size());
    }
}
