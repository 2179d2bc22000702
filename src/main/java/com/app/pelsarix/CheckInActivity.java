/*
 * Runs a kiosk check-in screen: digits tapped on an on-screen keypad are shown through a
 * mobile-number mask, and the full number is sent to a SOAP back end through Callsoap, or saved as
 * an offline transaction through DBHelper when there is no connection. init builds one of three
 * template layouts from a CheckInModel and caches downloaded images as PNG files on external
 * storage. Each AsyncTask inner class wraps one remote method, and CallCheckInAPI routes on the
 * returned status to sign-up, verification and profile dialogs, to Parse_Json, or to jackpot,
 * gamification and offer screens. The session flags 'is_restart_splash_page' and
 * 'is_splash_screen' decide at the end of each flow whether to launch time_base_checkin, finish,
 * or stay on the keypad.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvitor.GamificationActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvivia.customcontrol.RoundedImageView;
import com.syvivia.database.DBHelper;
import com.syvivia.database.entity.AppbasicEntity;
import com.syvivia.model.CheckInModel;
import com.syvivia.model.CheckInTablateModel;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.NativeWebFormResponse;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.model.TransactionModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.ServerLogReporting;
import com.syvivia.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import syvivia.networkmanager.Callsoap;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pelsarix.com.BaseActivity;
import pelsarix.com.JackportMainActivity;

/**
 * The screen serves both a direct launch (intent extra 'direct' equal to 'yes') and a launch by
 * another screen that waits for a result. Many branches call equals on
 * getIntent().getStringExtra("direct"), so every caller must supply that extra. Keypad digits are
 * Buttons, while the check, back and help keys are EditTexts, and onTouch relies on that split.
 */
@SuppressLint("NewApi")
public class CheckInActivity extends BaseActivity implements OnClickListener, OnTouchListener {
    private static final String TAG = "CheckInActivity";
    FrameLayout fram_img_offer;
    FrameLayout fram_main;
    EditText btnquestion;
    /**
     * Process-wide loader instance. init calls imageLoader.init(config) before the first
     * displayImage, and the loader requires that order.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built in init with memory and disk caching and EXIF orientation respected. RGB_565 uses two
     * bytes per pixel instead of the four of ARGB_8888.
     */
    DisplayImageOptions options;
    ImageLoaderConfiguration config;
    EditText btnback;
    EditText editnumber;
    EditText btncheck;
    TextView txtbottom;
    ImageView img_logo;
    RoundedImageView img_offer;
    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    ImageView linear_main;
    AutofitTextView header_tv;
    LinearLayout linear_keybord;
    LinearLayout header_layout;
    /**
     * This class reads the field but never changes it. It is forwarded as the 'activated' extra to
     * time_base_checkin and stored as the session flag 'is_active' on each restart path.
     */
    Boolean activated = false;
    LinearLayout linear_top_layer1;
    /**
     * Screen settings for the current template. The field starts as an empty CheckInModel, is then
     * replaced by the 'model_obj' extra (null sends the user to LoginActivity instead of init),
     * and updateSettings swaps it for the session copy. Most colour getters are passed to
     * Color.parseColor, so each must hold a parseable colour string.
     */
    CheckInModel _model;
    /**
     * Tablet configuration copied from Utility.checkindata in onCreate. CallEncrypt reads its
     * navigation-bar and time-based flags and saves it to the session.
     */
    CheckInTablateModel _checkInConfig;
    ImageView linear_top_layer;
    ImageView linear_top_layer2;
    /**
     * Request codes for the screens started from here. direct_result_code is used when the
     * 'direct' extra is 'yes', result_code otherwise. When the result code is neither 1001 nor
     * 511, a return to direct_result_code leaves the keypad open, while a return to result_code
     * calls onBackPressed.
     */
    int direct_result_code = 200;
    int result_code = 100;
    /**
     * Holds the server's condition flag for the open sign-up dialog. The dialogs' OK handlers read
     * this field rather than their argument, so the most recently opened sign-up dialog sets it
     * for all of them.
     */
    Boolean condition = false;
    /**
     * Step marker for the sign-up dialogs. True means the next OK swaps the mobile field for the
     * email field; false means the next OK validates and submits the email. Cancel and close reset
     * it to true, so a new dialog starts at the first step.
     */
    Boolean is_email = true;
    /**
     * Set to false only when a blank-details dialog opens on an unconfirmed number with SMS
     * allowed. That keeps the dialog's OK on the two-step path.
     */
    Boolean isMobileNumberConfirmed = true;
    /**
     * Scratch bitmap reused for each image read back from the on-disk cache, in init,
     * SetbitmapDrawable and SetbitmapBGDrawable.
     */
    Bitmap bitmap_skip = null;
    /**
     * Keeps the Picasso Target for the overlay image in a field. Picasso holds only a weak
     * reference to a Target, so without this one the Target could be collected before
     * onBitmapLoaded runs.
     */
    private Target overlayTarget;
    /**
     * Offer and reward data that Parse_Json builds from an OfferList or OfferListByContactID
     * reply. GetOfferListByContactID and redirectToOfferScreen read it after that call, and the
     * sign-up dialogs receive it as offerModel.
     */
    MainOfferModel _main_model;
    DBHelper _dbHelper;
    /**
     * Request code for the profile completion screens, native or web view. onActivityResult
     * resends the check-in when one of them reports isProfileCompleted.
     */
    private int WEB_CODE = 1234;
    /**
     * Last email entered or offered in a dialog. The status-13 alert resubmits the check-in with
     * it, so it must hold the value from the preceding sign-up or verification step.
     */
    String email = "";
    /**
     * Snapshots taken when a status-10 reply arrives: the number then in Utility.MobileNumber, and
     * the email from the reply. In the verification dialog, entering either value again sends the
     * check-in directly instead of updating the contact.
     */
    private String FirstMobile = "";
    private String firstEmail = "";
    /**
     * Battery percentage as text, such as '57%'. 'nun' means no battery broadcast has been handled
     * yet.
     */
    private String BatteryLevel = "nun";
    /**
     * Traffic totals as text, such as '12.35 MB', filled by getInternetUsage. 'N/A' stays when no
     * app has reported traffic.
     */
    private String sendData = "N/A";
    private String RecivedData = "N/A";
    private String TotalData = "N/A";
    /**
     * Raw digits typed so far, with no mask characters. onClick stops appending at allowMaxNumber.
     * The value is cleared after every check-in reply and on a wrong-length attempt.
     */
    private String inputNumber = "";
    private String maskedNumber = "";
    /**
     * Mask template in which each 'x' is a digit slot. init replaces it with the model's
     * MobileFormat when one is set, and Utility.getMaskedNumber fills it from inputNumber for
     * display.
     */
    private String masking = "(xxx) xxx-xxxx";
    /**
     * Number of digits a check-in needs. The default of 10 matches the ten 'x' slots of the
     * default mask; init recomputes it from the active mask through Utility.getMaxAllowNumber.
     */
    private int allowMaxNumber = 10;
    //new declaration for wifi mac address
    private WifiManager wifiManager;
    /**
     * Looked up once in onCreate and read for the IMEI in the device report.
     */
    private TelephonyManager telephonyManager;

    /**
     * Registered for the sticky ACTION_BATTERY_CHANGED broadcast in onCreate and unregistered in
     * onDestroy. The 'level' extra becomes text such as '57%', or '0%' when the extra is absent.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            BatteryLevel = "" + level + "%";
        }
    };

    /**
     * Receives UPDATE_TAB_SETTTING through LocalBroadcastManager and expects the string extras
     * 'screen' and 'model'. The new model is always read from the session, never from the intent;
     * the intent's 'model' only decides whether the layout needs rebuilding.
     */
    private BroadcastReceiver updateSettings = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no model is held are ignored, because the comparisons
            // below call getters on it.
            if (_model == null) {
                return;
            }

            //If old value in checkin model is true(splash screen is on)
            // and new value is false then set true to start app to time base CheckIn
            if (!_model.getIsDisplaySplashPage().equalsIgnoreCase(Global_Application.getSession().getCheckInModel().getIsDisplaySplashPage())
                    && Global_Application.getSession().getCheckInModel().getIsDisplaySplashPage().equals("false")) {
                Global_Application.getSession().setBoolean("is_restart_splash_page", true);
            }

            // For screens '2', '4', '5' and '7' the layout is rebuilt, but only when the broadcast
            // model differs from the current one. Any other screen value swaps the model quietly,
            // and the old look stays until the next init.
            if (intent.getStringExtra("screen").equalsIgnoreCase("2") || intent.getStringExtra("screen").equalsIgnoreCase("4")
                    || intent.getStringExtra("screen").equalsIgnoreCase("5") || intent.getStringExtra("screen").equalsIgnoreCase("7")) {
                // Equality is judged on Gson JSON text, so the sender must serialise the same
                // model class with Gson. Any field difference triggers init, which inflates the
                // layout again but keeps inputNumber.
                if (!intent.getStringExtra("model").equalsIgnoreCase(new Gson().toJson(_model))) {
                    _model = Global_Application.getSession().getCheckInModel();
                    init();
                }
            } else {
                _model = Global_Application.getSession().getCheckInModel();
            }
        }
    };

    /**
     * Reports whether a package is installed by asking PackageManager for it;
     * NameNotFoundException means it is absent. The device report uses it for its auto-update
     * flag.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Sums per-app network traffic since boot into the three text fields that CallUpdateDeviceInfo
     * reads. It walks every installed package, reads the TrafficStats receive and transmit byte
     * counts for the package's UID, and adds an app only when its total is positive. It runs in
     * CallUpdateDeviceInfo's constructor, so on the thread that creates the task.
     */
    private void getInternetUsage() {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        HashSet<Integer> countedUids = new HashSet<>();
        double receivedSum = 0, sendSum = 0;

        for (ApplicationInfo packageInfo : packages) {
            int UID = packageInfo.uid;
            String package_name = packageInfo.packageName;
            ApplicationInfo app = null;
            try {
                app = pm.getApplicationInfo(package_name, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String name = (String) pm.getApplicationLabel(app);

            //convert bytes to megabytes
            double received = ((double) TrafficStats.getUidRxBytes(UID) / 1048576);
            double send = ((double) TrafficStats.getUidTxBytes(UID) / 1048576);

            //get application internet usage
            double total = received + send;
            // The three fields hold the sums over apps with traffic, each UID counted once.
            if (total > 0) {
                // Example: two packages on one UID that each report 3 MB received add 3 MB, not 6.
                // TrafficStats returns -1 for a UID it cannot report, which makes the total
                // negative, so such UIDs are never added.
                if (countedUids.add(UID)) {
                    receivedSum += received;
                    sendSum += send;
                }
                // The text fields are rewritten for each app with traffic, so after the loop they
                // hold the final sums at two decimals (12.3456 becomes '12.35 MB'). String.format
                // uses the default locale, which may print a comma as the decimal mark.
                RecivedData = String.format("%.2f", receivedSum) + " MB";
                sendData = String.format("%.2f", sendSum) + " MB";
                TotalData = String.format("%.2f", receivedSum + sendSum) + " MB";
                // Logs each app's own figures, not the running sums, and also logs apps whose UID
                // was already counted.
                Log.e("LoginActrivity", "getInternetUsage : " + name + " : package : " + package_name + " : received : " + String.format("%.2f", received) + " MB : " + "Send : " + String.format("%.2f", send) + " MB : " + "Total : " + String.format("%.2f", total) + " MB");
            }
        }
    }

    /**
     * Available RAM in whole megabytes, with no space before the unit. For example, 1,610,612,736
     * bytes divides to 1536 and gives '1536MB'; integer division drops any remainder. Any failure
     * gives 'nun'.
     */
    private String getAvailableRAM() {
        String availableMegs;
        try {
            MemoryInfo mi = new MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableRam = mi.availMem / 1048576L;
            availableMegs = (availableRam + "MB");
        } catch (Exception e) {
            e.printStackTrace();
            availableMegs = "nun";
        }
        return availableMegs;
    }

    /**
     * Works like getAvailableRAM but for the device's total memory; for example, 3,221,225,472
     * bytes gives '3072MB'.
     */
    private String getTotaleRAM() {
        String totalMegs;
        try {
            MemoryInfo mi = new MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long totalRam = mi.totalMem / 1048576L;
            totalMegs = (totalRam + "MB");
        } catch (Exception e) {
            e.printStackTrace();
            totalMegs = "nun";
        }
        return totalMegs;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fetches the Firebase instance ID and, when that succeeds, subscribes to a fixed messaging
     * topic; a failure is only logged. The method stores neither the token nor 'is_register_fcm',
     * so onResume calls it again on each resume while that flag stays false.
     */
    private void registerFireBase() {
        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        Log.w("Login", "getInstanceId failed", task.getException());

                    } else {
                        FirebaseMessaging.getInstance().subscribeToTopic("PagoVision")
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                    }
                                });

                        Log.d("Login", "Fire base registration token received");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The setup order matters. The settings receiver is registered before the model is read, and
     * the session and the app-basic database row are reconciled before CallUpdateDeviceInfo reads
     * 'rp_id' and 'address_id'. The battery receiver is registered before the device report is
     * posted. Most steps sit in their own try, so one failure does not stop the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setType(2009);
        // A placeholder, so updateSettings sees a non-null model from the moment it is registered.
        // It is replaced by the 'model_obj' extra a few lines below.
        _model = new CheckInModel();

        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(updateSettings, new IntentFilter(Global_Application.UPDATE_TAB_SETTTING));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Pins the app in lock task mode when the session asks to hide navigation (CallEncrypt
            // writes that flag). The mode check avoids calling startLockTask again while the app
            // is already pinned.
            if (Global_Application.getSession().getBoolean("is_hide_navigation", false) && !isAppInLockTaskMode()) {
                startLockTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        _checkInConfig = new CheckInTablateModel();
        _dbHelper = new DBHelper(this);
        // The caller's model. Null means no settings were handed over; that case is handled after
        // the database step by opening LoginActivity.
        _model = (CheckInModel) getIntent().getSerializableExtra("model_obj");
        _checkInConfig = Utility.checkindata;

        try {
            // Marks the app as ready; the device report sends this flag as IsAppReadyToCheckIn.
            if (!Global_Application.getSession().getBoolean("is_app_ready_to_check_in", false))
                Global_Application.getSession().setBoolean("is_app_ready_to_check_in", true);

            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (wifiManager == null)
                wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reconciles the single app-basic row (id 1) with the session. When the row exists,
            // non-empty session values overwrite it; otherwise a new row is built from them and
            // inserted. Reading the row back then fills any session value that is still empty. The
            // session wins when both hold a value, and the row supplies what the session lacks: an
            // empty session 'rp_id' with a row holding '42' sets both the session and
            // RewardProgramID to '42'.
            if (Global_Application.getDB().appBasic().getAll() != null) {
                if (!TextUtils.isEmpty(Global_Application.getSession().getString("rp_id", "")))
                    Global_Application.getDB().appBasic().updateRPID(Global_Application.getSession().getString("rp_id", ""));

                if (!TextUtils.isEmpty(Global_Application.RewardProgramType))
                    Global_Application.getDB().appBasic().updateRPType(Global_Application.RewardProgramType);

                if (!TextUtils.isEmpty(Global_Application.getSession().getString("address_id", "")))
                    Global_Application.getDB().appBasic().updateLocationID(Global_Application.getSession().getString("address_id", ""));
            } else {
                AppbasicEntity appbasicEntity = new AppbasicEntity();
                appbasicEntity.setId(1);

                if (!TextUtils.isEmpty(Global_Application.getSession().getString("rp_id", "")))
                    appbasicEntity.setRpID(Global_Application.getSession().getString("rp_id", ""));

                if (!TextUtils.isEmpty(Global_Application.RewardProgramType))
                    appbasicEntity.setRpType(Global_Application.RewardProgramType);

                if (!TextUtils.isEmpty(Global_Application.getSession().getString("address_id", "")))
                    appbasicEntity.setLocationID(Global_Application.getSession().getString("address_id", ""));

                Global_Application.getDB().appBasic().insert(appbasicEntity);
            }

            AppbasicEntity appbasicEntity = Global_Application.getDB().appBasic().getAll();

            if (appbasicEntity != null) {
                if (TextUtils.isEmpty(Global_Application.getSession().getString("rp_id", ""))) {
                    Global_Application.getSession().setString("rp_id", appbasicEntity.getRpID());
                    Global_Application.RewardProgramID = appbasicEntity.getRpID();
                }

                if (TextUtils.isEmpty(Global_Application.RewardProgramType)) {
                    Global_Application.RewardProgramType = appbasicEntity.getRpType();
                }

                if (TextUtils.isEmpty(Global_Application.getSession().getString("address_id", ""))) {
                    Global_Application.getSession().setString("address_id", appbasicEntity.getLocationID());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a model the keypad is never built. LoginActivity is started with request code
        // 101, which onActivityResult handles in its last fallback branch unless the result code
        // is 1001 or 511.
        if (_model == null) {
            Intent mainIntent = new Intent(CheckInActivity.this, LoginActivity.class);
            startActivityForResult(mainIntent, 101);
        } else {
            init();
        }

        try {
            // The battery broadcast is sticky, so the receiver is called with the current level
            // right after it registers, replacing the 'nun' placeholder.
            registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The report is posted to the main looper instead of running inline. AsyncTask must be
            // created and executed on the main thread, and posting also lets onCreate finish
            // first. The task's constructor runs getInternetUsage on that main thread.
            Handler mainHandler = new Handler(getApplicationContext().getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    new CallUpdateDeviceInfo().execute();
                }
            };
            mainHandler.post(myRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Builds the version text as '<versionName> - <versionCode>', for example '2.3 - 41'.
            String appVersion = "";

            try {
                appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                appVersion += " - " + String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            Global_Application.getSession().setString("app_version", appVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole keypad screen from _model; updateSettings runs it again when the model
     * changes. getCheckinTemplate must return '1', '2' or '3', because the view lookups after the
     * template step assume one of those layouts is set. Typed digits survive a rebuild when they
     * fit the new mask.
     */
    private void init() {
        Log.e("Send", "Match >> " + _model.getCheckinTemplate());
        Log.e("Send---", "Match >> " + _model.isCompleteProfile());

        if (_model.getCheckinTemplate().equals("1")) {
            setContentView(R.layout.checkinlayouttemp_first);
        }
        if (_model.getCheckinTemplate().equals("2")) {
            setContentView(R.layout.checkinlayouttemp_second_);
        }
        if (_model.getCheckinTemplate().equals("3")) {
            setContentView(R.layout.checkinlayouttemp_three_);
        }

        // These views exist in all three templates. The offer image and its frame are looked up
        // further down, only for template '2'.
        btnback = (EditText) findViewById(R.id.btnback);
        btnquestion = (EditText) findViewById(R.id.btnquestion);
        header_tv = (AutofitTextView) findViewById(R.id.header_tv);
        editnumber = (EditText) findViewById(R.id.editnumber);
        btncheck = (EditText) findViewById(R.id.btncheck);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        btn1 = (Button) findViewById(R.id.btn1);
        btn0 = (Button) findViewById(R.id.btn0);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btn7 = (Button) findViewById(R.id.btn7);
        btn8 = (Button) findViewById(R.id.btn8);
        btn9 = (Button) findViewById(R.id.btn9);
        FrameLayout flMain = (FrameLayout) findViewById(R.id.fl_main);

        linear_top_layer = (ImageView) findViewById(R.id.linear_top_layer);
        linear_top_layer2 = (ImageView) findViewById(R.id.linear_top_layer2);
        linear_top_layer1 = (LinearLayout) findViewById(R.id.linear_top_layer1);
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        linear_main = (ImageView) findViewById(R.id.linear_main);
        linear_keybord = (LinearLayout) findViewById(R.id.linear_keybord);
        fram_main = (FrameLayout) findViewById(R.id.fram_main);
        txtbottom = (TextView) findViewById(R.id.txtbottom);

        // Every key gets both listeners. onClick appends digits, while onTouch shows the pressed
        // colours and, when the finger lifts, runs the back, help and check actions of the
        // EditText keys.
        btn0.setOnClickListener(this);
        btn0.setOnTouchListener(this);
        btn1.setOnClickListener(this);
        btn1.setOnTouchListener(this);
        btn2.setOnClickListener(this);
        btn2.setOnTouchListener(this);
        btn3.setOnClickListener(this);
        btn3.setOnTouchListener(this);
        btn4.setOnClickListener(this);
        btn4.setOnTouchListener(this);
        btn5.setOnClickListener(this);
        btn5.setOnTouchListener(this);
        btn6.setOnClickListener(this);
        btn6.setOnTouchListener(this);
        btn7.setOnClickListener(this);
        btn7.setOnTouchListener(this);
        btn8.setOnClickListener(this);
        btn8.setOnTouchListener(this);
        btn9.setOnTouchListener(this);
        btn9.setOnClickListener(this);
        btncheck.setOnClickListener(this);
        btncheck.setOnTouchListener(this);
        btnback.setOnClickListener(this);
        btnback.setOnTouchListener(this);
        btnquestion.setOnClickListener(this);
        btnquestion.setOnTouchListener(this);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        config = new ImageLoaderConfiguration.Builder(this).build();
        txtbottom.setText(_model.getCheckinFooterText());
        // Colours come straight from the model as strings. Color.parseColor throws
        // IllegalArgumentException on anything it cannot parse, such as an empty string.
        txtbottom.setTextColor(Color.parseColor(_model.getCheckinFootertextColor()));

        // Only the text 'false', in any case, hides the header. Any other value shows it with the
        // header-bar gradient.
        if (_model.getIsDisplayCheckinHeader().equalsIgnoreCase("false")) {
            header_layout.setVisibility(View.GONE);
        } else {
            header_layout.setVisibility(View.VISIBLE);
            SetGradiant(header_layout, _model.getCheckinHeaderBarTopColor(), _model.getCheckinHeaderBarBottomColor());
        }

        if (_model.getCheckinTemplate().equals("2")) {
            img_offer = (RoundedImageView) findViewById(R.id.img_offer);
            fram_img_offer = (FrameLayout) findViewById(R.id.fram_img_offer);
        }

        if (_model.getCheckinTemplate().equals("1")) {
            SetGradiant(linear_keybord, _model.getCheckinKeysecitonBGTopColor(), _model.getCheckinKeysecitonBGBottomColor());
        }

        header_tv.setText(_model.getCheckinHeaderText());
        // Alignment is matched without regard to case. Null or any other value keeps the gravity
        // set in the layout.
        String align = _model.getCheckinHeaderTextAlign();
        if (align != null && align.equalsIgnoreCase("center")) {
            header_tv.setGravity(Gravity.CENTER);
        } else if (align != null && align.equalsIgnoreCase("right")) {
            header_tv.setGravity(Gravity.RIGHT);
        } else if (align != null && align.equalsIgnoreCase("left")) {
            header_tv.setGravity(Gravity.LEFT);
        }
        header_tv.setTextColor(Color.parseColor(_model.getCheckinHeaderbarTextColor()));

        SetBTNGradiant(btn0, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn1, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn2, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn3, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn4, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn5, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn6, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn7, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn8, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetBTNGradiant(btn9, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetEDTKeyGradiant(btncheck, _model.getCheckinButtonTopColor(), _model.getCheckinButtonBottomColor(), _model.getCheckinButtonTextColor());
        SetEDTKeyGradiant(btnback, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
        SetEDTKeyGradiant(btnquestion, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());

        String txt_color = _model.getCheckinKeysTextColor();
        // The mask and digit limit must be set before the typed number is redrawn. A number longer
        // than the new limit is cleared, not truncated: nine typed digits under a mask that allows
        // seven leave an empty field.
        masking = _model.getMobileFormat() != null ? _model.getMobileFormat() : "(xxx) xxx-xxxx";
        allowMaxNumber = Utility.getMaxAllowNumber(masking);
        if (inputNumber.length() > allowMaxNumber) {
            inputNumber = "";
            editnumber.setText("");
        }
        btnback.setTextColor(Color.parseColor(txt_color));
        btnquestion.setTextColor(Color.parseColor(txt_color));
        editnumber.setTextColor(Color.parseColor(_model.getMobileInputFontColor()));
        // The hint shows the mask with every 'x' replaced by '5', so '(xxx) xxx-xxxx' becomes
        // '(555) 555-5555'.
        editnumber.setHint(masking.replaceAll("x", "5"));
        if (inputNumber.length() > 0) {
            editnumber.setText(Utility.getMaskedNumber(masking, inputNumber));
        }

        SetFRAMGradiant(fram_main, android.R.color.transparent, android.R.color.transparent, true);
        SetEDTGradiant(editnumber, _model.getCheckinMobileInputBGColor(), _model.getCheckinMobileInputBGColor(), _model.getCheckinMobileInputBGColor());

        // The border size is a dp count from the model. PixToDp turns it into pixels, and that
        // value pads all four sides of the main frame, whose background is the border gradient
        // painted next.
        int width_dp = PixToDp(_model.getCheckinPageBorderSize());

        flMain.setPadding(width_dp, width_dp, width_dp, width_dp);
        SetGradiant(flMain, _model.getCheckinPageBordertop(), _model.getCheckinPageBorderbottom());
        SetIMGGradiant(linear_top_layer, _model.getCheckinPageBordertop(), _model.getCheckinPageBorderbottom());
        imageLoader.init(config);

        // The top logo is downloaded only when the device is online and the logo URL differs from
        // the one recorded in the session under 'checkin_logo_top'; otherwise the cached PNG is
        // decoded. The session URL is updated only after the file is saved, so an exception while
        // saving leaves the next init downloading again.
        if (Utility.isConnectingToInternet(this) && !_model.getCheckinPageLogoImage().equals(Global_Application.getSession().getString("checkin_logo_top", ""))) {
            imageLoader.displayImage(_model.getCheckinPageLogoImage(), img_logo, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        DeleteImage(getString(R.string.txt_checkintop));
                        SaveImage(bitmap, getString(R.string.txt_checkintop));
                        Global_Application.getSession().setString("checkin_logo_top", _model.getCheckinPageLogoImage());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }
            });
        } else {
            if (!TextUtils.isEmpty(_model.getCheckinPageLogoImage())) {
                // Cached images live in a fixed directory under external storage, named from
                // string resources plus '.png'. DeleteImage and SaveImage build the same path.
                String root = Environment.getExternalStorageDirectory().toString();
                try {
                    bitmap_skip = decodeFromUrl("file://" + root + getString(R.string.txt_logoname_file_path) + "/" + getString(R.string.txt_checkintop) + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BitmapDrawable navigationBackground = new BitmapDrawable(null, bitmap_skip);
                img_logo.setImageDrawable(navigationBackground);
            }
        }

        // Template '2' has a second, rounded offer logo with its own border width, border colour
        // and cache entry under 'checkin_logo_bottom'. It is handled like the top logo.
        if (_model.getCheckinTemplate().equals("2")) {
            width_dp = PixToDp(_model.getLogo2BorderSize());
            img_offer.setBorderWidth((float) width_dp);
            SetCustom_IMAGEGradiant(img_offer, Color.parseColor(_model.getCheckinLogo2BorderTop()), Color.parseColor(_model.getCheckinLogo2BorderBottom()));
            if (Utility.isConnectingToInternet(this) && !_model.getCheckinLogo2().equals(Global_Application.getSession().getString("checkin_logo_bottom", ""))) {
                imageLoader.displayImage(_model.getCheckinLogo2(), img_offer, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        DeleteImage(getString(R.string.txt_checkinbottom));
                        SaveImage(bitmap, getString(R.string.txt_checkinbottom));
                        Global_Application.getSession().setString("checkin_logo_bottom", _model.getCheckinLogo2());
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }
                });
            } else {
                if (!TextUtils.isEmpty(_model.getCheckinLogo2())) {
                    String root = Environment.getExternalStorageDirectory().toString();
                    try {
                        bitmap_skip = decodeFromUrl("file://" + root + getString(R.string.txt_logoname_file_path) + "/" + getString(R.string.txt_checkinbottom) + ".png");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    BitmapDrawable navigationBackground = new BitmapDrawable(null, bitmap_skip);
                    img_offer.setImageDrawable(navigationBackground);
                }
            }
        }
        SetbitmapDrawable();
        SetbitmapBGDrawable();

        //here getting webform data for native form
        try {
            // The native profile form's fields are fetched once and kept in the session. They are
            // requested only when the model asks for profile completion and none are stored yet;
            // an empty web form ID is sent.
            if (_model.isCompleteProfile() && Global_Application.getSession().getNativeFormModel() == null) {
                new CallWeFormDataAPI("").execute();
                Log.e(TAG, "onCreate: no data found webform");
            } else {
                Log.e(TAG, "onCreate: Already webform data avaialble");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles digit keys only; the check, back and help keys are excluded because their actions
     * run in onTouch. A digit is appended while inputNumber is shorter than allowMaxNumber, and
     * the masked text is redrawn either way. With the default mask, presses after ten digits
     * change nothing.
     */
    @Override
    public void onClick(View v) {
        if (v != btncheck && v != btnback && v != btnquestion) {
            boolean is_insert = true;
            // The first-digit rule checks the shown field, not inputNumber. When
            // Utility.IsValidateMobile is 'true' and nothing is shown yet, a leading 0 or 1 is
            // refused with an alert and not appended.
            if (editnumber.getText().toString().equals("")) {
                Log.e("SEND", "Get Vals >> " + Utility.IsValidateMobile);
                if (Utility.IsValidateMobile.equals("true")) {
                    if (((Button) v).getText().toString().equals("0")) {
                        is_insert = false;
                        Utility.ShowCustomAlert(CheckInActivity.this, "Mobile number can't start with 0 or 1", false);
                    } else if (((Button) v).getText().toString().equals("1")) {
                        is_insert = false;
                        Utility.ShowCustomAlert(CheckInActivity.this, "Mobile number can't start with 0 or 1", false);
                    }
                }
            }
            if (is_insert) {
                if (inputNumber.length() < allowMaxNumber)
                    inputNumber += ((Button) v).getText().toString();
                editnumber.setText(Utility.getMaskedNumber(masking, inputNumber));
            }
        }
    }

    /**
     * Converts a dp count given as text into whole pixels for the current display; for example,
     * '4' at a density of 2.0 gives 8. Text that is not an integer, or null, gives 0.
     */
    private int PixToDp(String dp) {
        int sample = 0;
        try {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(dp), getResources().getDisplayMetrics());
            sample = (int) px;
        } catch (Exception e) {
        }
        return sample;
    }

    @SuppressLint("NewApi")
    private void SetBTNGradiant(Button _linear_view, String colorTop, String colorBottom, String btnTextcolor) {
        int topcolor = Color.parseColor(colorTop.trim());
        int bottomcolor = Color.parseColor(colorBottom.trim());
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topcolor, bottomcolor});
        gd.setCornerRadius(Float.parseFloat("10"));
        gd.setStroke(2, Color.parseColor(_model.getCheckinKeysBorderColor()));
        _linear_view.setBackground(gd);
        _linear_view.setTextColor(Color.parseColor(btnTextcolor));
    }

    @SuppressLint("NewApi")
    private void SetFRAMGradiant(FrameLayout _linear_view, int colorTop, int colorBottom, boolean isradios) {
        Log.e("Send", "Color > " + colorTop + " > " + colorBottom);
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorTop, colorBottom});
        if (isradios)
            gd.setCornerRadius(Float.parseFloat("10"));
        gd.setStroke(1, Color.GRAY);
        _linear_view.setBackground(gd);
    }

    @SuppressLint("NewApi")
    private void SetEDTGradiant(EditText _linear_view, String colorTop, String colorBottom, String btnTextcolor) {
        int topcolor = Color.parseColor(colorTop.trim());
        int bottomcolor = Color.parseColor(colorBottom.trim());
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topcolor, bottomcolor});
        gd.setCornerRadius(Float.parseFloat("10"));
        gd.setStroke(2, Color.BLACK);
        _linear_view.setBackground(gd);
    }

    @SuppressLint("NewApi")
    private void SetEDTKeyGradiant(EditText _linear_view, String colorTop, String colorBottom, String btnTextcolor) {
        int topcolor = Color.parseColor(colorTop.trim());
        int bottomcolor = Color.parseColor(colorBottom.trim());
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topcolor, bottomcolor});
        gd.setCornerRadius(Float.parseFloat("10"));
        gd.setStroke(2, Color.parseColor(_model.getCheckinKeysBorderColor()));
        _linear_view.setBackground(gd);
        _linear_view.setTextColor(Color.parseColor(btnTextcolor));
    }

    @SuppressLint("NewApi")
    private void SetIMGGradiant(View _linear_view, String _topcolor, String _bottomcolor) {
        int topcolor = Color.parseColor(_topcolor.trim());
        int bottomcolor = Color.parseColor(_bottomcolor.trim());
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topcolor, bottomcolor});
        gd.setCornerRadius(Float.parseFloat("0"));
        _linear_view.setBackground(gd);
    }

    @SuppressLint("NewApi")
    private void SetGradiant(LinearLayout _linear_view, String _topcolor, String _bottomcolor) {
        int topcolor = Color.parseColor(_topcolor.trim());
        int bottomcolor = Color.parseColor(_bottomcolor.trim());
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topcolor, bottomcolor});
        gd.setCornerRadius(Float.parseFloat("0"));
        _linear_view.setBackground(gd);
    }

    @SuppressLint("NewApi")
    private void SetGradiant(FrameLayout _linear_view, String _topcolor, String _bottomcolor) {
        int topcolor = Color.parseColor(_topcolor.trim());
        int bottomcolor = Color.parseColor(_bottomcolor.trim());
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topcolor, bottomcolor});
        gd.setCornerRadius(Float.parseFloat("0"));
        _linear_view.setBackground(gd);
    }

    @SuppressLint("NewApi")
    private void SetbitmapDrawable() {
        try {
            SetIMGGradiant(linear_top_layer1, _model.getCheckinBGTopColor(), _model.getCheckinBGBottomColor());

            if (Utility.isConnectingToInternet(this)) {
                if (!TextUtils.isEmpty(_model.getCheckinPageBGImage())) {
                    Picasso.with(this)
                            .load(_model.getCheckinPageBGImage())
                            .into(linear_main,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                            // After a successful Picasso load the view holds a
                                            // BitmapDrawable. Its bitmap is wrapped again so
                                            // tiling can be set.
                                            Bitmap bt = ((BitmapDrawable) linear_main.getDrawable()).getBitmap();
                                            BitmapDrawable navigationBackground = new BitmapDrawable(bt);
                                            // Tiling follows CSS-style values: 'repeat' tiles both
                                            // axes, 'repeat-x' only across, 'repeat-y' only down.
                                            // Any other value leaves the bitmap untiled.
                                            if (_model.getCheckinPageBGRepeat().equals("repeat")) {
                                                navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                            } else if (_model.getCheckinPageBGRepeat().equals("repeat-x")) {
                                                navigationBackground.setTileModeX(Shader.TileMode.REPEAT);
                                            } else if (_model.getCheckinPageBGRepeat().equals("repeat-y")) {
                                                navigationBackground.setTileModeY(Shader.TileMode.REPEAT);
                                            }
                                            linear_main.setBackground(navigationBackground);


                                            DeleteImage(getString(R.string.txt_checkinbg));
                                            SaveImage(bt, getString(R.string.txt_checkinbg));
                                            Global_Application.getSession().setString("checkin_background", _model.getCheckinPageBGImage());
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });

                } else {
                    SetIMGGradiant(linear_top_layer1, _model.getCheckinBGTopColor(), _model.getCheckinBGBottomColor());
                }
            } else {
                // The offline branch sets the cached bitmap as the view's image, whereas the
                // online branch sets it as the background.
                String root = Environment.getExternalStorageDirectory().toString();
                bitmap_skip = decodeFromUrl("file://" + root + getString(R.string.txt_logoname_file_path) + "/" + getString(R.string.txt_checkinbg) + ".png");
                BitmapDrawable navigationBackground = new BitmapDrawable(null, bitmap_skip);
                if (_model.getCheckinPageBGRepeat().equals("repeat")) {
                    navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                } else if (_model.getCheckinPageBGRepeat().equals("repeat-x")) {
                    navigationBackground.setTileModeX(Shader.TileMode.REPEAT);
                } else if (_model.getCheckinPageBGRepeat().equals("repeat-y")) {
                    navigationBackground.setTileModeY(Shader.TileMode.REPEAT);
                }
                linear_main.setImageDrawable(navigationBackground);

            }
        } catch (Exception e) {
            Log.e("Send", "Error <13> " + e.toString());
            SetIMGGradiant(linear_top_layer1, _model.getCheckinBGTopColor(), _model.getCheckinBGBottomColor());
        }
    }

    @SuppressLint("NewApi")
    private void SetbitmapBGDrawable() {
        try {

            if (TextUtils.isEmpty(_model.getOverlayBorderImage()) || _model.getOverlayBorderImage().equals(Global_Application.getSession().getString("checkin_background_main", ""))) {
                String root = Environment.getExternalStorageDirectory().toString();
                bitmap_skip = decodeFromUrl("file://" + root + getString(R.string.txt_logoname_file_path) + "/" + getString(R.string.txt_checkinbgmain) + ".png");
                BitmapDrawable navigationBackground = new BitmapDrawable(bitmap_skip);
                navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                linear_top_layer2.setImageDrawable(navigationBackground);
            } else {
                Picasso.with(this)
                        .load(_model.getOverlayBorderImage())
                        .into(overlayTarget = new Target() {
                                  @Override
                                  public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                      BitmapDrawable navigationBackground = new BitmapDrawable(bitmap);
                                      navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                                      linear_top_layer2.setBackground(navigationBackground);
                                      DeleteImage(getString(R.string.txt_checkinbgmain));
                                      SaveImage(bitmap, getString(R.string.txt_checkinbgmain));
                                      Global_Application.getSession().setString("checkin_background_main", _model.getOverlayBorderImage());
                                  }

                                  @Override
                                  public void onBitmapFailed(Drawable errorDrawable) {
                                  }

                                  @Override
                                  public void onPrepareLoad(Drawable placeHolderDrawable) {
                                  }
                              }
                        );

            }
        } catch (Exception e) {
            Log.e("Send", "Error <11> " + e.toString());
        }
    }

    /**
     * Removes a cached PNG by its base name, creating the cache directory first if needed. A
     * missing file is not an error.
     */
    private void DeleteImage(String filename) {
        Log.e("Radio button", "DeleteImage: start");
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + getString(R.string.txt_logoname_file_path));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String fname = filename + ".png";
        File file = new File(myDir, fname);
        Log.e("RadioList", file.getAbsolutePath() + "");
        file.delete();

    }

    private Bitmap decodeFromUrl(String url) throws IOException {
        InputStream in = (InputStream) new URL(url).getContent();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Dispatches on the key type by casting. Digit keys are Buttons, while the check, back and
     * help keys are EditTexts, so for them the Button cast throws ClassCastException and the catch
     * block does the work. On finger down the gradient is redrawn with top and bottom swapped; on
     * finger up the normal gradient returns and, for EditText keys, the action runs. Returning
     * false lets the click listener still fire for digits.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("Send", "Touch Down");
            try {
                Button btn = (Button) v;
                if (btn.getId() == R.id.btncheck) {
                    SetBTNGradiant(btn, _model.getCheckinButtonBottomColor(), _model.getCheckinButtonTopColor(), _model.getCheckinKeysTextColor());
                } else {
                    SetBTNGradiant(btn, _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTopColor(), _model.getCheckinKeysTextColor());
                }
            } catch (Exception e) {
                EditText btn = (EditText) v;
                // The check key keeps its normal colours on finger down.
                if (btn.getId() != R.id.btncheck) {
                    SetEDTKeyGradiant(btn, _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTopColor(), _model.getCheckinKeysTextColor());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.e("Send", "Touch Up");


            try {
                Button btn = (Button) v;
                if (btn.getId() == R.id.btncheck) {
                    SetEDTKeyGradiant(btncheck, _model.getCheckinButtonTopColor(), _model.getCheckinButtonBottomColor(), _model.getCheckinKeysTextColor());
                } else {
                    SetBTNGradiant(btn, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
                }
            } catch (Exception e) {
                Log.e("Send", "Try Catch");
                EditText btn = (EditText) v;
                if (btn.getId() != R.id.btncheck) {
                    SetEDTKeyGradiant(btn, _model.getCheckinKeysTopColor(), _model.getCheckinKeysBottomColor(), _model.getCheckinKeysTextColor());
                    Log.e("Send", "Call Method");
                }
                // Back deletes the last raw digit (for example, '55512' becomes '5551') and
                // redraws the mask. An empty number is left alone.
                if (btn.getId() == R.id.btnback) {
                    if (inputNumber.length() != 0) {
                        inputNumber = inputNumber.substring(0, inputNumber.length() - 1);
                        editnumber.setText(Utility.getMaskedNumber(masking, inputNumber));
                    }
                } else if (btn.getId() == R.id.btnquestion) {
                    // Help key: in splash mode the screen closes, going through time_base_checkin
                    // first when the restart flag is set. Outside splash mode it does nothing.
                    if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                            && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                        Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                        timeBaseIntent.putExtra("activated", activated);
                        timeBaseIntent.putExtra("model_obj", _model);
                        Global_Application.getSession().setBoolean("is_active", activated);
                        startActivity(timeBaseIntent);
                        finish();
                        Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                    } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                        finish();
                    }
                } else {
                    // The only EditText key left at this point is the check key.
                    ClickCheckIn();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            Log.e("Send", "Touch Modve");
        }
        return false;
    }

    /**
     * Releases both receivers that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateSettings);
            unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Retries the topic subscription on each resume until the session flag 'is_register_fcm'
        // becomes true.
        super.onResume();
        if (!Global_Application.getSession().getBoolean("is_register_fcm", false)) {
            registerFireBase();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Log.e("Send", "onActivityResult > " + direct_result_code + " req " + requestCode + " " + resultCode);
        if (resultCode == 1001) {
            // When another screen launched this one, the outcome is passed up as result code 501,
            // with 'CHECK' set to 'yes' and the returned 'msg' as 'message', and then the splash
            // return path runs.
            if (!getIntent().getStringExtra("direct").equals("yes")) {
                Intent intent = new Intent();
                intent.putExtra("CHECK", "yes");
                intent.putExtra("message", data.getStringExtra("msg"));
                setResult(501, intent);
                if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                        && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                    timeBaseIntent.putExtra("activated", activated);
                    timeBaseIntent.putExtra("model_obj", _model);
                    Global_Application.getSession().setBoolean("is_active", activated);
                    startActivity(timeBaseIntent);
                    finish();
                    Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    finish();
                }
            } else {
                // In the direct flow the returned "msg" is shown here.
                if (data.hasExtra("msg")) {
                    // In direct mode a returned message is shown only while the activity is alive.
                    // Without a message, the splash return path runs.
                    if (!isDestroyed()) {
                        if (data.hasExtra("msg")) {
                            Utility.ShowCustomAlert(CheckInActivity.this, data.getStringExtra("msg"), true);
                        }
                    }
                } else if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                        && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                    timeBaseIntent.putExtra("activated", activated);
                    timeBaseIntent.putExtra("model_obj", _model);
                    Global_Application.getSession().setBoolean("is_active", activated);
                    startActivity(timeBaseIntent);
                    finish();
                    Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    finish();
                }
            }
        } else if (resultCode == 511) {
            // Code 511 only shows the returned message, and only while this activity is not
            // finishing.
            if (data != null && data.getStringExtra("msg") != null) {
                if (!isFinishing()) Utility.ShowCustomAlert(CheckInActivity.this, data.getStringExtra("msg"), true);
            }
        } else {
            // A screen opened in direct mode returns to the keypad with nothing to do. In
            // non-direct mode onBackPressed is called, and it leaves only when the session flag
            // 'is_user_exit' is set.
            if (requestCode == direct_result_code) {

            } else if (requestCode == result_code) {
                onBackPressed();
            } else if (requestCode == WEB_CODE) {
                // When the profile screen reports completion, the number that ClickCheckIn saved
                // in Utility.MobileNumber is restored to the field, and the check-in is sent
                // again.
                if (resultCode == RESULT_OK && data.getExtras().getBoolean("isProfileCompleted")) {
                    editnumber.setText(Utility.getMaskedNumber(masking, Utility.MobileNumber));
                    inputNumber = Utility.MobileNumber;
                    ClickCheckIn();
                }
                if (data != null) {
                    if (data.hasExtra("isExit")) {
                        if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                                && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                            Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                            timeBaseIntent.putExtra("activated", activated);
                            timeBaseIntent.putExtra("model_obj", _model);
                            Global_Application.getSession().setBoolean("is_active", activated);
                            startActivity(timeBaseIntent);
                            finish();
                            Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                        } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                            finish();
                        }
                    }
                }
            } else {
                // Any other request code, including 101 from LoginActivity, takes the splash
                // return path.
                if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                        && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                    timeBaseIntent.putExtra("activated", activated);
                    timeBaseIntent.putExtra("model_obj", _model);
                    Global_Application.getSession().setBoolean("is_active", activated);
                    startActivity(timeBaseIntent);
                    finish();
                    Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    finish();
                }
            }
        }
    }

    /**
     * Writes a bitmap as a PNG into the cache directory, replacing any file of the same name. PNG
     * is lossless, so the quality argument of 90 has no effect. Failures are only logged.
     */
    private void SaveImage(Bitmap finalBitmap, String filename) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + getString(R.string.txt_logoname_file_path));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String fname = filename + ".png";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Send", "Error Fatch >> " + e.toString());
        }
    }

    /**
     * Sends the typed number, which must have exactly allowMaxNumber digits; any other length
     * clears the input and shows the 'must be N digits' alert. Online, the device report is
     * refreshed (except in splash mode) and CallCheckInAPI runs with IsSignup '0', verification
     * '1' and 'NotAllow'. Offline, a 'TimeBasedCheckIn' transaction with status '0' is stored
     * locally, and the model's offline message is shown or returned.
     */
    private void ClickCheckIn() {
        if (inputNumber.length() == allowMaxNumber) {
            if (Utility.isConnectingToInternet(CheckInActivity.this)) {
                if (!Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    try {
                        new CallUpdateDeviceInfo().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Kept for later steps: the profile, sign-up and verification flows send this
                // value again after inputNumber has been cleared.
                Utility.MobileNumber = inputNumber;

                CallCheckInAPI _signup = new CallCheckInAPI(inputNumber, "", "", "", "0", "1", "NotAllow");
                if (!isDestroyed()) {
                    _signup.execute();
                }
            } else {
                TransactionModel _transaction_model = new TransactionModel();
                _transaction_model.setMember_id(inputNumber);
                _transaction_model.setOffer_id("");
                _transaction_model.setAmount("");
                _transaction_model.setEmp_id("");
                _transaction_model.setReward_program_id(Global_Application.RewardProgramID);
                _transaction_model.setLocation_id(Global_Application.LocationID);
                _transaction_model.setUser_id(Global_Application.UserId);
                _transaction_model.setTransation_name("TimeBasedCheckIn");
                _transaction_model.setModify_date(GetUTCTime());
                _transaction_model.setStatus("0");
                // The transaction's random ID is a new master ID when DBHelper reports that one is
                // required; otherwise it is the last one issued.
                if (_dbHelper.CheckRandomStringReq()) {
                    _transaction_model.setRandom_id(_dbHelper.GetNewRandomMasterID());
                } else {
                    _transaction_model.setRandom_id(_dbHelper.GetLastRandomMasterID());
                }

                _dbHelper.insertTransaction(_transaction_model);

                editnumber.setText("");
                inputNumber = "";
                maskedNumber = "";
                // A non-direct launch returns code 501 with the offline message to its caller; a
                // direct launch stays and shows the message.
                if (!getIntent().getStringExtra("direct").equals("yes")) {
                    Intent intent = new Intent();
                    intent.putExtra("CHECK", "yes");
                    intent.putExtra("message", _model.getOfflineCheckinMsg());
                    setResult(501, intent);
                    if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                            && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                        Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                        timeBaseIntent.putExtra("activated", activated);
                        timeBaseIntent.putExtra("model_obj", _model);
                        Global_Application.getSession().setBoolean("is_active", activated);
                        startActivity(timeBaseIntent);
                        finish();
                        Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                    } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                        finish();
                    }
                } else {
                    if (!isFinishing())
                        Utility.ShowCustomAlert(CheckInActivity.this, _model.getOfflineCheckinMsg(), false);
                }
            }
        } else {
            editnumber.setText("");
            inputNumber = "";
            maskedNumber = "";
            // The '@&' marker splits the title from the message, the convention this file's own
            // dialogs parse. With the default mask this reads 'Mobile number must be 10 digits'
            // under the title 'Oops...'.
            Utility.ShowCustomAlert(CheckInActivity.this, "Oops...@&Mobile number must be " + allowMaxNumber + " digits", false);
        }
    }

    /**
     * Asks the back end to encrypt a pipe-joined check-in string and, on status '1', opens
     * WebviewPostActivity_checkin. Before opening it, the tablet configuration's flags are copied
     * into session booleans and the configuration is saved to the session. A 'RemoveNavBar' value
     * of 'Yes' also enters lock task mode.
     */
    @SuppressLint("NewApi")
    public class CallEncrypt extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;
        String _checkin_str;

        public CallEncrypt(String _checkin_str) {
            this._checkin_str = _checkin_str;
        }

        protected void onPreExecute() {
            // The progress dialog is created only while the activity is alive.
            if (!isDestroyed()) {
                progress = new ProgressDialog(CheckInActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }

        }

        protected ResponseData doInBackground(String... params) {
            // Plain-text layout: user ID | number | reward program ID | 'TimeBasedCheckIn' |
            // address ID | 'true', for example 'u1|5551234567|42|TimeBasedCheckIn|7|true'.
            String plainText = Global_Application.UserId + "|" + _checkin_str + "|" + Global_Application.RewardProgramID + "|TimeBasedCheckIn|" + Global_Application.address_ID + "|true";
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            Log.e("Send", "POST txt > " + plainText);
            requestParams.put("PlainText", plainText);
            return callsoap.Call(requestParams, "Encrypt", CheckInActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            super.onPostExecute(response);
            if (!isFinishing()) progress.dismiss();
            // Only status '1' goes on to the web screen; any other status shows a generic toast.
            if (response.getStatusData().equals("1")) {
                Intent localIntent = new Intent(CheckInActivity.this, WebviewPostActivity_checkin.class);
                // The encrypted result is stored in the session as 'check_in_date' instead of
                // being passed in the intent, which carries no extras.
                Global_Application.getSession().setString("check_in_date", response.getMethodData());
                if (_checkInConfig.getRemoveNavBar().equals("Yes")) {
                    Global_Application.getSession().setBoolean("is_hide_navigation", true);
                    if (!isAppInLockTaskMode())
                        startLockTask();
                }else{
                    Global_Application.getSession().setBoolean("is_hide_navigation", false);
                }

                if (_checkInConfig.getIsTimeBasedHome().equals("true")) {
                    Global_Application.getSession().setBoolean("is_time_base_home", true);
                }else{
                    Global_Application.getSession().setBoolean("is_time_base_home", false);
                }

                if (_checkInConfig.getIsTimeBasedPrevious().equals("true")) {
                    Global_Application.getSession().setBoolean("is_time_base_previous", true);
                }else{
                    Global_Application.getSession().setBoolean("is_time_base_previous", false);
                }

                Global_Application.getSession().setCheckinTabModel(_checkInConfig);
                // The launch mode picks the request code, so the web screen's return reaches the
                // matching onActivityResult branch.
                if (getIntent().getStringExtra("direct").equals("yes")) {
                    startActivityForResult(localIntent, direct_result_code);
                } else {
                    startActivityForResult(localIntent, result_code);
                }
            } else {
                //error Message
                Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Calls PostCheckin_V2 and routes the reply. Callers choose the flags: the keypad sends
     * IsSignup '0' with verification '1'. The sign-up dialogs send '1' with 'true', or '1' with
     * '0' and 'Allow' for blank details. The verification dialog's send button uses '3', '6' or
     * '8', and its skip button '0', '5' or '7'. The reply's error message field often carries a
     * payload, JSON or pipe-separated, rather than an error.
     */
    @SuppressLint("NewApi")
    public class CallCheckInAPI extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;
        String _checkin_str;
        String _OfferiD;
        String _ContactID;
        String _Emailid;
        String IsSignup;
        String IsVerificationneeded;
        String allowToUpdate;

        public CallCheckInAPI(String _checkin_str, String _OfferiD, String _ContactID, String _Emailid, String IsSignup, String IsVerificationneeded, String allowToUpdate) {
            this._checkin_str = _checkin_str;
            this._OfferiD = _OfferiD;
            this._ContactID = _ContactID;
            this._Emailid = _Emailid;
            this.IsSignup = IsSignup;
            this.IsVerificationneeded = IsVerificationneeded;
            this.allowToUpdate = allowToUpdate;
            Log.e("TAGG", " Test Sign  " + IsSignup + " Vri " + IsVerificationneeded);
        }

        protected void onPreExecute() {
            if (!isDestroyed()) {
                progress = new ProgressDialog(CheckInActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }

        protected ResponseData doInBackground(String... params) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<String, Object>();

            // Non-empty values from the stored app-basic row win over the in-memory globals. For
            // the address, when the row has none, the global address_ID is preferred to LocationID
            // whenever it is non-empty.
            AppbasicEntity appbasicEntity = Global_Application.getDB().appBasic().getAll();
            if (appbasicEntity != null && !TextUtils.isEmpty(appbasicEntity.getRpID())) {
                requestParams.put("_rpid", appbasicEntity.getRpID());
            } else {
                requestParams.put("_rpid", Global_Application.RewardProgramID);
            }

            if (appbasicEntity != null && !TextUtils.isEmpty(appbasicEntity.getLocationID())) {
                requestParams.put("_addressid", appbasicEntity.getLocationID());
            } else {
                if (!Global_Application.address_ID.equals(""))
                    requestParams.put("_addressid", Global_Application.address_ID);
                else
                    requestParams.put("_addressid", Global_Application.LocationID);
            }

            requestParams.put("_mobileno", _checkin_str);
            if (appbasicEntity != null && !TextUtils.isEmpty(appbasicEntity.getRpType())) {
                requestParams.put("_rptype", appbasicEntity.getRpType());
            } else {
                requestParams.put("_rptype", Global_Application.RewardProgramType);
            }
            requestParams.put("IsVerificationneeded", IsVerificationneeded);
            requestParams.put("_Userid", Global_Application.UserId);
            requestParams.put("_Empname", Global_Application.UserName);
            requestParams.put("_OfferiD", _OfferiD);
            requestParams.put("_ContactID", _ContactID);
            requestParams.put("_Emailid", _Emailid);
            requestParams.put("IsSignup", IsSignup);
            requestParams.put("AllowToUpdate", allowToUpdate);
            // Jackpot fields are always sent empty from this screen.
            requestParams.put("IsJackPotWinner", false);
            requestParams.put("JackPotWinnerPoints", "");
            requestParams.put("JackPotWinnerOffer", "");
            return callsoap.Call(requestParams, "PostCheckin_V2", CheckInActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            super.onPostExecute(response);
            if (!isFinishing()) progress.dismiss();
            Log.e("Send", "O/P <Data> " + response.getMethodData());
            Log.e("Send", "O/P <MSG> " + response.getErrorMessage());
            Log.e("Send", "Status <MSG> " + response.getStatusData());
            Log.e("Send", "URL <MSG> " + response.getExtraURL());
            // The typed number is cleared on every reply, before any branch. Flows that need it
            // again use the saved _checkin_str or Utility.MobileNumber.
            editnumber.setText("");
            inputNumber = "";
            maskedNumber = "";
            // Status '1' with 'SuccessPopup' carries a JSON object in the error message field. The
            // jackpot, prize, gamification and success-message keys are all required: a missing
            // one throws JSONException, and the whole branch is abandoned after logging. First and
            // last name are optional.
            if (response.getStatusData().equals("1")) {
                if (response.getMethodData().equals("SuccessPopup")) {
                    try {
                        JSONObject jObj = new JSONObject(response.getErrorMessage());

                        boolean isPlayJackport1 = jObj.getBoolean("SendJackpot1");
                        boolean isPlayJackport2 = jObj.getBoolean("SendJackpot2");
                        boolean isPlayJackport3 = jObj.getBoolean("SendJackpot3");
                        boolean isPrize1 = jObj.getBoolean("IsPrize1");
                        boolean isPrize2 = jObj.getBoolean("IsPrize2");
                        boolean isPrize3 = jObj.getBoolean("IsPrize3");
                        boolean isPrize4 = jObj.getBoolean("IsPrize4");
                        boolean playGamification = jObj.getBoolean("IsPlayGamification");
                        String GamificationId = jObj.getString("GamificationSpinWheelId");
                        String jackpotWinnerOffer = jObj.getString("JackpotOffers");
                        String jackpotWinnerPoint = jObj.getString("JackpotPoints");
                        Log.e(TAG, "onPostExecute: Gamification Winner : P " + jackpotWinnerPoint + " , O " + jackpotWinnerOffer);
                        MainOfferModel model = new MainOfferModel();

                        model.setJackport1(isPlayJackport1);
                        model.setJackport2(isPlayJackport2);
                        model.setJackport3(isPlayJackport3);
                        model.setShowOffer(false);
                        model.setPrize1(isPrize1);
                        model.setPrize2(isPrize2);
                        model.setPrize3(isPrize3);
                        model.setPrize4(isPrize4);
                        model.setGamificationSpinWheelId(GamificationId);
                        model.setPlayGamification(playGamification);
                        model.setJackpotWinnerOffer(jackpotWinnerOffer);
                        model.setJackpotWinnerPoint(jackpotWinnerPoint);

                        try {
                            model.setFirstname(jObj.getString("FirstName"));
                            model.setLastname(jObj.getString("LastName"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // With a success message, the dialog decides the next screen when it is
                        // dismissed. Without one, a jackpot flag opens JackportMainActivity,
                        // otherwise the gamification flag opens GamificationActivity, and
                        // otherwise the keypad simply stays.
                        if (!isDestroyed() && !TextUtils.isEmpty(jObj.getString("SuccessMessage"))) {
                            ShowSuccessCheckIn(CheckInActivity.this, jObj.getString("SuccessMessage"), model);

                            editnumber.setText("");
                        } else {
                            //navigate to jackport gamification screen
                            if (model.isJackport1() || model.isJackport2() || model.isJackport3()) {
                                Intent intent = new Intent(getApplicationContext(), JackportMainActivity.class);
                                intent.putExtra("model_checkin", model);
                                intent.putExtra("direct", getIntent().getStringExtra("direct"));
                                if (getIntent().getStringExtra("direct").equals("yes")) {
                                    startActivityForResult(intent, direct_result_code);
                                } else {
                                    startActivityForResult(intent, result_code);
                                }
                            } else if (model.isPlayGamification()) {
                                //navigate to gamification screen
                                Intent intent = new Intent(getApplicationContext(), GamificationActivity.class);
                                intent.putExtra("model_checkin", model);
                                intent.putExtra("direct", getIntent().getStringExtra("direct"));
                                if (getIntent().getStringExtra("direct").equals("yes")) {
                                    startActivityForResult(intent, direct_result_code);
                                } else {
                                    startActivityForResult(intent, result_code);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response.getMethodData().equals("OfferList")) {
                    // 'OfferList' hands the JSON payload to Parse_Json, which builds _main_model
                    // and may show the success dialog.
                    Parse_Json(response.getErrorMessage());
                }
            } else if (response.getStatusData().equals("2")) {
                // Status '2' with 'ContactNotFound' acts only when an extra URL is returned. With
                // profile completion on, a profile screen opens on that URL plus
                // '&TabletLocationId=' and the address ID; the native screen also gets the form
                // ID, isForUpdate false and the mask. Otherwise the sign-up dialog is built from
                // the pipe-separated message.
                if (response.getMethodData().equals("ContactNotFound")) {
                    if (!TextUtils.isEmpty(response.getExtraURL())) {
                        if (_model.isCompleteProfile()) {
                            if (_model.getIsUsingNativePage() != null && _model.getIsUsingNativePage().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(CheckInActivity.this, CompleteProfileActivity.class);
                                intent.putExtra("PROFILE_URL", response.getExtraURL() + "&TabletLocationId=" + Global_Application.address_ID);
                                intent.putExtra("bgColor", _model.getBarcodeBgColor());
                                intent.putExtra("webFormId", _model.getCheckinWebformID());
                                intent.putExtra("isForUpdate", false);
                                intent.putExtra("mobileFormat", masking);
                                startActivityForResult(intent, WEB_CODE);
                            } else {
                                Intent intent = new Intent(CheckInActivity.this, CompleteProfile_Webview.class);
                                intent.putExtra("PROFILE_URL", response.getExtraURL() + "&TabletLocationId=" + Global_Application.address_ID);
                                intent.putExtra("bgColor", _model.getBarcodeBgColor());
                                startActivityForResult(intent, WEB_CODE);
                            }
                        } else {
                            Log.e("TAGG", "Contact not found >> " + response.getErrorMessage());
                            // Pattern.quote is needed because a bare '|' is regex alternation and
                            // would split between every character; the limit of -1 keeps trailing
                            // empty fields. Expected fields: [0] condition flag, [1] first
                            // message, [2] email message, [3] TOS required, [4] TOS title, [5] TOS
                            // text, [6] TOS link. 'true|Join@&Hi|Email?|false|||' gives seven.
                            // Fewer than seven throws, which is only logged, and no dialog shows.
                            String[] _type = response.getErrorMessage().split(Pattern.quote("|"), -1);
                            try {
                                is_email = true;
                                ShowCustomSignUpAlert(CheckInActivity.this, _type[1], _checkin_str, Boolean.parseBoolean(_type[0]), _type[2], _main_model, _type[3], _type[4], _type[5], _type[6]);
                            } catch (Exception e) {
                                Log.e("Send", "Error Facing >> " + e.toString());
                            }
                        }
                    }
                }
            } else if (response.getStatusData().equals("11")) {
                if (response.getMethodData().equals("ContactFoundWithBlankDetails")) {
                    if (!TextUtils.isEmpty(response.getExtraURL())) {
                        Log.e("TAGG", "ContactFoundWithBlankDetails not found >> " + response.getErrorMessage());
                        try {
                            // Two layouts are accepted. Five fields are [0] condition, [1]
                            // confirmation status, [2] number message, [3] email message and [4]
                            // SMS allowed, shown directly in the blank-details dialog. With six or
                            // more, a leading error message at [0] shifts the rest by one, and an
                            // alert shows it first, opening the blank-details dialog on submit.
                            // Any other count below six throws, which is only logged.
                            String[] _type = response.getErrorMessage().split(Pattern.quote("|"), -1);

                            if (_type.length == 5) {
                                ShowCustomSignUpAlertWithBlankDetails(CheckInActivity.this, _type[1], _checkin_str, Boolean.parseBoolean(_type[0]), _type[2], _type[3], Boolean.parseBoolean(_type[4]), _main_model);
                            } else {
                                ShowCustomAlert(CheckInActivity.this, _type[2], _checkin_str, Boolean.parseBoolean(_type[1]), _type[3], _type[4], Boolean.parseBoolean(_type[5]), _main_model, _type[0]);
                            }

                        } catch (Exception e) {
                            Log.e(" Send", "ContactFoundWithBlankDetails Error Facing >> " + e.toString());
                        }
                    }
                }
            } else if (response.getStatusData().equals("12")) {
                // Status '12' with 'InCompleteProfile' opens the same profile screens as a missing
                // contact. The differences: the native screen gets isForUpdate true, and the
                // model's profile-completion setting is not checked.
                if (response.getMethodData().equals("InCompleteProfile")) {
                    if (!TextUtils.isEmpty(response.getExtraURL())) {
                        Log.e(TAG, "InCompleteProfile not found >> " + response.getErrorMessage());
                        try {
                            if (_model.getIsUsingNativePage() != null && _model.getIsUsingNativePage().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(CheckInActivity.this, CompleteProfileActivity.class);
                                intent.putExtra("PROFILE_URL", response.getExtraURL() + "&TabletLocationId=" + Global_Application.address_ID);
                                intent.putExtra("bgColor", _model.getBarcodeBgColor());
                                intent.putExtra("webFormId", _model.getCheckinWebformID());
                                intent.putExtra("isForUpdate", true);
                                intent.putExtra("mobileFormat", masking);
                                startActivityForResult(intent, WEB_CODE);
                            } else {
                                Intent intent = new Intent(CheckInActivity.this, CompleteProfile_Webview.class);
                                intent.putExtra("PROFILE_URL", response.getExtraURL() + "&TabletLocationId=" + Global_Application.address_ID);
                                intent.putExtra("bgColor", _model.getBarcodeBgColor());
                                startActivityForResult(intent, WEB_CODE);
                            }

                        } catch (Exception e) {
                            Log.e(" Send", "ContactFoundWithBlankDetails Error Facing >> " + e.toString());
                        }
                    }
                }
            } else if (response.getStatusData().equals("10")) {
                //show alert to resend Varification
                if (response.getMethodData().equals("ResendVarification")) {
                    // Status '10' message fields: [0] condition, [1] contain ID, [2] message, [3]
                    // SMS flag, [4] email. The extra URL, when present, adds [1] override flag,
                    // [2] contact ID and [3] confirmation status; a short list leaves the later
                    // values at false or empty. The dialog opens only for exactly five message
                    // fields; fewer throw at the email read, which is logged.
                    String[] _type = response.getErrorMessage().split(Pattern.quote("|"), -1);
                    boolean isOverrideConfirmation = false;

                    String contactID = "";
                    String confirmationStatus = "";
                    if (response.getExtraURL() != null && !TextUtils.isEmpty(response.getExtraURL())) {
                        String[] temp = response.getExtraURL().split(Pattern.quote("|"), -1);
                        try {
                            isOverrideConfirmation = Boolean.parseBoolean(temp[1]);
                            contactID = temp[2];
                            confirmationStatus = temp[3];
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        FirstMobile = Utility.MobileNumber;
                        firstEmail = _type[4];
                        if (_type.length == 5)
                            ShowCustom_ReSendVarificationAlert(CheckInActivity.this, _type[2], _checkin_str, _type[0], _type[1], Boolean.parseBoolean(_type[3]), _type[4], isOverrideConfirmation, confirmationStatus, contactID, false);
                    } catch (Exception e) {
                        Log.e("Send", "Error Facing >> " + e.toString());
                    }
                }
            } else if (response.getStatusData().equals("13")) {
                // Status '13' shows the message in an alert whose submit sends the check-in again
                // as a sign-up with the stored email.
                String errorMessage = response.getErrorMessage();
                ShowCustomAlert(CheckInActivity.this, errorMessage);
            } else {
                // Any other status. For a non-direct launch, 'IntervalNotReachForNext' looks up
                // the contact's offers and shows the message there; any other reply is returned to
                // the caller with 'CHECK' and 'message', and the splash return path runs. A direct
                // launch just shows the message.
                if (!getIntent().getStringExtra("direct").equals("yes")) {
                    if (response.getMethodData().equalsIgnoreCase("IntervalNotReachForNext")) {
                        editnumber.setText("");
                        inputNumber = "";
                        maskedNumber = "";
                        GetOfferListByContactID getOfferListByContactID = new GetOfferListByContactID(_checkin_str,response.getErrorMessage());
                        getOfferListByContactID.execute();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("CHECK", "yes");
                        intent.putExtra("message", response.getErrorMessage());
                        setResult(0x01F5, intent);
                        if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                                && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                            Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                            timeBaseIntent.putExtra("activated", activated);
                            timeBaseIntent.putExtra("model_obj", _model);
                            Global_Application.getSession().setBoolean("is_active", activated);
                            startActivity(timeBaseIntent);
                            finish();
                            Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                        } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                            finish();
                        }
                    }
                } else {
                    if (!isFinishing())
                        Utility.ShowCustomAlert(CheckInActivity.this, response.getErrorMessage(), true);
                }
            }
        }
    }

    /**
     * Sends a changed phone number or email (newValue, with IsSMS choosing which) to
     * UpdateContactFromCheckIn for the given contact. Most constructor arguments are kept only to
     * continue the verification flow: status '0' reopens the dialog with the server message and
     * isFromUpdate true, and status '1' sends the check-in again with the stored number, email and
     * verification code.
     */
    @SuppressLint("NewApi")
    public class CallUpdateContact extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;
        Context _context;
        boolean isSMS;
        boolean isOverrideConfirm;
        String message;
        String Mobilenumber;
        String _condition;
        String _ContainID;
        String email_id;
        String confirmationStatus;
        String contactId;
        String isVerificationneeded;
        String newValue;

        public CallUpdateContact(Context _context, String message, String Mobilenumber, String _condition, String _ContainID, boolean isSMS, String email_id, boolean isOverrideConfirm, String confirmationStatus, String contactId, String isVerificationneeded, String newValue) {
            this._context = _context;
            this.isSMS = isSMS;
            this.isOverrideConfirm = isOverrideConfirm;
            this.message = message;
            this.Mobilenumber = Mobilenumber;
            this._condition = _condition;
            this._ContainID = _ContainID;
            this.contactId = contactId;
            this.email_id = email_id;
            this.confirmationStatus = confirmationStatus;
            this.isVerificationneeded = isVerificationneeded;
            this.newValue = newValue;
        }

        protected void onPreExecute() {
            if (!isDestroyed()) {
                progress = new ProgressDialog(CheckInActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }

        protected ResponseData doInBackground(String... params) {

            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<String, Object>();

            requestParams.put("RewardProgramID", Global_Application.RewardProgramID);
            // The web form ID comes from the activity's model, not from the constructor.
            requestParams.put("WebFormID", _model.getCheckinWebformID());
            requestParams.put("ContactID", contactId);
            requestParams.put("IsSMS", isSMS);
            requestParams.put("value", newValue);
            return callsoap.Call(requestParams, "UpdateContactFromCheckIn", CheckInActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            super.onPostExecute(response);
            if (!isFinishing()) progress.dismiss();
            if (response.getStatusData().equals("0")) {
                ShowCustom_ReSendVarificationAlert(CheckInActivity.this, response.getErrorMessage(), Mobilenumber, _condition, _ContainID, isSMS, email_id, isOverrideConfirm, confirmationStatus, contactId, true);
            } else if (response.getStatusData().equals("1")) {
                CallCheckInAPI _signup = new CallCheckInAPI(Mobilenumber, "", "", email_id, "0", isVerificationneeded, "NotAllow");
                _signup.execute();
            }

        }
    }
    /**
     * Fetches the contact's offers after a check-in that came too early. The JSON reply goes
     * through Parse_Json; then a jackpot flag opens JackportMainActivity, and otherwise the
     * interval message is shown in a dialog whose submit takes the splash return path.
     */
    public class GetOfferListByContactID extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;
        String check_in_string;
        String error_msg;

        public GetOfferListByContactID(String check_in_string, String error_msg) {
            this.check_in_string = check_in_string;
            this.error_msg = error_msg;
        }

        protected void onPreExecute() {
            if (!isDestroyed()) {
                progress = new ProgressDialog(CheckInActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }

        protected ResponseData doInBackground(String... params) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<String, Object>();

            Log.e("Send", "POST txt > " + this.check_in_string);
            requestParams.put("MobileNumber", this.check_in_string);
            requestParams.put("RewardProgramID", Global_Application.RewardProgramID);
            return callsoap.Call(requestParams, "OfferListByContactID", CheckInActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            super.onPostExecute(response);
            if (!isFinishing()) progress.dismiss();
            Log.e(TAG, "onPostExecute: " + response);
            // Parse_Json replaces _main_model before it is read here. If the reply is not valid
            // JSON, the fresh model has no jackpot flags and the dialog branch runs. Parse_Json
            // can also open its own success dialog.
            Parse_Json(response.getErrorMessage());

            if (_main_model.isJackport1() || _main_model.isJackport2() || _main_model.isJackport3()) {
                Intent intent = new Intent(getApplicationContext(), JackportMainActivity.class);
                intent.putExtra("model_checkin", _main_model);
                intent.putExtra("direct", getIntent().getStringExtra("direct"));
                if (getIntent().getStringExtra("direct").equals("yes")) {
                    startActivityForResult(intent, direct_result_code);
                } else {
                    startActivityForResult(intent, result_code);
                }

            } else {

                // The dialog is full screen and translucent with no title. It is marked not
                // cancelable below, so only its own buttons close it.
                final Dialog dialog = new Dialog(CheckInActivity.this, android.R.style.Theme_Translucent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.CENTER);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
                Button btn_offers = (Button) dialog.findViewById(R.id.btn_offers);
                TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
                TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
                txt_title.setAllCaps(true);
                // '@&' splits the title from the body: 'Too soon@&Come back tomorrow' gives the
                // title 'Too soon' and the message 'Come back tomorrow'. Without the marker the
                // title is hidden but keeps its space.
                if (error_msg.contains("@&")) {
                    txt_title.setText(error_msg.substring(0, error_msg.indexOf("@&")));
                    txt_msg.setText(error_msg.substring(error_msg.indexOf("@&") + 2));
                } else {
                    txt_msg.setText(error_msg);
                    txt_title.setVisibility(View.INVISIBLE);
                }

                if (error_msg.contains("I'm sorry, we are unable to reward")) {
                    btn_offers.setVisibility(View.GONE);
                }
                btn_offers.setVisibility(View.GONE);
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                                && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                            Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                            timeBaseIntent.putExtra("activated", activated);
                            timeBaseIntent.putExtra("model_obj", _model);
                            Global_Application.getSession().setBoolean("is_active", activated);
                            startActivity(timeBaseIntent);
                            finish();
                            Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                        } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                            finish();
                        }
                    }
                });

                btn_offers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (_main_model.getIsPGOfferLayout2() != null && !_main_model.getIsPGOfferLayout2().equalsIgnoreCase("true")) {
                            if (!isFinishing()) dialog.dismiss();
                            Intent intent = new Intent(CheckInActivity.this, CheckInProcess.class);
                            intent.putExtra("model_checkin", _main_model);

                            editnumber.setText("");
                            inputNumber = "";
                            maskedNumber = "";
                            if (getIntent().getStringExtra("direct").equals("yes")) {
                                startActivityForResult(intent, direct_result_code);
                            } else {
                                startActivityForResult(intent, result_code);
                            }
                        } else {
                            if (!isFinishing()) dialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), AvailableOfferActivity.class);
                            intent.putExtra("model_checkin", _main_model);
                            intent.putExtra("direct", getIntent().getStringExtra("direct"));
                            if (getIntent().getStringExtra("direct").equals("yes")) {
                                startActivityForResult(intent, direct_result_code);
                            } else {
                                startActivityForResult(intent, result_code);
                            }
                        }
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                if (!isFinishing()) dialog.show();
            }
        }
    }

    /**
     * Fetches the native profile form's fields and stores them in the session, with no progress
     * dialog. The reply's error message field holds JSON for NativeWebFormResponse. Gson returns
     * null for an empty string, which leads to the toast; malformed JSON is only logged.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    public class CallWeFormDataAPI extends AsyncTask<String, Void, ResponseData> {

        String webFormId;

        public CallWeFormDataAPI(String webFormId) {
            this.webFormId = webFormId;
        }

        protected void onPreExecute() {
            Log.e(TAG, "onPreExecute: CAlling webform data");
        }

        protected ResponseData doInBackground(String... params) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("RewardProgramID", Global_Application.RewardProgramID);
            requestParams.put("WebFormId", webFormId);
            return callsoap.Call(requestParams, "NativeFieldsByWebFormID", CheckInActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            super.onPostExecute(response);
            Log.e(TAG, "onPostExecute: RESPONSE WEBFORM SETTING : " + response.getErrorMessage());
            if (!isFinishing()) {
                try {
                    NativeWebFormResponse nativeWebFormResponse = new Gson().fromJson(response.getErrorMessage(), NativeWebFormResponse.class);
                    if (nativeWebFormResponse != null) {
                        Global_Application.getSession().setNativeFormModel(nativeWebFormResponse);
                    } else {
                        Toast.makeText(CheckInActivity.this, "Something wrong WebForm", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Sends the tablet's status report to AddTabletReporting_v4. Traffic totals are computed in
     * the constructor, on the thread that creates the task; everything else is gathered in
     * doInBackground and only when a connection exists. Otherwise null is returned, and
     * onPostExecute only logs it.
     */
    @SuppressLint("NewApi")
    class CallUpdateDeviceInfo extends AsyncTask<Void, Void, ResponseData> {

        ProgressDialog progress;

        CallUpdateDeviceInfo() {
            getInternetUsage();
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            ResponseData _response_data = null;

            new ResponseData();
            if (Utility.isConnectingToInternet(CheckInActivity.this)) {

                Callsoap callsoap = new Callsoap();
                HashMap<String, Object> requestParams = new HashMap<String, Object>();

                Log.i(Global_Application.UserId, Global_Application.RewardProgramID);
                // Reads the session values that onCreate reconciled with the app-basic row.
                requestParams.put("AddressID", Global_Application.getSession().getString("address_id", ""));
                requestParams.put("RewardProgramId", Global_Application.getSession().getString("rp_id", ""));
                requestParams.put("AppName", getResources().getString(R.string.app_name));
                requestParams.put("PackageName", getPackageName());

                String versionName = "";
                String versionCode = "";
                try {
                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }

                requestParams.put("VersionCode", versionCode);
                requestParams.put("VersionName", versionName);

                // "nun" means no battery broadcast has arrived yet: the level is read from the sticky battery intent.
                if (BatteryLevel.equals("nun")) {
                    Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (batteryIntent != null)
                        BatteryLevel = batteryIntent.getIntExtra("level", 0) + "%";
                }
                requestParams.put("Battery", BatteryLevel);
                // Build.VERSION.SDK is the API level as text, for example '28'.
                requestParams.put("AndroidVersion", Build.VERSION.SDK);
                requestParams.put("ManufactureCompany", Build.MANUFACTURER);
                requestParams.put("ModelName", Build.MODEL);
                requestParams.put("BrandName", Build.BRAND);
                requestParams.put("DeviceId", Build.ID);

                String autoLauncherApp = "com.autoupdater";
                // Reports whether a fixed auto-update package is installed.
                requestParams.put("IsAutoUpdatAppInstalled", appInstalledOrNot(autoLauncherApp));
                requestParams.put("SerialNumber", Build.SERIAL);

                requestParams.put("FreeRamSpaceMB", getAvailableRAM());
                requestParams.put("FreeRamSpaceTotal", getTotaleRAM());

                try {
                    // getDeviceId throws SecurityException without the phone-state permission, and
                    // a null manager throws as well; either way an empty IMEI is sent.
                    requestParams.put("IMEInumber", telephonyManager.getDeviceId());
                } catch (Exception e) {
                    requestParams.put("IMEInumber", "");
                    e.printStackTrace();
                }
                try {
                    requestParams.put("AndroidSecureId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                } catch (Exception e) {
                    requestParams.put("AndroidSecureId", "");
                    e.printStackTrace();
                }

                //Mac address
                requestParams.put("MacAddress", wifiManager.getConnectionInfo().getMacAddress());

                //add FCM token
                requestParams.put("Token", Global_Application.getSession().getString("fcm_token", ""));
                requestParams.put("IsAppOpen", Utility.isAppOpen(CheckInActivity.this));

                boolean isUserLogin = Global_Application.getSession().getBoolean("is_user_login", false);
                requestParams.put("IsUserLoggedIn", isUserLogin);

                // Defaults to 'Complete' when no update status has been stored.
                String APP_UPDATED_STATUS = Global_Application.getSession().getString("app_update_status", "Complete");
                requestParams.put("UpdateStatus", APP_UPDATED_STATUS);

                boolean is_app_ready_to_check_in = Global_Application.getSession().getBoolean("is_app_ready_to_check_in", false);
                requestParams.put("IsAppReadyToCheckIn", is_app_ready_to_check_in);

                requestParams.put("SendNetworkData", sendData);
                requestParams.put("ReceivedNetworkData", RecivedData);
                requestParams.put("TotalNetworkData", TotalData);

                _response_data = callsoap.Call(requestParams, "AddTabletReporting_v4", CheckInActivity.class.getSimpleName());
                // the FCM token is kept out of the log
                HashMap<String, Object> loggedParams = new HashMap<String, Object>(requestParams);
                loggedParams.remove("Token");
                Log.e("time_base_check-in", "Update device info doInBackground: " + new Gson().toJson(loggedParams));
                Log.e("VIP", "IDs >>  " + Global_Application.UserId + " > " + Global_Application.RewardProgramID);

            }

            return _response_data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            super.onPostExecute(response);
            Log.e("Address ", "onPostExecute: " + response);
        }
    }

    /**
     * Current date text and time text in the default locale, both in GMT, joined by a space. It is
     * used as the offline transaction's modify date.
     */
    private String GetUTCTime() {
        DateFormat df = DateFormat.getTimeInstance();
        df.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmtTime = df.format(new Date());
        DateFormat df1 = DateFormat.getDateInstance();
        df1.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmtDate = df1.format(new Date());
        return gmtDate + " " + gmtTime;
    }

    /**
     * Formats an epoch-millisecond value with the given pattern (for example 'HH:mm') in the
     * default locale and the default time zone.
     */
    public String getDate(long milliSeconds, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Only colorTop is applied, as the rounded image's border colour.
     */
    @SuppressLint("NewApi")
    private void SetCustom_IMAGEGradiant(RoundedImageView _linear_view, int colorTop, int colorBottom) {

        _linear_view.setBorderColor(colorTop);

    }

    /**
     * Sign-up dialog for an unknown number. When the server's condition is true it runs two steps
     * through is_email: the first OK swaps the masked number for an email field and message2, and
     * the second validates the email and either submits it or shows the TOS popup. When the
     * condition is false, the first OK submits at once with whatever the email field holds.
     * Submissions use IsSignup '1', verification 'true' and 'NotAllow'.
     */
    public void ShowCustomSignUpAlert(Context _context, String message, String Mobilenumber, Boolean _condition, String message2, final MainOfferModel offerModel, String isRequireTos, String titleTos, String tosMessage, String tosLink) {
        if (!isDestroyed()) {
            final Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_alert_signup);
            Window window = dialog.getWindow();

            condition = _condition;

            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_email = true;
                    dialog.dismiss();
                }
            });
            final EditText edit_mobile_number = (EditText) dialog.findViewById(R.id.edit_mobile_number);
            final EditText edit_email_address = (EditText) dialog.findViewById(R.id.edit_email_address);
            edit_mobile_number.setText(Utility.getMaskedNumber(masking, Mobilenumber));
            TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            txt_title.setAllCaps(true);
            if (message.contains("@&")) {
                String title = message.substring(0, message.indexOf("@&"));
                // Only one placeholder is removed from the title: '%%FirstName%%' when the title
                // contains 'FirstName', otherwise '%%LastName%%'. For example, 'Welcome
                // %%FirstName%%@&Join now' gives the title 'Welcome ' (shown in capitals) and the
                // message 'Join now'.
                if (title.contains("FirstName")) {
                    txt_title.setText(title.replace("%%FirstName%%", ""));
                } else if (title.contains("LastName")) {
                    txt_title.setText(title.replace("%%LastName%%", ""));
                } else {
                    txt_title.setText(title);
                }
                txt_msg.setText(message.substring(message.indexOf("@&") + 2));
            } else {
                txt_msg.setText(message);
                txt_title.setVisibility(View.GONE);
            }
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAGG", "Ok Click >> " + condition);
                    if (condition) {
                        if (is_email) {
                            edit_mobile_number.setVisibility(View.GONE);
                            edit_email_address.setVisibility(View.VISIBLE);
                            edit_email_address.setFocusable(true);
                            edit_email_address.setFocusableInTouchMode(true);
                            edit_email_address.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(edit_email_address, InputMethodManager.SHOW_IMPLICIT);
                            if (message2.contains("@&")) {
                                String title = message2.substring(0, message2.indexOf("@&"));
                                if (title.contains("FirstName")) {
                                    txt_title.setText(title.replace("%%FirstName%%", ""));
                                } else if (title.contains("LastName")) {
                                    txt_title.setText(title.replace("%%LastName%%", ""));
                                } else {
                                    txt_title.setText(title);
                                }
                                txt_msg.setText(message2.substring(message2.indexOf("@&") + 2));
                            } else {
                                txt_msg.setText(message2);
                                txt_title.setVisibility(View.GONE);
                            }
                            is_email = false;
                        } else {
                            Log.e("TAGG", "Ok Click Else>> " + condition);
                            // An empty or malformed email sets an error on the field, and the
                            // dialog stays open at this step.
                            if (edit_email_address.getText().toString().trim().equals("")) {
                                edit_email_address.setError(getString(R.string.txt_email_empty));
                            } else if (!MailValidation(edit_email_address.getText().toString().trim())) {
                                edit_email_address.setError(getString(R.string.txt_email_invalid));
                            } else {
                                email = edit_email_address.getText().toString();
                                // When TOS acceptance is required it goes through showTOSPopup,
                                // whose Confirm sends the same sign-up request with the trimmed
                                // email.
                                if (isRequireTos.equalsIgnoreCase("true")) {
                                    showTOSPopup(edit_email_address.getText().toString().trim(), titleTos, tosMessage, tosLink);
                                } else {
                                    email = edit_email_address.getText().toString();
                                    CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, "", "", edit_email_address.getText().toString().trim(), "1", "true", "NotAllow");
                                    _signup.execute();
                                }
                                dialog.dismiss();
                            }
                        }
                    } else {
                        email = edit_email_address.getText().toString();
                        if (isRequireTos.equalsIgnoreCase("true")) {
                            showTOSPopup(edit_email_address.getText().toString().trim(), titleTos, tosMessage, tosLink);
                        } else {
                            CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, "", "", edit_email_address.getText().toString().trim(), "1", "true", "NotAllow");
                            _signup.execute();
                        }
                        dialog.dismiss();
                    }
                }
            });
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_email = true;
                    dialog.dismiss();
                }
            });


            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Also keeps the activity itself from finishing on a touch outside its window.
            setFinishOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Terms-of-service confirmation before sign-up. The '%%TOSLink%%' placeholder becomes ' View
     * TOS Here', and those 14 characters become a link to WebViewPolicyActivity. Confirm sends the
     * sign-up check-in; Cancel and the close icon take the splash return path instead.
     */
    private void showTOSPopup(final String email, String title, String message, final String tosLink) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        final Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);

        btn_cancel.setText("Cancel");
        btn_submit.setText("Confirm");

        txt_title.setAllCaps(true);
        txt_title.setText(title);
        if (message.contains("%%TOSLink%%")) {
            String rawMessage = message;
            String linkText = " View TOS here";
            rawMessage = rawMessage.replaceAll("%%TOSLink%%", " View TOS Here");
            SpannableString ss = new SpannableString(rawMessage);
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(CheckInActivity.this, WebViewPolicyActivity.class);
                    intent.putExtra("bgColor", "");
                    intent.putExtra("url", tosLink);
                    startActivity(intent);
                }
            };
            // The span starts at the placeholder's index in the original text, which is unchanged
            // in the new text because nothing before it changed. Its length comes from linkText,
            // which has the same 14 characters as the inserted text. For example, 'Accept
            // %%TOSLink%%' becomes 'Accept  View TOS Here', with the link on indices 7 to 21. Only
            // the first placeholder is linked.
            ss.setSpan(clickableSpan, message.indexOf("%%TOSLink"), message.indexOf("%%TOSLink") + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_msg.setText(ss);
            txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
            txt_msg.setHighlightColor(Color.TRANSPARENT);
        } else {
            txt_msg.setText(message);
        }
        ivCancel.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_cancel.performClick();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                        && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                    timeBaseIntent.putExtra("activated", activated);
                    timeBaseIntent.putExtra("model_obj", _model);
                    Global_Application.getSession().setBoolean("is_active", activated);
                    startActivity(timeBaseIntent);
                    finish();
                    Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                    finish();
                }
            }
        });

        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, "", "", email, "1", "true", "NotAllow");
                _signup.execute();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Sign-up dialog for a known contact with missing details. It opens on the number when the
     * status is not 'Confirmed' (in any case) and SMS is allowed; otherwise on the email when
     * condition is true; otherwise on the layout's defaults. OK walks the two steps only for an
     * unconfirmed number with condition true. Every other case submits immediately with the email
     * field's text, using IsSignup '1', verification '0' and 'Allow'.
     */
    public void ShowCustomSignUpAlertWithBlankDetails(Context _context, String _confirmed, String Mobilenumber, Boolean _condition, String numbermessage
            , String emailmessage, boolean isAllowSms, final MainOfferModel offerModel) {
        if (!isDestroyed()) {
            final Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_alert_signup);
            Window window = dialog.getWindow();

            condition = _condition;

            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_email = true;
                    dialog.dismiss();
                }
            });
            final EditText edit_mobile_number = (EditText) dialog.findViewById(R.id.edit_mobile_number);
            final EditText edit_email_address = (EditText) dialog.findViewById(R.id.edit_email_address);
            TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            txt_title.setAllCaps(true);

            // Reset for each new dialog before its first step is chosen.
            isMobileNumberConfirmed = true;
            if (!_confirmed.equalsIgnoreCase("Confirmed") && isAllowSms) {
                isMobileNumberConfirmed = false;
                is_email = true;
                // The number is shown raw here, unlike the masked number in the plain sign-up
                // dialog.
                edit_mobile_number.setText(Mobilenumber);
                edit_mobile_number.setVisibility(View.VISIBLE);
                edit_email_address.setVisibility(View.GONE);
                if (numbermessage.contains("@&")) {
                    String title = numbermessage.substring(0, numbermessage.indexOf("@&"));
                    if (title.contains("FirstName")) {
                        txt_title.setText(title.replace("%%FirstName%%", ""));
                    } else if (title.contains("LastName")) {
                        txt_title.setText(title.replace("%%LastName%%", ""));
                    } else {
                        txt_title.setText(title);
                    }
                    txt_msg.setText(numbermessage.substring(numbermessage.indexOf("@&") + 2));
                } else {
                    txt_msg.setText(numbermessage);
                    txt_title.setVisibility(View.GONE);
                }
            } else if (condition) {
                edit_mobile_number.setVisibility(View.GONE);
                edit_email_address.setVisibility(View.VISIBLE);
                edit_email_address.setFocusable(true);
                edit_email_address.setFocusableInTouchMode(true);
                edit_email_address.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_email_address, InputMethodManager.SHOW_IMPLICIT);
                if (emailmessage.contains("@&")) {
                    String title = emailmessage.substring(0, emailmessage.indexOf("@&"));
                    if (title.contains("FirstName")) {
                        txt_title.setText(title.replace("%%FirstName%%", ""));
                    } else if (title.contains("LastName")) {
                        txt_title.setText(title.replace("%%LastName%%", ""));
                    } else {
                        txt_title.setText(title);
                    }
                    txt_msg.setText(emailmessage.substring(emailmessage.indexOf("@&") + 2));
                } else {
                    txt_msg.setText(emailmessage);
                    txt_title.setVisibility(View.GONE);
                }
            }

            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TAGG", "Ok Click >> " + condition);
                    if (condition && !isMobileNumberConfirmed) {
                        if (is_email) {
                            edit_mobile_number.setVisibility(View.GONE);
                            edit_email_address.setVisibility(View.VISIBLE);
                            edit_email_address.setFocusable(true);
                            edit_email_address.setFocusableInTouchMode(true);
                            edit_email_address.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(edit_email_address, InputMethodManager.SHOW_IMPLICIT);
                            if (emailmessage.contains("@&")) {
                                String title = emailmessage.substring(0, emailmessage.indexOf("@&"));
                                if (title.contains("FirstName")) {
                                    txt_title.setText(title.replace("%%FirstName%%", ""));
                                } else if (title.contains("LastName")) {
                                    txt_title.setText(title.replace("%%LastName%%", ""));
                                } else {
                                    txt_title.setText(title);
                                }
                                txt_msg.setText(emailmessage.substring(emailmessage.indexOf("@&") + 2));
                            } else {
                                txt_msg.setText(emailmessage);
                                txt_title.setVisibility(View.GONE);
                            }
                            is_email = false;
                        } else {
                            Log.e("TAGG", "Ok Click Else>> " + condition);
                            if (edit_email_address.getText().toString().trim().equals("")) {
                                edit_email_address.setError(getString(R.string.txt_email_empty));
                            } else if (!MailValidation(edit_email_address.getText().toString().trim())) {
                                edit_email_address.setError(getString(R.string.txt_email_invalid));
                            } else {
                                email = edit_email_address.getText().toString();

                                CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, "", "", edit_email_address.getText().toString().trim(), "1", "0", "Allow");
                                _signup.execute();
                                dialog.dismiss();
                            }
                        }
                    } else {
                        CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, "", "", edit_email_address.getText().toString().trim(), "1", "0", "Allow");
                        _signup.execute();
                        dialog.dismiss();
                    }
                }
            });
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    is_email = true;
                    dialog.dismiss();
                }
            });


            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            setFinishOnTouchOutside(false);
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Verification resend dialog, with its buttons relabelled send and skip. For SMS the number is
     * shown and becomes editable only when the status is 'bounced'; for email the address is
     * editable. A condition of '1' hides skip. Send resubmits the check-in when the value is
     * unchanged, or updates the contact first through CallUpdateContact when it changed; skip
     * resubmits with a skip code.
     */
    public void ShowCustom_ReSendVarificationAlert(Context _context, String message, String Mobilenumber
            , String _condition, String _ContainID, boolean isSMS, String email_id, boolean isOverrideConfirm, String confirmationStatus
            , final String contactId, final boolean isFromUpdate) {

        if (!isFinishing()) {
            final Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_alert_signup);
            Window window = dialog.getWindow();

            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            LinearLayout layout_cancel = (LinearLayout) dialog.findViewById(R.id.linear_cancel);
            Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_ok.setText(getString(R.string.txt_alert_send_verification));
            btn_cancel.setText(getString(R.string.txt_alert_skip));

            email = email_id;

            final EditText edit_mobile_number = (EditText) dialog.findViewById(R.id.edit_mobile_number);
            final EditText edit_email_address = (EditText) dialog.findViewById(R.id.edit_email_address);

            if (isSMS) {
                edit_mobile_number.setText(Mobilenumber);
                edit_email_address.setVisibility(View.GONE);
                if (confirmationStatus.equalsIgnoreCase("bounced")) {
                    edit_mobile_number.setFocusable(true);
                    edit_mobile_number.setClickable(true);
                    edit_mobile_number.setFocusableInTouchMode(true);
                    edit_mobile_number.setCursorVisible(true);
                    edit_mobile_number.requestFocus();
                }

            } else {
                edit_mobile_number.setVisibility(View.GONE);
                edit_email_address.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(email_id)) {
                    edit_email_address.setText(email_id);
                } else
                    edit_email_address.setText("");
                edit_email_address.setFocusable(true);
                edit_email_address.setFocusableInTouchMode(true);
                edit_email_address.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edit_email_address, InputMethodManager.SHOW_IMPLICIT);
            }

            TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            txt_title.setAllCaps(true);
            if (message.contains("@&")) {
                txt_msg.setText(message.substring(message.indexOf("@&") + 2));
                String title = message.substring(0, message.indexOf("@&"));
                if (title.contains("FirstName")) {
                    txt_title.setText(title.replace("%%FirstName%%", ""));
                } else if (title.contains("LastName")) {
                    txt_title.setText(title.replace("%%LastName%%", ""));
                } else {
                    txt_title.setText(title);
                }
            } else {
                txt_msg.setText(message);
                txt_title.setVisibility(View.GONE);
            }

            if (_condition.equals("1")) {
                btn_cancel.setVisibility(View.GONE);
            }
            btn_ok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSMS) {
                        // Evaluated as (same number and not reopened after an update) or (equals
                        // FirstMobile). An unchanged value resubmits with verification '6' when
                        // confirmation may be overridden, otherwise '3'. A changed value must have
                        // exactly allowMaxNumber characters to be sent to CallUpdateContact.
                        if (Mobilenumber.contentEquals(edit_mobile_number.getText().toString()) && !isFromUpdate || FirstMobile.equals(edit_mobile_number.getText().toString())) {
                            dialog.dismiss();
                            Utility.MobileNumber = edit_mobile_number.getText().toString().trim();
                            CallCheckInAPI _signup = new CallCheckInAPI(edit_mobile_number.getText().toString().trim(), "", "", email_id, "0", isOverrideConfirm ? "6" : "3", "NotAllow");
                            _signup.execute();
                        } else {
                            if (edit_mobile_number.getText().toString().trim().length() == allowMaxNumber) {
                                dialog.dismiss();
                                Utility.MobileNumber = edit_mobile_number.getText().toString().trim();
                                new CallUpdateContact(_context, message, edit_mobile_number.getText().toString().trim(), _condition, _ContainID, isSMS, email_id, isOverrideConfirm, confirmationStatus, contactId, (isOverrideConfirm ? "6" : "3"), edit_mobile_number.getText().toString().trim()).execute();
                            } else {
                                edit_mobile_number.setError("Enter valid Mobile number");
                            }
                        }
                    } else {
                        if (email_id.contentEquals(edit_email_address.getText().toString()) && !isFromUpdate || firstEmail.equals(edit_email_address.getText().toString())) {
                            dialog.dismiss();
                            CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, "", "", edit_email_address.getText().toString().trim(), "0", isOverrideConfirm ? "8" : "3", "NotAllow");
                            _signup.execute();
                        } else {
                            if (Pattern.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+", edit_email_address.getText().toString())) {
                                dialog.dismiss();
                                new CallUpdateContact(_context, message, Utility.MobileNumber, _condition, _ContainID, isSMS, edit_email_address.getText().toString(), isOverrideConfirm, confirmationStatus, contactId, (isOverrideConfirm ? "8" : "3"), edit_email_address.getText().toString().trim()).execute();
                            } else {
                                edit_email_address.setError("Enter Valid Email");
                            }
                        }
                    }
                }
            });
            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skip sends the check-in again without the entered value: verification '5'
                    // for SMS or '7' for email when confirmation may be overridden, otherwise '0'.
                    if (isOverrideConfirm) {
                        if (isSMS) {
                            dialog.dismiss();
                            CallCheckInAPI _CheckInCall = new CallCheckInAPI(Mobilenumber, "", "", "", "0", "5", "NotAllow");
                            _CheckInCall.execute();
                        } else {
                            dialog.dismiss();
                            CallCheckInAPI _CheckInCall = new CallCheckInAPI(Mobilenumber, "", "", "", "0", "7", "NotAllow");
                            _CheckInCall.execute();
                        }
                    } else {
                        dialog.dismiss();
                        CallCheckInAPI _CheckInCall = new CallCheckInAPI(Mobilenumber, "", "", "", "0", "0", "NotAllow");
                        _CheckInCall.execute();
                    }
                }
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            setFinishOnTouchOutside(false);
            if (!isDestroyed() && !isFinishing())
                dialog.show();
        }
    }

    private Boolean MailValidation(String mailid) {
        String strEmail = mailid;
        Pattern pattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+");
        Matcher matcher = pattern.matcher(strEmail);
        return matcher.find();
    }

    /**
     * Builds a fresh _main_model from an offer-list JSON reply. The first sixteen keys use
     * getString and the two offer arrays use getJSONArray, so a missing one throws JSONException,
     * which is logged and reported to the server and leaves the model partly filled. The other
     * keys use opt methods and default to empty text, false or 0. After the try, a non-empty
     * ReturnSuccessMessage opens the dialog that leads to redirectToOfferScreen.
     */
    private void Parse_Json(String _base_str) {
        _main_model = new MainOfferModel();
        boolean hasPGOffer = false;
        try {
            JSONObject _json_Object = new JSONObject(_base_str);

            _main_model.setCheckInValidateTop(_json_Object.getString("CheckInValidateTop"));
            _main_model.setCheckInValidateBottom(_json_Object.getString("CheckInValidateBottom"));
            _main_model.setCheckInValidateFontColor(_json_Object.getString("CheckInValidateFontColor"));
            _main_model.setCheckinRedeemButtonBottomColor(_json_Object.getString("CheckinRedeemButtonBottomColor"));
            _main_model.setCheckinRedeemButtonTopColor(_json_Object.getString("CheckinRedeemButtonTopColor"));
            _main_model.setCheckinRedeemButtonTextColor(_json_Object.getString("CheckinRedeemButtonTextColor"));
            _main_model.setCheckInSaveLaterTop(_json_Object.getString("CheckInSaveLaterTop"));
            _main_model.setCheckInSaveLaterBottom(_json_Object.getString("CheckInSaveLaterBottom"));
            _main_model.setCheckInSaveLaterFontColor(_json_Object.getString("CheckInSaveLaterFontColor"));
            _main_model.setCheCheckinValidationTimeout(_json_Object.getString("cheCheckinValidationTimeout"));
            _main_model.setPgOfferToptext(_json_Object.getString("PgOfferToptext"));
            _main_model.setPgOfferBottomtext(_json_Object.getString("PgOfferBottomtext"));
            _main_model.setCheckinPGOMessageTitleBodyTextColor(_json_Object.getString("CheckinPGOMessageTitleBodyTextColor"));
            _main_model.setCheckinPGOMessageFooterBodyTextColor(_json_Object.getString("CheckinPGOMessageFooterBodyTextColor"));
            _main_model.setReturnSuccessMessage(_json_Object.getString("ReturnSuccessMessage"));
            _main_model.setOfferTitleTextColor(_json_Object.getString("OfferTitleTextColor"));
            _main_model.setIsPGOfferLayout2(_json_Object.optString("IsPGOfferLayout2"));
            _main_model.setBackgroundTopColorPGOfferLayout2(_json_Object.optString("BackgroundTopColorPGOfferLayout2"));
            _main_model.setBackgroundBottomColorPGOfferLayout2(_json_Object.optString("BackgroundBottomColorPGOfferLayout2"));
            _main_model.setTotalPoint(_json_Object.optString("TotalPoint"));
            _main_model.setPTSTerm(_json_Object.optString("PTSTerm"));

            _main_model.setFirstname(_json_Object.optString("FirstName"));
            _main_model.setLastname(_json_Object.optString("LastName"));
            _main_model.setAddress(_json_Object.optString("Address"));
            _main_model.setRewardProgramName(_json_Object.optString("RewardProgramName"));
            _main_model.setState(_json_Object.optString("State"));
            _main_model.setCity(_json_Object.optString("City"));
            _main_model.setZipCode(_json_Object.optString("ZipCode"));
            _main_model.setBuisnessPhone(_json_Object.optString("BusinessPhone"));
            _main_model.setWebsiteURL(_json_Object.optString("WebsiteURL"));
            _main_model.setSuccessMessageTitle(_json_Object.optString("SuccessMessageTitle"));
            _main_model.setOfflineSuccessTitle(_json_Object.optString("OfflineSuccessTitle"));
            _main_model.setErrorTitle(_json_Object.optString("ErrorTitle"));
            _main_model.setMaxPtsTitle(_json_Object.optString("MaxPtsTitle"));
            _main_model.setSignupOptInSMSTitle(_json_Object.optString("SignupOptInSMSTitle"));
            _main_model.setSignupOptInEmailTitle(_json_Object.optString("SignupOptInEmailTitle"));
            _main_model.setNotVerifiedTitle(_json_Object.optString("NotVerifiedTitle"));
            _main_model.setOptInSentTitle(_json_Object.optString("OptInSentTitle"));
            _main_model.setPrimaryColorPGOffer2(_json_Object.optString("PrimaryColorPGOffer2"));

            _main_model.setApplicationLogoImage(_json_Object.optString("ApplicationLogoImage"));
            _main_model.setApplicationLogoText(_json_Object.optString("ApplicationLogoText"));
            _main_model.setPGOfferLogoBarGrdientTopColor(_json_Object.optString("PGOfferLogoBarGrdientTopColor"));
            _main_model.setPGOfferLogoBarGrdientBottomColor(_json_Object.optString("PGOfferLogoBarGrdientBottomColor"));
            _main_model.setPGOfferMiddleBarGrdientTopColor(_json_Object.optString("PGOfferMiddleBarGrdientTopColor"));
            _main_model.setPGOfferMiddleBarGrdientBottomColor(_json_Object.optString("PGOfferMiddleBarGrdientBottomColor"));
            _main_model.setPGOfferMyofferBarGrdientTopColor(_json_Object.optString("PGOfferMyofferBarGrdientTopColor"));
            _main_model.setPGOfferMyofferBarGrdientBottomColor(_json_Object.optString("PGOfferMyofferBarGrdientBottomColor"));
            _main_model.setPGOfferLayoutBackgroundImage(_json_Object.optString("PGOfferLayoutBackgroundImage"));

            _main_model.setPointsTerm(_json_Object.optString("PointsTerm"));
            _main_model.setPGOfferTitleTextColor(_json_Object.optString("PGOfferTitleTextColor"));
            _main_model.setPGOfferSubTitleTextColor(_json_Object.optString("PGOfferSubTitleTextColor"));
            _main_model.setPGOfferPointsTextColor(_json_Object.optString("PGOfferPointsTextColor"));
            _main_model.setPGOfferNavigationIconTextColor(_json_Object.optString("PGOfferNavigationIconTextColor"));
            _main_model.setLogoBarArrowPGOfferLayout2(_json_Object.optString("LogoBarArrowPGOfferLayout2"));

            _main_model.setJackport1(_json_Object.optBoolean("SendJackpot1"));
            _main_model.setJackport2(_json_Object.optBoolean("SendJackpot2"));
            _main_model.setJackport3(_json_Object.optBoolean("SendJackpot3"));
            _main_model.setPrize1(_json_Object.optBoolean("IsPrize1"));
            _main_model.setPrize2(_json_Object.optBoolean("IsPrize2"));
            _main_model.setPrize3(_json_Object.optBoolean("IsPrize3"));
            _main_model.setPrize4(_json_Object.optBoolean("IsPrize4"));
            _main_model.setGamificationSpinWheelId(_json_Object.optString("GamificationSpinWheelId"));

            _main_model.setPlayGamification(_json_Object.optBoolean("IsPlayGamification"));

            _main_model.setShowOffer(true);

            _main_model.setJackpotWinnerPoint(_json_Object.optString("JackpotPoints"));
            _main_model.setJackpotWinnerOffer(_json_Object.optString("JackpotOffers"));

            _main_model.setOfferScreenTimer(_json_Object.optInt("OfferScreenTimer"));
            _main_model.setAfterOfferScreenPopupTimer(_json_Object.optInt("AfterOfferScreenPopupTimer"));

            _main_model.setAfterOfferScreenPopupTitle(_json_Object.optString("AfterOfferScreenPopupTitle"));
            _main_model.setAfterOfferScreenPopupMessage(_json_Object.optString("AfterOfferScreenPopupMessage"));

            JSONArray _PGOffersArray = _json_Object.getJSONArray("PGOffers");
            ArrayList<ReedemOfferModel> _PGOffers = new ArrayList<ReedemOfferModel>();
            ArrayList<ReedemOfferModel> _FilterOffers = new ArrayList<ReedemOfferModel>();
            ReedemOfferModel _model;

            // Offers shown on the tablet are split by type: 'PointGoal' and 'InstantWin' offers go
            // to _PGOffers, and all other types go to _FilterOffers.
            for (int i = 0; i < _PGOffersArray.length(); i++) {
                _model = new Gson().fromJson(String.valueOf(_PGOffersArray.getJSONObject(i)), ReedemOfferModel.class);
                if (_model.isShownInTab())
                    if (!_model.getOfferType().equals("PointGoal") && !_model.getOfferType().equals("InstantWin")) {
                        _FilterOffers.add(_model);
                    } else {
                        _PGOffers.add(_model);
                    }
            }

            JSONArray _ALLOfferListArray = _json_Object.getJSONArray("ALLOfferList");
            ArrayList<ReedemOfferModel> _ALLOffers = new ArrayList<ReedemOfferModel>();
            ReedemOfferModel _model1;

            for (int i = 0; i < _ALLOfferListArray.length(); i++) {
                _model1 = new Gson().fromJson(String.valueOf(_ALLOfferListArray.getJSONObject(i)), ReedemOfferModel.class);
                if (_model1.isShownInTab())
                    _ALLOffers.add(_model1);
            }

            List<ReedemOfferModel> temp = new ArrayList<ReedemOfferModel>();
            // For each shown offer: one absent from _PGOffers is queued in temp for removal if it
            // is 'InstantWin', or whenever 'is_show_lock_offer' is off; with that flag on, it
            // stays and is marked locked. One present in _PGOffers is unlocked and takes that
            // entry's expiry date.
            for (int j = 0; j < _ALLOffers.size(); j++) {
                int id = Contains(_PGOffers, _ALLOffers.get(j).getOfferID());
                if (id == -1) {
                    if (_ALLOffers.get(j).getOfferType().equalsIgnoreCase("InstantWin")) {
                        temp.add(_ALLOffers.get(j));
                    } else {
                        if (Global_Application.getSession().getBoolean("is_show_lock_offer", false))
                            _ALLOffers.get(j).setLocked(true);
                        else
                            temp.add(_ALLOffers.get(j));
                    }
                } else {
                    _ALLOffers.get(j).setLocked(false);
                    _ALLOffers.get(j).setOfferExpireDate(getExpireDate(_PGOffers, _ALLOffers.get(j).getOfferID()));
                }

                // Remaining points are the absolute difference between the contact's total and the
                // offer's value: a total of 120 with an offer of 200 gives 80, and a total of 250
                // with an offer of 200 gives 50. Without a total, the offer's own value is used.
                // Both must be integer text; this method does not catch NumberFormatException.
                if (!TextUtils.isEmpty(_main_model.getTotalPoint())) {
                    int points = 0;
                    if (Integer.parseInt(_main_model.getTotalPoint()) > Integer.parseInt(_ALLOffers.get(j).getOfferPointValue())) {
                        points = Integer.parseInt(_main_model.getTotalPoint()) - Integer.parseInt(_ALLOffers.get(j).getOfferPointValue());
                    } else {
                        points = Integer.parseInt(_ALLOffers.get(j).getOfferPointValue()) - Integer.parseInt(_main_model.getTotalPoint());
                    }
                    _ALLOffers.get(j).setRemainingPointValue(String.valueOf(points));
                } else {
                    _ALLOffers.get(j).setRemainingPointValue(String.valueOf(_ALLOffers.get(j).getOfferPointValue()));
                }
            }

            // Removes the offers queued in temp, matched by offer ID.
            for (int l = 0; l < temp.size(); l++) {
                for (int ll = 0; ll < _ALLOffers.size(); ll++) {
                    if (_ALLOffers.get(ll).getOfferID().equals(temp.get(l).getOfferID())) {
                        _ALLOffers.remove(ll);
                    }
                }
            }

            // filter offers missing from the list are appended; one already listed is unlocked instead
            for (int j = 0; j < _FilterOffers.size(); j++) {
                boolean isFound = false;
                for (int i = 0; i < _ALLOffers.size(); i++) {
                    if (_ALLOffers.get(i).getOfferID().equals(_FilterOffers.get(j).getOfferID())) {
                        _ALLOffers.get(i).setLocked(false);
                        isFound = true;
                        break;
                    }
                }
                if (isFound) {
                    continue;
                }
                _ALLOffers.add(_FilterOffers.get(j));
            }

            // unlocked offers first
            Collections.sort(_ALLOffers, new Comparator<ReedemOfferModel>() {
                @Override
                public int compare(ReedemOfferModel t1, ReedemOfferModel t2) {
                    // Returns -1 when only t2 is locked, so unlocked offers come first.
                    // Collections.sort is stable, so the server's order is kept within each group.
                    return (t1.isLocked() == t2.isLocked()) ? 0 : t2.isLocked() ? -1 : 1;
                }
            });
            _main_model.set_Offer_model(_ALLOffers);
            if (_ALLOffers.size() > 0) {
                hasPGOffer = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Send", "Error parse>>  " + e.toString());
            ServerLogReporting _ServerLogReporting = new ServerLogReporting();
            _ServerLogReporting.reportCodeLog(CheckInActivity.class.getSimpleName(), "Json Paring : " + e.getMessage(), e.toString() + " ******* " + Arrays.toString(e.getStackTrace()));
        }

        if (!TextUtils.isEmpty(_main_model.getReturnSuccessMessage()))
            ShowCustomAlert(CheckInActivity.this, _main_model.getReturnSuccessMessage(), this._main_model, hasPGOffer);
    }

    /**
     * Picks the screen after the success dialog, in this order: any jackpot flag, then
     * gamification, then the offer list when offers are to be shown and at least one exists, and
     * otherwise the splash return path. The jackpot and gamification screens also receive
     * hasPGOffer.
     */
    private void redirectToOfferScreen(boolean hasPGOffer) {
        //navigate to jackport gamification screen
        if (_main_model.isJackport1() || _main_model.isJackport2() || _main_model.isJackport3()) {
            Intent intent = new Intent(getApplicationContext(), JackportMainActivity.class);
            intent.putExtra("model_checkin", _main_model);
            intent.putExtra("direct", getIntent().getStringExtra("direct"));
            intent.putExtra("hasPGOffer", hasPGOffer);
            if (getIntent().getStringExtra("direct").equals("yes")) {
                startActivityForResult(intent, direct_result_code);
            } else {
                startActivityForResult(intent, result_code);
            }
        } else if (_main_model.isPlayGamification()) {
            //navigate to gamification screen
            Intent intent = new Intent(getApplicationContext(), GamificationActivity.class);
            intent.putExtra("model_checkin", _main_model);
            intent.putExtra("direct", getIntent().getStringExtra("direct"));
            intent.putExtra("hasPGOffer", hasPGOffer);
            if (getIntent().getStringExtra("direct").equals("yes")) {
                startActivityForResult(intent, direct_result_code);
            } else {
                startActivityForResult(intent, result_code);
            }
        } else if (_main_model.isShowOffer() && hasPGOffer) {

            // A layout flag that is present and not 'true' picks CheckInProcess. Parse_Json reads
            // the flag with optString, so a missing key gives '' and also picks CheckInProcess,
            // while 'true' picks AvailableOfferActivity.
            if (_main_model.getIsPGOfferLayout2() != null && !_main_model.getIsPGOfferLayout2().equalsIgnoreCase("true")) {
                Intent intent = new Intent(CheckInActivity.this, CheckInProcess.class);
                intent.putExtra("model_checkin", _main_model);

                editnumber.setText("");
                inputNumber = "";
                maskedNumber = "";
                if (getIntent().getStringExtra("direct").equals("yes")) {
                    startActivityForResult(intent, direct_result_code);
                } else {
                    startActivityForResult(intent, result_code);
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), AvailableOfferActivity.class);
                intent.putExtra("model_checkin", _main_model);
                intent.putExtra("direct", getIntent().getStringExtra("direct"));
                if (getIntent().getStringExtra("direct").equals("yes")) {
                    startActivityForResult(intent, direct_result_code);
                } else {
                    startActivityForResult(intent, result_code);
                }
            }
        } else {
            if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                    && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                timeBaseIntent.putExtra("activated", activated);
                timeBaseIntent.putExtra("model_obj", _model);
                Global_Application.getSession().setBoolean("is_active", activated);
                startActivity(timeBaseIntent);
                finish();
                Global_Application.getSession().setBoolean("is_restart_splash_page", false);
            } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                finish();
            }
        }
    }

    /**
     * Expiry date of the first point-goal offer with the given ID, or '' when none matches.
     */
    private String getExpireDate(ArrayList<ReedemOfferModel> _PGOffers, String offerID) {
        for (int i = 0; i < _PGOffers.size(); i++) {
            if (_PGOffers.get(i).getOfferID().equals(offerID)) {
                return _PGOffers.get(i).getOfferExpireDate();
            }
        }
        return "";
    }

    /**
     * Shows the leading error message from a blank-details reply with six or more fields. Submit,
     * or the close icon (which clicks submit), then opens ShowCustomSignUpAlertWithBlankDetails
     * with the remaining fields.
     */
    public void ShowCustomAlert(Context _context, String _confirmed, String Mobilenumber, Boolean _condition, String numbermessage
            , String emailmessage, boolean isAllowSms, final MainOfferModel offerModel, String errorMessage) {

        if (!isFinishing()) {
            final Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_alert);
            Window window = dialog.getWindow();

            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
            TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);

            txt_title.setAllCaps(true);
            if (errorMessage.contains("@&")) {
                txt_title.setText(errorMessage.substring(0,
                        errorMessage.indexOf("@&")));
                txt_msg.setText(errorMessage.substring(errorMessage
                        .indexOf("@&") + 2));
            } else {
                txt_msg.setText(errorMessage);
                txt_title.setVisibility(View.INVISIBLE);
            }

            ivCancel.setVisibility(View.VISIBLE);
            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_submit.performClick();
                }
            });

            btn_submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    ShowCustomSignUpAlertWithBlankDetails(CheckInActivity.this, _confirmed, Mobilenumber, _condition, numbermessage
                            , emailmessage, isAllowSms, _main_model);
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!isDestroyed()) {
                dialog.show();
            }
        }
    }

    /**
     * Success dialog for an offer-list reply. Every '%%FirstName%%' in the title and body becomes
     * the contact's first name, or 'Friend' when it is empty: 'Hi %%FirstName%%@&Points added'
     * with no name shows the title 'HI FRIEND' and the body 'Points added'. Closing the dialog
     * either way calls redirectToOfferScreen. The parameter shadows the field, and Parse_Json
     * passes the field itself.
     */
    public void ShowCustomAlert(Context _context, final String message, final MainOfferModel _main_model, final boolean hasPGOffer) {

        if (!isFinishing()) {
            final Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_alert);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
            TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);

            txt_title.setAllCaps(true);
            if (message.contains("@&")) {
                txt_title.setText(message.substring(0, message.indexOf("@&")).replaceAll("%%FirstName%%", !TextUtils.isEmpty(_main_model.getFirstname()) ? _main_model.getFirstname() : "Friend"));
                txt_msg.setText(message.substring(message.indexOf("@&") + 2).replaceAll("%%FirstName%%", !TextUtils.isEmpty(_main_model.getFirstname()) ? _main_model.getFirstname() : "Friend"));
            } else {
                txt_msg.setText(message.replaceAll("%%FirstName%%", !TextUtils.isEmpty(_main_model.getFirstname()) ? _main_model.getFirstname() : "Friend"));
                txt_title.setVisibility(View.INVISIBLE);
            }


            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_submit.performClick();
                }
            });

            btn_submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    redirectToOfferScreen(hasPGOffer);
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!isDestroyed()) {
                dialog.show();
            }
        }
    }


    /**
     * Success dialog for a 'SuccessPopup' reply. Closing it opens the jackpot screen, otherwise
     * gamification, otherwise the splash return path, using the model parsed from that reply
     * rather than _main_model.
     */
    private void ShowSuccessCheckIn(Context _context, final String message, final MainOfferModel model) {
        final Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btn_offers = (Button) dialog.findViewById(R.id.btn_offers);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);

        if (message.contains("@&")) {
            txt_title.setText(message.substring(0, message.indexOf("@&")));
            txt_msg.setText(message.substring(message.indexOf("@&") + 2));
        } else {
            txt_msg.setText(message);
            txt_title.setVisibility(View.INVISIBLE);
        }

        // The offers button is hidden when the message says points cannot be rewarded.
        if (message.contains("I'm sorry, we are unable to reward points")) {
            btn_offers.setVisibility(View.GONE);
        }

        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_submit.performClick();
            }
        });

        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //navigate to jackport gamification screen
                if (model.isJackport1() || model.isJackport2() || model.isJackport3()) {
                    Intent intent = new Intent(getApplicationContext(), JackportMainActivity.class);
                    intent.putExtra("model_checkin", model);
                    intent.putExtra("direct", getIntent().getStringExtra("direct"));
                    if (getIntent().getStringExtra("direct").equals("yes")) {
                        startActivityForResult(intent, direct_result_code);
                    } else {
                        startActivityForResult(intent, result_code);
                    }
                } else if (model.isPlayGamification()) {
                    //navigate to gamification screen
                    Intent intent = new Intent(getApplicationContext(), GamificationActivity.class);
                    intent.putExtra("model_checkin", model);
                    intent.putExtra("direct", getIntent().getStringExtra("direct"));
                    if (getIntent().getStringExtra("direct").equals("yes")) {
                        startActivityForResult(intent, direct_result_code);
                    } else {
                        startActivityForResult(intent, result_code);
                    }
                } else {
                    if (Global_Application.getSession().getBoolean("is_restart_splash_page", false)
                            && Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                        Intent timeBaseIntent = new Intent(CheckInActivity.this, time_base_checkin.class);
                        timeBaseIntent.putExtra("activated", activated);
                        timeBaseIntent.putExtra("model_obj", _model);
                        Global_Application.getSession().setBoolean("is_active", activated);
                        startActivity(timeBaseIntent);
                        finish();
                        Global_Application.getSession().setBoolean("is_restart_splash_page", false);
                    } else if (Global_Application.getSession().getBoolean("is_splash_screen", false)) {
                        finish();
                    }
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (_context instanceof CheckInActivity) {
            if (!((CheckInActivity) _context).isFinishing()) {
                dialog.show();
            }
        }
        if (_context instanceof CompleteProfileActivity) {
            if (!((CompleteProfileActivity) _context).isFinishing()) {
                dialog.show();
            }
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first offer whose non-null ID equals _OfferId, or -1 when there is
     * none.
     */
    private int Contains(List<ReedemOfferModel> al, String _OfferId) {

        int index = -1;
        for (int i = 0; i < al.size(); i++) {
            ReedemOfferModel _model = (ReedemOfferModel) al.get(i);

            if (_model.getOfferID() != null && _model.getOfferID().equals(_OfferId)) {

                index = i;
                break;
            } else {
                index = -1;
            }
        }
        return index;
    }

    /**
     * Alert for status '13'. A Cancel button is shown unless the message says points cannot be
     * rewarded. Submit sends the check-in again as a sign-up with Utility.MobileNumber, the stored
     * email trimmed, verification '0' and 'Allow', so email must not be null here.
     */
    public void ShowCustomAlert(Context _context, String message) {
        final Dialog dialog = new Dialog(_context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btn_offers = (Button) dialog.findViewById(R.id.btn_offers);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        txt_title.setAllCaps(true);

        if (message.contains("@&")) {
            txt_title.setText(message.substring(0, message.indexOf("@&")));
            txt_msg.setText(message.substring(message.indexOf("@&") + 2));
        } else {
            txt_msg.setText(message);
            txt_title.setVisibility(View.INVISIBLE);
        }

        if (message.contains("I'm sorry, we are unable to reward points")) {
            btn_offers.setVisibility(View.GONE);
        } else {
            btn_offers.setText("Cancel");
            btn_offers.setVisibility(View.VISIBLE);
        }

        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_offers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, "", "", email.trim(), "1", "0", "Allow");
                _signup.execute();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Back leaves this screen only when the session flag 'is_user_exit' is set. Otherwise it plays
     * the inherited alert sound, which is also what onActivityResult's call for result_code
     * produces.
     */
    @Override
    public void onBackPressed() {
        if (Global_Application.getSession().getBoolean("is_user_exit", false)) {
            super.onBackPressed();
        } else {
            playAlertSound();
        }
    }
}
