/*
 * Shows a check-in splash screen whose image, header and colors come from a CheckInModel, and
 * opens CheckInActivity either when the image is tapped or at once when the model's display-splash
 * flag is anything but "false". On creation it may send device details and network usage to a SOAP
 * service in the background, clears the stored update markers once the installed version matches
 * the announced one, and can enter lock task mode. The model is taken from the session or the
 * launching intent; without one, LoginActivity is opened and initViews is not called.
 * onActivityResult and a local broadcast receiver reload the model and call initViews again, so
 * the styling steps may run many times. onResume offers an update dialog when a downloaded APK
 * with the same package name and signatures as the installed app is on external storage.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syvivia.model.CheckInModel;
import com.syvivia.model.CheckInTablateModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.ServerLogReporting;
import com.syvivia.utility.Signuplink_time;
import com.syvivia.utility.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import syvivia.networkmanager.Callsoap;

import me.grantland.widget.AutofitTextView;

import pelsarix.com.BaseActivity;
import pelsarix.com.MyFirebaseMessagingService;

@SuppressLint("NewApi")
public class time_base_checkin extends BaseActivity {

    /**
     * Thirteen static lists are public so other screens can reach them; onCreate replaces each
     * with a new empty list every time this activity is created, and this class adds nothing to
     * them.
     */
    public static ArrayList<String> scannerLocation, tabletLight, removeNavBar, isbarcode, ispost, issignup, barcodeButtonColor, postTransactionButtonColor,
            signupFormButtonColor, istimebaseprevious, istimebasehome, previosbuttoncolor, homebuttoncolor;
    /**
     * img_home is hidden in onCreate; img_home_ci shows the splash image and opens CheckInActivity
     * when tapped.
     */
    ImageView img_home, img_home_ci;
    LinearLayout weblayout;
    String Header_text;
    ProgressBar pb;
    /**
     * config is built in onCreate and passed to the shared ImageLoader in setConfig, which has to
     * happen before any displayImage call; options caches in memory and on disk and decodes as
     * RGB_565.
     */
    ImageLoaderConfiguration config;
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    ProgressBar progressBar;
    TextView wait;
    LinearLayout header_layout;
    FrameLayout fram_bg;
    CheckInTablateModel _checkInConfig;
    /**
     * Request code for every CheckInActivity launch; onActivityResult reads the "CHECK" and
     * "message" extras only for this code.
     */
    int result_code_ = 501;
    private int direct_result_code = 200;
    private int result_code = 100;
    Button button1;
    CheckInModel _checkinModel;
    /**
     * Holds the "data" extra; it is logged appended to the member home page URL.
     */
    String encrypt;
    Boolean istouch;
    ArrayList<Signuplink_time> SignuplinkList;
    private LinearLayout llUpdate;
    /**
     * Built once in onCreate from app_update_popup; tvUpdateDetail and btnUpdate are views inside
     * it that showUpdatePopup fills.
     */
    private Dialog updateDialog;
    private TextView tvUpdateDetail;
    private Button btnUpdate;
    /**
     * "nun" until the battery receiver or the sticky-intent read in CallUpdateDeviceInfo stores a
     * level such as "87%".
     */
    private String BatteryLevel = "nun";
    /**
     * Package name that appInstalledOrNot looks up for the report's IsAutoUpdatAppInstalled field.
     */
    private String autoLauncherApp = "com.autoupdater";
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    /**
     * These three keep "N/A" until getInternetUsage finds an app with traffic, then hold text such
     * as "12.40 MB".
     */
    private String sendData = "N/A";
    private String RecivedData = "N/A";
    private String TotalData = "N/A";
    /**
     * Set from the "activated" intent extra in initViews; when true the options menu is not shown
     * and onKeyDown skips the superclass for back and home keys.
     */
    Boolean activated = false;

    /**
     * FEATURE_CAMERA means a back-facing camera, so a device with only a front camera returns
     * false.
     */
    public boolean isCameraAvailable() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for changes the activity declares it handles itself; for other changes the
        // system recreates the activity and onCreate runs again.
        Toast.makeText(time_base_checkin.this, "Rotation Change", Toast.LENGTH_SHORT).show();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_base);

        try {
            // Both managers are fetched once and later read on the background thread of
            // CallUpdateDeviceInfo for the MAC address and IMEI.
            if (wifiManager == null)
                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (telephonyManager == null)
                telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // The flag is set true before the report starts, so a later onCreate skips the report
            // until startUpdate clears the flag; the first report therefore sends
            // IsAppReadyToCheckIn as true.
            if (!Global_Application.getSession().getBoolean("is_app_ready_to_check_in", false)) {
                Global_Application.getSession().setBoolean("is_app_ready_to_check_in", true);
                new CallUpdateDeviceInfo().execute();
            }

            // The silent launch call with the FCM token is sent on each creation until
            // "is_update_done" becomes true; this class never sets that flag.
            if (!Global_Application.getSession().getBoolean("is_update_done", false))
                new CallLaunchSilent(Global_Application.getSession().getString("fcm_token", "")).execute();

            // One try block covers the dialog and session setup, so a throw here skips the
            // remaining steps of the block and moves on to the battery receiver.
            updateDialog = new Dialog(this);
            // Each global keeps its current value as the default, so it is only replaced when the
            // session holds a value for that key.
            Global_Application.RewardProgramID = Global_Application.getSession().getString("rp_id", Global_Application.RewardProgramID);
            Global_Application.address_ID = Global_Application.getSession().getString("address_id", Global_Application.address_ID);
            Global_Application.UserId = Global_Application.getSession().getString("employee_id", Global_Application.UserId);
            Global_Application.UserName = Global_Application.getSession().getString("employee_name", Global_Application.UserName);
            View dialogeView = LayoutInflater.from(this).inflate(R.layout.app_update_popup, null, false);

            // requestWindowFeature has to come before setContentView, or Android throws for a
            // feature requested after content was added.
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setContentView(dialogeView);
            updateDialog.setTitle("App Update Available");
            updateDialog.setCancelable(false);
            Window window = updateDialog.getWindow();

            tvUpdateDetail = (TextView) dialogeView.findViewById(R.id.tv_detail);
            btnUpdate = (Button) dialogeView.findViewById(R.id.btn_update);

            if (window != null) {
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialoge_validate_password));
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last known
            // level right away; onDestroy unregisters it.
            registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("Send", "Come here>>time_base ");

        weblayout = (LinearLayout) findViewById(R.id.webviewlauout);

        img_home = (ImageView) findViewById(R.id.img_home);
        img_home_ci = (ImageView) findViewById(R.id.img_home_ci);
        img_home.setVisibility(View.GONE);
        img_home_ci.setVisibility(View.VISIBLE);

        istouch = false;
        Log.e("istouch", "");
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        wait = (TextView) findViewById(R.id.tv_wait);
        pb = (ProgressBar) findViewById(R.id.pb);
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        fram_bg = (FrameLayout) findViewById(R.id.fram_bg);
        llUpdate = (LinearLayout) findViewById(R.id.ll_update);

        // Create empty checkin / tablet setting lists
        scannerLocation = new ArrayList<>();
        tabletLight = new ArrayList<>();
        removeNavBar = new ArrayList<>();
        isbarcode = new ArrayList<>();
        ispost = new ArrayList<>();
        issignup = new ArrayList<>();
        barcodeButtonColor = new ArrayList<>();
        postTransactionButtonColor = new ArrayList<>();
        signupFormButtonColor = new ArrayList<>();
        istimebaseprevious = new ArrayList<>();
        istimebasehome = new ArrayList<>();
        previosbuttoncolor = new ArrayList<>();
        homebuttoncolor = new ArrayList<>();

        _checkInConfig = Utility.checkindata;

        //Config and set cache for Loading Image from URL
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        config = new ImageLoaderConfiguration.Builder(time_base_checkin.this).build();

        try {
            // Version name and code announced by the update push; they are cleared below once the
            // installed app matches both.
            String appVersionCoode = Global_Application.getSession().getString("new_update_version_code", "");
            String appVerionName = Global_Application.getSession().getString("new_update_version_name", "");
            try {
                int currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                String currentVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                // Both stored values are parsed if either one is non-empty. If only one is stored,
                // parsing the empty one throws and the outer catch leaves every flag unchanged.
                // Names compare part by part as the update push does, so "2.5.1" equals "2.5.1".
                if (!TextUtils.isEmpty(appVerionName) || !TextUtils.isEmpty(appVersionCoode)) {
                    // Example: stored "2.5.1" and "42" against an installed 2.5.1 with code 42
                    // match, so every update marker is reset and the downloaded APK deleted; a
                    // stored code "43" only logs.
                    if (MyFirebaseMessagingService.compareVersionNames(appVerionName, currentVersionName) == 0 && Integer.parseInt(appVersionCoode) == currentVersionCode) {
                        Toast.makeText(time_base_checkin.this, "app update done", Toast.LENGTH_SHORT).show();
                        Global_Application.getSession().setBoolean("is_update_available", false);
                        Global_Application.getSession().setString("update_app_url", "");
                        Global_Application.getSession().setString("new_update_version_code", "");
                        Global_Application.getSession().setString("new_update_version_name", "");
                        Global_Application.getSession().setString("new_update_detail", "");
                        Global_Application.getSession().setBoolean("is_update_downloading", false);
                        Global_Application.getSession().setBoolean("is_update_ready", false);
                        Global_Application.getSession().setBoolean("is_update_apk_available", false);
                        // The downloaded APK is removed so onResume won't offer an update that is
                        // already installed.
                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                                "/AccelEntertainment/app-debug.apk");

                        if (file.exists())
                            file.delete();
                    } else
                        Log.e("login", "onCreate: nop version code name match");
                } else {
                    Log.e("login", "onCreate: version code name empty");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Model lookup order is session first, then the "model_obj" extra; the last branch reads
        // the session again and so yields null, and any throw while reading falls back to the
        // session.
        try {
            if (Global_Application.getSession().getCheckInModel() != null)
                _checkinModel = Global_Application.getSession().getCheckInModel();
            else if (getIntent().getSerializableExtra("model_obj") != null)
                _checkinModel = (CheckInModel) getIntent().getSerializableExtra("model_obj");
            else {
                _checkinModel = Global_Application.getSession().getCheckInModel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            _checkinModel = Global_Application.getSession().getCheckInModel();
        }

        // With no model LoginActivity opens for result; onActivityResult then compares JSON, where
        // a null model on both sides gives "null" twice and nothing happens, while a session model
        // that now exists makes it call initViews.
        if (_checkinModel == null) {
            startActivityForResult(new Intent(time_base_checkin.this, LoginActivity.class), 101);
        } else {
            initViews();
        }

        ////////////////////// Lock Task Mode //////////////////
        try {
            // Lock task starts only when "is_hide_navigation" is on and the app isn't already
            // pinned; a failure goes to the server log with its message and stack trace.
            if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
                if (!isAppInLockTaskMode()) {
                    startLockTask();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ServerLogReporting().reportCodeLog(time_base_checkin.class.getSimpleName(),
                    "Not Able to Lock TAB : " + e.getMessage(), e.toString() + " :----: " + Arrays.toString(e.getStackTrace()));
        }
    }

    private void initViews() {
        // Any value other than "false" forwards to CheckInActivity with "direct" set to "yes"; if
        // the root view isn't shown yet the activity only finishes. finish() doesn't end this
        // method, so the steps below still run.
        if (!_checkinModel.getIsDisplaySplashPage().equals("false")) {
            if (getWindow().getDecorView().getRootView().isShown()) {
                // Cleared before forwarding, so a reader of the session sees that the splash
                // screen is no longer in front.
                Global_Application.getSession().setBoolean("is_splash_screen", false);
                Intent _intent = new Intent(time_base_checkin.this, CheckInActivity.class);
                _intent.putExtra("model_obj", _checkinModel);
                _intent.putExtra("direct", "yes");
                startActivityForResult(_intent, result_code_);
                finish();
            } else {
                finish();
            }
        }

        // Only the exact text "true" stretches the image to the view; any other value scales it to
        // fit and centers it.
        if (_checkinModel.getIsFitXY().equals("true")) {
            img_home_ci.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            img_home_ci.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // encrypt keeps its previous value when there are no extras; only a throw while reading
        // falls back to Global_Application.encrypt_time.
        try {
            if (getIntent().getExtras() != null) {
                encrypt = getIntent().getExtras().getString("data");
            }
        } catch (Exception e) {
            encrypt = Global_Application.encrypt_time;
            e.printStackTrace();
        }

        // Unlike the direct forward, the tap does not finish this screen, so CheckInActivity
        // returns here and onActivityResult runs with result_code_.
        img_home_ci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("btn", "clicked");
                Intent _intent = new Intent(time_base_checkin.this, CheckInActivity.class);
                _intent.putExtra("model_obj", _checkinModel);
                _intent.putExtra("direct", "no");
                startActivityForResult(_intent, result_code_);
            }
        });

        Log.e("URL:", Global_Application.memberhomepage + encrypt);
        // Read again on each initViews call, so the key handling follows the latest launching
        // intent.
        activated = getIntent().getBooleanExtra("activated", false);

        // The progress bar and wait text are hidden before setConfig applies the model's styling.
        progressBar.setVisibility(View.GONE);
        wait.setVisibility(View.GONE);
        setConfig();
    }

    @Override
    public void startLockTask() {
        super.startLockTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the local settings receiver registered in onResume and the battery receiver
        // registered in onCreate.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateSettings);
            unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setConfig() {
        // Runs on every setConfig call, which repeats whenever initViews runs again after a model
        // change.
        imageLoader.init(config);

        // The background gradient is applied only when both colors are non-empty; otherwise the
        // layout's background stays.
        if (!TextUtils.isEmpty(_checkinModel.getSplashBgTopColor()) && !TextUtils.isEmpty(_checkinModel.getSplashBgBottomColor())) {
            SetIMGGradiant(fram_bg, _checkinModel.getSplashBgTopColor(), _checkinModel.getSplashBgBottomColor());
        }

        // Online, the image loads from the model's URL and a successful load replaces the cached
        // PNG; offline, the cached PNG written by SaveImage is shown instead.
        if (Utility.isConnectingToInternet(time_base_checkin.this)) {
            pb.setVisibility(View.VISIBLE);
            img_home_ci.setVisibility(View.VISIBLE);
            imageLoader.displayImage(_checkinModel.getSplashPageImageURL(), img_home_ci, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    pb.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
                    pb.setVisibility(View.GONE);
                    deleteFile(getString(R.string.txt_splashlogomain));
                    // The bitmap is cached as a PNG under the external cache directory so
                    // loadlocalsplash_img can show it without a connection.
                    SaveImage(bitmap, getString(R.string.txt_splashlogomain));
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                    pb.setVisibility(View.GONE);
                }
            });
        } else {
            loadlocalsplash_img(getString(R.string.txt_splashlogomain));
        }

        AutofitTextView header_tv = (AutofitTextView) findViewById(R.id.header_tv);
        try {
            // A null header text throws on trim, and the catch leaves the layout's text in place.
            header_tv.setText("" + _checkinModel.getSplashHeaderText().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the exact text "false" hides the header bar; any other value shows it and styles it
        // below.
        if (_checkinModel.getIsDisplaySplashHeader().equals("false")) {
            header_layout.setVisibility(View.GONE);
        } else {
            header_layout.setVisibility(View.VISIBLE);

            // Matching ignores case; a null or unknown alignment keeps the gravity set in the
            // layout.
            String align = _checkinModel.getSplashHeaderTextAlign();
            if (align != null && align.equalsIgnoreCase("center")) {
                header_tv.setGravity(Gravity.CENTER);
            } else if (align != null && align.equalsIgnoreCase("right")) {
                header_tv.setGravity(Gravity.RIGHT);
            } else if (align != null && align.equalsIgnoreCase("left")) {
                header_tv.setGravity(Gravity.LEFT);
            }

            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws on anything else.
            // The catch below keeps the layout's colors for such a value.
            try {
                header_tv.setTextColor(Color.parseColor(_checkinModel.getSplashHeaderbarTextColor()));
                // The gradient is applied after the text color, so a text color that throws also
                // leaves the bar's background unchanged.
                SetGradiant(header_layout, _checkinModel.getSplashHeaderBarTopColor(),
                        _checkinModel.getSplashHeaderBarBottomColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!activated) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && activated) {
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && activated) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME && activated) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * status true shows the success icon, false the warning icon; OK opens RewardProgramList
     * without finishing this screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        int i = status ? R.drawable.success : R.drawable.warning;
        alertDialog.setIcon(i);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent _intent = new Intent(time_base_checkin.this, RewardProgramList.class);
                Log.e("TAGG", "RewardProgramList Class");
                startActivity(_intent);
            }
        });
        alertDialog.show();
    }

    @SuppressLint("NewApi")
    private void SetGradiant(View _linear_view, String _topcolor, String _bottomcolor) {

        int topcolor = Color.parseColor(_topcolor.trim());
        int bottomcolor = Color.parseColor(_bottomcolor.trim());

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        topcolor, bottomcolor});
        gd.setCornerRadius(0f);

        _linear_view.setBackground(gd);
    }

    /**
     * Writes to the external cache directory plus the R.string.txt_logoname_file_path path and
     * filename + ".png", deleting any old copy first; PNG is lossless, so the quality value 90 has
     * no effect.
     */
    private void SaveImage(Bitmap finalBitmap, String filename) {
        String root = String.valueOf(getExternalCacheDir());
        File myDir = new File(root + getString(R.string.txt_logoname_file_path));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fname = filename + ".png";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same path as SaveImage, so the two must stay in step; when no cached file exists
     * nothing is displayed.
     */
    private void loadlocalsplash_img(String filename) {
        String root = String.valueOf(getExternalCacheDir());
        File myDir = new File(root + getString(R.string.txt_logoname_file_path));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fname = filename + ".png";
        File file = new File(myDir, fname);
        if (file.exists()) {
            LoadImageLocally(file.getAbsolutePath());
        }
    }

    private void LoadImageLocally(String imgpath) {
        Log.e("Send", "LoadImageLocally > " + "file://" + imgpath);
        imageLoader.displayImage("file://" + imgpath, img_home_ci, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
                Log.e("Send", "onLoadingStarted > ");
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1,
                                        FailReason arg2) {
                Log.e("Send", "onLoadingFailed > ");
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1,
                                          Bitmap arg2) {
                pb.setVisibility(View.GONE);
                Log.e("Send", "onLoadingComplete > ");
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                Log.e("Send", "onLoadingCancelled > ");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The update progress layout shown by startUpdate is hidden again on every resume.
        llUpdate.setVisibility(View.GONE);
        try {
            // Unregistering first keeps the receiver from being added twice across repeated
            // resumes.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateSettings);
            LocalBroadcastManager.getInstance(this).registerReceiver(updateSettings,
                    new IntentFilter(Global_Application.UPDATE_TAB_SETTTING));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All four must hold: an update announced, the ready flag (true when the key is missing),
        // the dialog not already showing, and the update setting on.
        if (Global_Application.getSession().getBoolean("is_update_available", false) &&
                Global_Application.getSession().getBoolean("is_update_ready", true) && updateDialog != null
                && !updateDialog.isShowing() && Global_Application.getSession().getBoolean("is_update_setting_on", false)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/AccelEntertainment/app-debug.apk");

            // The APK must exist and carry the installed app's package name and signatures;
            // otherwise the markers below record that no usable APK is present.
            if (file.exists() && isSignedLikeInstalledApp(file)) {
                try {
                    // A value of 1 allows installs from unknown sources, so the update dialog
                    // appears; otherwise the permission dialog asks the user to allow it. A
                    // missing setting also shows the update dialog.
                    if (Settings.Secure.getInt(getContentResolver(),
                            Settings.Secure.INSTALL_NON_MARKET_APPS) == 1)
                        showUpdatePopup();
                    else
                        showPermissionPopup();
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    showUpdatePopup();
                }
            } else {
                Global_Application.getSession().setBoolean("is_update_apk_available", false);
                Global_Application.getSession().setBoolean("is_update_downloading", false);
            }
        }
    }

    /**
     * For screens other than "1", "4", "6" and "7" the model is swapped from the session without
     * redrawing; for those four it compares the "model" extra with the current model's Gson JSON
     * and, when they differ, reloads from the session and calls initViews.
     */
    private BroadcastReceiver updateSettings = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!(intent.getStringExtra("screen").equalsIgnoreCase("1")
                    || intent.getStringExtra("screen").equalsIgnoreCase("4")
                    || intent.getStringExtra("screen").equalsIgnoreCase("6")
                    || intent.getStringExtra("screen").equalsIgnoreCase("7"))) {
                _checkinModel = Global_Application.getSession().getCheckInModel();
            } else {
                if (!intent.getStringExtra("model").equalsIgnoreCase(new Gson().toJson(_checkinModel))) {
                    _checkinModel = Global_Application.getSession().getCheckInModel();
                    initViews();
                }
            }
        }
    };

    /**
     * Stores EXTRA_LEVEL as is with a percent sign, for example 87 becomes "87%"; a missing extra
     * gives "0%".
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            BatteryLevel = level + "%";
        }
    };

    /**
     * GET_ACTIVITIES only widens the lookup; the result depends on whether the package is found,
     * and NameNotFoundException means false.
     */
    private boolean appInstalledOrNot(String packageName) {
        boolean installed;
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Integer division by 1048576 gives whole megabytes, for example 3221225472 bytes of free
     * memory gives "3072MB"; any exception returns "nun".
     */
    private String getAvailableRAM() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.availMem / 1048576L;
            return availableMegs + "MB";
        } catch (Exception e) {
            e.printStackTrace();
            return "nun";
        }
    }

    /**
     * Same conversion as getAvailableRAM, applied to totalMem, the total memory the kernel can
     * reach.
     */
    private String getTotaleRAM() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.totalMem / 1048576L;
            return availableMegs + "MB";
        } catch (Exception e) {
            e.printStackTrace();
            return "nun";
        }

    }

    /**
     * Every installed app is scanned, and the three fields hold the sums over apps with traffic,
     * each UID counted once. Example: 1.5 MB received plus 0.25 MB sent is stored as "1.75 MB"
     * total.
     */
    private void getInternetUsage() {
        final PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        HashSet<Integer> countedUids = new HashSet<>();
        // Runs on the background thread of CallUpdateDeviceInfo, and the three string fields it
        // writes are read later in the same doInBackground.
        double receivedSum = 0, sendSum = 0;

        for (ApplicationInfo packageInfo : packages) {
            int uid = packageInfo.uid;
            String packageName = packageInfo.packageName;
            ApplicationInfo app = null;
            try {
                app = pm.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String name = (String) pm.getApplicationLabel(app);
            // TrafficStats returns UNSUPPORTED (-1) when it has no count, so such an app sums to a
            // negative total and is skipped.
            double received = (double) TrafficStats.getUidRxBytes(uid) / (1024 * 1024);
            double send = (double) TrafficStats.getUidTxBytes(uid) / (1024 * 1024);
            double total = received + send;
            if (total > 0) {
                // Apps that share a UID report the same counters; HashSet.add returns false for a
                // repeated UID, so its bytes are summed once.
                if (countedUids.add(uid)) {
                    receivedSum += received;
                    sendSum += send;
                }
                // The strings are rebuilt after each app with traffic, so they end up holding the
                // final sums; "%.2f" follows the default locale, which may use a comma.
                RecivedData = String.format("%.2f", receivedSum) + " MB";
                sendData = String.format("%.2f", sendSum) + " MB";
                TotalData = String.format("%.2f", receivedSum + sendSum) + " MB";
                Log.e("LoginActrivity", "getInternetUsage : " + name + " : package : " + packageName + " : received : " + String.format("%.2f", received) + " MB : Send : " + String.format("%.2f", send) + " MB : Total : " + String.format("%.2f", total) + " MB");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        // Only results from CheckInActivity with data are read; a "CHECK" of "yes" shows the
        // "message" extra in a custom alert, and a missing "CHECK" throws into the catch.
        if (requestCode == result_code_ && data != null) {
            try {

                if (data.getStringExtra("CHECK").equals("yes")) {
                    Utility.ShowCustomAlert(time_base_checkin.this, data.getStringExtra("message"), false);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Model equality is judged by Gson JSON, so any field change in the session model makes
        // this screen reload it and run initViews again.
        try {
            CheckInModel chcekmodel = Global_Application.getSession().getCheckInModel();
            String ch1 = new Gson().toJson(chcekmodel);
            String ch2 = new Gson().toJson(_checkinModel);
            if (!ch1.equals(ch2)) {
                Log.e("Splash Page", "onActivityResult: Checkin data changed");
                _checkinModel = Global_Application.getSession().getCheckInModel();
                initViews();
            } else {
                Log.e("Splash Page", "onActivityResult: Checkin data Same as old");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void SetIMGGradiant(FrameLayout _linear_view, String _topcolor, String _bottomcolor) {

        int topcolor = Color.parseColor(_topcolor.trim());
        int bottomcolor = Color.parseColor(_bottomcolor.trim());

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        topcolor, bottomcolor});
        gd.setCornerRadius(0f);

        _linear_view.setBackground(gd);
    }

    @Override
    public void onBackPressed() {
        // With "is_user_exit" on, a screen opened without "model_obj" goes to LoginActivity and
        // one opened with it goes back; with the navigation lock on, back only calls
        // playAlertSound; otherwise the model check is reversed.
        if (Global_Application.getSession().getBoolean("is_user_exit", false)) {
            if (getIntent().getSerializableExtra("model_obj") == null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                super.onBackPressed();
            }
        } else if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
            playAlertSound();
        } else {
            if (getIntent().getSerializableExtra("model_obj") != null) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                super.onBackPressed();
            }
        }
    }

    @SuppressLint("NewApi")
    class CallUpdateDeviceInfo extends AsyncTask<Void, Void, ResponseData> {
        ProgressDialog progress;

        @Override
        protected ResponseData doInBackground(Void... params) {
            ResponseData _response_data = null;
            getInternetUsage();

            ResponseData _data = new ResponseData();
            if (Utility.isConnectingToInternet(time_base_checkin.this)) {
                Callsoap soap = new Callsoap();
                HashMap<String, Object> param = new HashMap<String, Object>();
                Log.i(Global_Application.UserId, Global_Application.RewardProgramID);
                // The address and reward program IDs come from the session with "" as default, not
                // from the globals logged just above.
                param.put("AddressID", Global_Application.getSession().getString("address_id", ""));
                param.put("RewardProgramId", Global_Application.getSession().getString("rp_id", ""));
                param.put("AppName", getResources().getString(R.string.app_name));
                param.put("PackageName", getPackageName());

                // Each version value stays empty if its package lookup fails, so the report still
                // goes out.
                String versionName = "";
                String versionCode = "";
                try {
                    versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                param.put("VersionCode", versionCode);
                param.put("VersionName", versionName);

                // "nun" means no battery broadcast has arrived yet: the level is read from the sticky battery intent.
                if (BatteryLevel.equals("nun")) {
                    Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (batteryIntent != null)
                        BatteryLevel = batteryIntent.getIntExtra("level", 0) + "%";
                }

                param.put("Battery", BatteryLevel);
                // Build.VERSION.SDK is the API level as a string, for example "23".
                param.put("AndroidVersion", Build.VERSION.SDK);
                param.put("ManufactureCompany", Build.MANUFACTURER);
                param.put("ModelName", Build.MODEL);
                param.put("BrandName", Build.BRAND);
                param.put("DeviceId", Build.ID);
                param.put("IsAutoUpdatAppInstalled", appInstalledOrNot(autoLauncherApp));
                param.put("SerialNumber", Build.SERIAL);
                param.put("FreeRamSpaceMB", getAvailableRAM());
                param.put("FreeRamSpaceTotal", getTotaleRAM());

                try {
                    // getDeviceId can throw a SecurityException without phone-state permission;
                    // the catch sends an empty IMEI instead.
                    String IMEI = telephonyManager.getDeviceId();
                    param.put("IMEInumber", IMEI);
                } catch (Exception e) {
                    param.put("IMEInumber", "");
                    e.printStackTrace();
                }

                try {
                    String AndroidSecureId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    param.put("AndroidSecureId", AndroidSecureId);
                } catch (Exception e) {
                    param.put("AndroidSecureId", "");
                    e.printStackTrace();
                }
                param.put("MacAddress", wifiManager.getConnectionInfo().getMacAddress());
                param.put("Token", Global_Application.getSession().getString("fcm_token", ""));
                param.put("IsAppOpen", Utility.isAppOpen(time_base_checkin.this));
                param.put("IsUserLoggedIn", Global_Application.getSession().getBoolean("is_user_login", false));
                param.put("UpdateStatus", Global_Application.getSession().getString("app_update_status", "Complete"));
                // Reflects the flag at send time: true after onCreate's first report, false when
                // startUpdate sends the report.
                param.put("IsAppReadyToCheckIn", Global_Application.getSession().getBoolean("is_app_ready_to_check_in", false));

                param.put("SendNetworkData", sendData);
                param.put("ReceivedNetworkData", RecivedData);
                param.put("TotalNetworkData", TotalData);

                // The method name selects the service call and the class name is passed as the
                // caller's tag.
                _response_data = soap.Call(param, "AddTabletReporting_v4", time_base_checkin.class.getSimpleName());
                Log.e("time_base_check-in", "Update device info doInBackground: " + new Gson().toJson(param));
                Log.e("VIP", "IDs >>  " + Global_Application.UserId + " > " + Global_Application.RewardProgramID);
            }
            return _response_data;
        }

        @Override
        protected void onPostExecute(ResponseData _data) {
            super.onPostExecute(_data);
            Log.e("Address ", "onPostExecute: " + _data);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @SuppressLint("NewApi")
    class CallLaunchSilent extends AsyncTask<Void, Void, ResponseData> {
        ProgressDialog progress;
        String token;

        CallLaunchSilent(String token) {
            this.token = token;
        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            ResponseData _response_data = null;

            ResponseData _data = new ResponseData();
            if (Utility.isConnectingToInternet(time_base_checkin.this)) {
                Callsoap soap = new Callsoap();
                HashMap<String, Object> param = new HashMap<String, Object>();
                Log.i(Global_Application.UserId, Global_Application.RewardProgramID);
                param.put("Token", token);
                param.put("Title", "launchLogin");

                _response_data = soap.Call(param, "AutoUpdateSilentcall", time_base_checkin.class.getSimpleName());
                Log.e("time_base_check-in", "Update device info doInBackground: " + new Gson().toJson(param));
                Log.e("VIP", "IDs >>  " + Global_Application.UserId + " > " + Global_Application.RewardProgramID);
            }
            return _response_data;
        }

        @Override
        protected void onPostExecute(ResponseData _data) {
            super.onPostExecute(_data);
            Log.e("Address ", "onPostExecute: " + _data);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private void showPermissionPopup() {
        // A full-screen translucent dialog that cannot be cancelled; the close icon is hidden, so
        // only the Setting button closes it.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        Window getWindow = dialog.getWindow();
        if (getWindow != null) {
            getWindow.setGravity(Gravity.CENTER);
            getWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        TextView txt_title, txt_msg;
        Button btn_submit;
        ImageView ivCancel;
        txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);

        txt_title.setAllCaps(true);
        txt_title.setText("Permission Required");
        txt_msg.setText("Hey there, We need your help! To Receive the latest features. Please press on setting, on allow to Install From 'Unknown Source', You're officially our new Superhero! Thanks");
        btn_submit.setText("Setting");
        ivCancel.setVisibility(View.GONE);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // From API 26 the unknown-sources permission is granted per app, so the settings
                // page opens for this package; older versions open the global security settings.
                if (Build.VERSION.SDK_INT >= 26) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } else
                    startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Showing a dialog on a finishing activity fails because its window token is gone, so the
        // dialog is shown only while the activity is alive.
        if (!isFinishing())
            dialog.show();
    }

    private void showUpdatePopup() {
        // An empty stored detail falls back to a fixed text; the click listener is replaced on
        // each call, so only one is ever attached.
        String updateDetail = Global_Application.getSession().getString("new_update_detail", "");

        if (!TextUtils.isEmpty(updateDetail))
            tvUpdateDetail.setText(updateDetail);
        else
            tvUpdateDetail.setText("System Improvement.");

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
                startUpdate();
            }
        });
        updateDialog.show();
    }

    /**
     * Returns false when the archive can't be parsed, has no signatures or names another package;
     * otherwise the two signature sets must be equal, order ignored, so an APK with the same
     * single signature passes and one with any other fails.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName))
            return false;
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks the file and its signatures again at tap time, since the APK may have changed after
     * the dialog appeared.
     */
    private void startUpdate() {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/AccelEntertainment/app-debug.apk");

        if (file.exists() && isSignedLikeInstalledApp(file)) {
            // The status and cleared ready flag are reported before the installer opens, so the
            // server sees "In Progress".
            Global_Application.getSession().setString("app_update_status", "In Progress");
            Global_Application.getSession().setBoolean("is_app_ready_to_check_in", false);
            new CallUpdateDeviceInfo().execute();
            llUpdate.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() +
                        ".pelsarix.com.Provider", file);
                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }

            try {
                // Lock task mode is left after the installer is launched; a failure is reported to
                // the server log and printed.
                stopLockTask();
            } catch (Exception e) {
                new ServerLogReporting().reportCodeLog(time_base_checkin.class.getSimpleName(),
                        "While starting update : " + e.getMessage(), e.toString() + " :----: " +
                                Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
        }
    }
}
