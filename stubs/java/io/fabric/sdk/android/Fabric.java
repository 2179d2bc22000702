// Stand-in for Fabric, a crash-reporting service no registry here serves; written for this app's
// caller (LoginActivity: Fabric.with(this, new Crashlytics())). It keeps the kits and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;
    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null)
            singleton = new Fabric(kits);
        return singleton;
    }
}
