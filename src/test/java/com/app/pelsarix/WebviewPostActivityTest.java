/*
 * Checks WebviewPostActivity, the post-transactions web page for program 200: the token it loads,
 * where its JavaScript bridge and sign-up button lead, and how it reacts to the app's connectivity
 * broadcast. Each started activity is caught with waitForStart. Its token extras are decrypted
 * with SoapStubServer.decrypt and compared field by field.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;

import com.app.pagovision.R;
import com.app.pagovision.stub.SoapStubServer;
import com.syvivia.BroadcastReceiver.NetworkChangeReceiver;
import com.syvivia.utility.Global_Application;

import org.junit.Test;

public class WebviewPostActivityTest extends KioskModeTestBase {

    private static final String FORM = "https://rewards.example/WebForms/Verify.aspx";

    @Test
    public void buttonsAndBridgeOpenThePagesTheyName() {
        WebviewPostActivity page = openPostPage("2001");
        String url = shadowOf((WebView) page.findViewById(R.id.webview01)).getLastLoadedUrl();
        // The loaded URL is Global_Application.openUrl followed directly by the token, so cutting
        // off the base's length leaves only the token.
        assertEquals("12|null|200|PostTransactionsAndBarcodeReader|2001|true",
                SoapStubServer.decrypt(url.substring(Global_Application.openUrl.length())));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_barcode).getVisibility());
        waitUntil("sign-up button", () -> page.findViewById(R.id.btn_Signup).getVisibility() == View.VISIBLE);

        // The bridge reads BarcodeID when it builds the verification token, which is why the
        // second field of that token below is BB2002 and not null.
        Global_Application.BarcodeID = "BB2002";
        WebviewPostActivity.MyJavaScriptInterface js = bridge(page);
        // With "true" as the second argument, the bridge opens KeyboardShowActivity with isbarcode
        // set.
        js.showOrHideNavigation(FORM, "true");
        Intent verify = waitForStart(page, KeyboardShowActivity.class);
        // The target URL is FORM + "/?Data=" + token, so the prefix's length marks where the token
        // starts.
        String data = verify.getStringExtra("url").substring((FORM + "/?Data=").length());
        assertEquals("12|BB2002|200|PostTransactionsAndBarcodeReader|2001|null", SoapStubServer.decrypt(data));
        assertTrue(verify.getBooleanExtra("isbarcode", false));

        // The first argument "4" sends the form URL, unchanged, to KeyboardHideActivity with
        // ispost set.
        js.showOrHideAndroidKeypad("4", FORM);
        Intent keypad = waitForStart(page, KeyboardHideActivity.class);
        assertEquals(FORM, keypad.getStringExtra("url"));
        assertTrue(keypad.getBooleanExtra("ispost", false));

        page.findViewById(R.id.btn_Signup).performClick();
        Intent signup = waitForStart(page, SignupWebviewActivity.class);
        // The sign-up token matches the page's own token except for the last field, which is null
        // here instead of true.
        assertEquals("12|null|200|PostTransactionsAndBarcodeReader|2001|null", SoapStubServer.decrypt(signup.getStringExtra("data")));
    }

    @Test
    public void losingTheNetworkSwitchesToTheOfflineForm() {
        WebviewPostActivity page = openPostPage("2002");
        // The page listens on the local broadcast manager, so the offline notice is sent there,
        // with the same action and IS_ONLINE=false extra that NetworkChangeReceiver uses.
        LocalBroadcastManager.getInstance(page).sendBroadcast(
                new Intent(NetworkChangeReceiver.INTENET_ACTION).putExtra(NetworkChangeReceiver.IS_ONLINE, false));
        waitForStart(page, PostTransactionOfflineActivity.class);
    }
}
