/*
 * Drives the real flow from login through the program list to the location list against the stub
 * server, then checks what choosing a location leaves for later screens: the intent to Radiolist,
 * the global location IDs, the session, the visible mode buttons and the keypad's mobile rule.
 * Each screen is built from the intent the previous one started, because Robolectric does not
 * start activities on its own. openForBurgerBarn and modeChoiceAt are static so other tests can
 * reach these screens the same way.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test gets its own stub server and freshly cleared singletons from ServerTestBase.
 */
public class AddressTest extends ServerTestBase {

    /** From the start: the manager logs in and picks Burger Barn Rewards (two locations); returns the location list. */
    static Address openForBurgerBarn() {
        // The login screen is filled and submitted like a user would, so the session comes from
        // the stub server's login reply.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("manager");
        ((EditText) login.findViewById(R.id.et_password)).setText("manage456");
        login.findViewById(R.id.btnLogin).performClick();
        // Building from the captured intent gives RewardProgramList the same extras it would get
        // on a device.
        RewardProgramList list = Robolectric.buildActivity(RewardProgramList.class, waitForStart(login, RewardProgramList.class)).setup().get();
        ListView programs = list.findViewById(R.id.lv_reward);
        // The rows appear only after the server reply is handled on the main looper, so clicking
        // earlier would find nothing.
        waitUntil("programs", () -> programs.getChildCount() == 2);
        shadowOf(programs).clickFirstItemContainingText("Burger Barn Rewards");
        return Robolectric.buildActivity(Address.class, waitForStart(list, Address.class)).setup().get();
    }

    /** The mode choice the program's location leads to, from the start. */
    static Intent modeChoiceAt(String location) {
        Address address = openForBurgerBarn();
        // Returns the intent Radiolist is started with, for tests that only need the chosen
        // location's mode choice.
        shadowOf((ListView) address.findViewById(R.id.lv_reward)).clickFirstItemContainingText(location);
        return waitForStart(address, Radiolist.class);
    }

    @Test
    public void bothLocationsAreShownAndTheChosenOneGoesOnToModeChoice() {
        Address address = openForBurgerBarn();
        ListView lv = address.findViewById(R.id.lv_reward);
        // Both locations of the program must be listed before any filtering.
        waitUntil("rows", () -> lv.getChildCount() == 2);
        assertNotNull(shadowOf(lv).findItemContainingText("Downtown"));
        assertNotNull(shadowOf(lv).findItemContainingText("Airport"));

        shadowOf(lv).clickFirstItemContainingText("Airport");

        Intent next = waitForStart(address, Radiolist.class);
        assertEquals("Visits", next.getStringExtra("RewardProgramType"));
        // The chosen location's ID must land in both static fields and in the session under
        // "address_id".
        assertEquals("2002", Global_Application.address_ID);
        assertEquals("2002", Global_Application.LocationID);
        assertEquals("2002", Global_Application.getSession().getString("address_id", ""));

        // Radiolist shows the four modes program 200 enables (once it has asked for the web form links).
        Radiolist modes = Robolectric.buildActivity(Radiolist.class, next).setup().get();
        // Radiolist shows a dialog while it fetches; its closing means the reply is in and the
        // mode buttons are set.
        waitUntil("web form links", () -> !ShadowDialog.getLatestDialog().isShowing());
        for (int id : new int[]{R.id.linear_ptbr, R.id.linear_tb, R.id.linear_wf, R.id.linear_ci}) {
            assertEquals(View.VISIBLE, modes.findViewById(id).getVisibility());
        }
        // the chosen location's own rule (Airport validates mobiles, Downtown doesn't) holds for the keypad
        assertEquals("true", Utility.IsValidateMobile);
    }

    @Test
    public void afterASearchTheTappedLocationsRowGoesOn() throws Exception {
        Address address = openForBurgerBarn();
        ListView lv = address.findViewById(R.id.lv_reward);
        ((EditText) address.findViewById(R.id.edit_search)).setText("down");
        // Typing filters the list as it changes; "down" must leave only the Downtown row.
        waitUntil("one row", () -> lv.getChildCount() == 1);

        shadowOf(lv).clickFirstItemContainingText("Downtown");

        // The row handed on under "json" must be the tapped one from the filtered list, carrying
        // its own IsValidateMobile.
        JSONObject row = new JSONObject(waitForStart(address, Radiolist.class).getStringExtra("json"))
                .getJSONArray("_Filter").getJSONObject(0);
        assertEquals("2001", row.getString("AddressID"));
        assertEquals("false", row.getString("IsValidateMobile"));
    }
}
