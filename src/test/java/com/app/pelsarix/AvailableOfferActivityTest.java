/*
 * Tests the offer screen a member reaches after checking in, starting from the intent checkIn
 * returns. The first test follows the path from the points and offer cards into an offer's detail,
 * through redemption on the countdown screen, and back up the chain of results; the second drives
 * the idle timer on the main looper's clock. Results are handed from screen to screen by hand with
 * receiveResult, since Robolectric does not route them, so the order of those calls mirrors the
 * stack of screens.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.pagovision.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AvailableOfferActivityTest extends MemberCheckInTestBase {

    @Test
    public void layoutTwoMemberSeesPointsAndOffersAndRedeemsFromTheDetail() throws Exception {
        // Checks member 5550000007 in at program 200, location 2001, and opens the offer screen
        // with the resulting intent.
        AvailableOfferActivity offers = Robolectric.buildActivity(AvailableOfferActivity.class,
                checkIn("200", "2001", "5550000007", AvailableOfferActivity.class)).setup().get();
        assertEquals("55", text(offers, R.id.btnPoints));
        assertEquals("Visit", text(offers, R.id.tvYourPoint));
        assertEquals("Welcome back, Hank Ruiz", text(offers, R.id.tvCongratulation));
        // With this visit's 10 points Hank reaches the fries (50), and he holds the shake he won.
        RecyclerView grid = offers.findViewById(R.id.offer_grid);
        // Two cards: the fries, which this visit's points unlock, and the shake already won, shown
        // at 0 visits.
        assertEquals(2, grid.getChildCount());
        assertEquals("Free Fries", text(grid.getChildAt(0), R.id.tvTitle));
        assertEquals("50 VISITS", text(grid.getChildAt(0), R.id.tvPoints));
        View card = grid.getChildAt(1);
        assertEquals("Free Shake", text(card, R.id.tvTitle));
        assertEquals("0 VISITS", text(card, R.id.tvPoints));
        // The lock overlay is hidden on the won shake, so its view button can be used.
        assertEquals(View.GONE, card.findViewById(R.id.fl_locked_offer).getVisibility());

        card.findViewById(R.id.btnViewOffer).performClick();
        // The detail is opened for a result, so its outcome must later be passed back to this
        // screen.
        Intent view = shadowOf(offers).getNextStartedActivityForResult().intent;
        OfferDetailActivity detail = Robolectric.buildActivity(OfferDetailActivity.class, view).setup().get();
        assertEquals("Free Shake", text(detail, R.id.tvOfferTitle));
        assertEquals("Any flavour shake.", text(detail, R.id.tvDescription));
        // The detail joins program name, street, city line, phone and web address with newlines.
        assertEquals("Burger Barn Rewards\n20 Market St\nRiverton 82501 WY\n3075550120\nhttps://rewards.example/burgers", text(detail, R.id.tvAddress));
        assertEquals("55", text(detail, R.id.btnPoints));

        detail.findViewById(R.id.btnRedeem).performClick();
        // Confirms in the custom alert the detail shows before redeeming.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        Intent redeem = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("O201", redeem.getStringExtra("offer_id"));
        CheckInProcessDetail countdown = Robolectric.buildActivity(CheckInProcessDetail.class, redeem).setup().get();
        countdown.findViewById(R.id.validate).performClick();
        // Validating sends the redemption to the server; the countdown screen finishes once the
        // reply is handled.
        waitUntil("redeemed", countdown::isFinishing);
        // The stub server records each redemption, so the request's offer ID and phone can be
        // checked.
        JsonObject redeemed = server.state().redemptions().get(0);
        assertEquals("O201", redeemed.get("OfferID").getAsString());
        assertEquals("5550000007", redeemed.get("MobilePhone").getAsString());

        // Each screen finishes on the result from the one above and forwards it, ending at the
        // offer screen.
        shadowOf(detail).receiveResult(redeem, shadowOf(countdown).getResultCode(), shadowOf(countdown).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(offers).receiveResult(view, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(offers.isFinishing());
        assertEquals(1001, shadowOf(offers).getResultCode());
        // The message uses the "Title@&Message" form that ShowCustomAlert splits into title and
        // text.
        assertEquals("Enjoy, Hank@&Free Shake is redeemed. Your balance is 55 points.", shadowOf(offers).getResultIntent().getStringExtra("msg"));
    }

    @Test
    public void idleOfferScreenAsksToStayThenLogsOut() throws Exception {
        AvailableOfferActivity offers = Robolectric.buildActivity(AvailableOfferActivity.class,
                checkIn("200", "2001", "5550000007", AvailableOfferActivity.class)).setup().get();
        // The prompt must not appear at 59 seconds of idling but must at 60.
        idle(59);
        // Passes when no dialog is showing or the showing one is not the idle prompt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() && text(ShadowDialog.getLatestDialog(), R.id.txt_title).equals("Still there?"));
        idle(1);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Still there?", text(popup, R.id.txt_title));
        assertEquals("Tap to keep looking at your offers.", text(popup, R.id.txt_msg));

        // Answering the prompt closes it and restarts the 60 second wait, so it returns exactly 60
        // seconds later.
        popup.findViewById(R.id.btn_submit).performClick();
        assertFalse(popup.isShowing());
        idle(60);
        assertTrue(popup.isShowing());
        assertFalse(offers.isFinishing());
        // Left unanswered for 15 seconds, the prompt closes and the screen finishes with result
        // 1001.
        idle(15);
        assertFalse(popup.isShowing());
        assertTrue(offers.isFinishing());
        assertEquals(1001, shadowOf(offers).getResultCode());
    }

    private static void idle(int seconds) {
        // idleFor moves the looper's clock forward and runs what falls due, so the test never
        // really waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Three overloads, since Activity, View and Dialog each declare findViewById without a shared
     * type.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
