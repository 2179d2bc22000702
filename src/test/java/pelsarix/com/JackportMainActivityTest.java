/*
 * Tests the jackpot screen that follows a member check-in, against the test server via
 * MemberCheckInTestBase. One test checks a member in so that the server awards a jackpot, then
 * redeems it. The others build the screen straight from a MainOfferModel with chosen jackpot
 * flags. They check which prize text wins and how Redeem hands the offer list on to
 * CheckInProcess. shown waits for the header to fill and the progress dialog to close, then runs
 * the looper past the win animation.
 */
package pelsarix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pelsarix.CheckInProcess;
import com.app.pelsarix.MemberCheckInTestBase;
import com.google.gson.JsonObject;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class JackportMainActivityTest extends MemberCheckInTestBase {

    @Test
    public void fifthVisitWinsTheJackpotAndRedeemsIt() throws Exception {
        JackportMainActivity jackpot = shown(checkIn("100", "1001", "5550000004", JackportMainActivity.class));
        assertEquals("Jackpot, Erin!", ((TextView) jackpot.findViewById(R.id.header_tv)).getText().toString());
        assertEquals("You won a free cookie, Erin!", ((TextView) jackpot.findViewById(R.id.tv_offer_text)).getText().toString());
        // The first transaction the server records is the jackpot award, worth 50 points.
        JsonObject award = server.state().transactions().get(0);
        assertEquals("Jackpot1", award.get("Kind").getAsString());
        assertEquals(50, award.get("Points").getAsInt());

        View redeem = jackpot.findViewById(R.id.tv_redeem);
        assertEquals(View.VISIBLE, redeem.getVisibility());
        Rect seen = new Rect();
        // the prize message and the whole Redeem button show inside the popup
        assertTrue(jackpot.findViewById(R.id.tv_offer_text).getGlobalVisibleRect(seen) && redeem.getGlobalVisibleRect(seen) && seen.height() == redeem.getHeight());
        redeem.performClick();
        waitUntil("redeemed", jackpot::isFinishing);
        // The screen closes with result code 1001, which its caller receives.
        assertEquals(1001, shadowOf(jackpot).getResultCode());
        // The message joins its heading and its body with "@&".
        assertEquals("Enjoy, Erin@&Your prize is redeemed.", shadowOf(jackpot).getResultIntent().getStringExtra("msg"));
        List<JsonObject> redeemed = server.state().redemptions();
        assertEquals(1, redeemed.size());
        assertEquals("O102", redeemed.get(0).get("OfferID").getAsString());
        assertEquals("PostCheckinJackpotRedeem", redeemed.get(0).get("Via").getAsString());
        // This balance is the member's points after both the jackpot award and the redemption.
        assertEquals(260, server.state().member("5550000004").get("Points").getAsInt());
    }

    @Test
    public void theFirstRaisedSendJackpotFlagChoosesTheJackpot() throws Exception {
        // Flag two alone gives jackpot two's text, while all three flags give jackpot one's text,
        // so the first raised flag wins.
        assertEquals("You won a double shot upgrade!", winnerText(jackpotScreen(false, true, false, false)));
        assertEquals("You won a free cookie, Erin!", winnerText(jackpotScreen(true, true, true, false)));
        JackportMainActivity third = jackpotScreen(false, false, true, false);
        assertEquals("Two prizes are waiting in your offers!", winnerText(third));

        // Jackpot 3 sends the member to the offers instead of redeeming; with no offers handed over it closes.
        third.findViewById(R.id.tv_redeem).performClick();
        assertTrue(third.isFinishing());
        assertEquals(1001, shadowOf(third).getResultCode());
        assertTrue(server.state().redemptions().isEmpty());
    }

    @Test
    public void offersAfterTheJackpotKeepLockedOnesOnlyWhenTheTabletShowsThem() throws Exception {
        // Erin holds 200 points: the free coffee (100) is hers, the muffin (250) and the double shot she does not hold are
        // locked, the cookie (InstantWin, not won) and the staff special (not for the tablet) never show.
        MainOfferModel offers = offersOpened(jackpotScreen(false, false, true, true));
        assertEquals("[O100 open, O101 locked, O103 locked]", describe(offers));
        // The member holds 200 points and the muffin costs 250, so 50 points remain to unlock it.
        assertEquals("50", offers.get_Offer_model().get(1).getRemainingPointValue());

        // With is_show_lock_offer off, locked offers are dropped from the list handed over.
        Global_Application.getSession().setBoolean("is_show_lock_offer", false);
        // Staff were already set up by the first jackpotScreen call, so this call skips staffAt.
        JackportMainActivity jackpot = shownWithoutStaff(false, false, true, true);
        assertEquals("[O100 open]", describe(offersOpened(jackpot)));
    }

    private static String winnerText(JackportMainActivity jackpot) {
        return ((TextView) jackpot.findViewById(R.id.tv_offer_text)).getText().toString();
    }

    private static MainOfferModel offersOpened(JackportMainActivity jackpot) {
        jackpot.findViewById(R.id.tv_redeem).performClick();
        // Redeem starts CheckInProcess with the offer list in the "model_checkin" extra.
        return (MainOfferModel) waitForStart(jackpot, CheckInProcess.class).getSerializableExtra("model_checkin");
    }

    private static String describe(MainOfferModel model) {
        StringBuilder s = new StringBuilder();
        for (ReedemOfferModel o : model.get_Offer_model()) {
            // The separator goes before every entry but the first.
            s.append(s.length() == 0 ? "" : ", ").append(o.getOfferID()).append(o.isLocked() ? " locked" : " open");
        }
        return "[" + s + "]";
    }

    /** The jackpot a check-in hands over with these SendJackpot flags raised (the offer-list hand-over adds hasPGOffer). */
    private JackportMainActivity jackpotScreen(boolean one, boolean two, boolean three, boolean hasPGOffer) throws Exception {
        staffAt("100", "1001");
        return shownWithoutStaff(one, two, three, hasPGOffer);
    }

    private JackportMainActivity shownWithoutStaff(boolean one, boolean two, boolean three, boolean hasPGOffer) {
        // The screen reads the member's number from this static, not from the model.
        Utility.MobileNumber = "5550000004";
        MainOfferModel model = new MainOfferModel();
        model.setJackport1(one);
        model.setJackport2(two);
        model.setJackport3(three);
        model.setShowOffer(hasPGOffer);
        model.setFirstname("Erin");
        model.setLastname("Park");
        // The winner point and winner offer are left empty, so the screen relies on the jackpot
        // settings it fetches.
        model.setJackpotWinnerPoint("");
        model.setJackpotWinnerOffer("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JackportMainActivity.class)
                .putExtra("model_checkin", model).putExtra("direct", "yes");
        // hasPGOffer is put only when true, matching how the offer-list hand-over adds it.
        if (hasPGOffer) intent.putExtra("hasPGOffer", true);
        return shown(intent);
    }

    /** Starts the screen, waits for the jackpot settings and the win to be posted, and lets the win animation end. */
    private static JackportMainActivity shown(Intent intent) {
        JackportMainActivity jackpot = Robolectric.buildActivity(JackportMainActivity.class, intent).setup().get();
        // The latest dialog right after launch is taken to be the progress dialog shown while
        // loading.
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView header = jackpot.findViewById(R.id.header_tv);
        waitUntil("jackpot settings and the win posted", () -> header.getText().length() > 0 && !progress.isShowing());
        // 1200 ms of main-looper time lets the win animation finish before views are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        return jackpot;
    }
}
