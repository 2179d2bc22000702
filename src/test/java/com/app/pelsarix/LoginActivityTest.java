/*
 * Drives LoginActivity against the stub server through five cases: an online staff login, a
 * refused password, remember me, an offline login against the user stored by an earlier online
 * login, and an offline login with nothing stored. The tests read what the app leaves behind to
 * confirm each step. That means the Global_Application statics and session, the local user table,
 * the default preferences, and the reports the stub server recorded. Offline cases cut the network
 * with goOffline after the screen's online work is done, and stop the server first where a stored
 * user is needed.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.syvivia.database.DBHelper;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

    /**
     * Starts the screen without waiting for the theme, for tests that never check colours.
     */
    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Starts the login and waits until GetGlobalSettings' theme colours the forgot link. */
    static LoginActivity startThemed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView forgot = login.findViewById(R.id.tv_forgetClick);
        // Polls until the link shows the theme colour, so later colour asserts and report counts
        // don't race the settings call.
        waitUntil("theme", () -> forgot.getCurrentTextColor() == Color.parseColor("#1565C0"));
        return login;
    }

    /** Types the user in, ticks remember me as asked, and presses Login. */
    private static void logIn(LoginActivity login, String user, String password, boolean remember) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cbRememberMe)).setChecked(remember);
        login.findViewById(R.id.btnLogin).performClick();
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection, which is how the
        // app decides to log in offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private long reportsFromLogin() {
        // Only AddTabletReporting_v4 reports are counted, so other recorded reports don't shift
        // the count: 1 after resume, 2 after a login.
        return server.state().reports().stream()
                .filter(r -> r.get("Method").getAsString().equals("AddTabletReporting_v4")).count();
    }

    @Test
    public void staffLoginWithOneProgramAndLocationReachesModeChoice() {
        LoginActivity login = startThemed();
        // The cast assumes the theme sets the button's background as a plain colour drawable.
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) login.findViewById(R.id.btnLogin).getBackground()).getColor());
        assertEquals(Color.parseColor("#212121"), ((TextView) login.findViewById(R.id.tv_username)).getCurrentTextColor());
        // One device report is sent on resume before anyone logs in.
        waitUntil("device report on resume", () -> reportsFromLogin() == 1);

        logIn(login, "frontdesk", "desk123", false);

        // frontdesk has one program and one location, so the login skips the program and address
        // lists.
        Intent next = waitForStart(login, Radiolist.class);
        assertEquals("Points", next.getStringExtra("RewardProgramType"));
        assertTrue(next.getStringExtra("json").contains("\"AddressID\":\"1001\""));
        assertEquals("11", Global_Application.UserId);
        assertEquals("100", Global_Application.getSession().getString("rp_id", ""));
        assertEquals("1001", Global_Application.getSession().getString("address_id", ""));
        waitUntil("device report after login", () -> reportsFromLogin() == 2);
        // Report index 1 is the one sent after the login, so it must say the user is logged in.
        assertEquals("true", server.state().reports().get(1).get("IsUserLoggedIn").getAsString());
        // The push token arrives on its own thread, so it is waited for rather than read at once.
        waitUntil("push token", () -> !Global_Application.getSession().getString("fcm_token", "").isEmpty());
        // The user is kept for offline login with the password as MD5, never in plain text.
        try (Cursor c = new DBHelper(login).getReadableDatabase().rawQuery("select * from user", null)) {
            assertTrue(c.moveToFirst());
            // The stored value is compared to Utility.md5 of the typed password, so any change of
            // hashing must keep this in step.
            assertEquals(Utility.md5("desk123"), c.getString(c.getColumnIndex("password")));
        }
    }

    @Test
    public void wrongPasswordShowsTheCodesMessage() {
        LoginActivity login = start();
        logIn(login, "frontdesk", "wrong", false);

        // The toast shows the text that came back in the server's reply for the refused login.
        waitUntil("message", () -> "Invalid UserId/Password".equals(ShadowToast.getTextOfLatestToast()));
        // Null here means no screen of the app was started after the refusal.
        assertNull(nextScreen(login));
        // A refused login leaves no session for the next start to log in with.
        assertFalse(Global_Application.getSession().getBoolean("is_login", false));
    }

    /** The next started screen other than the permission request, or null. */
    private static String nextScreen(Activity a) {
        // Drains every started Intent in order. Implicit ones and those outside the app's package
        // are skipped, so a permission request is not taken for the next screen.
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(a.getPackageName())) {
                return i.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void rememberMeFillsTheFormOnTheNextStart() {
        LoginActivity login = start();
        logIn(login, "frontdesk", "desk123", true);
        waitForStart(login, Radiolist.class);

        // A second start reads back what remember me saved during the first login.
        LoginActivity again = start();
        assertEquals("frontdesk", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("desk123", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
        // The form is refilled from the default shared preferences under "password".
        assertEquals("desk123", PreferenceManager.getDefaultSharedPreferences(again).getString("password", ""));
    }

    @Test
    public void offlineLoginChecksTheStoredUser() {
        LoginActivity online = startThemed();
        logIn(online, "frontdesk", "desk123", false);
        waitForStart(online, Radiolist.class); // the online calls, run one after another, are all done now
        // The statics are cleared so the asserts below prove the offline login set them again from
        // the stored user.
        Global_Application.UserId = "";
        Global_Application.RewardProgramID = "";

        server.stop(); // offline nothing may reach the server
        // The server is stopped before the network goes, so any call the offline path still made
        // would fail.
        goOffline();
        LoginActivity login = start();
        // A wrong password against the stored hash gets the same message as the online refusal.
        logIn(login, "frontdesk", "wrong", false);
        waitUntil("message", () -> "Invalid UserId/Password".equals(ShadowToast.getTextOfLatestToast()));

        // The same screen is reused, so the second try runs on the form the refusal left.
        logIn(login, "frontdesk", "desk123", false);
        Intent next = waitForStart(login, Radiolist.class);
        assertEquals("Points", next.getStringExtra("RewardProgramType"));
        assertEquals("11", Global_Application.UserId);
        assertEquals("100", Global_Application.RewardProgramID);
    }

    @Test
    public void offlineWithNothingStoredSaysSo() {
        // Offline from the first start, with no earlier login in this test, so the user table has
        // nothing to check against.
        goOffline();
        LoginActivity login = start();
        logIn(login, "frontdesk", "desk123", false);

        // One alert from the theme, one from the login.
        waitUntil("alerts", () -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog))
                .filter(d -> "No Data Available in offline mode".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                .count() == 2);
        // Neither alert leads anywhere, so no screen of the app starts.
        assertNull(nextScreen(login));
    }
}
