/*
 * Drives the older profile form through Robolectric against the stub server from ServerTestBase.
 * It covers a new mobile number and an existing member whose profile is incomplete. Each test goes
 * through open, which sets the static program, location and mobile globals before building the
 * activity and then dismisses the opening prompt. fill, answerAreYou and pick stand in for typing,
 * choosing from the popup menu and using the date picker. After saving, the tests wait for the
 * activity to finish and read the stored member back from the server state, so they check what the
 * form sent, not only what it showed.
 */
package com.app.pelsarix;

import static com.app.pelsarix.CheckInActivityTest.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.google.gson.JsonObject;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The older profile form (WebFormDefaultSettingsByWebFormID, AddCustomerFromCheckin / UpdateCustomerFromCheckin), which
 * nothing starts: opened here with the extras the keypad gives the native form, for program 200 at location 2001.
 */
public class CompleteProfileWebFormActivityTest extends ServerTestBase {

    /**
     * The globals are static and the form reads them during setup, so they must be set before
     * buildActivity. isForUpdate chooses the update path, which loads the member's existing
     * details.
     */
    private static CompleteProfileWebFormActivity open(String mobile, boolean isForUpdate) {
        Global_Application.RewardProgramID = "200";
        Global_Application.address_ID = "2001";
        Utility.MobileNumber = mobile;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteProfileWebFormActivity.class)
                .putExtra("bgColor", "#546E7A").putExtra("webFormId", "56").putExtra("isForUpdate", isForUpdate);
        CompleteProfileWebFormActivity form = Robolectric.buildActivity(CompleteProfileWebFormActivity.class, intent).setup().get();
        // The form opens with a prompt dialog, and clicking its button lets the form itself be
        // used. dialogWith fails if that message is not the one shown.
        dialogWith(R.id.btn_submit, "Please complete profile to participate").findViewById(R.id.btn_submit).performClick();
        return form;
    }

    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Opens the "Are you" popup and fires its click listener for each item whose title equals the
     * answer. If no title matches, nothing is chosen and the save check still reports "Required".
     */
    private static void answerAreYou(Activity form, String answer) {
        form.findViewById(R.id.tv_are_you).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            if (menu.getMenu().getItem(i).getTitle().equals(answer)) shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
        }
    }

    /**
     * Acts on whichever dialog was shown last, so it must follow the click that opened the date
     * picker. The month is zero-based, as in DatePickerDialog: pick(1990, 6, 4) shows "1990/7/4".
     * Idling the main looper runs the date callback before the caller asserts.
     */
    private static void pick(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject member(String mobile) {
        return server.state().member(mobile);
    }

    @Test
    public void newMobileSignsUpThroughTheOlderForm() {
        CompleteProfileWebFormActivity form = open("5550006666", false);
        // The fields the tablet needs are shown; the others stay hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_first_name).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_birth_date).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_password).getVisibility());
        assertEquals("555-000-6666", ((TextView) form.findViewById(R.id.edt_mobile)).getText().toString());
        assertEquals("Downtown", ((TextView) form.findViewById(R.id.tv_my_location)).getText().toString());

        // Saving with everything empty stops at the first missing field. Each later save shows the
        // next error in turn: first name, then e-mail format, then birth date, then the "Are you"
        // answer.
        form.findViewById(R.id.btn_save_bottom).performClick();
        assertEquals("First Name is required", ((EditText) form.findViewById(R.id.edt_first_name)).getError().toString());
        fill(form, R.id.edt_first_name, "Lee");
        fill(form, R.id.edt_last_name, "Park");
        fill(form, R.id.edt_email, "lee@example");
        form.findViewById(R.id.btn_save_bottom).performClick();
        assertEquals("Enter valid email address", ((EditText) form.findViewById(R.id.edt_email)).getError().toString());
        fill(form, R.id.edt_email, "lee@example.com");
        form.findViewById(R.id.btn_save_bottom).performClick();
        assertEquals("Select birth date", ((EditText) form.findViewById(R.id.edt_birth_date)).getError().toString());
        form.findViewById(R.id.edt_birth_date).performClick();
        pick(1990, 6, 4);
        assertEquals("1990/7/4", ((EditText) form.findViewById(R.id.edt_birth_date)).getText().toString());
        form.findViewById(R.id.btn_save_bottom).performClick();
        assertEquals("Required", ((TextView) form.findViewById(R.id.tv_are_you)).getError().toString());
        answerAreYou(form, "Yes");

        // Program 200 requires the terms: saving shows them, and confirming sends the form.
        form.findViewById(R.id.btn_save_top).performClick();
        // Program 200 requires its terms to be confirmed in this dialog, and the form is sent only
        // after that click.
        dialogWith(R.id.btn_submit, "Please accept our terms.").findViewById(R.id.btn_submit).performClick();
        // Sending runs asynchronously, so the test waits for the activity to finish before
        // checking the result code and the stored member.
        waitUntil("form saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("isProfileCompleted", false));
        JsonObject created = member("5550006666");
        assertEquals("Park", created.get("LastName").getAsString());
        assertEquals("lee@example.com", created.get("EmailAddress").getAsString());
        // The server stores the date with dashes: year 1990, month index 6 and day 4 arrive as
        // "1990-7-4".
        assertEquals("1990-7-4", created.get("BirthDate").getAsString());
        assertEquals("2001", created.get("AddressID").getAsString());
        // Custom answers are stored as JSON text in the field spelled CustomFiledsValue, and the
        // check only looks for the chosen value.
        assertTrue(created.get("CustomFiledsValue").getAsString().contains("\"value\":\"Yes\""));
    }

    @Test
    public void incompleteProfileIsUpdatedWithTheMembersDetails() {
        CompleteProfileWebFormActivity form = open("5550000006", true);
        // In update mode the member's details arrive from the server after setup, so the test
        // waits for the first name to appear before editing.
        waitUntil("member's details", () -> ((EditText) form.findViewById(R.id.edt_first_name)).getText().toString().equals("Gina"));
        assertEquals("gina@example.com", ((EditText) form.findViewById(R.id.edt_email)).getText().toString());
        fill(form, R.id.edt_last_name, "Moss");
        // The calendar icon opens the same date picker as tapping the field does.
        form.findViewById(R.id.iv_birth_date).performClick();
        pick(1979, 10, 2);
        answerAreYou(form, "No");
        ((android.widget.CheckBox) form.findViewById(R.id.cb_tos)).setChecked(true);
        form.findViewById(R.id.btn_save_bottom).performClick();

        waitUntil("form saved", form::isFinishing);
        JsonObject updated = member("5550000006");
        // The update keeps the member's existing contact id and marks the profile complete. Month
        // index 10 is stored as "1979-11-2".
        assertEquals("C2001", updated.get("ContactID").getAsString());
        assertEquals("Moss", updated.get("LastName").getAsString());
        assertEquals("1979-11-2", updated.get("BirthDate").getAsString());
        assertTrue(updated.get("IsProfileComplete").getAsBoolean());
    }
}
