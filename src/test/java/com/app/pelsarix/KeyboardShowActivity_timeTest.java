/*
 * Opens KeyboardShowActivity_time directly with a form URL as its "url" extra, after filling the
 * button-colour and barcode-button lists it reads. It then checks four things. The WebView loads
 * exactly that URL. The progress bar goes away once the page reports loaded. The previous button
 * shows with its string. The home button is visible.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.app.pagovision.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pelsarix.com.Commans;

/** Nothing in the code starts this screen: opened with the extras it reads and the settings time_base and Checkboxlist keep. */
public class KeyboardShowActivity_timeTest extends KioskModeTestBase {

    private static final String FORM = "https://rewards.example/WebForms/Signup.aspx?RPID=200";

    @Test
    public void showsThePageWithPreviousAndHome() {
        // These statics are set before open, because the activity is built and set up inside open
        // and reads them there.
        time_base.previosbuttoncolor = new ArrayList<>(Arrays.asList("#546E7A"));
        time_base.homebuttoncolor = new ArrayList<>(Arrays.asList("#6A1B9A"));
        Commans.IsBarCodeButton = new ArrayList<>(Arrays.asList("true"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardShowActivity_time.class).putExtra("url", FORM);
        // open runs the full create, start and resume cycle, so the WebView has its load request
        // once this returns.
        KeyboardShowActivity_time page = open(KeyboardShowActivity_time.class, intent);
        assertEquals(FORM, shadowOf((WebView) page.findViewById(R.id.webview01)).getLastLoadedUrl());
        // Robolectric's WebView fetches nothing, so the progress bar only hides after pageLoaded
        // calls the client's onPageFinished by hand.
        pageLoaded(page);
        assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());
        Button previous = page.findViewById(R.id.btn_pre);
        assertEquals(View.VISIBLE, previous.getVisibility());
        // The label is compared to the string resource, so the assert holds under any locale
        // Robolectric runs with.
        assertEquals(page.getString(R.string.previous), previous.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_home).getVisibility());
    }
}
