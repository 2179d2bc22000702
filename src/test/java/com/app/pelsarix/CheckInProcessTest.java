/*
 * Tests the offers screen that follows a member's check-in and its countdown detail screen, which
 * redeems an offer. The inherited checkIn helper supplies the Intent that opens the offers screen
 * for a program, location and mobile. redeem presses an offer's Redeem and confirms it, and each
 * test then builds the countdown screen from the returned Intent. Activities built separately here
 * do not pass results to each other on their own, so every result is handed back by hand with
 * receiveResult: from the countdown to the offers screen, and from the offers screen to the
 * keypad.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.pagovision.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import syvivia.networkmanager.Callsoap;

public class CheckInProcessTest extends MemberCheckInTestBase {

    @Test
    public void memberRedeemsAnOfferAndItLeavesTheNextOfferList() throws Exception {
        // Program 100, location 1001 and a member with 130 points, opened straight on the offers
        // screen.
        CheckInProcess offers = Robolectric.buildActivity(CheckInProcess.class, checkIn("100", "1001", "5550000001", CheckInProcess.class)).setup().get();
        assertEquals("Your rewards", ((TextView) offers.findViewById(R.id.txt_top)).getText().toString());
        // Alice's 130 points buy the free coffee and she holds the double shot; the muffin (250) is locked and not listed.
        assertEquals("[Free Coffee, Double Shot]", titles(offers).toString());

        Intent offersIntent = offers.getIntent();
        // Position 1 is the second grid row, the Double Shot.
        Intent detail = redeem(offers, 1);
        assertEquals("O103", detail.getStringExtra("offer_id"));
        CheckInProcessDetail countdown = Robolectric.buildActivity(CheckInProcessDetail.class, detail).setup().get();
        assertEquals("Double Shot", ((TextView) countdown.findViewById(R.id.txt_offer_name)).getText().toString());
        countdown.findViewById(R.id.validate).performClick();
        waitUntil("redeemed", countdown::isFinishing);
        // 1001 is the result code for a redemption confirmed with the validate button.
        assertEquals(1001, shadowOf(countdown).getResultCode());
        Intent result = shadowOf(countdown).getResultIntent();
        // The title and the body are joined by "@&"; the keypad shows the part before it, "Enjoy,
        // Alice", as the dialog title.
        assertEquals("Enjoy, Alice@&Double Shot Upgrade is redeemed. Your balance is 130 points.", result.getStringExtra("msg"));
        JsonObject redeemed = server.state().redemptions().get(0);
        assertEquals("O103", redeemed.get("OfferID").getAsString());
        // The server records that the redemption came through the post-check-in path.
        assertEquals("PostCheckin", redeemed.get("Via").getAsString());

        shadowOf(offers).receiveResult(detail, 1001, result);
        // Receiving the redemption result finishes the offers screen and passes the same message
        // on.
        assertTrue(offers.isFinishing());
        assertEquals(result.getStringExtra("msg"), shadowOf(offers).getResultIntent().getStringExtra("msg"));
        // the keypad Radiolist opened (direct "yes") shows the redemption message
        shadowOf(keypad).receiveResult(offersIntent, 1001, shadowOf(offers).getResultIntent());
        assertEquals("Enjoy, Alice", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());

        HashMap<String, Object> request = new HashMap<>();
        request.put("MobileNumber", Utility.MobileNumber);
        request.put("RewardProgramID", Global_Application.RewardProgramID);
        // A direct SOAP call with the number and program the check-in left in the static fields;
        // the reply JSON is read from getErrorMessage.
        ResponseData next = new Callsoap().Call(request, "OfferListByContactID", "test");
        for (JsonElement e : JsonParser.parseString(next.getErrorMessage()).getAsJsonObject().getAsJsonArray("PGOffers")) {
            // The redeemed O103 must be missing from the fresh offer list.
            assertFalse(e.getAsJsonObject().get("OfferID").getAsString().equals("O103"));
        }
    }

    @Test
    public void validationTimeoutRedeemsAndShowsTheMessageOnTheOffers() throws Exception {
        CheckInProcess offers = Robolectric.buildActivity(CheckInProcess.class, checkIn("100", "1001", "5550000001", CheckInProcess.class)).setup().get();
        Intent detail = redeem(offers, 0);
        CheckInProcessDetail countdown = Robolectric.buildActivity(CheckInProcessDetail.class, detail).setup().get();
        TextView timer = countdown.findViewById(R.id.txt_timer);
        // The countdown starts at 29.
        assertEquals("29", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("0", timer.getText().toString());
        // When the display reaches 0 nothing has been redeemed yet.
        assertTrue(server.state().redemptions().isEmpty());

        // One more second makes 30 in all, and the countdown ends by redeeming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil("redeemed", countdown::isFinishing);
        // 111 is the result code for a redemption triggered by the timer.
        assertEquals(111, shadowOf(countdown).getResultCode());
        // Free Coffee costs 100, so 130 − 100 = 30 points are left.
        assertEquals(30, server.state().member("5550000001").get("Points").getAsInt());

        shadowOf(offers).receiveResult(detail, 111, shadowOf(countdown).getResultIntent());
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Enjoy, Alice", ((TextView) message.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Free Coffee is redeemed. Your balance is 30 points.", ((TextView) message.findViewById(R.id.txt_msg)).getText().toString());
        message.findViewById(R.id.btn_submit).performClick();
        // Confirming the message closes the offers screen.
        assertTrue(offers.isFinishing());
    }

    private static List<String> titles(CheckInProcess offers) {
        GridView grid = offers.findViewById(R.id.offer_grid);
        List<String> titles = new ArrayList<>();
        // Reads only the rows the grid has created views for, in display order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_title_offer)).getText().toString());
        }
        return titles;
    }

    /** Lifts a finger off the offer's Redeem and confirms; returns the Intent for the countdown screen. */
    private static Intent redeem(CheckInProcess offers, int position) {
        View button = ((GridView) offers.findViewById(R.id.offer_grid)).getChildAt(position).findViewById(R.id.btn_redeem);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Redeem Offer", ((TextView) confirm.findViewById(R.id.txt_title)).getText().toString());
        confirm.findViewById(R.id.btn_submit).performClick();
        // The confirmation starts the countdown screen for a result, so the test later knows which
        // request to answer.
        Intent detail = shadowOf(offers).getNextStartedActivityForResult().intent;
        assertEquals(CheckInProcessDetail.class.getName(), detail.getComponent().getClassName());
        return detail;
    }
}
