/*
 * Follows mode 1's post-transaction tile while offline. Entries on the offline form are stored in
 * the local database under one batch key. When the network comes back, the form offers online
 * mode. Online mode returns to Checkboxlist with "callPost", and that then opens the web post page
 * with its encrypted data. The second test shows that a form with no amount only sets a field
 * error and stores nothing.
 */
package com.app.pelsarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.app.pagovision.R;
import com.app.pagovision.stub.SoapStubServer;
import com.syvivia.BroadcastReceiver.NetworkChangeReceiver;
import com.syvivia.database.DBHelper;
import com.syvivia.model.TransactionModel;

import java.util.List;

import org.junit.Test;

public class PostTransactionOfflineActivityTest extends KioskModeTestBase {

    @Test
    public void offlineTransactionsAreQueuedForUploadAndOnlineModeReturnsToPosting() {
        // The settings are loaded while online; the network is cut only after, so the tile click
        // sees offline.
        Checkboxlist settings = openCheckboxlist("2001");
        setOnline(false);
        settings.findViewById(R.id.linear_pt).performClick();
        PostTransactionOfflineActivity form = open(PostTransactionOfflineActivity.class,
                waitForStart(settings, PostTransactionOfflineActivity.class));
        // The employee field is filled from the UserName that openRadiolist set.
        assertEquals("Store Manager", ((EditText) form.findViewById(R.id.edit_emp_id)).getText().toString());
        post(form, "5550000007", "12.50");
        post(form, "5550000006", "4");

        DBHelper db = new DBHelper(form);
        List<String> batches = db.getAllMasterKey();
        // Both rows posted in this session share one master key, so getAllMasterKey returns a
        // single batch.
        assertEquals("both rows go up in one batch", 1, batches.size());
        // The batch key is 18 characters of lowercase letters and digits.
        assertTrue(batches.get(0).matches("[a-z0-9]{18}"));
        TransactionModel row = db.GetAllTransactionByMasterID(batches.get(0)).get(0);
        // All fields are joined with "|" so one assert checks the whole row; status "0" is what a
        // fresh offline row holds.
        assertEquals("5550000007|O200|12.50|Store Manager|12|200|2001|Post Transaction|0",
                String.join("|", row.getMember_id(), row.getOffer_id(), row.getAmount(), row.getEmp_id(), row.getUser_id(),
                        row.getReward_program_id(), row.getLocation_id(), row.getTransation_name(), row.getStatus()));
        // The member field is cleared after each insert, ready for the next entry.
        assertEquals("", ((EditText) form.findViewById(R.id.edit_contact_id)).getText().toString());

        setOnline(true);
        // setOnline only changes what ConnectivityManager reports; the form learns of it from this
        // local broadcast, sent by hand.
        LocalBroadcastManager.getInstance(form).sendBroadcast(
                new Intent(NetworkChangeReceiver.INTENET_ACTION).putExtra(NetworkChangeReceiver.IS_ONLINE, true));
        waitUntil("online mode offered", () -> form.findViewById(R.id.rlMethodChage).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.btnOnlineMode).performClick();
        Intent again = waitForStart(form, Checkboxlist.class);
        // "callPost" makes the new Checkboxlist open the post page by itself, without a tile
        // click.
        assertTrue(again.getBooleanExtra("callPost", false));
        Checkboxlist online = open(Checkboxlist.class, again);
        Intent page = waitForStart(online, WebviewPostActivity.class);
        // Decrypted, the data reads user 12, null, program 200, the screen name, location 2001 and
        // true.
        assertEquals("12|null|200|PostTransactionsAndBarcodeReader|2001|true", SoapStubServer.decrypt(page.getStringExtra("data")));
    }

    @Test
    public void formWithoutAnAmountStoresNothing() {
        Checkboxlist settings = openCheckboxlist("2002");
        setOnline(false);
        settings.findViewById(R.id.linear_pt).performClick();
        PostTransactionOfflineActivity form = open(PostTransactionOfflineActivity.class,
                waitForStart(settings, PostTransactionOfflineActivity.class));
        ((EditText) form.findViewById(R.id.edit_contact_id)).setText("5550000007");
        form.findViewById(R.id.btn_insert).performClick();
        // The error is compared to the string resource, not to literal text.
        assertEquals(form.getString(R.string.txt_valid_amount), ((EditText) form.findViewById(R.id.edit_amount_id)).getError().toString());
        // No batch key means no row reached the database.
        assertTrue(new DBHelper(form).getAllMasterKey().isEmpty());
    }

    /**
     * Fills member, offer O200 and amount, then presses insert; the offer is fixed for every post.
     */
    private static void post(PostTransactionOfflineActivity form, String member, String amount) {
        ((EditText) form.findViewById(R.id.edit_contact_id)).setText(member);
        ((EditText) form.findViewById(R.id.edit_offer_id)).setText("O200");
        ((EditText) form.findViewById(R.id.edit_amount_id)).setText(amount);
        form.findViewById(R.id.btn_insert).performClick();
    }
}
