/*
 * Drives the post page at location 2002 into the sign-up web page and back again. The test follows
 * the sign-up button's intent into SignupWebviewActivity and checks that its web view loads the
 * intent's data appended to Global_Application.openUrl. It then calls the page's JavaScript bridge
 * directly: the keypad call appends the tablet location to a form URL, and the navigation call
 * loads a new encrypted data token. Last, the Post button returns to WebviewPostActivity with a
 * token of its own.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.app.pagovision.R;
import com.app.pagovision.stub.SoapStubServer;
import com.syvivia.utility.Global_Application;

import org.junit.Test;

public class SignupWebviewActivityTest extends KioskModeTestBase {

    private static final String FORM = "https://rewards.example/WebForms/Signup.aspx?RPID=200&Quick=1";

    @Test
    public void signupPageLoadsFormsForTheTabletLocationAndReturnsToPosting() {
        WebviewPostActivity post = openPostPage("2002");
        // The button is not visible as soon as the page opens, so the test polls for it before
        // clicking.
        waitUntil("sign-up button", () -> post.findViewById(R.id.btn_Signup).getVisibility() == View.VISIBLE);
        post.findViewById(R.id.btn_Signup).performClick();
        Intent intent = waitForStart(post, SignupWebviewActivity.class);
        SignupWebviewActivity signup = open(SignupWebviewActivity.class, intent);
        WebView web = signup.findViewById(R.id.webview01);
        assertEquals(Global_Application.openUrl + intent.getStringExtra("data"), shadowOf(web).getLastLoadedUrl());
        pageLoaded(signup);
        assertEquals(View.VISIBLE, signup.findViewById(R.id.btn_Post).getVisibility());

        SignupWebviewActivity.MyJavaScriptInterface js = bridge(signup);
        js.showOrHideAndroidKeypad("2", FORM);
        assertEquals(FORM + "&TabletLocationId=2002", shadowOf(web).getLastLoadedUrl());
        js.showOrHideNavigation("https://rewards.example/WebForms/Verify.aspx", "false");
        waitUntil("verification page", () -> shadowOf(web).getLastLoadedUrl().endsWith("&TabletLocationId=2002")
                && shadowOf(web).getLastLoadedUrl().contains("/?Data="));
        String url = shadowOf(web).getLastLoadedUrl();
        // The token sits between the seven-character marker "/?Data=" and the appended location
        // parameter, so ".../?Data=XYZ&TabletLocationId=2002" yields XYZ.
        String token = url.substring(url.indexOf("/?Data=") + 7, url.indexOf("&TabletLocationId="));
        assertEquals("12|null|200|PostTransactionsAndBarcodeReader|2002|null|true", SoapStubServer.decrypt(token));

        signup.findViewById(R.id.btn_Post).performClick();
        Intent back = waitForStart(signup, WebviewPostActivity.class);
        // This token has one field fewer than the one loaded in the web view: the null just before
        // the final true is absent.
        assertEquals("12|null|200|PostTransactionsAndBarcodeReader|2002|true", SoapStubServer.decrypt(back.getStringExtra("data")));
    }
}
