/*
 * Tests how NetworkChangeReceiver handles a system connectivity change. Rows are queued in
 * DBHelper's transaction table the way the offline screens store them. The ConnectivityManager
 * shadow is switched to a connected or disconnected Wi-Fi network, and the connectivity broadcast
 * is sent with four seconds of main-looper time. Online, the queued rows should reach the server
 * as check-ins or transactions and leave the table. The receiver's local broadcast carries
 * IS_ONLINE, and the listener set up before each test records it in the online list.
 */
package com.syvivia.BroadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.app.pagovision.ServerTestBase;
import com.google.gson.JsonObject;
import com.syvivia.database.DBHelper;
import com.syvivia.model.TransactionModel;
import com.syvivia.utility.Global_Application;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

public class NetworkChangeReceiverTest extends ServerTestBase {

    private Application app;
    private DBHelper db;
    /**
     * One entry is added for each local broadcast, in the order they arrive, so a single change
     * should give a one-element list.
     */
    private final List<Boolean> online = new ArrayList<>();

    @Before
    public void queueWhileOffline() {
        app = RuntimeEnvironment.getApplication();
        db = new DBHelper(app);
        // As the manager's login left them: program 200, location 2001.
        Global_Application.RewardProgramID = "200";
        Global_Application.LocationID = "2001";
        Global_Application.UserId = "12";
        // The listener sits on the local broadcast manager, where the receiver announces the
        // state, and not on the app's global broadcasts.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                online.add(intent.getBooleanExtra(NetworkChangeReceiver.IS_ONLINE, false));
            }
        }, new IntentFilter(NetworkChangeReceiver.INTENET_ACTION));
    }

    /** A row as CheckInActivity (offline check) and PostTransactionOfflineActivity (insert) store it. */
    private void queue(String member, String offer, String amount, String employee, String name) {
        TransactionModel model = new TransactionModel();
        model.setMember_id(member);
        model.setOffer_id(offer);
        model.setAmount(amount);
        model.setEmp_id(employee);
        model.setUser_id(Global_Application.UserId);
        model.setTransation_name(name);
        model.setModify_date("Jan 10, 2024 3:00:00 PM");
        model.setStatus("0");
        model.setReward_program_id(Global_Application.RewardProgramID);
        model.setLocation_id(Global_Application.LocationID);
        // CheckRandomStringReq decides whether the row gets a new random master id or reuses the
        // last one. Queuing 101 rows this way yields two master keys, as the batch test asserts.
        if (db.CheckRandomStringReq())
            model.setRandom_id(db.GetNewRandomMasterID());
        else
            model.setRandom_id(db.GetLastRandomMasterID());
        db.insertTransaction(model);
    }

    private void setOnline(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state and the plain state are set to match. The network is TYPE_WIFI with
        // subtype 0 and marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // Clearing first leaves a single network, so the receiver sees only the state set here.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), info);
        // This is the value that getActiveNetworkInfo returns to the receiver.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** The system's connectivity broadcast, then the receiver's four-second wait. */
    private void connectivityChanges() {
        // The intent goes through the app's global broadcast, as the system sends it. Robolectric
        // delivers it on the main looper, so idling that looper runs both onReceive and the
        // delayed work.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void queuedCheckInAndPostTransactionReachTheServerWhenTheNetworkIsBack() {
        setOnline(false);
        queue("5550000006", "", "", "", "TimeBasedCheckIn");
        queue("C2002", "O201", "25.40", "Store Manager", "Post Transaction");

        setOnline(true);
        connectivityChanges();

        // A single change produces exactly one online notice.
        assertEquals(List.of(true), online);
        waitUntil("the queue to empty", () -> db.GetAllTransaction().isEmpty());
        List<JsonObject> checkIns = server.state().checkIns();
        assertEquals(1, checkIns.size());
        // The row was queued with phone 5550000006, and the server records the check-in under
        // contact C2001 at address 2001.
        assertEquals("C2001", checkIns.get(0).get("ContactID").getAsString());
        assertEquals("2001", checkIns.get(0).get("AddressID").getAsString());
        List<JsonObject> transactions = server.state().transactions();
        assertEquals(1, transactions.size());
        // The post row keeps its contact, amount and employee name exactly as they were stored.
        assertEquals("C2002", transactions.get(0).get("ContactID").getAsString());
        assertEquals("25.40", transactions.get(0).get("Amount").getAsString());
        assertEquals("Store Manager", transactions.get(0).get("EmployeeName").getAsString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The upload also posts a notification, which is checked by its title.
        assertEquals("Loyalty Kiosk", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void moreThanHundredRowsGoAsTwoBatchesAndBothLeaveTheQueue() {
        setOnline(false);
        for (int i = 0; i < 101; i++) {
            queue("5550000006", "", "", "", "TimeBasedCheckIn");
        }
        // The 101 rows are split across two master keys.
        assertEquals(2, db.getAllMasterKey().size());

        setOnline(true);
        connectivityChanges();

        waitUntil("the queue to empty", () -> db.GetAllTransaction().isEmpty());
        // All 101 rows arrive, with none lost between the two batches.
        assertEquals(101, server.state().checkIns().size());
    }

    @Test
    public void offlineChangeTellsTheScreensAndKeepsTheQueue() {
        setOnline(false);
        queue("5550000006", "", "", "", "TimeBasedCheckIn");

        // The network stays disconnected, so the only notice is an offline one.
        connectivityChanges();

        assertEquals(List.of(false), online);
        // Offline, the queued row stays in the table and nothing reaches the server.
        assertEquals(1, db.GetAllTransaction().size());
        assertTrue(server.state().checkIns().isEmpty());
    }
}
