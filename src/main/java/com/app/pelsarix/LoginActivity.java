/*
 * Runs the login screen: it loads and applies a server-supplied theme, authenticates the user
 * online or against cached credentials when offline, then routes to the next screen based on the
 * user's reward program and how many locations it has. Background `AsyncTask`s do the network and
 * database work. Their results are stored in the static `Global_Application` fields and its
 * session store, which later screens and the periodic device report read. `onCreate` also finishes
 * a pending app update, auto-logs-in when the session says so, and requests runtime permissions. A
 * device-status report (`CallUpdateDeviceInfo`) is sent on resume, after a successful login and
 * after an update completes.
 */
package com.app.pelsarix;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.syvivia.database.DBHelper;
import com.syvivia.database.entity.AppbasicEntity;
import com.syvivia.model.LocationModel;
import com.syvivia.model.ThemeModel;
import com.syvivia.model.UserModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Permission;
import com.syvivia.utility.PermissionSupportActivity;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.RewardProgram;
import com.syvivia.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pelsarix.com.MyFirebaseMessagingService;
import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener and permission callback. The three permission callbacks are
 * empty, so the permission outcome never changes the login flow.
 */
@SuppressLint("NewApi")
public class LoginActivity extends PermissionSupportActivity implements View.OnClickListener, Permission.PermissionCallback {

    /**
     * Despite its name, this is the request code for the single request that covers all four
     * permissions in `onCreate`.
     */
    private static final int REQUEST_CODE_CONTACTS = 1235;
    /**
     * Static and public, so it outlives this activity within the process. It becomes true once a
     * theme has been parsed and applied in `CallBackgaroundSetup.onPostExecute`.
     */
    public static boolean isGlobalParameterSet = false;
    Drawable backgrndDrawable;
    /**
     * Picasso keeps only a weak reference to a `Target`. Holding both targets in fields stops them
     * from being collected before their bitmaps arrive.
     */
    private Target customImageTarget, backgroundTarget;
    EditText et_username, et_password;
    TextView tv_username, tv_password;
    TextView tv_forgotpassword;
    FrameLayout expandable;
    CheckBox cbRememberMe;
    ValueAnimator mAnimator;
    Button btnLogin;
    LinearLayout llLoginPage, llLogin;
    ImageView img;
    SharedPreferences mPrefs;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    ImageLoaderConfiguration config;
    private RewardProgram rp;
    /**
     * Set when the app has just finished updating. It makes every post-login route go straight to
     * `time_base_checkin`.
     */
    private boolean isFromUpdate = false;
    private TelephonyManager telephonyManager;
    /**
     * The string "nun" marks that no battery broadcast has been received yet.
     * `CallUpdateDeviceInfo` checks for this exact value and then reads the sticky broadcast
     * instead.
     */
    private String BatteryLevel = "nun";
    private WifiManager wifiManager;
    /**
     * Package name whose installation state is sent in the device report as
     * `IsAutoUpdatAppInstalled`.
     */
    private String autoLauncherApp = "com.autoupdater";
    DBHelper dbHelper;
    /**
     * These stay "N/A" until `getInternetUsage` finds at least one app with traffic. If that
     * method throws, they become "0 MB".
     */
    private String sendData = "N/A";
    private String RecivedData = "N/A";
    private String TotalData = "N/A";
    private Utility utility = new Utility();
    /**
     * Raw theme JSON from the last theme load, online or cached. It is passed to `ForgetPassword`
     * so that screen can style itself.
     */
    private String globalThemeResponse = "";
    /**
     * Taken from the theme's `Forgotpasswordattempt` value, falling back to 1, and handed to the
     * forgot-password screen.
     */
    private int forgotPasswordAttepmt = 0;
    /**
     * Allows `CallBackgaroundSetup` to re-run itself only once after its first successful apply,
     * so the chain cannot loop.
     */
    private boolean isAttempt = false;
    /**
     * Registered in `onCreate` and unregistered in `onDestroy`. It keeps `BatteryLevel` current
     * while the activity lives.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw `level` extra gets a percent sign without being divided by the `scale`
            // extra; for example 57 becomes "57%". A missing extra yields "0%".
            int level = intent.getIntExtra("level", 0);
            BatteryLevel = level + "%";
        }
    };

    /**
     * Handles the login button and the forgot-password link; no other view is registered with this
     * listener.
     */
    public void onClick(View v) {

        if (v == btnLogin) {
            // The typed credentials go into the session before the login starts. The auto-login
            // paths in `onCreate` read them back from there.
            Global_Application.getSession().setString("password", et_password.getText().toString());
            Global_Application.getSession().setString("user_name", et_username.getText().toString());

            // `Login` copies the username and password in its field initializers, so the values
            // sent are the ones present at the moment of the click.
            new Login().execute();

            // The cached check-in tab state is cleared when no `last_user` is recorded, or when
            // the typed username differs from it. The state is kept only when the same user logs
            // in again.
            if (!TextUtils.isEmpty(Global_Application.getSession().getString("last_user", ""))) {
                if (!et_username.getText().toString().equals(Global_Application.getSession().getString("last_user", ""))) {
                    Global_Application.getSession().setCheckinTabModel(null);
                }
            } else {
                Global_Application.getSession().setCheckinTabModel(null);
            }

            // Writes happen only while the box is checked. Unchecking it leaves the earlier saved
            // values in place, and `onCreate` still prefills them.
            if (cbRememberMe.isChecked()) {
                SharedPreferences.Editor edt = mPrefs.edit();
                edt.putString("username", et_username.getText().toString());
                edt.putString("password", et_password.getText().toString());
                edt.apply();
            }
        }
        // Passes the theme-derived attempt limit and the raw theme JSON so the next screen works
        // without fetching the theme again.
        if (v == tv_forgotpassword) {

            Intent intForgotPassword = new Intent(LoginActivity.this, ForgetPassword.class);
            intForgotPassword.putExtra("failedAttempt", forgotPasswordAttepmt);
            intForgotPassword.putExtra("globalTheme", globalThemeResponse);
            startActivity(intForgotPassword);
        }
    }

    // Stores the traffic figures summed over installed apps that used any network data, each UID once.
    private void getInternetUsage() {
        // Any exception anywhere in the scan lands in the outer catch. That resets all three
        // figures, even if some apps were already summed.
        try {
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            // Apps that share a UID all report the same counters. Adding a UID only the first time
            // stops that traffic from being counted twice.
            HashSet<Integer> countedUids = new HashSet<>();
            double receivedSum = 0, sendSum = 0;
            for (ApplicationInfo packageInfo : packages) {

                int UID = packageInfo.uid;

                String package_name = packageInfo.packageName;
                ApplicationInfo app = null;

                try {
                    // If the package has vanished, `app` stays null and the label lookup on the
                    // next line fails. The outer catch then handles it.
                    app = pm.getApplicationInfo(package_name, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String name = (String) pm.getApplicationLabel(app);
                // Byte counts become mebibytes. For example, 5,242,880 received bytes gives 5.00
                // and 1,048,576 sent bytes gives 1.00, for a total of 6.00.
                double received = TrafficStats.getUidRxBytes(UID) / (1024.0 * 1024.0);
                double send = TrafficStats.getUidTxBytes(UID) / (1024.0 * 1024.0);
                double total = received + send;

                // Only apps with traffic touch the fields. Because the totals are reformatted on
                // each such app, the fields end up holding the final running sums.
                if (total > 0) {
                    if (countedUids.add(UID)) {
                        receivedSum += received;
                        sendSum += send;
                    }
                    // `String.format` without a locale uses the device default, so the decimal
                    // separator can be a comma on some locales.
                    RecivedData = String.format("%.2f", receivedSum) + " MB";
                    sendData = String.format("%.2f", sendSum) + " MB";
                    TotalData = String.format("%.2f", receivedSum + sendSum) + " MB";
                    Log.e("LoginActrivity", "getInternetUsage : " + name + " : package : " + package_name + " : received : " + String.format("%.2f", received) + " MB : Send : " + String.format("%.2f", send) + " MB : Total : " + String.format("%.2f", total) + " MB");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure reports zero traffic rather than leaving the "N/A" defaults.
            RecivedData = "0 MB";
            sendData = "0 MB";
            TotalData = "0 MB";
        }
    }

    /**
     * The order matters here. Views and the image loader are set up before the theme task that
     * uses them, and the system managers exist before any device report can run. Update completion
     * and auto-login come before the connectivity banner and the permission request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is started before any other setup, so failures during the rest of
        // `onCreate` are captured.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_login);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        llLoginPage = (LinearLayout) findViewById(R.id.llLoginPage);
        llLogin = (LinearLayout) findViewById(R.id.llLogin);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        et_password = (EditText) findViewById(R.id.et_password);
        et_username = (EditText) findViewById(R.id.et_username);
        tv_password = (TextView) findViewById(R.id.tv_password);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_forgotpassword = (TextView) findViewById(R.id.tv_forgetClick);
        expandable = (FrameLayout) findViewById(R.id.expandable);

        btnLogin.setOnClickListener(this);
        tv_forgotpassword.setOnClickListener(this);

        img = (ImageView) findViewById(R.id.imageView_logo);
        rp = new RewardProgram();
        dbHelper = new DBHelper(this);

        // Caches decoded images in memory and on disk. `RGB_565` uses 2 bytes per pixel instead of
        // the 4 of `ARGB_8888`, halving bitmap memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The global loader must be initialised before `CallBackgaroundSetup` runs, because its
        // offline path can call `LoadImageLocally`.
        config = new ImageLoaderConfiguration.Builder(this).build();
        imageLoader.init(config);
        // Prefills the fields from the values saved by "remember me". With nothing saved, they are
        // empty.
        et_password.setText(mPrefs.getString("password", ""));
        et_username.setText(mPrefs.getString("username", ""));

        // Starts the theme load. Its result is applied to the views found above when it finishes
        // on the UI thread.
        new CallBackgaroundSetup().execute();

        cbRememberMe = (CheckBox) findViewById(R.id.cbRememberMe);

        // Builds the slide animator for the connectivity banner on the first draw pass, once the
        // view is attached.
        expandable.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        // The listener removes itself first, so it runs only once. Returning true
                        // lets that frame draw.
                        expandable.getViewTreeObserver().removeOnPreDrawListener(this);
                        expandable.setVisibility(View.GONE);
                        // Measuring with `UNSPECIFIED` specs gives the banner's natural height.
                        // For example, a 120-pixel banner yields an animator from 0 to 120 even
                        // though the view is now `GONE`.
                        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);

                        expandable.measure(widthSpec, heightSpec);
                        mAnimator = Utility.slideAnimator(0, expandable.getMeasuredHeight(), expandable);
                        return true;
                    }
                });


        // Device reports later read these managers. The null checks avoid fetching them again, and
        // any failure is only logged.
        try {
            if (wifiManager == null) {
                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            }
            // `ACTION_BATTERY_CHANGED` is sticky, so the receiver gets the current level right
            // after registering rather than waiting for the next change.
            registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Builds "versionName - versionCode", for example "2.3 - 23", and stores it in the
            // session as `app_version`. Either half stays as-is if its lookup fails.
            String app = "";
            try {
                app = getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                app = app + " - " + String.valueOf(getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Global_Application.getSession().setString("app_version", app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // These hold the version of a pending update, stored elsewhere when an update was
            // announced. They are empty when none is pending.
            final String appVersionCoode = Global_Application.getSession().getString("new_update_version_code", "");
            final String appVerionName = Global_Application.getSession().getString("new_update_version_name", "");
            try {

                // The installed version is compared with the pending one. If the name compares
                // equal and the code matches, the pending update counts as installed. If the names
                // match but the stored code is empty, `parseInt` throws and the outer catch leaves
                // every flag untouched.
                int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                String currentVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                // With neither value stored, there is nothing to finish and only a log line is
                // written.
                if (TextUtils.isEmpty(appVerionName) && TextUtils.isEmpty(appVersionCoode)) {
                    Log.e("login", "onCreate: version code name empty");

                } else if (MyFirebaseMessagingService.compareVersionNames(appVerionName, currentVersionName) == 0 && Integer.parseInt(appVersionCoode) == currentVersionCode) {

                    Toast.makeText(this, "app update done", Toast.LENGTH_SHORT).show();

                    // Resets every update flag so the update is no longer offered.
                    // `app_update_status` "Complete" is later sent as `UpdateStatus` in the device
                    // report.
                    Global_Application.getSession().setBoolean("is_update_available", false);
                    Global_Application.getSession().setString("update_app_url", "");
                    Global_Application.getSession().setString("new_update_version_code", "");
                    Global_Application.getSession().setString("new_update_version_name", "");
                    Global_Application.getSession().setString("new_update_detail", "");

                    Global_Application.getSession().setBoolean("is_update_downloading", false);
                    Global_Application.getSession().setBoolean("is_update_ready", false);
                    Global_Application.getSession().setBoolean("is_update_apk_available", false);
                    Global_Application.getSession().setString("app_update_status", "Complete");

                    // Removes the downloaded installer from external storage once it is no longer
                    // needed.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AccelEntertainment" + "/" + "app-debug.apk");

                    if (file.exists()) {
                        file.delete();
                    }

                    // `isFromUpdate` is set before the report and the navigation, so any login
                    // started afterwards also routes to `time_base_checkin`.
                    isFromUpdate = true;
                    new CallUpdateDeviceInfo().execute();
                    startActivity(new Intent(this, time_base_checkin.class));
                    // Pins the app in lock-task mode after switching to the check-in screen.
                    startLockTask();

                } else {
                    Log.e("login", "onCreate: nop version code name match");
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // A launch flagged `isFromUpdate` logs in with the session credentials and returns at
            // once. This skips the second auto-login below, the offline banner and the permission
            // request.
            if (getIntent() != null) {
                if (getIntent().hasExtra("isFromUpdate")) {
                    if (getIntent().getBooleanExtra("isFromUpdate", false)) {

                        String userName = Global_Application.getSession().getString("user_name", "");
                        String password = Global_Application.getSession().getString("password", "");

                        et_username.setText(userName);
                        et_password.setText(password);
                        new Login().execute();
                        return;
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both flags are needed. A user who logged in before, with hidden navigation enabled, is
        // logged in again automatically with the stored credentials.
        if (Global_Application.getSession().getBoolean("is_login", false) && Global_Application.getSession().getBoolean("is_hide_navigation", false)) {

            String userName = Global_Application.getSession().getString("user_name", "");
            String password = Global_Application.getSession().getString("password", "");

            et_username.setText(userName);
            et_password.setText(password);
            new Login().execute();

        }


        // When offline, the banner slides open after 100 ms and collapses after 3 s. The expand
        // step uses the animator built by the pre-draw listener.
        if (!Utility.isConnectingToInternet(this)) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Utility.expand(mAnimator, expandable);


                }
            }, 100);

            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Utility.collapse(expandable);


                }
            }, 3000);

        }


        // All four permissions are asked for in one request. A refusal shows the settings dialog
        // with the denied message, and a rationale uses the success string.
        String[] permissions = {android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_CONTACTS
                , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                , android.Manifest.permission.READ_PHONE_STATE
        };

        Permission.PermissionBuilder builder = new Permission.PermissionBuilder(permissions, REQUEST_CODE_CONTACTS, this)
                .enableDefaultRationalDialog(getString(R.string.app_name), getString(R.string.permission_success))
                .enableDefaultSettingDialog(getString(R.string.app_name), getString(R.string.permission_denied));
        requestAppPermissions(builder.build());

    }

    /**
     * Every return to this screen sends a device report.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are cleared before the report is built, so a resumed login screen reports the
        // user as logged out and not ready to check in.
        Global_Application.getSession().setBoolean("is_user_login", false);
        Global_Application.getSession().setBoolean("is_app_ready_to_check_in", false);
        new CallUpdateDeviceInfo().execute();
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onPermissionAccessRemoved(int requestCode) {

    }

    @Override
    public void onPermissionDenied(int requestCode) {

    }

    @Override
    public void startLockTask() {
        super.startLockTask();

    }

    /**
     * Returns true when the package manager knows the package name and false when it throws
     * `NameNotFoundException`. Nothing else is inspected.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, 1);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * `unregisterReceiver` throws when the receiver was never registered, which can happen if
     * registration failed in `onCreate`. The catch absorbs that.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer division truncates. For example, 2,147,483,648 available bytes becomes "2048MB", and
     * anything under 1,048,576 bytes becomes "0MB". Any failure returns "nun".
     */
    private String getAvailableRAM() {
        String res = "";
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.availMem / 1048576L;
            res = availableMegs + "MB";
        } catch (Exception e) {
            e.printStackTrace();
            res = "nun";
        }
        return res;
    }

    /**
     * Same conversion as `getAvailableRAM`, but for `totalMem`. For example, 3,221,225,472 bytes
     * becomes "3072MB".
     */
    private String getTotaleRAM() {
        String res = "";
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.totalMem / 1048576L;
            res = availableMegs + "MB";
        } catch (Exception e) {
            e.printStackTrace();
            res = "nun";
        }
        return res;
    }

    /**
     * Writes the bitmap as a JPEG under the app's external cache directory, at a path and file
     * name taken from string resources. Any existing file is replaced.
     */
    private void SaveImage(Bitmap finalBitmap) {

        String root = String.valueOf(LoginActivity.this.getExternalCacheDir());
        File myDir = new File(root + getString(R.string.txt_logoname_file_path));
        // Creates the whole directory chain on the first save.
        if (!myDir.exists())
            myDir.mkdirs();
        String fname = getString(R.string.txt_logoname) + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 on JPEG's 0–100 scale. A failure anywhere in the write is only logged.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void LoadImageLocally(String imgpath) {
        Log.e("Send", "LoadImageLocally > " + "file://" + imgpath);
        imageLoader.displayImage("file://" + imgpath, img, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("Send", "onLoadingStarted > ");

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("Send", "onLoadingFailed > ");

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                Log.e("Send", "onLoadingComplete > ");

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.e("Send", "onLoadingCancelled > ");
            }
        });

    }

    // Loads the global theme settings (online or cached) and applies them to the login screen.
    @SuppressLint("NewApi")
    private class CallBackgaroundSetup extends AsyncTask<Void, Void, ResponseData> {
        ProgressDialog progress;
        /**
         * Set only when offline with no cached theme. It triggers the "no data" alert after the
         * result is handled.
         */
        boolean inNodata = false;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        ;

        @Override
        protected ResponseData doInBackground(Void... params) {

            ResponseData _response_data = new ResponseData();

            // The settings call takes no parameters. Its raw JSON is kept in `globalThemeResponse`
            // whatever its status.
            if (Utility.isConnectingToInternet(LoginActivity.this)) {

                Callsoap callsoap = new Callsoap();
                HashMap<String, Object> hashMap = new HashMap<>();

                _response_data = callsoap.Call(hashMap, "GetGlobalSettings", LoginActivity.class.getSimpleName());

                globalThemeResponse = _response_data.MethodData;
            }

            // Only a status of "1" is cached. The first success inserts a theme row and later ones
            // update it. Any other status leaves the old cache untouched and is returned as the
            // result.
            if (Utility.isConnectingToInternet(LoginActivity.this)) {
                if (!"1".equals(_response_data.getStatusData())) {
                    // keep the previously cached copy
                } else if (!dbHelper.isThemeDataAvailable()) {
                    ThemeModel _theme_model = new ThemeModel();
                    _theme_model.setDate_time(Long.toString(System.currentTimeMillis()));
                    _theme_model.setGlobal_theme(_response_data.getMethodData());
                    _theme_model.setStatus_data(_response_data.getStatusData());
                    dbHelper.insertTheme(_theme_model);
                } else {
                    ThemeModel _theme_model = new ThemeModel();
                    _theme_model.setDate_time(Long.toString(System.currentTimeMillis()));
                    _theme_model.setGlobal_theme(_response_data.getMethodData());
                    _theme_model.setStatus_data(_response_data.getStatusData());
                    dbHelper.updateTheme(_theme_model);
                }
            } else {
                // Offline, the cached theme JSON and status are swapped into the result, and the
                // stored logo is shown if its file exists.
                if (!dbHelper.isThemeDataAvailable()) {
                    inNodata = true;
                } else {
                    ThemeModel _theme_model = new ThemeModel();
                    _theme_model = dbHelper.GetThemeData();

                    _response_data.setMethodData(_theme_model.getGlobal_theme());
                    _response_data.setStatusData(_theme_model.getStatus_data());

                    // This offline logo lookup uses the external storage root joined with the
                    // resource path. That root differs from the cache directory `SaveImage` writes
                    // to.
                    String root = Environment.getExternalStorageDirectory().toString();
                    File myDir = new File(root + getString(R.string.txt_logoname_file_path));
                    String fname = getString(R.string.txt_logoname) + ".jpg";
                    File file = new File(myDir, fname);

                    if (file.exists())
                        LoadImageLocally(file.getAbsolutePath());

                    globalThemeResponse = _response_data.MethodData;
                }
            }


            return _response_data;
        }

        /**
         * Applies the theme from `result` on the UI thread. Any parse failure is logged and leaves
         * the default look.
         */
        protected void onPostExecute(final ResponseData result) {
            super.onPostExecute(result);

            try {
                if (result.getStatusData().equals("1")) {
                    // The theme is a JSON array, and only its first object is used.
                    JSONArray jsonArray = new JSONArray(result.getMethodData());
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // `Color.parseColor` accepts `#RRGGBB`, `#AARRGGBB` or a named colour, and
                    // throws on anything else. That drops the rest of the theme into the catch.
                    Global_Application.forgotLinkColor = Color.parseColor(jsonObject.getString("LostPasswordColor"));

                    tv_forgotpassword.setTextColor(Global_Application.forgotLinkColor);

                    tv_password.setTextColor(Color.parseColor(jsonObject.getString("LoginTextColor")));
                    tv_username.setTextColor(Color.parseColor(jsonObject.getString("LoginTextColor")));

                    btnLogin.setTextColor(Color.parseColor(jsonObject.getString("LoginButtonTextColor")));
                    btnLogin.setBackgroundColor(Color.parseColor(jsonObject.getString("LoginButtonColor")));

                    AQuery aQuery = new AQuery(LoginActivity.this);

                    // `JSONObject.get` throws when the key is absent, so a missing or non-integer
                    // value falls back to 1.
                    try {
                        if (jsonObject.get("Forgotpasswordattempt") != null) {
                            forgotPasswordAttepmt = jsonObject.getInt("Forgotpasswordattempt");
                        } else {
                            forgotPasswordAttepmt = 1;
                        }
                    } catch (Exception e) {
                        forgotPasswordAttepmt = 1;
                    }

                    String logoImage = jsonObject.getString("ApplicationLogo");
                    // The logo and login-image paths are the server file names joined to base URLs
                    // held in `Global_Application`.
                    String logoPath = Global_Application.ApplicationLogo + logoImage;
                    String isLogoImage = jsonObject.getString("IsApplicationLogo");
                    String backGroundColor = jsonObject.getString("LoginBackgroundColor");
                    String cutsomImage = jsonObject.getString("LoginCustomImage");
                    String customImagePath = Global_Application.LoginImages + cutsomImage;
                    String backGroundLoginColor = jsonObject.getString("LoginPageBackgroudColor");
                    String backGroundLoginImage = jsonObject.getString("LoginPageBackgroundImage");
                    String backGroundLoginImagePath = Global_Application.LoginImages + backGroundLoginImage;

                    // Empty colour or image values are skipped, leaving the layout's own
                    // background.
                    if (backGroundColor.length() > 0) {
                        Global_Application.LoginBackgroundColor = backGroundColor;
                        llLogin.setBackgroundColor(Color.parseColor(backGroundColor));
                    }
                    if (cutsomImage.length() > 0) {
                        // The custom image is fetched by file name. On success, `llLogin`'s colour
                        // is cleared and the bitmap becomes its background; a failure keeps the
                        // colour set just above.
                        Picasso.with(LoginActivity.this)
                                .load("https://rewards-cdn.example/images/"+cutsomImage)
                                .into(customImageTarget = new Target() {
                                          @Override
                                          public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                              Log.e("Login", "onBitmapLoaded: Complete fone");
                                              Drawable myDrawable = new BitmapDrawable(bitmap);
                                              llLogin.setBackgroundColor(getResources()
                                                      .getColor(android.R.color.transparent));
                                              llLogin.setBackgroundDrawable(myDrawable);
                                          }

                                          @Override
                                          public void onBitmapFailed(Drawable errorDrawable) {
                                              Log.e("Login", "onPrepareLoad: failed" );
                                          }

                                          @Override
                                          public void onPrepareLoad(Drawable placeHolderDrawable) {
                                              Log.e("Login", "onPrepareLoad: start Prepare" );
                                          }
                                      }
                                );
                    }

                    // The page-level colour is also stored globally so other screens can reuse it.
                    if (backGroundLoginColor.length() > 0) {
                        Global_Application.LoginPageBackgroudColor = backGroundLoginColor;
                        llLoginPage.setBackgroundColor(Color.parseColor(backGroundLoginColor));
                    }
                    // Picasso loads the logo directly into the `ImageView`, replacing any locally
                    // loaded copy.
                    Picasso.with(LoginActivity.this).load(logoPath).into(img);

                    // The page background image follows the same pattern as the custom image, but
                    // applies to the outer `llLoginPage` layout.
                    Picasso.with(LoginActivity.this)
                            .load(backGroundLoginImagePath)
                            .into(backgroundTarget = new Target() {
                                      @Override
                                      public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                          Log.e("Login", "onBitmapLoaded: Complete fone");
                                          Drawable myDrawable = new BitmapDrawable(bitmap);
                                          llLoginPage.setBackgroundColor(getResources()
                                                  .getColor(android.R.color.transparent));
                                          llLoginPage.setBackgroundDrawable(myDrawable);
                                      }

                                      @Override
                                      public void onBitmapFailed(Drawable errorDrawable) {
                                          Log.e("Login", "onPrepareLoad: failed" );
                                      }

                                      @Override
                                      public void onPrepareLoad(Drawable placeHolderDrawable) {
                                          Log.e("Login", "onPrepareLoad: start Prepare" );
                                      }
                                  }
                            );


                    // After the first successful apply, the task runs once more so that a fresh
                    // fetch refreshes the cache and the screen. `isAttempt` stops any further
                    // rounds.
                    isGlobalParameterSet = true;
                    if (!isAttempt) {
                        isAttempt = true;
                        new CallBackgaroundSetup().execute();
                    }

                } else {
                    // A non-"1" status shows the server's error message.
                    Toast.makeText(LoginActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The finishing check avoids showing a dialog on a window that is being torn down.
            if (inNodata) {

                if (!LoginActivity.this.isFinishing()) {
                    Utility.ShowAlert(LoginActivity.this, "Please connect Internet", "No Data Available in offline mode");

                }


            }
        }

    }

    ;

    /**
     * Fetches the Firebase instance token and subscribes to a fixed topic. Both steps finish
     * asynchronously, so a report started right after this call may still send the previously
     * stored token.
     */
    private void registerFireBase() {
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // On failure the method logs and stops, so neither the token nor the
                            // subscription flag is updated.
                            if (!task.isSuccessful()) {
                                Log.w("Login", "getInstanceId failed", task.getException());
                                return;
                            }
                            // `is_register_fcm` becomes true only when the topic subscription
                            // succeeds, independently of whether the token is stored.
                            FirebaseMessaging.getInstance().subscribeToTopic("PagoVision")
                                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            Global_Application.getSession().setBoolean("is_register_fcm", true);
                                        }
                                    });
                            // Get new Instance ID token
                            String token = task.getResult().getToken();
                            Log.d("Login", "Fire base registration token received");

                            // `CallUpdateDeviceInfo` reads this stored token and sends it as
                            // `Token`.
                            Global_Application.getSession().setString("fcm_token", token);
                            }
                        });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes `AddressID` from the first element of `_Filter`. For example, a `_Filter` list whose
     * first `AddressID` is "42" returns "42". Any parse error returns "".
     */
    private String prepareLocation(String result) {
        String locationID = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("_Filter");
            jsonObject = jsonArray.getJSONObject(0);
            locationID = jsonObject.getString("AddressID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationID;
    }

    /**
     * Formats a millisecond timestamp with the given pattern, default locale and default time
     * zone. For example, 90,000 ms with "HH:mm" in a UTC zone gives "00:01".
     */
    public String getDateNow(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Logs the current date and time in GMT, using the default locale's standard date and time
     * formats.
     */
    private void PrintTime() {
        DateFormat df = DateFormat.getTimeInstance();
        df.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmtTime = df.format(new Date());

        DateFormat df1 = DateFormat.getDateInstance();
        df1.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmtDate = df1.format(new Date());

        Log.e("Sample", "UTC " + gmtDate + " , " + gmtTime);

    }

    /**
     * Same result as `getDateNow`, but the value is also logged; it is formatted twice, once for
     * the log and once for the return.
     */
    public String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        Log.e("Sample", " Output " + formatter.format(calendar.getTime()));
        return formatter.format(calendar.getTime());
    }

    /**
     * If this app is the preferred home screen, a home chooser is shown so the user can leave to
     * another launcher. The activity finishes in both cases.
     */
    @Override
    public void onBackPressed() {
        if (isMyAppLauncherDefault()) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            Intent chooser = Intent.createChooser(i, "Complete Action using..");
            startActivity(chooser);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Uses a filter for the home intent and checks whether any preferred activity for it belongs
     * to this package.
     */
    private boolean isMyAppLauncherDefault() {
        try {
            final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);

            List<IntentFilter> filters = new ArrayList<IntentFilter>();
            filters.add(filter);

            final String myPackageName = getPackageName();
            List<ComponentName> activities = new ArrayList<ComponentName>();
            final PackageManager packageManager = getPackageManager();

            // `getPreferredActivities` fills `activities` with the components set as preferred for
            // the given filters.
            packageManager.getPreferredActivities(filters, activities, null);

            for (ComponentName activity : activities) {
                if (myPackageName.equals(activity.getPackageName())) {

                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception is treated as not being the default launcher.
        return false;
    }

    /**
     * Loads the locations for the logged-in user and reward program, online or from the per-user
     * cache. It then routes to the address chooser, the single-location screen or the check-in
     * screen.
     */
    @SuppressLint("NewApi")
    private class CallGetLocationByRewardProgramAndUserLogin extends AsyncTask<Void, Void, ResponseData> {
        ProgressDialog progress;

        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is modal while the lookup runs and is dismissed in `onPostExecute`.
            progress = ProgressDialog.show(LoginActivity.this, "Processing..", "Please Wait..");


        }

        ;

        @Override
        protected ResponseData doInBackground(Void... params) {

            ResponseData _response_data = new ResponseData();

            if (Utility.isConnectingToInternet(LoginActivity.this)) {

                Callsoap callsoap = new Callsoap();
                HashMap<String, Object> hashMap = new HashMap<>();

                // The user ID is used as the log tag here.
                Log.i(Global_Application.UserId, Global_Application.RewardProgramID);
                hashMap.put("RewardProgramID", Global_Application.RewardProgramID);
                hashMap.put("UserID", Global_Application.UserId);

                _response_data = callsoap.Call(hashMap, "GetLocationByRewardProgramAndUserLogin", LoginActivity.class.getSimpleName());

                Log.e("Send", "VIP IDs >>  " + Global_Application.UserId + " > " + Global_Application.RewardProgramID);
                // A status of "1" is cached per user and program: an existing row is updated,
                // otherwise a new one is inserted. Other statuses are returned without caching.
                if (!"1".equals(_response_data.getStatusData())) {
                    // keep the previously cached copy
                } else if (dbHelper.GetLocationByID(Global_Application.UserId, Global_Application.RewardProgramID) != null) {
                    LocationModel _location_list = new LocationModel();
                    _location_list.setLocation_response(_response_data.getMethodData());
                    _location_list.setUser_id(Global_Application.UserId);
                    _location_list.setReward_program_id(Global_Application.RewardProgramID);
                    _location_list.setStatus(_response_data.getStatusData());
                    _location_list.setLast_modify(Long.toString(System.currentTimeMillis()));
                    dbHelper.updateLocation(_location_list);
                } else {
                    LocationModel _location_list = new LocationModel();
                    _location_list.setLocation_response(_response_data.getMethodData());
                    _location_list.setUser_id(Global_Application.UserId);
                    _location_list.setReward_program_id(Global_Application.RewardProgramID);
                    _location_list.setStatus(_response_data.getStatusData());
                    _location_list.setLast_modify(Long.toString(System.currentTimeMillis()));
                    dbHelper.insertLocation(_location_list);

                }
            } else {
                // Offline, a cached response is substituted together with its stored status.
                if (dbHelper.GetLocationByID(Global_Application.UserId, Global_Application.RewardProgramID) != null) {
                    LocationModel _location = dbHelper.GetLocationByID(Global_Application.UserId, Global_Application.RewardProgramID);
                    _response_data.setMethodData(_location.getLocation_response());
                    _response_data.setStatusData(_location.getStatus());
                } else {
                    // Offline with no cache, the status becomes "2". `onPostExecute` still tries
                    // to parse the method data, and a failure there ends in the offline alert.
                    _response_data.setStatusData("2");
                    Log.e("VIP", "No Location Available ");
                }
            }

            return _response_data;
        }

        /**
         * The dismiss is skipped while finishing to avoid touching a window that is going away.
         */
        protected void onPostExecute(final ResponseData result) {
            super.onPostExecute(result);
            if (!LoginActivity.this.isFinishing()) {
                progress.dismiss();
            }


            try {
                // Both "1" (fresh or cached) and "2" are parsed. Any other status does nothing,
                // and the user stays on the login screen.
                if (result.getStatusData().equals("2") || result.getStatusData().equals("1")) {
                    JSONObject Base_Object = new JSONObject(result.getMethodData());
                    // The first `_Filter` entry's `AddressID` becomes the active address, both in
                    // memory and in the session used by device reports.
                    Global_Application.address_ID = Base_Object.getJSONArray("_Filter").getJSONObject(0).getString("AddressID");
                    Global_Application.getSession().setString("address_id", Base_Object.getJSONArray("_Filter").getJSONObject(0).getString("AddressID"));
                    Log.e("Send", "Data Count >> " + Base_Object.getInt("LocaitonCount"));

                    // The key is read exactly as spelled. For example, 3 locations open `Address`
                    // to choose one, while 1 location opens `Radiolist` directly.
                    int LocaitonCount = Base_Object.getInt("LocaitonCount");
                    if (isFromUpdate) {
                        startActivity(new Intent(LoginActivity.this, time_base_checkin.class));
                    } else if (LocaitonCount != 1) {
                        Intent intent = new Intent(LoginActivity.this, Address.class);
                        intent.putExtra("RewardProgramType", rp.getRewardProgramType());
                        intent.putExtra("json", result.getMethodData());
                        startActivity(intent);
                    } else {
                        // With a single location, its ID is resolved now so `Radiolist` can use it
                        // straight away.
                        Intent intent = new Intent(LoginActivity.this, Radiolist.class);
                        intent.putExtra("RewardProgramType", rp.getRewardProgramType());
                        intent.putExtra("json", result.getMethodData());
                        Global_Application.LocationID = prepareLocation(result.getMethodData());
                        startActivity(intent);
                    }

                }
            } catch (Exception e) {
                // A parse failure, including a missing `_Filter` or count, shows the offline
                // no-location alert.
                e.printStackTrace();
                Utility.ShowAlert(LoginActivity.this, "Offline Mode", getString(R.string.txt_no_location));
            }

        }


    }

    ;

    // Authenticates online, or against the locally cached user data when offline.
    @SuppressLint("NewApi")
    class Login extends AsyncTask<Void, Void, ResponseData> {

        /**
         * Field initializers run when `new Login()` is called on the UI thread, so the background
         * step never reads the views.
         */
        String uName = et_username.getText().toString();
        String passWord = et_password.getText().toString();
        ProgressDialog progress;
        /**
         * Set only when offline with no cached user. It controls the alert raised from the catch
         * in `onPostExecute`.
         */
        boolean isNodata = false;

        protected void onPreExecute() {
            super.onPreExecute();
            if (!LoginActivity.this.isFinishing()) {
                // If the activity is finishing, no dialog is created and `progress` stays null.
                // The try block around the dismiss covers that case.
                progress = ProgressDialog.show(LoginActivity.this, "Processing..", "Please Wait..");
            }

        }

        ;

        @Override
        protected ResponseData doInBackground(Void... params) {

            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("username", uName);
            hashMap.put("password", passWord);
            ResponseData _response_data = new ResponseData();
            // Online, the server response decides the outcome, and the offline branch below is
            // skipped.
            if (Utility.isConnectingToInternet(LoginActivity.this)) {

                _response_data = callsoap.Call(hashMap, "Login", LoginActivity.class.getSimpleName());

            }

            // Offline, the password is hashed with MD5 and checked against the cached row. A match
            // returns that user's cached response and status.
            if (!Utility.isConnectingToInternet(LoginActivity.this)) {
                if (!dbHelper.isUserDataAvailable()) {
                    isNodata = true;
                } else {
                    if (dbHelper.CheckAuthentication(uName, Utility.md5(passWord))) {
                        UserModel _user_model = new UserModel();
                        _user_model = dbHelper.GetUserDataByUserName(uName, Utility.md5(passWord));
                        _response_data.setMethodData(_user_model.getResponse());
                        _response_data.setStatusData(_user_model.getStatus());
                    } else {
                        // A mismatch sets "2", which `onPostExecute` treats as invalid
                        // credentials.
                        _response_data.setStatusData("2");
                    }
                }
            }


            return _response_data;
        }

        protected void onPostExecute(ResponseData result) {

            super.onPostExecute(result);
            try {
                if (!LoginActivity.this.isFinishing()) {
                    progress.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Only "1" counts as a successful login.
                if (result.getStatusData().equals("1")) {
                    // Firebase registration runs on every successful login, whether online or
                    // offline.
                    registerFireBase();

                    // These flags are read by the device report, and `is_login` by the auto-login
                    // check in `onCreate`.
                    Global_Application.getSession().setBoolean("is_user_login", true);
                    Global_Application.getSession().setBoolean("is_login", true);

                    new CallUpdateDeviceInfo().execute();

                    // `UserId`, `UserName` and `RewardProgramID` are copied into both the static
                    // fields and the session, because later screens and reports read either one.
                    JSONObject jsonObject = new JSONObject(result.getMethodData());
                    Global_Application.UserId = jsonObject.getString("UserId");
                    Global_Application.getSession().setString("employee_id", jsonObject.getString("UserId"));
                    Global_Application.UserName = jsonObject.getString("UserName");
                    Global_Application.getSession().setString("employee_name", jsonObject.getString("UserName"));
                    Global_Application.RewardProgramID = jsonObject.getString("RewardProgramID");
                    Global_Application.getSession().setString("rp_id", jsonObject.getString("RewardProgramID"));
                    Global_Application.getSession().setString("reward_program_type", jsonObject.getString("RewardProgramType"));
                    rp.setRewardProgramType(jsonObject.getString("RewardProgramType"));
                    // The user cache is refreshed only after an online login. An offline login
                    // already came from the cache.
                    if (Utility.isConnectingToInternet(LoginActivity.this)) {

                        // With an empty user table, the row is inserted. If a row with this user
                        // ID exists, it is updated. Otherwise a new row is added.
                        if (!dbHelper.isUserDataAvailable()) {
                            UserModel _user_model = new UserModel();
                            _user_model.setPassword(Utility.md5(et_password.getText().toString()));
                            _user_model.setUser_name(et_username.getText().toString());
                            _user_model.setUser_id(jsonObject.getString("UserId"));
                            _user_model.setResponse(result.getMethodData());
                            _user_model.setStatus(result.getStatusData());
                            _user_model.setDate_time(Long.toString(System.currentTimeMillis()));
                            dbHelper.insertUser(_user_model);
                        } else {
                            if (dbHelper.GetUserDataByID(jsonObject.getString("UserId")) != null) {
                                UserModel _user_model = new UserModel();
                                _user_model.setPassword(Utility.md5(et_password.getText().toString()));
                                _user_model.setUser_name(et_username.getText().toString());
                                _user_model.setUser_id(jsonObject.getString("UserId"));
                                _user_model.setResponse(result.getMethodData());
                                _user_model.setStatus(result.getStatusData());
                                _user_model.setDate_time(Long.toString(System.currentTimeMillis()));
                                dbHelper.updateUser(_user_model);
                            } else {
                                UserModel _user_model = new UserModel();
                                _user_model.setPassword(Utility.md5(et_password.getText().toString()));
                                _user_model.setUser_name(et_username.getText().toString());
                                _user_model.setUser_id(jsonObject.getString("UserId"));
                                _user_model.setResponse(result.getMethodData());
                                _user_model.setStatus(result.getStatusData());
                                _user_model.setDate_time(Long.toString(System.currentTimeMillis()));
                                dbHelper.insertUser(_user_model);
                            }
                        }
                    }

                    // `JSONObject.getString` turns a JSON null into the text "null", so both that
                    // and an empty ID mean the user has no reward program.
                    if (!Global_Application.RewardProgramID.equals("null") && !Global_Application.RewardProgramID.equals("")) {

                        CallGetLocationByRewardProgramAndUserLogin _location_list = new CallGetLocationByRewardProgramAndUserLogin();
                        _location_list.execute();
                    } else {
                        // Users without a program go to the program list, unless the app just
                        // updated, in which case they go to check-in.
                        if (isFromUpdate) {
                            startActivity(new Intent(LoginActivity.this, time_base_checkin.class));
                        } else {
                            startActivity(new Intent(getApplicationContext(), RewardProgramList.class));
                        }
                    }

                } else {
                    // Reached for "2" or any other non-"1" status.
                    Toast.makeText(LoginActivity.this, "Invalid UserId/Password", Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
                e.printStackTrace();
                // The no-data alert appears only when reading the result throws while offline with
                // no cached user.
                if (isNodata) {
                    if (!LoginActivity.this.isFinishing()) {
                        Utility.ShowAlert(LoginActivity.this, "Please connect Internet", "No Data Available in offline mode");

                    }

                }

            }

        }

    }

    ;

    // Reports device and app status to the server.
    @SuppressLint("NewApi")
    class CallUpdateDeviceInfo extends AsyncTask<Void, Void, ResponseData> {
        ProgressDialog progress;

        /**
         * The constructor runs on the creating thread, so the traffic scan happens before
         * `execute` and before the background work begins.
         */
        CallUpdateDeviceInfo() {
            getInternetUsage();

        }


        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected ResponseData doInBackground(Void... params) {

            // The result stays null when offline, so no request is made and `onPostExecute` logs
            // "null".
            ResponseData _response_data = null;

            new ResponseData();
            if (Utility.isConnectingToInternet(LoginActivity.this)) {

                Callsoap callsoap = new Callsoap();
                HashMap<String, Object> hashMap = new HashMap<>();

                Log.i(Global_Application.UserId, Global_Application.RewardProgramID);

                // A non-empty reward program ID stored in the app's local database wins. Otherwise
                // the one from the last login is used.
                AppbasicEntity appbasicEntity = Global_Application.getDB().appBasic().getAll();
                if (appbasicEntity != null) {
                    if (!TextUtils.isEmpty(appbasicEntity.getRpID())) {
                        hashMap.put("RewardProgramId", appbasicEntity.getRpID());
                    } else{
                        hashMap.put("RewardProgramId", Global_Application.RewardProgramID);
                    }
                } else{
                    hashMap.put("RewardProgramId", Global_Application.RewardProgramID);
                }

                // The address is taken from the session, which is set when locations were last
                // loaded, and is empty before that.
                hashMap.put("AddressID", Global_Application.getSession().getString("address_id", ""));
                hashMap.put("AppName", getResources().getString(R.string.app_name));
                hashMap.put("PackageName", getPackageName());
                String versionName = "";
                String versionCode = "";


                try {
                    versionName = getPackageManager()
                            .getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    versionCode = String.valueOf(getPackageManager()
                            .getPackageInfo(getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                hashMap.put("VersionCode", versionCode);
                hashMap.put("VersionName", versionName);

                // Until the receiver fires, `registerReceiver` with a null receiver returns the
                // last sticky battery intent without registering anything.
                if (BatteryLevel.equals("nun")) {
                    // Read the level from the sticky battery broadcast
                    Intent batteryIntent = registerReceiver(null,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (batteryIntent != null) {
                        BatteryLevel = batteryIntent.getIntExtra("level", 0) + "%";
                    }
                }
                hashMap.put("Battery", BatteryLevel);
                // `Build.VERSION.SDK` is the API level as a string, for example "28".
                hashMap.put("AndroidVersion", Build.VERSION.SDK);
                hashMap.put("ManufactureCompany", Build.MANUFACTURER);
                hashMap.put("ModelName", Build.MODEL);
                hashMap.put("BrandName", Build.BRAND);
                hashMap.put("DeviceId", Build.ID);
                // The report says whether the separate updater package is installed.
                hashMap.put("IsAutoUpdatAppInstalled", appInstalledOrNot(autoLauncherApp));
                hashMap.put("SerialNumber", Build.SERIAL);
                hashMap.put("FreeRamSpaceMB", getAvailableRAM());
                hashMap.put("FreeRamSpaceTotal", getTotaleRAM());
                try {
                    // The telephony device ID is sent only when `READ_PHONE_STATE` is granted.
                    // Otherwise, or if the call throws, an empty string is sent.
                    if (ActivityCompat.checkSelfPermission(LoginActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

                        hashMap.put("IMEInumber", telephonyManager.getDeviceId());

                    } else {

                        hashMap.put("IMEInumber", "");
                    }
                } catch (Exception e) {
                    hashMap.put("IMEInumber", "");
                    e.printStackTrace();
                }
                try {

                    // The secure Android ID is sent, or an empty string if the lookup fails.
                    hashMap.put("AndroidSecureId", Settings.Secure.getString(LoginActivity.this.getContentResolver(),
                            Settings.Secure.ANDROID_ID));


                } catch (Exception e) {
                    hashMap.put("AndroidSecureId", "");
                    e.printStackTrace();
                }

                hashMap.put("MacAddress", wifiManager.getConnectionInfo().getMacAddress());
                // Sends the push token saved by `registerFireBase`, or an empty string before any
                // registration.
                hashMap.put("Token", Global_Application.getSession().getString("fcm_token", ""));
                hashMap.put("IsAppOpen", Utility.isAppOpen(LoginActivity.this));
                // These session flags show the state set by `onResume` or by a successful login at
                // the time of the report.
                hashMap.put("IsUserLoggedIn", Global_Application.getSession().getBoolean("is_user_login", false));
                hashMap.put("UpdateStatus", Global_Application.getSession().getString("app_update_status", "Complete"));
                hashMap.put("IsAppReadyToCheckIn", Global_Application.getSession().getBoolean("is_app_ready_to_check_in", false));
                hashMap.put("SendNetworkData", sendData);
                hashMap.put("ReceivedNetworkData", RecivedData);
                hashMap.put("TotalNetworkData", TotalData);

                // The report is sent with every collected field. The map is then copied for
                // logging with the token removed, and the copy does not affect the request.
                _response_data = callsoap.Call(hashMap, "AddTabletReporting_v4", LoginActivity.class.getSimpleName());
                // Keep the push token out of the log
                HashMap<String, Object> logMap = new HashMap<>(hashMap);
                logMap.remove("Token");
                Log.e("time_base_check-in", "Update device info doInBackground: " + new Gson().toJson(logMap));
                Log.e("VIP", "IDs >>  " + Global_Application.UserId + " > " + Global_Application.RewardProgramID);
            }
            return _response_data;
        }

        /**
         * Only logs the result; the report never changes the UI.
         */
        protected void onPostExecute(final ResponseData result) {
            super.onPostExecute(result);
            Log.e("Address ", "onPostExecute: " + result);
        }

    }

}
