// Stand-in for Crashlytics, a crash-reporting service no registry here serves; written for this app's
// caller (LoginActivity: Fabric.with(this, new Crashlytics())). It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
