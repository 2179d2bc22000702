// Stand-in for Fabric's Kit, which no registry here serves; written for this app's caller
// (LoginActivity, through com.crashlytics.android.Crashlytics).
package io.fabric.sdk.android;

public abstract class Kit {
}
