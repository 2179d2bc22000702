/*
 * Follows kiosk location 2001 from the mode list through its tablet settings into the barcode
 * reader, feeds it a scanned card, and checks the post-transaction page it opens. The test looks
 * at the extras each screen receives, the default screen saved on the server, the token the page
 * is given, and the URL its web view loads.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.app.pagovision.R;
import com.app.pagovision.stub.SoapStubServer;
import com.syvivia.utility.Global_Application;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pelsarix.com.Commans;
import pelsarix.com.MainActivity;

public class CheckboxlistTest extends KioskModeTestBase {

    @Test
    public void scanningAKnownCardOpensThePostTransactionPageWithItsToken() {
        Radiolist modes = openRadiolist("2001");
        modes.findViewById(R.id.linear_ptbr).performClick();
        Checkboxlist settings = open(Checkboxlist.class, waitForStart(modes, Checkboxlist.class));
        // TabletLight becomes non-empty once the tablet settings have loaded, so waiting on it
        // avoids reading them too early.
        waitUntil("tablet settings", () -> !Commans.TabletLight.isEmpty());

        settings.findViewById(R.id.linear_br).performClick();
        Intent scan = waitForStart(settings, MainActivity.class);
        assertTrue(scan.getBooleanExtra("check", false));
        assertTrue(scan.getBooleanExtra("isFlashLightOn", false));
        assertTrue(scan.getBooleanExtra("issignup", false));
        assertEquals("BarcodeReader", server.state().screenDisplay("200").get("DefaultScreenDisplay").getAsString());

        MainActivity scanner = open(MainActivity.class, scan);
        // The scanner asks an external scan Intent for a result; the test answers it by hand with
        // SCAN_RESULT.
        Intent device = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("eu.michalu.SCAN", device.getAction());
        assertEquals("PostTransactionsAndBarcodeReader", device.getStringExtra("MODE"));
        shadowOf(scanner).receiveResult(device, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BB2002"));

        Intent post = waitForStart(scanner, WebviewPostActivity.class);
        // Every dialog the scanner showed must be closed before the page opens.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("no spinner left on the scanner", shown.isShowing());
        }
        String token = post.getStringExtra("data");
        // The decrypted token carries the scanned code, the mode and location 2001 among its
        // pipe-separated fields.
        assertEquals("12|BB2002|200|PostTransactionsAndBarcodeReader|2001|null", SoapStubServer.decrypt(token));
        WebviewPostActivity page = open(WebviewPostActivity.class, post);
        WebView web = page.findViewById(R.id.webview01);
        // The web view loads openUrl with the encrypted token appended as it stands.
        assertEquals(Global_Application.openUrl + token, shadowOf(web).getLastLoadedUrl());
    }
}
