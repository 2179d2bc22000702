/*
 * Handles incoming push messages and routes each data payload by its title to one of four actions:
 * recording an available update and reporting device state, reporting device state alone, opening
 * the login screen after an update, or reloading check-in settings and web-form fields. The report
 * itself is built by CallUpdateDeviceInfo, which gathers battery, memory, traffic, identifiers and
 * session flags into one SOAP call. The telephony and Wi-Fi managers, the battery text and the
 * traffic totals are fields shared by onMessageReceived, the battery receiver and the tasks, so
 * onMessageReceived sets the managers up before it starts any report. Settings results reach the
 * screens through a local UPDATE_TAB_SETTTING broadcast that carries the screen id and the
 * check-in model as JSON.
 */
package pelsarix.com;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.pagovision.R;
import com.app.pelsarix.LoginActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvivia.database.entity.AppbasicEntity;
import com.syvivia.model.CheckInModel;
import com.syvivia.model.NativeWebFormResponse;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Fetched lazily in onMessageReceived and read later by CallUpdateDeviceInfo when it fills the
     * IMEInumber entry.
     */
    private TelephonyManager telephonyManager;
    /**
     * Battery percentage as text such as "57%"; the value "nun" means no reading has arrived yet,
     * which CallUpdateDeviceInfo checks before it falls back to the sticky battery broadcast.
     */
    private String BatteryLevel="nun";
    /**
     * Fetched lazily in onMessageReceived and read by CallUpdateDeviceInfo for the MacAddress
     * entry, where it is used outside any try block.
     */
    private WifiManager wifiManager;
    /**
     * Package name checked with appInstalledOrNot to fill IsAutoUpdatAppInstalled in the report.
     */
    private String autoLauncherApp="com.autoupdater";
    /**
     * The three traffic totals are filled by getInternetUsage as text like "12.34 MB" and keep
     * "N/A" until at least one UID with traffic has been counted.
     */
    private String sendData="N/A";
    private String RecivedData="N/A";
    private String TotalData="N/A";

    /**
     * Runs for each push. The receiver and manager setup comes first so that any report started
     * below can read them, and each setup step catches its own exception so one failure does not
     * stop the others.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        try {
            // Registering for this sticky action also delivers the current battery state to the
            // receiver at once, so BatteryLevel is usually set soon after.
            registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (telephonyManager == null)
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (wifiManager == null)
                wifiManager = (WifiManager) getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (remoteMessage == null)
            return;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // Round-trips the payload's string map through JSON to bind it to UpdatePushData;
                // any exception in the branches below is caught by the outer catch and only
                // logged.
                UpdatePushData data = new Gson().fromJson(new Gson().toJson(remoteMessage.getData()), UpdatePushData.class);
                // Titles are matched case-insensitively, and a title matching none of the four
                // branches does nothing.
                if (data.getTitle().equalsIgnoreCase("Update app")) {
                    int currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
                    String currentVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
                    // An update is recorded when either the pushed name is higher part by part or
                    // the pushed code is higher, e.g. pushed "1.10" against installed "1.9" counts
                    // as newer because 10 > 9. A non-numeric part throws NumberFormatException,
                    // which the outer catch logs, so nothing is stored.
                    if(compareVersionNames(data.getVersionName(), currentVersionName) > 0 ||
                            Integer.parseInt(data.getVersionCode())>currentVersionCode) {
                        try {
                            // Stores the new update details and resets the downloading, ready and
                            // APK flags so the update starts from a clean state; the "Received"
                            // status is then sent as UpdateStatus by the report below.
                            Global_Application.getSession().setBoolean("is_update_available", true);
                            Global_Application.getSession().setString("update_app_url", data.getUrl());
                            Global_Application.getSession().setString("new_update_version_code", data.getVersionCode());
                            Global_Application.getSession().setString("new_update_version_name", data.getVersionName());
                            Global_Application.getSession().setString("new_update_detail", data.getUpdateDetail());
                            Global_Application.getSession().setBoolean("is_update_downloading",false);
                            Global_Application.getSession().setBoolean("is_update_ready",false);
                            Global_Application.getSession().setBoolean("is_update_apk_available",false);
                            Global_Application.getSession().setString("app_update_status", "Received");
                            // Keeps the single app-basic row in step with the session: an existing
                            // row is updated only with non-empty values, otherwise a row with id 1
                            // is created from the session, so CallUpdateDeviceInfo can read the
                            // program id from the database.
                            if (Global_Application.getDB().appBasic().getAll()!=null){
                                if(!TextUtils.isEmpty(Global_Application.getSession().getString("rp_id", "")))
                                    Global_Application.getDB().appBasic().updateRPID(Global_Application.getSession().getString("rp_id", ""));

                                if(!TextUtils.isEmpty(Global_Application.RewardProgramType))
                                    Global_Application.getDB().appBasic().updateRPType(Global_Application.RewardProgramType);

                                if(!TextUtils.isEmpty(Global_Application.getSession().getString("address_id", "")))
                                    Global_Application.getDB().appBasic().updateLocationID(Global_Application.getSession().getString("address_id",""));
                            } else {
                                    AppbasicEntity entity = new AppbasicEntity();
                                    entity.setId(1);
                                    entity.setRpID(Global_Application.getSession().getString("rp_id",""));
                                    entity.setRpType(Global_Application.RewardProgramType);
                                    entity.setLocationID(Global_Application.getSession().getString("address_id",""));
                                    Global_Application.getDB().appBasic().insert(entity);

                            }
                            // Reports at once so the server sees the Received status for this
                            // update.
                            new CallUpdateDeviceInfo().execute();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else if (data.getTitle().equalsIgnoreCase("RRSpecification")){
                    try {
                        // AsyncTask is meant to be created and executed on the main thread, while
                        // onMessageReceived runs on a worker thread, so the report is posted to
                        // the main looper.
                        Handler mainHandler = new Handler(getApplicationContext().getMainLooper());

                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                new CallUpdateDeviceInfo().execute();
                            }
                        };
                        mainHandler.post(myRunnable);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (data.getTitle().equalsIgnoreCase("launchLogin")){
                    // The done flag is set before the login screen opens; NEW_TASK is required
                    // because a service has no activity task to start into.
                    Global_Application.getSession().setBoolean("is_update_done",true);
                    Intent i = new Intent(this,LoginActivity.class);
                    i.putExtra("isFromUpdate",true);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }else if(data.getTitle().equalsIgnoreCase("H2Setting")) {//Here set hot reload settings
                    Log.e(TAG, "onMessageReceived: Update Settings");
                    if(data.getRpID().equalsIgnoreCase(Global_Application.getSession().getString("rp_id", ""))){
                        if(!data.getHotReloadScreen().equals("3"))
                            new CallTabSettings(data.getHotReloadScreen()).execute();
                        if(!data.getHotReloadScreen().equals("1") && !data.getHotReloadScreen().equals("2"))
                            new CallWeFormDataAPI(data.getHotReloadScreen()).execute();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG,"Exception: "+e.getMessage());
            }


        } else if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Fetches native web-form fields for the current program, stores them in the session, and
     * broadcasts UPDATE_TAB_SETTTING with the screen id and the check-in model already in the
     * session.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    public class CallWeFormDataAPI extends AsyncTask<String, Void, ResponseData> {
        String screen="";
        // The value given here is only passed on as the screen extra of the broadcast; the request
        // sends an empty WebFormId.
        public CallWeFormDataAPI(String webFormId) {
            screen = webFormId;
        }
        @Override
        protected void onPreExecute() {
            Log.e(TAG, "onPreExecute: CAlling webform data");
        }

        @Override
        protected ResponseData doInBackground(String... params) {

            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("RewardProgramID", Global_Application.RewardProgramID);
            hashMap.put("WebFormId", "");
            return callsoap.Call(hashMap, "NativeFieldsByWebFormID", FirebaseMessagingService.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            // The response JSON is read from the error-message field of ResponseData;
            // onPostExecute runs on the main thread, which lets it show the toast below.
            Log.e(TAG, "onPostExecute: RESPONSE WEBFORM SETTING : "+ responseData.getErrorMessage());
                try {
                    // Gson returns null for an empty body, which leads to the toast; malformed
                    // JSON is caught and only printed.
                    NativeWebFormResponse webFormResponse = new Gson().fromJson(responseData.getErrorMessage(), NativeWebFormResponse.class);
                    if (webFormResponse != null) {
                        Global_Application.getSession().setNativeFormModel(webFormResponse);
                        try {
                            Intent updateTabSetttings = new Intent(Global_Application.UPDATE_TAB_SETTTING);
                            updateTabSetttings.putExtra("screen",screen);
                            // The model sent is the one already held in the session, so screens
                            // receive current check-in settings alongside the new form fields.
                            updateTabSetttings.putExtra("model",new Gson().toJson(Global_Application.getSession().getCheckInModel()));
                            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(updateTabSetttings);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MyFirebaseMessagingService.this, "Something wrong WebForm", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

        }

    }
    /**
     * Loads check-in page settings for the session's program and address, stores each returned
     * model in the session and notifies the screens by local broadcast.
     */
    @SuppressLint("NewApi")
    class CallTabSettings extends AsyncTask<String, Void, ResponseData> {
        private String screen;
        CallTabSettings(String screen){
            this.screen=screen;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ResponseData doInBackground(String... params) {
            // Starts from an empty ResponseData so onPostExecute still gets an object when there
            // is no connection.
            ResponseData responseData = new ResponseData();
            if (Utility.isConnectingToInternet(MyFirebaseMessagingService.this)) {
                Callsoap callsoap = new Callsoap();
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("RewardProgramID", Global_Application.getSession().getString("rp_id", ""));
                hashMap.put("AddressID", Global_Application.getSession().getString("address_id", ""));

                responseData = callsoap.Call(hashMap, "GetCheckinPageGetSettings", FirebaseMessagingService.class.getSimpleName());

            }
            return responseData;
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            try {
                Log.i("Send","Oppes : "+responseData.getMethodData() + " >> "+ responseData.getStatusData());
                // Status "1" means the method data holds a JSON array of check-in models; any
                // other status only logs the error message.
                if (responseData.getStatusData().equals("1")) {
                    Log.i("Send","result : "+responseData.getMethodData());
                    JSONArray jsonArray = new JSONArray(responseData.getMethodData());
                    // Each element overwrites the session model and sends its own broadcast, so
                    // with several elements the last one stays in the session.
                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        try {
                            // A Gson parse failure on one element is logged and the loop goes on
                            // with the next.
                            CheckInModel checkinModel = new Gson().fromJson(jsonObject.toString(), CheckInModel.class);
                            if (checkinModel != null) {
                                Global_Application.getSession().setCheckInModel(checkinModel);
                                // is_splash_screen becomes true exactly when the model's
                                // IsDisplaySplashPage text is "false".
                                Global_Application.getSession().setBoolean("is_splash_screen", checkinModel.getIsDisplaySplashPage().equals("false"));
                                try {
                                    Intent updateTabSetttings = new Intent(Global_Application.UPDATE_TAB_SETTTING);
                                    updateTabSetttings.putExtra("screen",screen);
                                    updateTabSetttings.putExtra("model",new Gson().toJson(checkinModel));
                                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(updateTabSetttings);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            Log.e(MyFirebaseMessagingService.class.getSimpleName(), "onPostExecute: Not able to parse json may be due to naming convention using GSON");
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.i("Result", "Error Logged in! : "+responseData.getErrorMessage());
                }
            } catch (Exception exception) {
                Log.e("TAGG", "Error >> " + exception.toString());
                exception.printStackTrace();
            }
        }
    }


    /**
     * Keeps BatteryLevel as text such as "85%", taking EXTRA_LEVEL as is without dividing by
     * EXTRA_SCALE, and 0 when the extra is missing.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            BatteryLevel = level + "%";
        }
    };

    /**
     * Builds one device report and sends it with the AddTabletReporting_v4 call; it returns null
     * without a connection, and onPostExecute only logs the result.
     */
    @SuppressLint("NewApi")
    class CallUpdateDeviceInfo extends AsyncTask<Void, Void, ResponseData> {
        ProgressDialog progress;

        /**
         * Traffic totals are gathered in the constructor, on the thread that creates the task, so
         * the fields are filled before doInBackground reads them.
         */
        CallUpdateDeviceInfo(){
            getInternetUsage();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ResponseData doInBackground(Void... params) {
            ResponseData responseData = null;
            if (Utility.isConnectingToInternet(MyFirebaseMessagingService.this)) {
                Callsoap callsoap = new Callsoap();
                HashMap<String, Object> hashMap = new HashMap<>();
                Log.i(Global_Application.UserId, Global_Application.RewardProgramID);
                hashMap.put("AddressID", Global_Application.getSession().getString("address_id", ""));
                AppbasicEntity entity = Global_Application.getDB().appBasic().getAll();

                // The program id from the database row wins when present and non-empty; otherwise
                // the global RewardProgramID is sent.
                if(entity!=null && !TextUtils.isEmpty(entity.getRpID())){
                    hashMap.put("RewardProgramId", entity.getRpID());
                }else{
                    hashMap.put("RewardProgramId", Global_Application.RewardProgramID);
                }

                hashMap.put("AppName", getResources().getString(R.string.app_name));
                hashMap.put("PackageName", MyFirebaseMessagingService.this.getPackageName());

                // A lookup failure leaves the version fields as empty strings instead of failing
                // the report.
                String versionName="";
                String versionCode="";
                try {
                    versionName =MyFirebaseMessagingService.this.getPackageManager().getPackageInfo(MyFirebaseMessagingService.this.getPackageName(), 0 ).versionName;
                }catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }
                try {
                    versionCode =String.valueOf(MyFirebaseMessagingService.this.getPackageManager().getPackageInfo(MyFirebaseMessagingService.this.getPackageName(), 0 ).versionCode);
                }catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }
                hashMap.put("VersionCode", versionCode);
                hashMap.put("VersionName", versionName);

                if(BatteryLevel.equals("nun")){
                    // Read the level from the sticky battery broadcast when the receiver has not reported yet
                    Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (batteryStatus != null) {
                        BatteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + "%";
                    }
                }
                hashMap.put("Battery", BatteryLevel);
                // Sends the API level as a string.
                hashMap.put("AndroidVersion", Build.VERSION.SDK);
                hashMap.put("ManufactureCompany", Build.MANUFACTURER);
                hashMap.put("ModelName", Build.MODEL);
                hashMap.put("BrandName", Build.BRAND);
                hashMap.put("DeviceId", Build.ID);
                hashMap.put("IsAutoUpdatAppInstalled", appInstalledOrNot(autoLauncherApp));
                hashMap.put("SerialNumber", Build.SERIAL);
                hashMap.put("FreeRamSpaceMB", getAvailableRAM());
                hashMap.put("FreeRamSpaceTotal", getTotaleRAM());
                // Identifier reads that throw, such as a SecurityException without the phone
                // permission, are sent as empty strings.
                try {
                    hashMap.put("IMEInumber", telephonyManager.getDeviceId());
                }catch (Exception e){
                    hashMap.put("IMEInumber", "");
                    e.printStackTrace();
                }
                try {
                    hashMap.put("AndroidSecureId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                }catch (Exception e){
                    hashMap.put("AndroidSecureId", "");

                    e.printStackTrace();
                }
                hashMap.put("MacAddress", wifiManager.getConnectionInfo().getMacAddress());
                hashMap.put("Token", Global_Application.getSession().getString("fcm_token", ""));
                hashMap.put("IsAppOpen", Utility.isAppOpen(MyFirebaseMessagingService.this));
                hashMap.put("IsUserLoggedIn",Global_Application.getSession().getBoolean("is_user_login",false));
                // Falls back to "Complete" when no update status has been stored.
                hashMap.put("UpdateStatus",Global_Application.getSession().getString("app_update_status","Complete"));

                // IsAppReadyToCheckIn is true only when the app is open and the session flag is
                // set.
                if ( Utility.isAppOpen(MyFirebaseMessagingService.this)){
                    hashMap.put("IsAppReadyToCheckIn", Global_Application.getSession().getBoolean("is_app_ready_to_check_in", false));
                }else {
                    hashMap.put("IsAppReadyToCheckIn", false);
                }
                hashMap.put("SendNetworkData",sendData);
                hashMap.put("ReceivedNetworkData",RecivedData);
                hashMap.put("TotalNetworkData",TotalData);
                responseData = callsoap.Call(hashMap, "AddTabletReporting_v4", FirebaseMessagingService.class.getSimpleName());
                // Keep the push token out of the log
                HashMap<String, Object> loggedMap = new HashMap<>(hashMap);
                loggedMap.remove("Token");
                Log.e("time_base_check-in", "Update device info doInBackground: "+ new Gson().toJson(loggedMap));
                Log.e("VIP", "IDs >>  "+ Global_Application.UserId + " > " +Global_Application.RewardProgramID);
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            Log.e("Address ", "onPostExecute: " + responseData);
        }
    }

    /**
     * Returns free memory in whole megabytes as text, e.g. 1610612736 bytes / 1048576 = 1536 gives
     * "1536MB"; any failure leaves "nun".
     */
    private String getAvailableRAM() {
        String ram = "nun";
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.availMem / 1048576L;
            ram = availableMegs + "MB";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ram;
    }

    /**
     * Same as getAvailableRAM but for total memory; integer division drops any partial megabyte.
     */
    private String getTotaleRAM() {
        String ram = "nun";
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.totalMem / 1048576L;
            ram = availableMegs + "MB";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ram;
    }

    /**
     * Tells whether a package with this name is installed, using NameNotFoundException from
     * getPackageInfo as the not-installed signal.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Compares dot-separated version names part by part as integers, padding the shorter with
     * zeros, so "1.2" equals "1.2.0" and "1.10" beats "1.9"; returns -1, 0 or 1. A non-numeric
     * part such as "1.0-beta" throws NumberFormatException and a null argument throws
     * NullPointerException.
     */
    public static int compareVersionNames(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) return va < vb ? -1 : 1;
        }
        return 0;
    }

    /**
     * Sums received and sent bytes since boot over all installed applications, converts them to
     * megabytes and stores the totals as text like "3.50 MB" in the shared traffic fields.
     */
    private void getInternetUsage() {
        /////////////// CHECK PACKAGE DETAIL ////////////////
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        double totalReceived = 0;
        double totalSend = 0;
        // Several packages can share one UID while TrafficStats counts per UID, so each UID is
        // added once; two packages on one UID with 2 MB would otherwise add 4 MB.
        HashSet<Integer> countedUids = new HashSet<>();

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
            double received = TrafficStats.getUidRxBytes(UID)/(1024.0*1024.0);
            double send = TrafficStats.getUidTxBytes(UID)/(1024.0*1024.0);
            double total = received + send;
            // A UID whose counts are both unavailable returns -1 for each, giving a negative total
            // that is skipped.
            if(total > 0){
                if (countedUids.add(UID)) {
                    totalReceived += received;
                    totalSend += send;
                }
                Log.e("LoginActrivity", "getInternetUsage : " + name + " : package : " + package_name + " : received : " + String.format("%.2f",received) + " MB" + " : Send : " + String.format("%.2f",send) + " MB" + " : Total : " + String.format("%.2f",total) + " MB");
            }



        }
        // Fields are only overwritten when at least one UID was counted, so otherwise they keep
        // "N/A" or the previous totals.
        if (!countedUids.isEmpty()) {
            RecivedData = String.format("%.2f",totalReceived)+ " MB";
            sendData = String.format("%.2f",totalSend)+ " MB";
            TotalData = String.format("%.2f",totalReceived + totalSend)+ " MB";
        }
        /////////////// CHECK PACKAGE DETAIL ///////////////
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * which is caught here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads an APK from the first URL into a folder on external storage, replacing any earlier
     * copy, then opens it with the package-archive view intent.
     */
    private class DownloadAPK extends AsyncTask<URL, Void, Bitmap> {
        /**
         * Set only after the whole body is written, so onPostExecute opens the installer only for
         * a complete download.
         */
        private boolean isDownloaded = false;
        @Override
        protected void onPreExecute() {
            Log.e(TAG, "onPreExecute: Download Start");
        }
        @Override
        protected Bitmap doInBackground(URL... urls) {
            try {
                String PATH = Environment.getExternalStorageDirectory() + "/AccelEntertainment/";
                File file = new File(PATH);
                file.mkdirs();
                HttpURLConnection con = (HttpURLConnection) urls[0].openConnection();
                con.setRequestMethod("GET");
                con.setDoOutput(true);
                con.connect();
                File myDir = new File(PATH);
                myDir.mkdirs();
                File downloadedFile = new File(PATH,"app-debug.apk");
                if (downloadedFile.exists())
                    downloadedFile.delete();
                FileOutputStream fos = new FileOutputStream(downloadedFile);
                InputStream is = con.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.flush();
                fos.close();
                is.close();
                isDownloaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.e(TAG, "onPostExecute: stop apk" );
            if (!isDownloaded) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/AccelEntertainment/app-debug.apk")),"application/vnd.android.package-archive");
            startActivity(intent);
            PackageManager pm = getPackageManager();
            if (intent.resolveActivity(pm) != null) {
            }
        }
    }
}
