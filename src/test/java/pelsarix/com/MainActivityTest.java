/*
 * Follows an unknown card through the kiosk. Checkboxlist for location 2002 opens the scanner
 * MainActivity, and a scan returns a card the server does not know. The not-found screen then
 * leads to a member search, and confirming the chosen member links the card on the server and
 * posts to WebviewPostActivity. Each screen is opened from the intent the one before it started,
 * using the base-class helpers.
 */
package pelsarix.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.pagovision.R;
import com.app.pagovision.stub.SoapStubServer;
import com.app.pelsarix.Cb_NoMemberid;
import com.app.pelsarix.Checkboxlist;
import com.app.pelsarix.KioskModeTestBase;
import com.app.pelsarix.Search_NoMemberid;
import com.app.pelsarix.WebviewPostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends KioskModeTestBase {

    @Test
    public void unknownCardIsAttachedToASearchedMemberAndPosted() {
        Checkboxlist settings = openCheckboxlist("2002");
        settings.findViewById(R.id.linear_br).performClick();
        MainActivity scanner = open(MainActivity.class, waitForStart(settings, MainActivity.class));
        // The scanner starts a device activity for a result, and the test answers it with the
        // scanned code in SCAN_RESULT.
        Intent device = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(device, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "NEW777"));

        Cb_NoMemberid notFound = open(Cb_NoMemberid.class, waitForStart(scanner, Cb_NoMemberid.class));
        notFound.findViewById(R.id.cbAll).performClick();
        Search_NoMemberid search = open(Search_NoMemberid.class, waitForStart(notFound, Search_NoMemberid.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("gina");
        search.findViewById(R.id.search).performClick();
        Spinner found = search.findViewById(R.id.spinner);
        // The search results arrive asynchronously, so the test waits until the spinner has
        // entries.
        waitUntil("search results", () -> found.getCount() > 0);
        // Each spinner entry joins name, email and phone with commas.
        assertEquals("Gina,gina@example.com,5550000006", found.getSelectedItem());

        search.findViewById(R.id.next).performClick();
        // A confirmation dialog must be accepted before the card is attached.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent post = waitForStart(search, WebviewPostActivity.class);
        assertEquals("NEW777", server.state().member("5550000006").get("MemberCardID").getAsString());
        // The post data is encrypted, so the test decrypts it with the server's helper and
        // compares the pipe-separated fields.
        assertEquals("12|NEW777|200|PostTransactionsAndBarcodeReader|2002|null", SoapStubServer.decrypt(post.getStringExtra("data")));
    }
}
