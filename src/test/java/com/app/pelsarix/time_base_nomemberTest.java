/*
 * Encrypts the plain text "200|TimeBasedBarcodeReader" through Callsoap's Encrypt call and opens
 * time_base_nomember with the result as its data extra. The page is expected to load
 * Global_Application.newmemberlink followed directly by that token in its wb_no_member web view.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.app.pagovision.R;
import com.syvivia.utility.Global_Application;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nothing runs the code that starts this screen (MainActivity_time.FindMemberCardID): opened as it would open it. */
public class time_base_nomemberTest extends KioskModeTestBase {

    @Test
    public void loadsTheNewMemberPageWithTheProgramsToken() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("PlainText", "200|TimeBasedBarcodeReader");
        // The token is whatever the server returns, so the assertion builds the expected URL from
        // it instead of a fixed string.
        String token = new Callsoap().Call(request, "Encrypt", "test").getMethodData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), time_base_nomember.class).putExtra("data", token);
        time_base_nomember page = open(time_base_nomember.class, intent);
        assertEquals(Global_Application.newmemberlink + token, shadowOf((WebView) page.findViewById(R.id.wb_no_member)).getLastLoadedUrl());
    }
}
