/*
 * Opens the time-based form screen directly with a URL and HideNavigation, after filling the
 * time_base lists it reads for its button colours and home flag. The test checks the loaded URL
 * and that the previous and home buttons both show once the page has loaded. It also checks that
 * the bridge's showOrHideNavigation opens the verification screen with the new URL.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.app.pagovision.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the code starts this screen: opened with the extras it reads and the settings time_base keeps. */
public class KeyboardHideActivity_timeTest extends KioskModeTestBase {

    private static final String FORM = "https://rewards.example/WebForms/Signup.aspx?RPID=200";

    @Test
    public void showsTheFormWithTheTimeBasedButtonsAndItsBridgeOpensTheVerificationPage() {
        // The lists are static and are read when the screen is created, so they must be filled
        // before open. Each holds a single entry.
        time_base.previosbuttoncolor = new ArrayList<>(Arrays.asList("#546E7A"));
        time_base.homebuttoncolor = new ArrayList<>(Arrays.asList("#6A1B9A"));
        time_base.istimebasehome = new ArrayList<>(Arrays.asList("true"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyboardHideActivity_time.class)
                .putExtra("url", FORM).putExtra("HideNavigation", true);
        KeyboardHideActivity_time form = open(KeyboardHideActivity_time.class, intent);
        assertEquals(FORM, shadowOf((WebView) form.findViewById(R.id.webview01)).getLastLoadedUrl());
        // Button visibility is asserted only after pageLoaded.
        pageLoaded(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_pre).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_home).getVisibility());

        ((KeyboardHideActivity_time.MyJavaScriptInterface) bridge(form)).showOrHideNavigation(FORM + "&step=2");
        Intent next = waitForStart(form, KeyboardShowActivity.class);
        assertEquals(FORM + "&step=2", next.getStringExtra("url"));
        // HideNavigation is passed on to the next screen.
        assertTrue(next.getBooleanExtra("HideNavigation", false));
    }
}
