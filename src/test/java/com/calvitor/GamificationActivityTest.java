/*
 * Exercises GamificationActivity's spin wheel after a member check-in. opened builds the activity
 * from an intent and waits for the progress dialog that loads the wheel settings to close. spin
 * presses the button and advances the main looper until the popup has a message. The tests compare
 * the popup text and its button with what the server recorded: a points prize, an offer prize that
 * the button redeems, and a spin with no prize that posts nothing. Each test ends with the
 * activity finishing with result code 1001.
 */
package com.calvitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pelsarix.MemberCheckInTestBase;
import com.google.gson.JsonObject;
import com.syvivia.model.MainOfferModel;
import com.syvivia.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class GamificationActivityTest extends MemberCheckInTestBase {

    @Test
    public void thirdVisitSpinsAndWinsBonusPoints() throws Exception {
        // checkIn from MemberCheckInTestBase checks phone 5550000005 in at program 100, location
        // 1001, and returns the intent that opens GamificationActivity.
        GamificationActivity game = opened(checkIn("100", "1001", "5550000005", GamificationActivity.class));
        assertEquals("Spin to win!", ((TextView) game.findViewById(R.id.tv_header)).getText().toString());
        spin(game);
        assertEquals("You won 25 bonus points!", ((TextView) game.findViewById(R.id.tv_popup_message)).getText().toString());
        Button collect = game.findViewById(R.id.btn_redeem);
        assertEquals("Collect", collect.getText().toString());
        Rect seen = new Rect();
        // the prize message and the whole Collect button show inside the popup
        assertTrue(game.findViewById(R.id.tv_popup_message).getGlobalVisibleRect(seen) && collect.getGlobalVisibleRect(seen) && seen.height() == collect.getHeight());
        // The prize is already posted before Collect is pressed: one transaction of 25 points, and
        // a balance of 95.
        JsonObject award = server.state().transactions().get(0);
        assertEquals("Gamification prize 2", award.get("Kind").getAsString());
        assertEquals(25, award.get("Points").getAsInt());
        assertEquals(95, server.state().member("5550000005").get("Points").getAsInt());

        collect.performClick();
        assertTrue(game.isFinishing());
        assertEquals(1001, shadowOf(game).getResultCode());
    }

    @Test
    public void offerPrizeIsAttachedAndRedeemed() throws Exception {
        GamificationActivity game = opened(checkIn("100", "1001", "5550000009", GamificationActivity.class));
        spin(game);
        assertEquals("You won a free cookie!", ((TextView) game.findViewById(R.id.tv_popup_message)).getText().toString());
        // The offer prize reaches the server as a transaction carrying the offer id O102, before
        // any redemption.
        assertEquals("O102", server.state().transactions().get(0).get("Offers").getAsString());

        game.findViewById(R.id.btn_redeem).performClick();
        // Unlike Collect, redeeming waits on a server call, so the test polls until the activity
        // finishes instead of checking at once.
        waitUntil("redeemed", game::isFinishing);
        assertEquals(1001, shadowOf(game).getResultCode());
        // The msg extra holds two parts joined by "@&".
        assertEquals("Enjoy@&Your prize has been redeemed.", shadowOf(game).getResultIntent().getStringExtra("msg"));
        JsonObject redeemed = server.state().redemptions().get(0);
        assertEquals("O102", redeemed.get("OfferID").getAsString());
        assertEquals("PostCheckinJackpotRedeem", redeemed.get("Via").getAsString());
        assertEquals("5550000009", redeemed.get("MobilePhone").getAsString());
    }

    @Test
    public void spinWithoutAPrizeShowsTheLoserAndPostsNothing() throws Exception {
        // Frank's next spin (the server's second prize in sequence) wins nothing: the SuccessPopup hand-over without a prize.
        staffAt("100", "1001");
        // This test skips the check-in, so the member's phone is set here as a check-in would
        // leave it.
        Utility.MobileNumber = "5550000005";
        MainOfferModel model = new MainOfferModel();
        model.setPlayGamification(true);
        model.setGamificationSpinWheelId("7");
        model.setJackpotWinnerPoint("");
        model.setJackpotWinnerOffer("");
        model.setFirstname("Frank");
        model.setLastname("Lee");
        // The model is passed the same way the check-in hands it over, under model_checkin, with
        // direct=yes.
        GamificationActivity game = opened(new Intent(RuntimeEnvironment.getApplication(), GamificationActivity.class)
                .putExtra("model_checkin", model).putExtra("direct", "yes"));
        spin(game);
        assertEquals("Better luck next visit.", ((TextView) game.findViewById(R.id.tv_popup_message)).getText().toString());
        // The losing spin loads an HTML string into the wv web view, and that content references
        // the nice_try_wait.gif image.
        assertTrue(shadowOf((WebView) game.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("nice_try_wait.gif"));
        Button ok = game.findViewById(R.id.btn_redeem);
        assertEquals("OK", ok.getText().toString());

        ok.performClick();
        assertTrue(game.isFinishing());
        assertEquals(1001, shadowOf(game).getResultCode());
        // No transaction is posted, and the member's balance stays at 60.
        assertTrue(server.state().transactions().isEmpty());
        assertEquals(60, server.state().member("5550000005").get("Points").getAsInt());
    }

    private static GamificationActivity opened(Intent intent) {
        GamificationActivity game = Robolectric.buildActivity(GamificationActivity.class, intent).setup().get();
        // The latest dialog right after setup is taken to be the progress dialog, and the wait
        // below watches that one.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil("wheel settings", () -> !progress.isShowing());
        return game;
    }

    /** Presses spin and lets the reels run until the popup shows its message. */
    private void spin(GamificationActivity game) {
        game.findViewById(R.id.btn_spin).performClick();
        // Three seconds of main-looper time let the wheel turn. Each poll then advances another
        // 200 ms, because the message is filled in by work that runs later on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        TextView message = game.findViewById(R.id.tv_popup_message);
        waitUntil("popup", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // An empty message means the popup has not been filled in yet.
            return message.getText().length() > 0;
        });
    }
}
