package com.app.pagovision;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.pagovision.stub.SoapStubServer;
import com.syvivia.database.AppDatabase;
import com.syvivia.utility.Global_Application;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs each test against a fresh SOAP stand-in server on a free port of this machine, to which
 * Callsoap is pointed through the soap.address setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class ServerTestBase {

    protected SoapStubServer server;

    @Before
    public void startServer() throws Exception {
        server = SoapStubServer.start(0, Paths.get("stubs/server/data.json"));
        System.setProperty("soap.address", server.url());
        // a tablet always holds the sticky battery broadcast
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 48));
    }

    /**
     * The process-wide singletons outlive Robolectric's Application of one test: drop them, so the
     * next test's Application builds its own.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        for (String name : new String[]{"session", "db"}) {
            Field f = Global_Application.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        AppDatabase.destroyInstance();
    }

    /** Waits until the activity starts the given screen (other intents, such as a permission request, are passed over). */
    protected static Intent waitForStart(Activity from, Class<?> screen) {
        Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    /** Runs the main looper (AsyncTask results, posts) until the condition holds; fails after 20 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
