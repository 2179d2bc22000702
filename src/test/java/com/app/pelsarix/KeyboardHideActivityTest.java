/*
 * Walks the e-mail form screen reached from the post page's JavaScript bridge. The screen loads
 * the given URL, keeps the soft keyboard hidden and shows its barcode button once the page has
 * loaded. Its own bridge and its post button each lead to the next screen.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.app.pagovision.R;
import com.app.pagovision.stub.SoapStubServer;

import org.junit.Test;

public class KeyboardHideActivityTest extends KioskModeTestBase {

    private static final String FORM = "https://rewards.example/WebForms/EmailSignup.aspx?RPID=200";

    @Test
    public void emailFormPageKeepsTheKeyboardAwayAndLeadsOn() {
        WebviewPostActivity post = openPostPage("2002");
        ((WebviewPostActivity.MyJavaScriptInterface) bridge(post)).showOrHideAndroidKeypad("1", FORM);
        KeyboardHideActivity form = open(KeyboardHideActivity.class, waitForStart(post, KeyboardHideActivity.class));
        assertEquals(FORM, shadowOf((WebView) form.findViewById(R.id.webview01)).getLastLoadedUrl());
        // Masking with SOFT_INPUT_MASK_STATE compares only the state bits, so adjust flags set
        // alongside them do not affect the check.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                form.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
        pageLoaded(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_barcode).getVisibility());

        ((KeyboardHideActivity.MyJavaScriptInterface) bridge(form)).PostPageURL(FORM + "&done=1");
        Intent next = waitForStart(form, KeyboardShowActivity.class);
        assertEquals(FORM + "&done=1", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("isbarcode", false));

        form.findViewById(R.id.btn_Post).performClick();
        Intent back = waitForStart(form, WebviewPostActivity.class);
        // The data extra is encrypted. decrypt turns it back into pipe-separated fields, which
        // include program 200 and tablet location 2002.
        assertEquals("12|null|200|PostTransactionsAndBarcodeReader|2002|true", SoapStubServer.decrypt(back.getStringExtra("data")));
    }
}
