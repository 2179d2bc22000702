/*
 * Keeps the app's screens in front of the user while the session flag "is_hide_navigation" is set:
 * it watches Home presses, beeps, pulls the task back to front on pause, pins the task with lock
 * task mode and offers the app as the home launcher. Leaving needs a username and password. These
 * are checked by a SOAP "Login" call when online, or against credentials stored in the session
 * when offline. onResume can also start a background APK download, gated by session flags. The two
 * dialogs built in onCreate are shared state, so onCreate must run before userExit or Login.
 */
package pelsarix.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.pagovision.R;
import com.app.pelsarix.LoginActivity;
import com.app.pelsarix.time_base_checkin;
import com.google.gson.Gson;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.ServerLogReporting;
import com.syvivia.utility.Utility;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import syvivia.networkmanager.Callsoap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class BaseActivity extends Activity {
    String TAG = BaseActivity.class.getSimpleName();
    /**
     * True while the unlock dialog is treated as open. A button handler sets it false, and
     * onResume then clears "is_user_exit" so the lock applies again.
     */
    private boolean ispopup = true;
    /**
     * Password dialog shown by userExit. onDestroy sets it to null only in navigation-hiding mode.
     */
    public Dialog dialog;
    private Dialog dialogSuccess;
    private Button btnNegative, btnPositive, btnSuccess, btnLogin;
    private EditText edtPass, edtUserName;
    /**
     * Counts Home long presses inside a one-second window; the second one pins the task.
     */
    private int recentClick = 0;
    /**
     * Created only when navigation hiding is on during onCreate, so later calls on it can meet
     * null and rely on the surrounding try blocks.
     */
    private HomeWatcher mHomeWatcher = null;
    private TelephonyManager telephonyManager;
    private boolean backPress = false;
    private boolean isFromUpdate = false;
    /**
     * Created on first use in playAlertSound and released in onDestroy.
     */
    private ToneGenerator toneGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Kept for the IMEI lookup in CallRemoveDeviceFromReporting.
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With navigation hiding on, "is_user_exit" becomes false and leaving is blocked until
        // unlocked; otherwise it becomes true and the app can be left freely.
        if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
            Global_Application.getSession().setBoolean("is_user_exit", false);
            if (mHomeWatcher == null) {
                mHomeWatcher = new HomeWatcher(this);

                mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                    @Override
                    public void onHomePressed() {
                        Log.e(TAG, "onHomePressed: ");
                        if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
                            playAlertSound();
                        }
                    }

                    @Override
                    public void onHomeLongPressed() {
                        // Stops the watcher, counts presses toward pinning, then shows the unlock
                        // dialog. Example: a press at 0 ms sets recentClick to 1 and a press at
                        // 500 ms sets it to 2, which pins the task. The reset posted by the first
                        // press clears the count at 1000 ms.
                        try {
                            if (mHomeWatcher.isRegister()) {
                                mHomeWatcher.stopWatch();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!isAppInLockTaskMode()) {
                            if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
                                recentClick++;
                                if (recentClick == 2) {
                                    startLockTask();
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recentClick = 0;
                                    }
                                }, 1000);
                            }
                        }
                        // userExit either unpins, when exit is allowed, or opens the password
                        // dialog.
                        if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
                            userExit();
                            playAlertSound();
                        }
                        Log.e(TAG, "onHomeLongPressed: ");
                    }
                });
            }
        } else {
            Global_Application.getSession().setBoolean("is_user_exit", true);
        }

        // Both dialogs are built once per activity; userExit and Login attach their button
        // listeners later, each time they are shown.
        dialog = new Dialog(this);
        dialogSuccess = new Dialog(this);

        View dialogeView = LayoutInflater.from(this).inflate(R.layout.dialog_password, null, false);
        btnNegative = dialogeView.findViewById(R.id.btn_negative);
        btnPositive = dialogeView.findViewById(R.id.btn_positive);
        edtPass = dialogeView.findViewById(R.id.edt_password);
        edtUserName = dialogeView.findViewById(R.id.edt_user_name);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(dialogeView);
        dialog.setTitle("Unlock Application");
        // Not cancelable, so Back and outside taps cannot dismiss the lock prompt; only its
        // buttons can.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialoge_validate_password));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        View successDialog = LayoutInflater.from(this).inflate(R.layout.dialoge_success_velidate, null, false);
        btnSuccess = successDialog.findViewById(R.id.btn_success);
        btnLogin = successDialog.findViewById(R.id.btn_login);

        dialogSuccess.setContentView(successDialog);
        dialogSuccess.setCancelable(false);

        Window window1 = dialogSuccess.getWindow();
        if (window1 != null) {
            window1.setGravity(Gravity.CENTER);
            window1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialoge_validate_password));
            window1.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Launching the HOME intent lets the system ask the user to pick a home app; this is
        // skipped when this package is already the preferred one.
        if (!isMyAppLauncherDefault()) {
            if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
                setDefaultLauncher();
            }
        }
    }

    @Override
    protected void onResume() {
        // The unlock dialog has finished, so exit is blocked again and any leftover dialog is
        // closed.
        if (!ispopup) {
            Global_Application.getSession().setBoolean("is_user_exit", false);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
            try {
                // Re-registers the Home watcher that a long press or onDestroy may have stopped; a
                // null watcher throws here and is caught.
                if (!mHomeWatcher.isRegister()) {
                    mHomeWatcher.startWatch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Downloads only when an update exists, no APK is ready yet and no download is running.
        // DownloadAPK sets "is_update_downloading" in onPreExecute, so repeated resumes do not
        // start a second one.
        if (Global_Application.getSession().getBoolean("is_update_available", false)) {
            if (!Global_Application.getSession().getBoolean("is_update_apk_available", false)) {
                if (!Global_Application.getSession().getBoolean("is_update_downloading", false)) {
                    try {
                        // An empty stored string makes the URL constructor throw
                        // MalformedURLException, which is reported to the server log below.
                        URL url = new URL(Global_Application.getSession().getString("update_app_url", ""));
                        if (!TextUtils.isEmpty(url.toString())) {
                            new DownloadAPK().execute(url);
                        }else {
                            Log.e(TAG, "onResume: blank url");
                        }
                    } catch (MalformedURLException e) {
                        new ServerLogReporting().reportCodeLog(BaseActivity.class.getSimpleName(), "While Downloading new APK : " + e.getMessage(), e.toString() + " :----: " + Arrays.toString(e.getStackTrace()));
                        e.printStackTrace();
                    }
                }
            }
        }

        super.onResume();

    }

    @Override
    protected void onPause() {
        // Here the flag defaults to true, so a missing flag lets the app go to the background;
        // when exit is blocked the task is brought straight back to front.
        if (!Global_Application.getSession().getBoolean("is_user_exit", true)) {
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(getTaskId(), 0);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the tone player, and in navigation-hiding mode unregisters the Home watcher and
        // drops the dialog.
        super.onDestroy();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
            if (mHomeWatcher != null) {
                try {
                    if (mHomeWatcher.isRegister()) {
                        mHomeWatcher.stopWatch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog = null;
            }
        }
    }

    @Override
    public void startLockTask() {
        super.startLockTask();
    }

    @Override
    public void stopLockTask() {
        super.stopLockTask();
    }

    /**
     * On API 23+ any lock task state other than NONE counts, so both pinned and fully locked
     * return true. API 21–22 use isInLockTaskMode, and older devices always report false.
     */
    public boolean isAppInLockTaskMode() {
        boolean isMode = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                isMode = true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isMode = activityManager.isInLockTaskMode();
        }
        return isMode;
    }

    /**
     * Turns the music stream up to its maximum, then plays a beep on the notification stream at
     * tone volume 100. Failures are swallowed so a Home or Back press never crashes the screen.
     */
    public void playAlertSound() {
        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int amStreamMusicMaxVol = am.getStreamMaxVolume(am.STREAM_MUSIC);
            am.setStreamVolume(am.STREAM_MUSIC, amStreamMusicMaxVol, 0);
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    class Login extends AsyncTask<Void, Void, ResponseData> {
        /**
         * Both fields are read when the task object is created, which is on the UI thread at the
         * click, so later edits do not affect the request.
         */
        String uName = edtUserName.getText().toString();
        String passWord = edtPass.getText().toString();
        ProgressDialog progress;
        boolean isNodata = false;

        @Override
        protected ResponseData doInBackground(Void... params) {
            Callsoap soap = new Callsoap();
            HashMap<String, Object> listValuePairs = new HashMap<String, Object>();
            listValuePairs.put("username", uName);
            listValuePairs.put("password", passWord);
            ResponseData responseObject = new ResponseData();
            // Offline, no call is made and the empty ResponseData created above is returned.
            if (Utility.isConnectingToInternet(BaseActivity.this)) {
                responseObject = soap.Call(listValuePairs, "Login", BaseActivity.class.getSimpleName());
            }

            // A missing connection, null response or null status marks the result as no data;
            // onPostExecute uses this only when reading the status throws.
            if (!Utility.isConnectingToInternet(BaseActivity.this) || responseObject == null || responseObject.getStatusData() == null) {
                isNodata = true;
            }
            return responseObject;
        }

        @Override
        protected void onPostExecute(final ResponseData result) {
            super.onPostExecute(result);
            // The progress dialog exists only if the activity was not finishing in onPreExecute.
            if (!BaseActivity.this.isFinishing()) {
                progress.dismiss();
            }
            try {
                // Status "1" means the credentials were accepted. A null status throws here, and
                // the catch shows the offline alert when isNodata is set.
                if (result.getStatusData().equals("1")) {
                    if (!dialogSuccess.isShowing()) {
                        dialogSuccess.show();
                        // Marking the APK as available keeps onResume from starting a download
                        // after unlocking.
                        Global_Application.getSession().setBoolean("is_update_apk_available", true);
                        Global_Application.getSession().setBoolean("is_update_ready", true);
                        // Allows exit, unpins the task, clears the password and opens a chooser of
                        // home apps so the user can leave.
                        btnSuccess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Global_Application.getSession().setBoolean("is_user_exit", true);
                                dialogSuccess.dismiss();
                                try {
                                    if (isAppInLockTaskMode()) {
                                        stopLockTask();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                edtPass.setText("");
                                ispopup = false;

                                Intent selectorIntent = new Intent(Intent.ACTION_MAIN);
                                selectorIntent.addCategory(Intent.CATEGORY_HOME);
                                Intent intent = Intent.createChooser(selectorIntent, "Complete Action using..");
                                startActivity(intent);
                            }
                        });
                        // Clears the login state flags and sends the user back to LoginActivity.
                        btnLogin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Global_Application.getSession().setBoolean("is_user_exit", true);
                                Global_Application.getSession().setBoolean("is_login", false);
                                Global_Application.getSession().setBoolean("is_user_login", false);
                                Global_Application.getSession().setBoolean("is_app_ready_to_check_in", false);
                                dialogSuccess.dismiss();
                                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                            }
                        });
                    }
                    // The password dialog closes whether or not the success dialog was already
                    // showing.
                    dialog.dismiss();
                } else {
                    Toast.makeText(BaseActivity.this, "Invalid UserId/Password", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isNodata) {
                    Utility.ShowAlert(BaseActivity.this, "Please connect Internet",
                            "No Data Available in offline mode");
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!BaseActivity.this.isFinishing()) {
                progress = ProgressDialog.show(BaseActivity.this, "Processing..", "Please Wait..");
            }
        }

    }


    /**
     * When exit is allowed this only unpins. Otherwise it shows the password dialog if the task is
     * not pinned, no dialog is open and the activity is not finishing. The listeners are
     * re-attached each time the dialog is shown.
     */
    public void userExit() {
        try {
            if (Global_Application.getSession().getBoolean("is_user_exit", false)) {
                if (isAppInLockTaskMode()) {
                    stopLockTask();
                }
            } else {
                if (!isAppInLockTaskMode() && !dialog.isShowing() && !dialogSuccess.isShowing() && !(isFinishing())) {
                    dialog.show();
                    ispopup = true;
                    edtPass.setText("");
                    edtUserName.setText("");
                    btnNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel re-pins the task, restarts Home watching and keeps exit
                            // blocked.
                            startLockTask();
                            dialog.dismiss();
                            edtPass.setText("");
                            if (!mHomeWatcher.isRegister()) {
                                mHomeWatcher.startWatch();
                            }
                            Global_Application.getSession().setBoolean("is_user_exit", false);
                            ispopup = false;
                        }
                    });

                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isFromUpdate = false;
                            // Online, the server checks the credentials; offline they are compared
                            // with the "user_name" and "password" values stored in the session.
                            if (Utility.isConnectingToInternet(BaseActivity.this)) {
                                new Login().execute();
                            } else {
                                String uName = edtUserName.getText().toString();
                                String passWord = edtPass.getText().toString();
                                String userName = Global_Application.getSession().getString("user_name", "");
                                String password = Global_Application.getSession().getString("password", "");
                                // Exact, case-sensitive match of both fields; this branch repeats
                                // what Login.onPostExecute does on success.
                                if (uName.equals(userName) && passWord.equals(password)) {
                                    if (!dialogSuccess.isShowing()) {
                                        dialogSuccess.show();
                                        Global_Application.getSession().setBoolean("is_update_apk_available", true);
                                        Global_Application.getSession().setBoolean("is_update_ready", true);
                                        btnSuccess.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Global_Application.getSession().setBoolean("is_user_exit", true);
                                                dialogSuccess.dismiss();
                                                try {
                                                    if (isAppInLockTaskMode()) {
                                                        stopLockTask();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                edtPass.setText("");
                                                ispopup = false;

                                                Intent selectorIntent = new Intent(Intent.ACTION_MAIN);
                                                selectorIntent.addCategory(Intent.CATEGORY_HOME);
                                                Intent intent = Intent.createChooser(selectorIntent, "Complete Action using..");
                                                startActivity(intent);
                                            }
                                        });

                                        btnLogin.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Global_Application.getSession().setBoolean("is_user_exit", true);
                                                Global_Application.getSession().setBoolean("is_login", false);
                                                Global_Application.getSession().setBoolean("is_user_login", false);
                                                Global_Application.getSession().setBoolean("is_app_ready_to_check_in", false);
                                                dialogSuccess.dismiss();
                                                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                                            }
                                        });
                                    }
                                    dialog.dismiss();
                                } else {

                                    Toast.makeText(BaseActivity.this, "Invalid userName/Password", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables the time_base_checkin component and fires a HOME intent so the system can offer this
     * app as launcher. It then returns the component to its default enabled state.
     */
    private void setDefaultLauncher() {
        try {
            PackageManager localPackageManager = getPackageManager();
            ComponentName localComponentName1 = new ComponentName(this, time_base_checkin.class);
            localPackageManager.setComponentEnabledSetting(localComponentName1, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.addCategory(Intent.CATEGORY_HOME);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseActivity.this.startActivity(localIntent);
            localPackageManager.setComponentEnabledSetting(localComponentName1, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
            new ServerLogReporting().reportCodeLog(BaseActivity.class.getSimpleName(), "Setting Default Launcher : " + e.getMessage(), e.toString() + " :----: " + Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * Looks for any preferred HOME handler whose package equals this app's; an error is treated as
     * not default.
     */
    private boolean isMyAppLauncherDefault() {
        try {
            final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_HOME);

            List<IntentFilter> filters = new ArrayList<IntentFilter>();
            filters.add(filter);

            final String myPackageName = getPackageName();
            List<ComponentName> activities = new ArrayList<ComponentName>();
            final PackageManager packageManager = (PackageManager) getPackageManager();

            // Fills activities with the components preferred for the HOME filter.
            packageManager.getPreferredActivities(filters, activities, null);

            for (ComponentName activity : activities) {
                if (myPackageName.equals(activity.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // This default is false, the opposite of onPause, so a missing flag blocks Back and only
        // beeps.
        if (Global_Application.getSession().getBoolean("is_user_exit", false)) {
            super.onBackPressed();
        } else {
            playAlertSound();
        }
    }

    /**
     * Downloads the update APK from the given URL to external storage. The Bitmap result is always
     * null, and success is reported through isDownloaded instead.
     */
    private class DownloadAPK extends AsyncTask<URL, Void, Bitmap> {
        private boolean isDownloaded = false;
        @Override
        protected void onPreExecute() {
            Log.e(TAG, "onPreExecute: Download Start");
            Global_Application.getSession().setBoolean("is_update_downloading", true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            Log.e(TAG, "onProgressUpdate: DOWNLOAD FILE : " + values[0]);
        }

        @Override
        protected Bitmap doInBackground(URL... param) {
            try {
                // Files go to an "AccelEntertainment" folder at the root of external storage;
                // mkdirs creates it when absent.
                String PATH = Environment.getExternalStorageDirectory() + "/AccelEntertainment/";
                File file = new File(PATH);
                file.mkdirs();

                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder().url(param[0]).build();

                Response response = client.newCall(request).execute();
                try {
                    // A non-2xx response throws, which the outer catch reports to the server log.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }

                    File downloadedFile = new File(PATH, "app-debug.apk");

                    // check if downloaded binary file already exists
                    if (downloadedFile.exists()) {
                        // Any earlier APK is removed so the new body is written to a fresh file.
                        downloadedFile.delete();
                    }

                    BufferedSink sink = Okio.buffer(Okio.sink(downloadedFile));
                    try {
                        // Streams the whole body to the file. The sink is closed even if writing
                        // fails, and the response is closed in the outer finally.
                        sink.writeAll(response.body().source());
                    } finally {
                        sink.close();
                    }
                    // Set only after the full body is written, so a partial download never counts.
                    isDownloaded = true;
                } finally {
                    response.close();
                }
            } catch (Exception e) {
                new ServerLogReporting().reportCodeLog(BaseActivity.class.getSimpleName(), "While Downloading new APK : " + e.getMessage(), e.toString() + " :----: " + Arrays.toString(e.getStackTrace()));
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.e(TAG, "onPostExecute: stop apk");
            // On failure the downloading flag is cleared so the next onResume retries. On success
            // it stays true and the ready flags are set instead.
            if (!isDownloaded) {
                Global_Application.getSession().setBoolean("is_update_downloading", false);
                return;
            }
            Global_Application.getSession().setBoolean("is_update_apk_available", true);
            Global_Application.getSession().setBoolean("is_update_ready", true);
        }
    }


    /*Call Web Service*/
    @SuppressLint("NewApi")
    class CallRemoveDeviceFromReporting extends
            AsyncTask<Void, Void, ResponseData> {
        ProgressDialog progress;

        /**
         * Online, sends the build ID, serial, IMEI and Android ID to "DeleteAppVersionData";
         * offline it returns null without calling.
         */
        @Override
        protected ResponseData doInBackground(
                Void... params) {
            ResponseData responseObject;
            if (Utility.isConnectingToInternet(BaseActivity.this)) {
                Callsoap soap = new Callsoap();
                HashMap<String, Object> listValuePairs = new HashMap<String, Object>();
                Log.i(Global_Application.UserId, Global_Application.RewardProgramID);

                listValuePairs.put("DeviceId", Build.ID);
                listValuePairs.put("SerialNumber", Build.SERIAL);
                try {
                    // getDeviceId can throw without phone permission, in which case an empty
                    // string is sent.
                    listValuePairs.put("IMEInumber", telephonyManager.getDeviceId());
                } catch (Exception e) {
                    listValuePairs.put("IMEInumber", "");
                    e.printStackTrace();
                }
                try {
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    listValuePairs.put("AndroidSecureId", android_id);
                } catch (Exception e) {
                    listValuePairs.put("AndroidSecureId", "");
                    e.printStackTrace();
                }

                responseObject = soap.Call(listValuePairs, "DeleteAppVersionData", BaseActivity.class.getSimpleName());
                Log.e("time_base_check-in", "Update device info doInBackground: " + new Gson().toJson(listValuePairs));
                Log.e("VIP", "IDs >>  " + Global_Application.UserId + " > " + Global_Application.RewardProgramID);
            } else {
                responseObject = null;
            }
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            // The result is only logged; null when offline.
            Log.e("Address ", "onPostExecute: " + result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
