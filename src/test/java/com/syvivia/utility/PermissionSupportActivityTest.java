/*
 * Exercises PermissionSupportActivity's request flow under Robolectric through a host activity
 * that records every callback as text. Each test builds one request for camera and contacts with
 * the default rationale and settings dialogs. It then feeds onRequestPermissionsResult by hand and
 * checks which outcome is reported: a grant, a denial once the rationale dialog is cancelled, or
 * access removed when no permission may be asked for again.
 */
package com.syvivia.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionSupportActivityTest {

    /**
     * The request code goes into the request and must come back inside every recorded callback, so
     * an entry like "granted 1235" shows that the code made the round trip.
     */
    private static final int CODE = 1235;
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};

    /**
     * The builder receives this activity as its callback, so the host has to be both the
     * PermissionSupportActivity and the PermissionCallback.
     */
    public static class HostActivity extends PermissionSupportActivity implements Permission.PermissionCallback {
        /**
         * Entries are kept in call order, and the list's toString gives the "[a, b]" form that the
         * assertions compare against.
         */
        final List<String> calls = new ArrayList<>();

        public void onPermissionGranted(int requestCode) { calls.add("granted " + requestCode); }

        public void onPermissionDenied(int requestCode) { calls.add("denied " + requestCode); }

        public void onPermissionAccessRemoved(int requestCode) { calls.add("removed " + requestCode); }
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    private void request() {
        activity.requestAppPermissions(new Permission.PermissionBuilder(PERMS, CODE, activity)
                .enableDefaultRationalDialog("App", "Needed to scan cards")
                .enableDefaultSettingDialog("App", "Allow it in Settings")
                .build());
    }

    @Test
    public void asksOnlyForMissingPermissionsAndReportsGrant() {
        // Camera is granted before the request, so only contacts should reach the system prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked);

        // Only contacts was asked, so one grant answers the whole request.
        activity.onRequestPermissionsResult(CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("[granted 1235]", activity.calls.toString());
    }

    @Test
    public void refusalThatMayBeAskedAgainShowsRationalDialogAndCancelReportsDenied() {
        request();
        // The rationale flag is set after the request but before the result, so the camera refusal
        // counts as one that may be asked again; contacts comes back granted.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(CODE, PERMS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Nothing is reported until the rationale dialog is answered.
        assertEquals("[]", activity.calls.toString());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is drained so that work posted by the dialog's click handler runs before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied 1235]", activity.calls.toString());
    }

    @Test
    public void refusalForGoodReportsAccessRemoved() {
        request();
        // No rationale flag is set here, so Robolectric answers false for both refusals and the
        // request is reported as access removed.
        activity.onRequestPermissionsResult(CODE, PERMS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("[removed 1235]", activity.calls.toString());
    }
}
