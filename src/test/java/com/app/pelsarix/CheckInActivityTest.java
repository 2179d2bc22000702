/*
 * Drives the check-in keypad of program 100 through Robolectric against the test server, from the
 * staff login to the dialogs that follow a check-in. Each test builds a fresh keypad, types a
 * mobile on its digit keys, presses the check key, then waits for a dialog picked out by its
 * button id and a piece of its message, and compares what it shows with what the server state
 * recorded. The static helpers type, press, checkIn, dialogWith and title take no instance state,
 * so CompleteProfileActivityTest imports them to drive its own keypad the same way. Server replies
 * arrive asynchronously, so every assertion on them goes through dialogWith or the inherited
 * waitUntil and waitForStart.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.calvitor.GamificationActivity;
import com.google.gson.JsonObject;
import com.syvivia.database.DBHelper;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.model.TransactionModel;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pelsarix.com.JackportMainActivity;

/** The check-in keypad of program 100 (location 1001: no splash page, no profile form), reached from the staff login. */
public class CheckInActivityTest extends ServerTestBase {

    /**
     * Digit buttons indexed by their own digit, so KEYS[c - '0'] turns the character '7' into
     * R.id.btn7; any non-digit character gives an index outside 0..9 and throws.
     */
    private static final int[] KEYS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    /** frontdesk logs in; program 100 has one location and only the check-in mode, so Radiolist opens the keypad itself. */
    private CheckInActivity keypad() {
        // setup() runs create, start and resume, so the login fields exist before the test fills
        // them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("frontdesk");
        ((EditText) login.findViewById(R.id.et_password)).setText("desk123");
        // The login reply is asynchronous; waitForStart on the next line holds until the login has
        // started the mode list.
        login.findViewById(R.id.btnLogin).performClick();
        // The mode list is built from the very Intent the login started, so it sees every extra
        // the login put on it.
        Radiolist modes = Robolectric.buildActivity(Radiolist.class, waitForStart(login, Radiolist.class)).setup().get();
        Intent start = waitForStart(modes, CheckInActivity.class);
        // The test fails here unless the mode list opened the keypad with "direct" set to "yes".
        assertEquals("yes", start.getStringExtra("direct"));
        return Robolectric.buildActivity(CheckInActivity.class, start).setup().get();
    }

    /**
     * Each character clicks its digit key, so the keypad's own handlers apply the mask and the
     * first-digit rule exactly as for a real tap.
     */
    static void type(CheckInActivity checkIn, String digits) {
        for (char c : digits.toCharArray()) checkIn.findViewById(KEYS[c - '0']).performClick();
    }

    /** The check, back and question keys act on the touch, not on a click. */
    static void press(View key) {
        // A down followed by an up gives the key's touch listener a complete press; the check,
        // back and question keys ignore performClick.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * One full visit: the number goes in key by key and is then sent with the check key; the
     * dialog that answers it must be awaited separately.
     */
    static void checkIn(CheckInActivity checkIn, String mobile) {
        type(checkIn, mobile);
        press(checkIn.findViewById(R.id.btncheck));
    }

    /** Waits for the latest dialog to be one with the given button (or field) and a message containing the text. */
    static Dialog dialogWith(int viewId, String text) {
        // Matching the button id as well as the text tells apart dialogs with similar messages,
        // such as the sign-up dialog (btn_ok) and the result dialogs (btn_submit).
        waitUntil("dialog showing " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing() || d.findViewById(viewId) == null) return false;
            TextView msg = d.findViewById(R.id.txt_msg);
            return msg != null && msg.getText().toString().contains(text);
        });
        // Returns the latest dialog once the wait holds, which is the dialog the condition just
        // matched.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Assumes the dialog has a txt_title view; a dialog without one makes this throw.
     */
    static String title(Dialog d) {
        return ((TextView) d.findViewById(R.id.txt_title)).getText().toString();
    }

    private JsonObject member(String mobile) {
        // The key goes unchanged to the server state; tests pass either a mobile or a contact ID
        // such as C1008.
        return server.state().member(mobile);
    }

    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private long checkInsOf(String mobile) {
        // Counts every check-in the server recorded for this exact MobilePhone string, giving 0
        // when there are none; the digits must be unformatted.
        return server.state().checkIns().stream().filter(c -> c.get("MobilePhone").getAsString().equals(mobile)).count();
    }

    @Test
    public void knownMemberChecksInAndTheOffersScreenGetsPointsAndOffers() {
        CheckInActivity checkIn = keypad();
        // Template 1, themed by the check-in settings of location 1001.
        assertEquals("Enter your mobile number", ((TextView) checkIn.findViewById(R.id.header_tv)).getText().toString());
        TextView footer = checkIn.findViewById(R.id.txtbottom);
        assertEquals("Check in to earn points", footer.getText().toString());
        // The key's text colour comes from the location's check-in theme and is compared as an
        // ARGB int.
        assertEquals(android.graphics.Color.parseColor("#212121"), ((TextView) checkIn.findViewById(R.id.btn5)).getCurrentTextColor());
        type(checkIn, "5550000001");
        // Ten digits 5550000001 show through the mask as (555) 000-0001.
        assertEquals("(555) 000-0001", ((EditText) checkIn.findViewById(R.id.editnumber)).getText().toString());
        press(checkIn.findViewById(R.id.btncheck));

        Dialog thanks = dialogWith(R.id.btn_submit, "You earned 10 points");
        assertEquals("Thanks Alice", title(thanks));
        // The balance after the 10 earned points is 130, and the offers screen below works from
        // that same figure.
        assertEquals("You earned 10 points. Your balance is 130 points.", ((TextView) thanks.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(1, checkInsOf("5550000001"));
        thanks.findViewById(R.id.btn_submit).performClick();

        // The offers screen gets everything it shows in one serialized MainOfferModel under
        // "model_checkin".
        MainOfferModel offers = (MainOfferModel) waitForStart(checkIn, CheckInProcess.class).getSerializableExtra("model_checkin");
        assertEquals("130", offers.getTotalPoint());
        // Reached (O100, 100 points) and sent (O103) offers first, then the locked one still out of reach (O101); the
        // instant win not won (O102) and the offer hidden from tablets (O104) are left out.
        assertEquals("O100,O103,O101", offers.get_Offer_model().stream().map(ReedemOfferModel::getOfferID).collect(Collectors.joining(",")));
        // The locked flags follow the order above, so only the third offer, O101, is locked.
        assertEquals("false,false,true", offers.get_Offer_model().stream().map(o -> "" + o.isLocked()).collect(Collectors.joining(",")));
        // Points still left after the first offer, O100, which costs 100: 130 − 100 = 30.
        assertEquals("30", offers.get_Offer_model().get(0).getRemainingPointValue());
        // Points the locked O101 still lacks; 120 here means it costs 130 + 120 = 250.
        assertEquals("120", offers.get_Offer_model().get(2).getRemainingPointValue());
    }

    @Test
    public void keypadFollowsTheMaskAndTheLocationsFirstDigitRule() {
        CheckInActivity checkIn = keypad();
        EditText number = checkIn.findViewById(R.id.editnumber);
        // The hint shows the mask, ten digits grouped as (xxx) xxx-xxxx.
        assertEquals("(555) 555-5555", number.getHint().toString());
        // Location 1001 validates mobiles (IsValidateMobile "true"): none may start with 0 or 1.
        type(checkIn, "0");
        // A leading 0 is refused on the spot: an error dialog opens and the digit never reaches
        // the field.
        assertEquals("Mobile number can't start with 0 or 1", text(ShadowDialog.getLatestDialog(), R.id.txt_msg));
        // Dismissed so the dialog that a leading 1 raises is a separate one and does not stack on
        // this one.
        ShadowDialog.getLatestDialog().dismiss();
        type(checkIn, "1");
        // The 1 is refused as well, so the field is still empty.
        assertEquals("", number.getText().toString());
        // Once started, 0 and 1 are digits like the others; the mask holds ten, an eleventh is dropped.
        type(checkIn, "55501012345");
        // Eleven digits typed, 55501012345: the first ten fill the mask as (555) 010-1234 and the
        // final 5 is dropped.
        assertEquals("(555) 010-1234", number.getText().toString());
        press(checkIn.findViewById(R.id.btnback));
        press(checkIn.findViewById(R.id.btnback));
        // Two back presses remove the last two digits, 4 and then 3, leaving eight digits with the
        // hyphen kept.
        assertEquals("(555) 010-12", number.getText().toString());
        // Too short: nothing is sent, the field is cleared and the member told how many digits it takes.
        press(checkIn.findViewById(R.id.btncheck));
        // Eight digits are too few; the check key answers with this dialog instead of a request.
        Dialog tooShort = dialogWith(R.id.btn_submit, "Mobile number must be 10 digits");
        assertEquals("Oops...", title(tooShort));
        assertEquals("", number.getText().toString());
        // Runs every task posted to the main looper, so a request posted by the check key would
        // have reached the server before the next line looks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(server.state().checkIns().isEmpty());
    }

    @Test
    public void successPopupHandsTheJackpotAndTheGameTheirPrizes() {
        CheckInActivity checkIn = keypad();
        // Erin's fifth visit wins jackpot 1: 50 points and the free cookie.
        checkIn(checkIn, "5550000004");
        // A visit that wins a prize gets its own wording in the success dialog, which still uses
        // btn_submit.
        Dialog won = dialogWith(R.id.btn_submit, "You earned 10 points and a chance to win!");
        assertEquals("Thanks Erin", title(won));
        won.findViewById(R.id.btn_submit).performClick();
        // Confirming this dialog leads to the jackpot screen rather than the offers screen.
        Intent jackpot = waitForStart(checkIn, JackportMainActivity.class);
        assertEquals("yes", jackpot.getStringExtra("direct"));
        MainOfferModel prize = (MainOfferModel) jackpot.getSerializableExtra("model_checkin");
        assertTrue(prize.isJackport1());
        assertFalse(prize.isPlayGamification());
        // The jackpot prize travels in the same model as the offers: its points and its offer ID.
        assertEquals("50", prize.getJackpotWinnerPoint());
        assertEquals("O102", prize.getJackpotWinnerOffer());
        assertEquals("Erin", prize.getFirstname());

        // Frank's third visit spins the wheel; its first stop is prize 2 (25 points).
        checkIn(checkIn, "5550000005");
        dialogWith(R.id.btn_submit, "You earned 10 points and a chance to win!").findViewById(R.id.btn_submit).performClick();
        Intent game = waitForStart(checkIn, GamificationActivity.class);
        assertEquals("yes", game.getStringExtra("direct"));
        MainOfferModel spin = (MainOfferModel) game.getSerializableExtra("model_checkin");
        assertFalse(spin.isJackport1());
        assertTrue(spin.isPlayGamification());
        // The game screen receives the wheel's ID and which prize its first stop gives.
        assertEquals("7", spin.getGamificationSpinWheelId());
        assertTrue(spin.isPrize2());
        // The game's points come in the same getJackpotWinnerPoint field that the jackpot uses.
        assertEquals("25", spin.getJackpotWinnerPoint());
    }

    @Test
    public void newMobileSignsUpThroughTheDialogWithEmailAndTermsAndIsThenFound() {
        CheckInActivity checkIn = keypad();
        checkIn(checkIn, "5550001234");
        // An unknown number gets the sign-up dialog, whose step button is btn_ok.
        Dialog signUp = dialogWith(R.id.btn_ok, "You are not a member yet");
        assertEquals("Welcome!", title(signUp));
        // The number is carried into the sign-up dialog already formatted by the mask.
        assertEquals("(555) 000-1234", text(signUp, R.id.edit_mobile_number));
        // The first OK changes the same dialog into its e-mail step rather than opening a new one.
        signUp.findViewById(R.id.btn_ok).performClick();
        // The program asks for an e-mail: the second step swaps the number for the e-mail field.
        EditText email = signUp.findViewById(R.id.edit_email_address);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals("Almost done", title(signUp));
        signUp.findViewById(R.id.btn_ok).performClick();
        // An empty e-mail is stopped by a field error, and the dialog stays on this step.
        assertEquals(checkIn.getString(R.string.txt_email_empty), email.getError().toString());
        email.setText("new.member@");
        signUp.findViewById(R.id.btn_ok).performClick();
        // An address that ends at the @ fails the format check and gets a different error.
        assertEquals(checkIn.getString(R.string.txt_email_invalid), email.getError().toString());
        email.setText("new.member@example.com");
        signUp.findViewById(R.id.btn_ok).performClick();

        // The terms must be accepted; their link opens the policy screen.
        Dialog terms = dialogWith(R.id.btn_submit, "Please accept our terms.");
        assertEquals("Terms of service", title(terms));
        TextView termsText = terms.findViewById(R.id.txt_msg);
        android.text.Spanned spanned = (android.text.Spanned) termsText.getText();
        // Clicks the first link span in the terms message directly, as a tap on that text would.
        spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class)[0].onClick(termsText);
        Intent policy = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(WebViewPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://rewards.example/WebForms/TermsOfService.aspx", policy.getStringExtra("url"));
        // The member is not created until the terms are accepted.
        assertNull(member("5550001234"));
        terms.findViewById(R.id.btn_submit).performClick();

        Dialog thanks = dialogWith(R.id.btn_submit, "You earned 10 points");
        assertEquals("Thanks Friend", title(thanks));
        JsonObject created = member("5550001234");
        assertEquals("new.member@example.com", created.get("EmailAddress").getAsString());
        // Accepting the terms both creates the member and records the first check-in.
        assertEquals(1, checkInsOf("5550001234"));
        thanks.findViewById(R.id.btn_submit).performClick();

        // The new member is known now: a second visit within the hour is refused, and the direct keypad says so itself.
        checkIn(checkIn, "5550001234");
        // A second check-in within the hour is refused with a waiting message.
        Dialog again = dialogWith(R.id.btn_submit, "You can check in again in");
        assertEquals("Already checked in", title(again));
        assertEquals(1, checkInsOf("5550001234"));
        // The refusal leaves the keypad open because it was opened directly.
        assertFalse(checkIn.isFinishing());
    }

    @Test
    public void emailOfAnotherMemberAsksBeforeSigningUpWithIt() {
        CheckInActivity checkIn = keypad();
        checkIn(checkIn, "5550002222");
        Dialog signUp = dialogWith(R.id.btn_ok, "You are not a member yet");
        signUp.findViewById(R.id.btn_ok).performClick();
        ((EditText) signUp.findViewById(R.id.edit_email_address)).setText("alice@example.com");
        signUp.findViewById(R.id.btn_ok).performClick();
        dialogWith(R.id.btn_submit, "Please accept our terms.").findViewById(R.id.btn_submit).performClick();

        // The e-mail belongs to another member, so signing up with it first needs confirmation.
        Dialog inUse = dialogWith(R.id.btn_submit, "alice@example.com is already registered to another member");
        assertEquals("E-mail in use", title(inUse));
        // Beside the confirm button, the btn_offers button is labelled Cancel in this dialog.
        assertEquals("Cancel", ((TextView) inUse.findViewById(R.id.btn_offers)).getText().toString());
        // Nothing has been created while the question is open.
        assertNull(member("5550002222"));
        inUse.findViewById(R.id.btn_submit).performClick();

        dialogWith(R.id.btn_submit, "You earned 10 points");
        // Confirming signs up the new number with that same e-mail.
        assertEquals("alice@example.com", member("5550002222").get("EmailAddress").getAsString());
    }

    @Test
    public void memberWithBlankDetailsConfirmsTheNumberAndAddsAnEmail() {
        CheckInActivity checkIn = keypad();
        checkIn(checkIn, "5550000002");
        // Unconfirmed and SMS allowed: the number is shown first, then the e-mail is asked for.
        Dialog blank = dialogWith(R.id.btn_ok, "Is this your mobile number?");
        assertEquals("Confirm your number", title(blank));
        // This dialog shows the stored number as plain digits, unlike the masked number in the
        // sign-up dialog.
        assertEquals("5550000002", text(blank, R.id.edit_mobile_number));
        blank.findViewById(R.id.btn_ok).performClick();
        // The OK button moves the same dialog on to its e-mail step.
        assertEquals("Your e-mail", title(blank));
        ((EditText) blank.findViewById(R.id.edit_email_address)).setText("bob@example.com");
        blank.findViewById(R.id.btn_ok).performClick();

        dialogWith(R.id.btn_submit, "You earned 10 points");
        // The e-mail is saved on the existing member and the check-in goes through.
        assertEquals("bob@example.com", member("5550000002").get("EmailAddress").getAsString());
        assertEquals(1, checkInsOf("5550000002"));
    }

    @Test
    public void unverifiedMemberResendsTheVerificationAndChecksIn() {
        CheckInActivity checkIn = keypad();
        checkIn(checkIn, "5550000003");
        Dialog verify = dialogWith(R.id.btn_ok, "Send the verification again?");
        assertEquals("Please verify", title(verify));
        // The OK button is relabelled with the send-verification string.
        assertEquals(checkIn.getString(R.string.txt_alert_send_verification), text(verify, R.id.btn_ok));
        // The program allows skipping, so the skip button stays; SMS is allowed, so the number is shown.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals("5550000003", text(verify, R.id.edit_mobile_number));
        verify.findViewById(R.id.btn_ok).performClick();

        dialogWith(R.id.btn_submit, "You earned 10 points");
        assertEquals(1, checkInsOf("5550000003"));
        // The first message the server sent went to the member's mobile.
        assertEquals("5550000003", server.state().sent().get(0).get("To").getAsString());
    }

    @Test
    public void offlineCheckInIsQueuedAndTheOfflineMessageShown() {
        CheckInActivity checkIn = keypad();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the keypad treats the device as offline and stores the check-in
        // locally.
        shadowOf(cm).setActiveNetworkInfo(null);
        checkIn(checkIn, "5550000001");

        Dialog saved = dialogWith(R.id.btn_submit, "Your check-in will be sent when we are back online.");
        assertEquals("Saved offline", title(saved));
        // The local queue holds exactly one transaction, carrying the mobile, the transaction
        // type, the program and the location.
        List<TransactionModel> queued = new DBHelper(checkIn).GetAllTransaction();
        assertEquals(1, queued.size());
        assertEquals("5550000001", queued.get(0).getMember_id());
        assertEquals("TimeBasedCheckIn", queued.get(0).getTransation_name());
        assertEquals("100", queued.get(0).getReward_program_id());
        assertEquals("1001", queued.get(0).getLocation_id());
        // The field is cleared for the next member even though nothing was sent.
        assertEquals("", ((EditText) checkIn.findViewById(R.id.editnumber)).getText().toString());
        assertTrue(server.state().checkIns().isEmpty());
    }

    @Test
    public void bouncedNumberIsCorrectedThroughUpdateContactThenVerified() {
        CheckInActivity checkIn = keypad();
        checkIn(checkIn, "5550000008");
        // The SMS to Ivy's number bounced: the number can be edited before the verification is sent again.
        Dialog verify = dialogWith(R.id.btn_ok, "Send the verification again?");
        EditText number = verify.findViewById(R.id.edit_mobile_number);
        // For a bounced number the field is editable, so the number can be changed before the
        // verification is sent again.
        assertTrue(number.isFocusableInTouchMode());
        // A number that belongs to someone else is refused by the server, and the dialog comes back with its message.
        number.setText("5550000001");
        verify.findViewById(R.id.btn_ok).performClick();
        // The refusal comes back as the same kind of dialog, with the OK button ready for another
        // number.
        Dialog refused = dialogWith(R.id.btn_ok, "5550000001 belongs to another member.");
        assertEquals("Already in use", title(refused));
        // A refused change leaves the member's stored number as it was.
        assertEquals("5550000008", member("C1008").get("MobilePhone").getAsString());

        ((EditText) refused.findViewById(R.id.edit_mobile_number)).setText("5550008888");
        refused.findViewById(R.id.btn_ok).performClick();
        dialogWith(R.id.btn_submit, "You earned 10 points");
        assertEquals("5550008888", member("C1008").get("MobilePhone").getAsString());
        // The verification goes to the corrected number, and the check-in is recorded under it.
        assertEquals("5550008888", server.state().sent().get(0).get("To").getAsString());
        assertEquals(1, checkInsOf("5550008888"));
    }
}
