/*
 * Covers RewardProgramList. The manager has two programs, so logging in as the manager opens the
 * list. Picking the program with two locations goes on to Address. Picking the one with a single
 * location goes straight to Radiolist with that location's ID stored. When the user has only one
 * program, as the front desk does, the list picks it by itself with no click.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.syvivia.utility.Global_Application;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RewardProgramListTest extends ServerTestBase {

    /** Logs the manager in; having two programs, the login opens this list. */
    private RewardProgramList openAsManager() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("manager");
        ((EditText) login.findViewById(R.id.et_password)).setText("manage456");
        login.findViewById(R.id.btnLogin).performClick();
        Intent intent = waitForStart(login, RewardProgramList.class);
        RewardProgramList list = Robolectric.buildActivity(RewardProgramList.class, intent).setup().get();
        ListView lv = list.findViewById(R.id.lv_reward);
        // The adapter is set once the programs arrive; two child rows means both are laid out and
        // clickable.
        waitUntil("programs", () -> lv.getAdapter() != null && lv.getChildCount() == 2);
        return list;
    }

    @Test
    public void managerPicksTheProgramWithTwoLocationsAndGoesOnToAddress() {
        RewardProgramList list = openAsManager();
        ListView lv = list.findViewById(R.id.lv_reward);

        // Clicks the first row whose text contains the program name.
        shadowOf(lv).clickFirstItemContainingText("Burger Barn Rewards");

        Intent next = waitForStart(list, Address.class);
        // The tapped row's checkbox is ticked as it is chosen.
        assertTrue(((CheckBox) shadowOf(lv).findItemContainingText("Burger Barn Rewards").findViewById(R.id.chk)).isChecked());
        assertEquals("Visits", next.getStringExtra("RewardProgramType"));
        // The reply counts 2 locations for this program, which is why Address opens and not
        // Radiolist.
        assertTrue(next.getStringExtra("json").contains("\"LocaitonCount\":2"));
        assertEquals("200", Global_Application.RewardProgramID);
        assertEquals("200", Global_Application.getSession().getString("rp_id", ""));
    }

    @Test
    public void aProgramWithOneLocationGoesStraightToModeChoice() {
        RewardProgramList list = openAsManager();

        shadowOf((ListView) list.findViewById(R.id.lv_reward)).clickFirstItemContainingText("Coffee Club");

        Intent next = waitForStart(list, Radiolist.class);
        assertEquals("Points", next.getStringExtra("RewardProgramType"));
        // With one location, its ID is stored in address_ID, LocationID and the session alike.
        assertEquals("1001", Global_Application.address_ID);
        assertEquals("1001", Global_Application.getSession().getString("address_id", ""));
        assertEquals("1001", Global_Application.LocationID);
    }

    @Test
    public void aSingleProgramIsPickedByItself() {
        // As the front desk's login leaves it, when a "settings not set" alert sends it here.
        Global_Application.UserId = "11";
        // Clearing the program makes the list choose one itself; the screen starts with no extras.
        Global_Application.RewardProgramID = "";
        RewardProgramList list = Robolectric.buildActivity(RewardProgramList.class).setup().get();

        Intent next = waitForStart(list, Radiolist.class);
        assertEquals("Points", next.getStringExtra("RewardProgramType"));
        assertEquals("100", Global_Application.RewardProgramID);
    }
}
