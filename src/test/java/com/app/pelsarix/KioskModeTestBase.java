package com.app.pelsarix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.app.pagovision.R;
import com.app.pagovision.ServerTestBase;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import pelsarix.com.Commans;

/**
 * The kiosk modes of program 200 ("Burger Barn Rewards", all modes on), entered from Radiolist as the
 * manager (UserId 12) reaches it after picking a location on the Address screen.
 */
public abstract class KioskModeTestBase extends ServerTestBase {

    /** The tablet has a rear camera, which the scanner screens ask for. */
    @Before
    public void tabletWithCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** Radiolist as Address opens it for the location: the statics Login and Address set, and the location reply as "json". */
    protected static Radiolist openRadiolist(String addressId) {
        Global_Application.UserId = "12";
        Global_Application.UserName = "Store Manager";
        Global_Application.RewardProgramID = "200";
        Global_Application.address_ID = addressId;
        Global_Application.LocationID = addressId;
        Global_Application.getSession().setString("rp_id", "200");
        Global_Application.getSession().setString("address_id", addressId);
        HashMap<String, Object> request = new HashMap<>();
        request.put("RewardProgramID", "200");
        request.put("UserID", "12");
        ResponseData locations = new Callsoap().Call(request, "GetLocationByRewardProgramAndUserLogin", "test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Radiolist.class);
        intent.putExtra("RewardProgramType", "Visits");
        intent.putExtra("json", locations.getMethodData());
        return Robolectric.buildActivity(Radiolist.class, intent).setup().get();
    }

    /** Mode 1: Radiolist's "PT & Barcode Reader" tile, and Checkboxlist once its tablet settings have loaded. */
    protected Checkboxlist openCheckboxlist(String addressId) {
        Radiolist modes = openRadiolist(addressId);
        modes.findViewById(R.id.linear_ptbr).performClick();
        Checkboxlist settings = open(Checkboxlist.class, waitForStart(modes, Checkboxlist.class));
        waitUntil("tablet settings", () -> !Commans.TabletLight.isEmpty());
        return settings;
    }

    /** Mode 1's post-transaction tile (online) and the page it opens, loaded. */
    protected WebviewPostActivity openPostPage(String addressId) {
        Checkboxlist settings = openCheckboxlist(addressId);
        settings.findViewById(R.id.linear_pt).performClick();
        WebviewPostActivity page = open(WebviewPostActivity.class, waitForStart(settings, WebviewPostActivity.class));
        pageLoaded(page);
        return page;
    }

    /** The WebView reports its page loaded, as the real one does once the page is in. */
    protected static void pageLoaded(android.app.Activity page) {
        WebView web = page.findViewById(R.id.webview01);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The page's JavaScript bridge object, as the page's scripts see it. */
    @SuppressWarnings("unchecked")
    protected static <T> T bridge(android.app.Activity page) {
        return (T) shadowOf((WebView) page.findViewById(R.id.webview01)).getJavascriptInterface("AndroidFunction");
    }

    /** Starts the screen with the Intent its caller built. */
    protected static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The tablet loses its network (false) or is on Wi-Fi again (true). */
    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
