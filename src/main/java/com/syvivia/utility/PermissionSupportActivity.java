/*
 * Asks the system for runtime permissions and turns its answer into one of the three
 * Permission.PermissionCallback outcomes. requestAppPermissions keeps the request in a field and
 * asks only for what is still missing; the system's answer comes back through
 * onRequestPermissionsResult, which reads that field, so requestAppPermissions must run first. A
 * denial is then routed by whether any refused permission may still be asked for, optionally
 * through a dialog. The rational dialog's OK asks again with the same request code, so its answer
 * re-enters the same handler and can loop until the user grants or cancels.
 */
package com.syvivia.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that asks for runtime permissions and reports the outcome to the request's
 * Permission.PermissionCallback.
 */
public class PermissionSupportActivity extends Activity {

    /**
     * Only one request is tracked: a newer requestAppPermissions call replaces it, and answers
     * carrying the older request code are then ignored.
     */
    private Permission permission;

    /**
     * Asks for the permissions not granted yet. When all are granted already, the callback hears
     * onPermissionGranted at once.
     */
    public void requestAppPermissions(Permission permission) {
        this.permission = permission;
        // Filters to the permissions not granted yet, e.g. of {CAMERA, LOCATION} with CAMERA held
        // only LOCATION is asked for.
        List<String> missing = new ArrayList<>();
        for (String p : permission.permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            permission.callback.onPermissionGranted(permission.requestCode);
        } else {
            // The answer arrives later in onRequestPermissionsResult under the same request code.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), permission.requestCode);
        }
    }

    /**
     * A cancelled request (empty results) reports onPermissionDenied. A refusal that may be asked again
     * shows the rational dialog when enabled (OK asks again, Cancel reports onPermissionDenied);
     * a refusal for good reports onPermissionAccessRemoved and shows the setting dialog when
     * enabled.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers that do not match the stored request, or that come before any request, are
        // dropped.
        if (permission == null || requestCode != permission.requestCode) {
            return;
        }
        // Kept in a final local so the dialog listeners still report to this request even if the
        // field is replaced meanwhile.
        final Permission request = permission;
        // The system returns empty results when the permission interaction was interrupted.
        if (grantResults.length == 0) {
            request.callback.onPermissionDenied(requestCode);
            return;
        }
        final List<String> denied = new ArrayList<>();
        // Set when any refused permission still allows a rationale, so a mix of one askable and
        // one "don't ask again" refusal takes the rational path.
        boolean canAskAgain = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // The platform returns false here once the user chose not to be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    canAskAgain = true;
                }
            }
        }
        if (denied.isEmpty()) {
            request.callback.onPermissionGranted(requestCode);
        } else if (canAskAgain) {
            // Whether the rational dialog is enabled is judged by its message alone, so a null
            // title with a message still shows it.
            if (request.rationalMessage == null) {
                request.callback.onPermissionDenied(requestCode);
                return;
            }
            // Not cancelable, so the user must press a button and one outcome always follows.
            new AlertDialog.Builder(this)
                    .setTitle(request.rationalTitle)
                    .setMessage(request.rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks again only for the refused permissions, under the same code, so
                            // the answer comes back to this method.
                            ActivityCompat.requestPermissions(PermissionSupportActivity.this,
                                    denied.toArray(new String[0]), requestCode);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request.callback.onPermissionDenied(requestCode);
                        }
                    })
                    .show();
        } else {
            // Reported before the dialog, so the callback hears it whether or not the user opens
            // the settings.
            request.callback.onPermissionAccessRemoved(requestCode);
            if (request.settingMessage == null) {
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle(request.settingTitle)
                    .setMessage(request.settingMessage)
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in the system settings; nothing is
                            // reported when the user returns.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }
}
