/*
 * Opens Rb_NoMemberid directly with program 200 and location 2001 set in the statics. It waits for
 * the sign-up links to load, ticks the "Quick sign-up" row and presses Next. It then checks that
 * exactly one WebFormWebView starts, and that it loads the link with the tablet's location added.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.pagovision.R;
import com.syvivia.utility.Global_Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Nothing in the code starts this screen: opened directly, it lists the post-transaction sign-up links and opens the chosen one. */
public class Rb_NoMemberidTest extends KioskModeTestBase {

    @Test
    public void chosenSignupLinkOpensOnTheTabletLocation() {
        // Both statics are set before open, because the screen reads them while it sets up.
        Global_Application.RewardProgramID = "200";
        Global_Application.LocationID = "2001";
        Rb_NoMemberid links = open(Rb_NoMemberid.class, new Intent(RuntimeEnvironment.getApplication(), Rb_NoMemberid.class));
        ListView list = links.findViewById(R.id.lv1);
        waitUntil("sign-up links", () -> list.getAdapter() != null);
        // Robolectric lays out no list rows by itself; populateItems creates them so a row can be
        // found by its text.
        shadowOf(list).populateItems();
        shadowOf(list).findItemContainingText("Quick sign-up").findViewById(R.id.rb_Choice).performClick();

        links.findViewById(R.id.Next).performClick();
        // only the chosen link's form opens
        Intent started = shadowOf(links).getNextStartedActivity();
        assertEquals(WebFormWebView.class.getName(), started.getComponent().getClassName());
        // A second null proves Next started only the one form.
        assertNull(shadowOf(links).getNextStartedActivity());
        WebFormWebView form = open(WebFormWebView.class, started);
        // The loaded URL is the chosen link with TabletLocationId set to the 2001 held in
        // LocationID.
        assertEquals("https://rewards.example/WebForms/Signup.aspx?RPID=200&Quick=1&TabletLocationId=2001",
                shadowOf((WebView) form.findViewById(R.id.webview01)).getLastLoadedUrl());
    }
}
