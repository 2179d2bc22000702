/*
 * Tests the profile form that program 200's keypad opens for a number that is new or has an
 * incomplete profile, in both its native and web forms. keypad waits until the session holds the
 * native form settings, and form enters the number and clears the form's opening notice. It also
 * returns the launching Intent through a one-slot array, so a test can read its extras and later
 * hand the form's result back to the keypad with receiveResult, which re-runs the check-in. Fields
 * are filled straight on their EditTexts, dates go through pick, and what was saved is read back
 * from the server state.
 */
package com.app.pelsarix;

import static com.app.pelsarix.CheckInActivityTest.checkIn;
import static com.app.pelsarix.CheckInActivityTest.dialogWith;
import static com.app.pelsarix.CheckInActivityTest.title;
import static com.app.pelsarix.TimeBaseCheckinTest.splash;
import static com.app.pelsarix.TimeBaseCheckinTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syvivia.model.CheckInModel;
import com.syvivia.model.NativeWebFormResponse;
import com.syvivia.utility.Global_Application;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The native profile form of program 200 (location 2001 completes profiles with it), opened from the check-in keypad. */
public class CompleteProfileActivityTest extends ServerTestBase {

    /** The keypad behind the splash page, once it has stored the native form it fetched for the profile screens. */
    private static CheckInActivity keypad() {
        CheckInActivity keypad = tap(splash());
        // The profile screens read the native form from the session, so the form must not open
        // before it is stored.
        waitUntil("native form", () -> Global_Application.getSession().getNativeFormModel() != null);
        return keypad;
    }

    /** The form the keypad opens for this mobile, past its opening notice. */
    private static CompleteProfileActivity form(CheckInActivity keypad, String mobile, Intent[] started) {
        checkIn(keypad, mobile);
        // started[0] is an out parameter: the caller needs this Intent both for its extras and to
        // return the form's result to the keypad.
        started[0] = waitForStart(keypad, CompleteProfileActivity.class);
        CompleteProfileActivity form = Robolectric.buildActivity(CompleteProfileActivity.class, started[0]).setup().get();
        // The form opens behind a notice; it is confirmed here so tests start on the fields
        // themselves.
        dialogWith(R.id.btn_submit, "Please complete profile to participate").findViewById(R.id.btn_submit).performClick();
        return form;
    }

    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String error(Activity form, int tilId) {
        CharSequence e = ((TextInputLayout) form.findViewById(tilId)).getError();
        // Null when the layout shows no error, so tests can tell "no error" apart from an empty
        // message.
        return e == null ? null : e.toString();
    }

    /** Picks the date in the birthday picker the form has open. */
    private static void pick(int year, int month, int day) {
        // Idles first so the picker, shown through a posted task, is the latest dialog; idles
        // again after OK so the form has taken the date.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based: pick(1992, 4, 17) means 17 May, shown as 1992/5/17.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject member(String mobile) {
        return server.state().member(mobile);
    }

    @Test
    public void newMobileSignsUpThroughTheFormAndIsFoundWhenTheCheckInRunsAgain() {
        CheckInActivity keypad = keypad();
        Intent[] opened = new Intent[1];
        CompleteProfileActivity form = form(keypad, "5550003333", opened);
        assertEquals("https://rewards.example/WebForms/CompleteProfile.aspx?RPID=200&WebFormId=56&Mobile=5550003333&TabletLocationId=2001",
                opened[0].getStringExtra("PROFILE_URL"));
        assertEquals("56", opened[0].getStringExtra("webFormId"));
        // The default passed is true, so this check fails if the extra is missing.
        assertFalse(opened[0].getBooleanExtra("isForUpdate", true));
        assertEquals("Complete your profile", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("(555) 000-3333", ((TextView) form.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("Downtown", ((TextView) form.findViewById(R.id.tv_my_location)).getText().toString());
        // the rounded header ends above the form's first field
        assertTrue(form.findViewById(R.id.iv_top_circle).getBottom() <= form.findViewById(R.id.scrollView).getTop());

        fill(form, R.id.edt_first_name, "Dana");
        fill(form, R.id.edt_last_name, "Cole");
        fill(form, R.id.edt_email_address, "dana@example.com");
        // The program's own field (custom field 901, a text) is built from the form settings.
        android.view.ViewGroup custom = (android.view.ViewGroup) ((android.view.ViewGroup) form.findViewById(R.id.ll_custom_fields)).getChildAt(0);
        ((TextInputLayout) custom.getChildAt(1)).getEditText().setText("Latte");
        form.findViewById(R.id.tv_birth_date).performClick();
        pick(1992, 4, 17);
        assertEquals("1992/5/17", ((TextView) form.findViewById(R.id.tv_birth_date)).getText().toString());
        ((CheckBox) form.findViewById(R.id.cb_terms)).setChecked(true);
        form.findViewById(R.id.btn_save).performClick();

        waitUntil("form saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonObject created = member("5550003333");
        assertEquals("Dana", created.get("FirstName").getAsString());
        assertEquals("Cole", created.get("LastName").getAsString());
        // Month 4 from the picker is saved as 5, with no zero padding: 1992-5-17.
        assertEquals("1992-5-17", created.get("BirthDate").getAsString());
        assertEquals("2001", created.get("AddressID").getAsString());
        // The custom values are stored as a JSON string; the pattern looks for one object holding
        // id 901 and then value Latte.
        assertTrue(created.get("CustomFiledsValue").getAsString().matches(".*\\{[^}]*\"id\":\"901\"[^}]*\"value\":\"Latte\".*"));
        assertTrue(created.get("IsProfileComplete").getAsBoolean());
        // Saving the profile on its own records no check-in.
        assertTrue(server.state().checkIns().isEmpty());

        // The completed form re-runs the check-in: the member is found, and program 200 asks to confirm the e-mail first.
        shadowOf(keypad).receiveResult(opened[0], Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Dialog verify = dialogWith(R.id.btn_ok, "Send the verification again?");
        EditText email = verify.findViewById(R.id.edit_email_address);
        assertEquals("dana@example.com", email.getText().toString());
        // No skip button here, so the e-mail has to be confirmed before the check-in goes on.
        assertEquals(View.GONE, verify.findViewById(R.id.btn_cancel).getVisibility());
        // A corrected e-mail goes to the server (UpdateContactFromCheckIn) before the verification is sent to it.
        email.setText("dana.cole@example.com");
        verify.findViewById(R.id.btn_ok).performClick();

        Dialog thanks = dialogWith(R.id.btn_submit, "You earned 10 points");
        assertEquals("Thanks Dana", title(thanks));
        assertEquals("dana.cole@example.com", member("5550003333").get("EmailAddress").getAsString());
        // The last message sent went to the corrected e-mail.
        assertEquals("dana.cole@example.com", server.state().sent().get(server.state().sent().size() - 1).get("To").getAsString());
        assertEquals(1, server.state().checkIns().size());
        // No offer is within reach of a new member yet (and program 200 hides locked ones): back to the splash page.
        thanks.findViewById(R.id.btn_submit).performClick();
        // The keypad finishes itself, going back to the splash page.
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void formChecksItsRequiredFieldsAndShowsTheServersRefusal() {
        Intent[] opened = new Intent[1];
        CompleteProfileActivity form = form(keypad(), "5550004444", opened);
        form.findViewById(R.id.btn_save).performClick();
        // Each save reports only the first missing field, in order: first name, then last name,
        // then the e-mail.
        assertEquals("Please enter First name", error(form, R.id.til_first_name));
        fill(form, R.id.edt_first_name, "Hal");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter Last name", error(form, R.id.til_last_name));
        fill(form, R.id.edt_last_name, "Ruiz");
        fill(form, R.id.edt_email_address, "hank@");
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter a valid E-mail", error(form, R.id.til_email_address));

        // The birthday is required on sign-up: the picker opens, and refuses a member younger than 12.
        fill(form, R.id.edt_email_address, "hank@example.com");
        form.findViewById(R.id.btn_save).performClick();
        // A birthday five years back is refused; the field keeps its placeholder text, which
        // begins with "Birthday".
        pick(Calendar.getInstance().get(Calendar.YEAR) - 5, 0, 1);
        assertTrue(((TextView) form.findViewById(R.id.tv_birth_date)).getText().toString().startsWith("Birthday"));
        // A 1985 date is then accepted.
        pick(1985, 0, 1);

        // The terms are not ticked: saving asks for them, and confirming ticks them and sends the form.
        form.findViewById(R.id.btn_save).performClick();
        Dialog terms = dialogWith(R.id.btn_submit, "Please accept our terms.");
        assertEquals("Terms of service", title(terms));
        terms.findViewById(R.id.btn_submit).performClick();
        // Confirming the terms dialog ticks the box and sends the form.
        assertTrue(((CheckBox) form.findViewById(R.id.cb_terms)).isChecked());

        // Hank's e-mail is taken: the server refuses and the form stays for a correction.
        Dialog refused = dialogWith(R.id.btn_submit, "The e-mail hank@example.com is already registered.");
        assertEquals("Already registered", title(refused));
        assertFalse(form.isFinishing());
        // The refused form creates no member.
        assertNull(member("5550004444"));

        // The form's links open the policy screen.
        form.findViewById(R.id.tv_privacy_policy).performClick();
        Intent privacy = shadowOf(form).getNextStartedActivity();
        assertEquals(WebViewPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://rewards.example/WebForms/PrivacyPolicy.aspx?RPID=200", privacy.getStringExtra("url"));
        // The policy screen gets the background colour as an extra.
        assertEquals("#546E7A", privacy.getStringExtra("bgColor"));
        WebViewPolicyActivity policy = Robolectric.buildActivity(WebViewPolicyActivity.class, privacy).setup().get();
        assertEquals("https://rewards.example/WebForms/PrivacyPolicy.aspx?RPID=200",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.webview01)).getLastLoadedUrl());
        policy.findViewById(R.id.btnBack).performClick();
        // Back closes the policy screen.
        assertTrue(policy.isFinishing());
        form.findViewById(R.id.tv_tos).performClick();
        assertEquals("https://rewards.example/WebForms/TermsOfService.aspx", shadowOf(form).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void refusedSmsAndMultiChoiceAnswersAreSentAsChosen() {
        CheckInActivity keypad = keypad();
        // The program asks to confirm SMS, and adds a multi-choice field (control type 5) whose options hold spaces.
        NativeWebFormResponse settings = Global_Application.getSession().getNativeFormModel();
        // The stored settings are changed in place so that the form has to ask for SMS
        // confirmation.
        settings.getRPData().setIsAllowSMS(true);
        settings.getRPData().setIsSMSOptInConfirm(true);
        // The settings are converted to JSON, given an extra custom field and converted back,
        // because the model is changed through its JSON here.
        JsonObject json = new Gson().toJsonTree(settings).getAsJsonObject();
        json.getAsJsonArray("CustomData").add(new Gson().fromJson("{\"CustomFieldID\": \"903\", \"ControlTypeID\": 5, \"FieldLabel\": \"Interests\","
                + " \"PossibleValue\": \"[\\\"Live music\\\",\\\"Happy hour\\\"]\", \"RequiredType\": \"optional\"}", JsonObject.class));
        // The modified settings are stored before the form opens, so it builds the extra field
        // from them.
        Global_Application.getSession().setNativeFormModel(new Gson().fromJson(json, NativeWebFormResponse.class));
        CompleteProfileActivity form = form(keypad, "5550006666", new Intent[1]);

        fill(form, R.id.edt_first_name, "Lena");
        fill(form, R.id.edt_last_name, "Park");
        fill(form, R.id.edt_email_address, "lena@example.com");
        form.findViewById(R.id.tv_birth_date).performClick();
        pick(1990, 2, 3);
        ((CheckBox) form.findViewById(R.id.cb_terms)).setChecked(true);
        // The new field is the third custom row; its second child holds the control that opens the
        // list of choices.
        android.view.ViewGroup field = (android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) form.findViewById(R.id.ll_custom_fields)).getChildAt(2)).getChildAt(1);
        field.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog choices = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choices).clickOnItem(0);
        // Both options are ticked before OK, so the saved value must carry two entries containing
        // spaces.
        shadowOf(choices).clickOnItem(1);
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The member declines SMS, then confirms the notice that says so: the form goes out with SMS refused.
        form.findViewById(R.id.btn_save).performClick();
        // Declining SMS brings up a second notice, and confirming that notice sends the form.
        dialogWith(R.id.btn_cancel, "Would you like to receive special SMS").findViewById(R.id.btn_cancel).performClick();
        dialogWith(R.id.btn_submit, "You will not receive SMS").findViewById(R.id.btn_submit).performClick();
        waitUntil("form saved", form::isFinishing);
        JsonObject created = member("5550006666");
        assertFalse(created.get("IsAllowSMS").getAsBoolean());
        // The choices are saved as an escaped JSON array inside the custom values string.
        assertTrue(created.get("CustomFiledsValue").getAsString().contains("[\\\"Live music\\\",\\\"Happy hour\\\"]"));
    }

    @Test
    public void incompleteProfileIsUpdatedFromTheMembersDetailsAndTheCheckInGoesThrough() {
        CheckInActivity keypad = keypad();
        Intent[] opened = new Intent[1];
        CompleteProfileActivity form = form(keypad, "5550000006", opened);
        // A number already on file with an incomplete profile opens the form in update mode.
        assertTrue(opened[0].getBooleanExtra("isForUpdate", false));
        // GetContactByMobile_V2 fills in what the server knows; no terms to accept on an update.
        waitUntil("member's details", () -> ((EditText) form.findViewById(R.id.edt_first_name)).getText().toString().equals("Gina"));
        assertEquals("gina@example.com", ((EditText) form.findViewById(R.id.edt_email_address)).getText().toString());
        assertEquals("", ((EditText) form.findViewById(R.id.edt_last_name)).getText().toString());
        // Gina has an anniversary but no birthday: the anniversary is loaded all the same, and kept on saving.
        assertEquals("2010/06/12", ((TextView) form.findViewById(R.id.tv_anniversary_date)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.ll_tos).getVisibility());

        fill(form, R.id.edt_last_name, "Moss");
        form.findViewById(R.id.tv_birth_date).performClick();
        // Picked month 10 is November, saved as 1979-11-2.
        pick(1979, 10, 2);
        form.findViewById(R.id.btn_save).performClick();
        waitUntil("form saved", form::isFinishing);
        JsonObject updated = member("5550000006");
        // The same contact is updated; no new member is created.
        assertEquals("C2001", updated.get("ContactID").getAsString());
        assertEquals("Moss", updated.get("LastName").getAsString());
        assertEquals("1979-11-2", updated.get("BirthDate").getAsString());
        assertEquals("2010-06-12", updated.get("Anniversary").getAsString());
        assertTrue(updated.get("IsProfileComplete").getAsBoolean());

        shadowOf(keypad).receiveResult(opened[0], Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Dialog thanks = dialogWith(R.id.btn_submit, "You earned 10 points");
        assertEquals("Thanks Gina", title(thanks));
        // Returning the result to the keypad makes it send the check-in again, and it goes through
        // once.
        assertEquals(1, server.state().checkIns().size());
    }

    @Test
    public void webProfileFormReportsThroughItsBridge() {
        CheckInActivity keypad = keypad();
        // The settings are pushed again (as the FCM hot reload does) with the web form instead of the native one.
        CheckInModel settings = Global_Application.getSession().getCheckInModel();
        // Turning off the native page makes the keypad open the web profile form instead.
        settings.setIsUsingNativePage("false");
        Global_Application.getSession().setCheckInModel(settings);
        // The broadcast carries screen "3" and the settings JSON, so the open keypad applies them
        // without being rebuilt.
        LocalBroadcastManager.getInstance(keypad).sendBroadcast(new Intent(Global_Application.UPDATE_TAB_SETTTING)
                .putExtra("screen", "3").putExtra("model", new Gson().toJson(settings)));

        checkIn(keypad, "5550005555");
        Intent opened = waitForStart(keypad, CompleteProfile_Webview.class);
        String url = "https://rewards.example/WebForms/CompleteProfile.aspx?RPID=200&WebFormId=56&Mobile=5550005555&TabletLocationId=2001";
        assertEquals(url, opened.getStringExtra("PROFILE_URL"));
        CompleteProfile_Webview web = Robolectric.buildActivity(CompleteProfile_Webview.class, opened).setup().get();
        WebView page = web.findViewById(R.id.webview01);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // The page reports the profile complete: the keypad sends the check-in again (the stand-in has no web form, so
        // the number is still unknown and the form opens again).
        ((CompleteProfile_Webview.MyJavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidFunction")).ProfileCompleted("Saved");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The bridge finishes the page with RESULT_OK and isProfileCompleted set.
        assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("isProfileCompleted", false));
        shadowOf(keypad).receiveResult(opened, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        Intent again = waitForStart(keypad, CompleteProfile_Webview.class);

        // Leaving the page for the splash page closes the keypad too.
        CompleteProfile_Webview second = Robolectric.buildActivity(CompleteProfile_Webview.class, again).setup().get();
        ((CompleteProfile_Webview.MyJavaScriptInterface) shadowOf((WebView) second.findViewById(R.id.webview01))
                .getJavascriptInterface("AndroidFunction")).Redirecttosplashscreen();
        // Leaving for the splash page sets isExit on the page's result.
        assertTrue(shadowOf(second).getResultIntent().getBooleanExtra("isExit", false));
        shadowOf(keypad).receiveResult(again, Activity.RESULT_CANCELED, shadowOf(second).getResultIntent());
        // A canceled result with isExit closes the keypad as well.
        assertTrue(keypad.isFinishing());
    }
}
