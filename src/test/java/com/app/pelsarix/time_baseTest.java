/*
 * Covers the time-based barcode path. Radiolist's time-based tile opens time_base, and a tap on
 * its image opens MainActivity_time, which starts a scanning activity for a result. A simulated
 * scan result then opens WebviewPostActivity_time. scanAtHome runs that chain for one location and
 * checks the home screen's settings along the way. The tests then follow the page's buttons and
 * JavaScript bridge to new_member_time, successful_reg, time_base and MainActivity_time, checking
 * the token or flag that each intent carries.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pagovision.stub.SoapStubServer;
import com.syvivia.utility.Global_Application;

import org.junit.Test;

import pelsarix.com.MainActivity_time;

public class time_baseTest extends KioskModeTestBase {

    private static final String NEW_MEMBER = "https://rewards.example/Transactions/NewMemberpage.aspx?Data=abc";

    @Test
    public void scannedCardOpensThePageWithItsTokenAndTheBridgeLeadsToTheSuccessScreen() {
        WebviewPostActivity_time page = scanAtHome("2001");
        // After the scan, the session holds the page's token under check_in_date. Its second field
        // is the scanned card BB2002.
        String token = Global_Application.getSession().getString("check_in_date", "");
        assertEquals("12|BB2002|200|TimeBasedBarcodeReader|2001|null", SoapStubServer.decrypt(token));
        assertEquals(Global_Application.openUrl + token, shadowOf((WebView) page.findViewById(R.id.webview01)).getLastLoadedUrl());
        pageLoaded(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_home).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_pre).getVisibility());

        ((WebviewPostActivity_time.MyJavaScriptInterface) bridge(page)).NewMemberpage(NEW_MEMBER);
        // The bridge's NewMemberpage call opens new_member_time, which loads the given URL
        // unchanged.
        new_member_time form = open(new_member_time.class, waitForStart(page, new_member_time.class));
        assertEquals(NEW_MEMBER, shadowOf((WebView) form.findViewById(R.id.webview01)).getLastLoadedUrl());
        ((new_member_time.MyJavaScriptInterface) bridge(form)).disableHomeAndPreviousbutton("C2003");
        // disableHomeAndPreviousbutton, called with a contact id, leads on to successful_reg.
        successful_reg done = open(successful_reg.class, waitForStart(form, successful_reg.class));
        assertEquals("Scan your Burger Barn card", ((TextView) done.findViewById(R.id.header_tv_success)).getText().toString());
        done.findViewById(R.id.img_home_success).performClick();
        // The success screen's home image goes back to the scanner with check=true.
        assertTrue(waitForStart(done, MainActivity_time.class).getBooleanExtra("check", false));
    }

    @Test
    public void homeAndPreviousLeaveThePage() {
        WebviewPostActivity_time page = scanAtHome("2002");
        page.findViewById(R.id.btn_home).performClick();
        Intent home = waitForStart(page, time_base.class);
        // Home carries a token without the card: its second field is null where the scan token had
        // BB2002, and its location is 2002.
        assertEquals("12|null|200|TimeBasedBarcodeReader|2002|null", SoapStubServer.decrypt(home.getStringExtra("data")));
        page.findViewById(R.id.btn_pre).performClick();
        // Previous goes back to the scanner with Istimebasedhome=true rather than to time_base.
        assertTrue(waitForStart(page, MainActivity_time.class).getBooleanExtra("Istimebasedhome", false));

        ((WebviewPostActivity_time.MyJavaScriptInterface) bridge(page)).disablebutton("done");
        // The bridge's disablebutton call also reaches successful_reg, here given the string
        // "done".
        waitForStart(page, successful_reg.class);
    }

    /** Radiolist's time-based tile, the home screen with its settings, a tap and a scan of Hank's card. */
    private WebviewPostActivity_time scanAtHome(String addressId) {
        Radiolist modes = openRadiolist(addressId);
        modes.findViewById(R.id.linear_tb).performClick();
        time_base home = open(time_base.class, waitForStart(modes, time_base.class));
        TextView header = home.findViewById(R.id.header_tv);
        // The header is polled until it shows the loaded text, and only then are its colour and
        // the image's scaling checked.
        waitUntil("home settings", () -> header.getText().toString().equals("Scan your Burger Barn card"));
        assertEquals(Color.WHITE, header.getCurrentTextColor());
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) home.findViewById(R.id.img_home)).getScaleType());
        assertEquals("https://rewards.example/UserUpload/Home/home.png", Global_Application.homepageimageurl);

        home.findViewById(R.id.img_home).performClick();
        MainActivity_time scanner = open(MainActivity_time.class, waitForStart(home, MainActivity_time.class));
        // MainActivity_time starts the scanning activity for a result, and its MODE extra names
        // the screen display TimeBasedBarcodeReader.
        Intent device = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("TimeBasedBarcodeReader", device.getStringExtra("MODE"));
        // A RESULT_OK reply carrying SCAN_RESULT BB2002 is how the scanner reports that card.
        shadowOf(scanner).receiveResult(device, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BB2002"));
        return open(WebviewPostActivity_time.class, waitForStart(scanner, WebviewPostActivity_time.class));
    }
}
