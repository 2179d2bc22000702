/*
 * Delivers FCM data pushes by calling onMessageReceived on a created service, with the kiosk
 * session from BaseActivityTest and a loopback HTTP server that serves a fixed APK body. The tests
 * cover the update push: its status, its Room record and device report, the download when the
 * splash resumes, the signature check against the installed app, and the install through the file
 * provider. Others cover a push for the running version, the device report push, the login
 * restart, and hot reloads broadcast to open screens. Reports are read back from the test server
 * and filtered by SOAP method name.
 */
package pelsarix.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.app.pelsarix.LoginActivity;
import com.app.pelsarix.Radiolist;
import com.app.pelsarix.time_base_checkin;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.syvivia.model.CheckInModel;
import com.syvivia.utility.Global_Application;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** FCM data pushes, delivered as Firebase would: onMessageReceived on the running service. */
public class MyFirebaseMessagingServiceTest extends ServerTestBase {

    /**
     * These bytes are served as the APK and later compared with the downloaded file.
     */
    private static final byte[] APK = "new app build".getBytes();

    private Application app;
    private MyFirebaseMessagingService service;
    private HttpServer downloads;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseActivityTest.kioskSession(server);
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Port 0 lets the system choose a free port, which pushUpdate reads back into the download
        // url.
        downloads = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        downloads.createContext("/app.apk", exchange -> {
            // The declared length matches the body, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        downloads.start();
    }

    @After
    public void stopDownloads() {
        // stop(0) closes the server at once, with no delay for open exchanges.
        downloads.stop(0);
    }

    private void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // The arguments alternate between key and value; an odd count makes the final read throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage("/topics/tablets", data));
    }

    private void pushUpdate(String versionName, String versionCode) {
        // The url points at the loopback server started in setUp.
        push("title", "Update app", "versionName", versionName, "versionCode", versionCode,
                "url", "http://localhost:" + downloads.getAddress().getPort() + "/app.apk", "updateDetail", "Faster check-in");
    }

    private List<JsonObject> reports(String method) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : server.state().reports()) {
            if (r.get("Method").getAsString().equals(method)) found.add(r);
        }
        return found;
    }

    /** What the device's package parser reads from the downloaded file: this app, signed with the given key. */
    private void downloadedApkSignedWith(String key) {
        // The installed package gets a fixed signature, and the archive at the download path is
        // made to report the given key. The same key lets the update be offered, and a different
        // key blocks it.
        Signature installed = new Signature("0a0b");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{installed};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(key)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apkFile().getAbsolutePath(), archive);
    }

    private static File apkFile() {
        // The download is expected at this path under external storage.
        return new File(Environment.getExternalStorageDirectory(), "AccelEntertainment/app-debug.apk");
    }

    /** The splash downloads the pushed APK when it resumes; returns it resumed again once the file is in. */
    private ActivityController<time_base_checkin> splashAfterDownload() {
        // The splash downloads only when the update setting is on.
        Global_Application.getSession().setBoolean("is_update_setting_on", true);
        ActivityController<time_base_checkin> splash = Robolectric.buildActivity(time_base_checkin.class).setup();
        waitUntil("the download", () -> Global_Application.getSession().getBoolean("is_update_apk_available", false));
        // The pause and resume make the splash check again, now that the downloaded file is
        // present.
        return splash.pause().resume();
    }

    @Test
    public void updatePushDownloadsTheApkAndTheSplashInstallsItThroughTheFileProvider() throws Exception {
        pushUpdate("1.1", "2");

        // The push is handled synchronously, so the status and the Room record are already set.
        assertEquals("Received", Global_Application.getSession().getString("app_update_status", ""));
        // The program id stored in Room comes from the kiosk session's rp_id.
        assertEquals("200", Global_Application.getDB().appBasic().getAll().getRpID());
        waitUntil("the device report", () -> reports("AddTabletReporting_v4").stream()
                .anyMatch(r -> r.get("UpdateStatus").getAsString().equals("Received")));

        downloadedApkSignedWith("0a0b");
        time_base_checkin splash = splashAfterDownload().get();
        assertArrayEquals(APK, Files.readAllBytes(apkFile().toPath()));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Faster check-in", ((TextView) popup.findViewById(R.id.tv_detail)).getText().toString());

        popup.findViewById(R.id.btn_update).performClick();

        Intent install = shadowOf(splash).getNextStartedActivity();
        // Other activities may start first, so they are skipped until the ACTION_VIEW install
        // intent appears.
        while (!Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The provider is created by hand, from the provider info its authority resolves to, so
        // that the content URI can be queried.
        Robolectric.buildContentProvider(Provider.class).create(app.getPackageManager().resolveContentProvider(
                install.getData().getAuthority(), PackageManager.GET_META_DATA));
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The provider exposes the downloaded file under its own name and with the served
            // length.
            assertEquals("app-debug.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(APK.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Pressing update moves the status from Received to In Progress.
        assertEquals("In Progress", Global_Application.getSession().getString("app_update_status", ""));
        waitUntil("the in-progress report", () -> reports("AddTabletReporting_v4").stream()
                .anyMatch(r -> r.get("UpdateStatus").getAsString().equals("In Progress")));
    }

    @Test
    public void anApkSignedByAnotherKeyIsNotOffered() {
        pushUpdate("1.1", "2");
        downloadedApkSignedWith("0c0d");

        splashAfterDownload();

        // No shown dialog holds an update button.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.btn_update) != null));
        // The available flag is left false when the signatures differ.
        assertFalse(Global_Application.getSession().getBoolean("is_update_apk_available", true));
    }

    @Test
    public void updatePushForTheRunningVersionIsIgnored() {
        // Version 1.0 with code 1 is taken to be the running build, so the push changes nothing.
        pushUpdate("1.0", "1");

        assertFalse(Global_Application.getSession().getBoolean("is_update_available", false));
        assertEquals("", Global_Application.getSession().getString("update_app_url", ""));
    }

    @Test
    public void rrSpecificationSendsTheDeviceReport() {
        // The stored token should be copied into the device report.
        Global_Application.getSession().setString("fcm_token", "token-1");

        push("title", "RRSpecification");

        waitUntil("the device report", () -> !reports("AddTabletReporting_v4").isEmpty());
        JsonObject report = reports("AddTabletReporting_v4").get(0);
        assertEquals("2001", report.get("AddressID").getAsString());
        assertEquals("token-1", report.get("Token").getAsString());
        assertEquals(app.getPackageName(), report.get("PackageName").getAsString());
    }

    @Test
    public void launchLoginRestartsTheLoginWhichSignsInAgain() {
        Global_Application.getSession().setString("user_name", "frontdesk");
        Global_Application.getSession().setString("password", "desk123");

        push("title", "launchLogin");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isFromUpdate", false));
        // The activity is started from the service, outside any activity, so it carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(Global_Application.getSession().getBoolean("is_update_done", false));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // Login signs in again with the stored credentials and goes on to Radiolist.
        waitForStart(login, Radiolist.class);
    }

    @Test
    public void h2SettingReloadsTheSplashAndTheNativeForm() throws Exception {
        CheckInModel stale = BaseActivityTest.checkInSettings(server);
        // The stored header is made stale, so the reload can be seen to replace it.
        stale.setSplashHeaderText("Old header");
        Global_Application.getSession().setCheckInModel(stale);
        time_base_checkin splash = Robolectric.buildActivity(time_base_checkin.class).setup().get();
        TextView header = splash.findViewById(R.id.header_tv);
        assertEquals("Old header", header.getText().toString());
        List<String> screens = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                screens.add(intent.getStringExtra("screen"));
            }
        }, new IntentFilter(Global_Application.UPDATE_TAB_SETTTING));

        // A push for another program is ignored; this one's two reloads (settings, form) follow it in order.
        push("title", "H2Setting", "rpID", "100", "hotReloadScreen", "1");
        push("title", "H2Setting", "rpID", "200", "hotReloadScreen", "7");

        waitUntil("both reloads", () -> screens.stream().filter("7"::equals).count() == 2);
        // An exact list of two entries shows that the ignored push broadcast nothing.
        assertEquals(List.of("7", "7"), screens);
        assertEquals("Tap to check in", header.getText().toString());
        // The reload also fetched and stored the native form.
        assertNotNull(Global_Application.getSession().getNativeFormModel());
    }
}
