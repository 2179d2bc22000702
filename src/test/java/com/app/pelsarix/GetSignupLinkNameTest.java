/*
 * Follows the web-form mode from the Radiolist through the list of sign-up forms to each form's
 * viewer, checking the URLs built for tablet location 2002. Choosing the mode records WebForm as
 * program 200's screen display on the server. The list then loads two forms. Picking a row and
 * pressing sign-up opens the e-mail link viewer or the full form viewer, depending on the row.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.pagovision.R;

import org.junit.Test;

public class GetSignupLinkNameTest extends KioskModeTestBase {

    @Test
    public void eachFormTypeOpensItsViewerOnTheLinkForTheTabletLocation() {
        Radiolist modes = openRadiolist("2002");
        modes.findViewById(R.id.linear_wf).performClick();
        Intent intent = waitForStart(modes, GetSignupLinkName.class);
        assertTrue(intent.getBooleanExtra("HideNavigation", false));
        assertEquals("WebForm", server.state().screenDisplay("200").get("SelectedScreenDisplay").getAsString());
        GetSignupLinkName forms = open(GetSignupLinkName.class, intent);
        ListView list = forms.findViewById(R.id.lv_linkname);
        // The adapter is set only once the forms arrive from the server.
        waitUntil("sign-up forms", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        pick(list, "Join by e-mail");
        forms.findViewById(R.id.signup).performClick();
        Intent email = waitForStart(forms, WebviewEmailLink.class);
        assertTrue(email.getBooleanExtra("HideNavigation", false));
        // The e-mail form's URL carries the program and tablet location but no form id. The full
        // form's URL adds WebFormId 56.
        assertEquals("https://rewards.example/WebForms/EmailSignup.aspx?RPID=200&TabletLocationId=2002", loadedUrl(open(WebviewEmailLink.class, email)));

        pick(list, "Full sign-up form");
        forms.findViewById(R.id.signup).performClick();
        Intent form = waitForStart(forms, WebFormWebView.class);
        assertEquals("2", form.getStringExtra("CheckNumber"));
        assertEquals("https://rewards.example/WebForms/Signup.aspx?RPID=200&WebFormId=56&TabletLocationId=2002", loadedUrl(open(WebFormWebView.class, form)));
    }

    /** Taps the form's row. */
    private static void pick(ListView list, String name) {
        // populateItems lays the rows out so their views can be searched by text. The click goes
        // to the row's fram_layout view, not to the list item.
        shadowOf(list).populateItems();
        shadowOf(list).findItemContainingText(name).findViewById(R.id.fram_layout).performClick();
    }

    private static String loadedUrl(android.app.Activity viewer) {
        return shadowOf((WebView) viewer.findViewById(R.id.webview01)).getLastLoadedUrl();
    }
}
