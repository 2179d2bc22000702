/*
 * Follows the verification screen that the post page's bridge opens for location 2001. After the
 * page loads, its post and barcode buttons are visible. Its bridge reloads the same WebView for
 * PostPageURL and returns to the post page for showOrHideNavigation with "false". Its post button
 * opens the sign-up page. Each outgoing intent carries an encrypted data string, which the test
 * compares after decrypting it.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.app.pagovision.R;
import com.app.pagovision.stub.SoapStubServer;
import com.syvivia.utility.Global_Application;

import org.junit.Test;

public class KeyboardShowActivityTest extends KioskModeTestBase {

    private static final String FORM = "https://rewards.example/WebForms/Verify.aspx";

    @Test
    public void verificationPageLeadsOnWithThePostPagesButtons() {
        WebviewPostActivity post = openPostPage("2001");
        // BarcodeID is static; it is set after the post page opens and before the verification
        // screen starts.
        Global_Application.BarcodeID = "BB2002";
        ((WebviewPostActivity.MyJavaScriptInterface) bridge(post)).showOrHideNavigation(FORM, "true");
        KeyboardShowActivity verify = open(KeyboardShowActivity.class, waitForStart(post, KeyboardShowActivity.class));
        pageLoaded(verify);
        assertEquals(View.VISIBLE, verify.findViewById(R.id.btn_Post).getVisibility());
        assertEquals(View.VISIBLE, verify.findViewById(R.id.btn_barcode).getVisibility());

        KeyboardShowActivity.MyJavaScriptInterface js = bridge(verify);
        js.PostPageURL(FORM + "?step=2");
        // PostPageURL loads the new URL in place instead of starting another screen.
        assertEquals(FORM + "?step=2", shadowOf((WebView) verify.findViewById(R.id.webview01)).getLastLoadedUrl());

        js.showOrHideNavigation(FORM, "false");
        Intent back = waitForStart(verify, WebviewPostActivity.class);
        // The intent back to the post page ends with an extra "true" field that the sign-up intent
        // lacks. Both carry program 200 and location 2001.
        assertEquals("12|null|200|PostTransactionsAndBarcodeReader|2001|null|true", SoapStubServer.decrypt(back.getStringExtra("data")));
        // the post page's barcode button comes back with it
        assertTrue(back.getBooleanExtra("isbarcode", false));

        verify.findViewById(R.id.btn_Post).performClick();
        Intent signup = waitForStart(verify, SignupWebviewActivity.class);
        assertEquals("12|null|200|PostTransactionsAndBarcodeReader|2001|null", SoapStubServer.decrypt(signup.getStringExtra("data")));
    }
}
