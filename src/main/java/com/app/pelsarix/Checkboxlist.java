/*
 * Lets the user pick between barcode scanning and posting a transaction, each behaving according
 * to per-program tablet settings. Those settings come from a SOAP service, or from a local
 * database cache when offline. GetTabletSetting runs from onCreate and appends one value to each
 * shared Commans list, and the later steps read index 0 of those lists. The post-transaction
 * choice runs UpdateScreenDisplay("PostTransaction") and CallEncrypt, which opens
 * WebviewPostActivity with the encrypted payload. The barcode choice runs
 * UpdateScreenDisplay("BarcodeReader"), which builds targetIntent, and GetCreatedSignup then sets
 * its issignup extra and starts it.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.syvivia.BroadcastReceiver.NetworkChangeReceiver;
import com.syvivia.adapters.SignuplinkAdapter;
import com.syvivia.customcontrol.CircleImageView;
import com.syvivia.database.DBHelper;
import com.syvivia.model.TablateSettingModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Signuplink;
import com.syvivia.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

import pelsarix.com.BaseActivity;
import pelsarix.com.Commans;
import pelsarix.com.MainActivity;

/**
 * Acts as the change listener for its checkboxes and the click listener for the two tile layouts;
 * both callbacks route into the same AsyncTask chains defined below.
 */
@SuppressLint("NewApi")
public class Checkboxlist extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    ListView lv;
    SignuplinkAdapter adapter;
    CheckBox cbActivate, cbAll;
    DBHelper dbHelper;
    CircleImageView img_custom, img_custom_br;
    LinearLayout linear_br, linear_pt;
    ResponseData result;
    private static final String TAG = "Checkboxlist";
    /**
     * Becomes true once the settings say RemoveNavBar is "Yes" and the screen is switched to full
     * screen; it suppresses the options menu and reroutes back and home keys.
     */
    Boolean activated = false;
    /**
     * Copied from the launching intent's "callPost" extra, defaulting to false; when true,
     * onCreate starts the post-transaction flow straight away.
     */
    boolean callPost;
    // Scanner intent prepared by UpdateScreenDisplay and started once GetCreatedSignup returns
    private Intent targetIntent;

    /**
     * Only logs the IS_ONLINE extra, which reads as false when the extra is absent; it is
     * unregistered in onPause.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isOnline = intent.getBooleanExtra(NetworkChangeReceiver.IS_ONLINE, false);
            Log.d(TAG, "onReceive: Are we connected ?" + isOnline);
        }
    };

    /**
     * Checking cbActivate posts a transaction when online, or unticks the box and opens the
     * offline activity otherwise; unticking cbActivate also clears cbAll. Checking cbAll starts
     * UpdateScreenDisplay for the barcode reader, and unticking it clears cbActivate. Any other
     * view id returns early and skips the camera block below.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.e("TAAGG", "Calls onCheckedChanged");
        switch (buttonView.getId()) {
            case R.id.cbActivate:
                Log.e("Send", "isChecked > " + cbActivate.isChecked());
                if (cbActivate.isChecked()) {
                    if (Utility.isConnectingToInternet(this)) {
                        callPostTransaction();
                    } else {
                        Intent pi = new Intent(this, PostTransactionOfflineActivity.class);
                        cbActivate.setChecked(false);
                        startActivity(pi);
                    }
                } else {
                    cbAll.setChecked(false);
                }
                break;
            case R.id.cbAll:
                if (cbAll.isChecked()) {
                    new UpdateScreenDisplay().execute("BarcodeReader");
                } else
                    cbActivate.setChecked(false);
                break;
            default:
                return;
        }
        // Reached after either checkbox case; if cbAll is still ticked, MainActivity starts here
        // directly. Each Commans list must already hold an entry from GetTabletSetting, because
        // get(0) is read with no emptiness check.
        if (isCameraAvailable()) {

            if (cbAll.isChecked()) {
                Log.e("TAAGG", "Redirect OK MainActivity ");
                Intent i = new Intent(Checkboxlist.this, MainActivity.class);
                i.putExtra("SCAN_MODE", "ONE_D_MODE");
                i.putExtra("check", true);
                // A flag is added only on an exact, case-sensitive match: "On" for the light,
                // "Yes" for the nav bar, "true" for the buttons. Any other stored text leaves the
                // extra unset.
                if (Commans.TabletLight.get(0).equals("On")) {
                    Log.i("lighton", Commans.TabletLight.get(0));
                    i.putExtra("isFlashLightOn", true);
                }
                if (Commans.RemoveNavBar.get(0).equals("Yes")) {
                    Log.i("removeyes", Commans.RemoveNavBar.get(0));
                    i.putExtra("HideNavigation", true);
                }
                if (Commans.IsPostButton.get(0).equals("true"))
                    i.putExtra("ispost", true);
                if (Commans.IsSignupButton.get(0).equals("true"))
                    i.putExtra("issignup", true);
                // Unticked before leaving, so the screen shows the box cleared when the user
                // returns.
                cbAll.setChecked(false);

                startActivity(i);
            }
        } else {
            Toast.makeText(Checkboxlist.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * PackageManager.FEATURE_CAMERA refers to a rear-facing camera, which is why a false result
     * produces the rear-camera toast.
     */
    @SuppressLint("NewApi")
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The inherited dialog may be null or already closed, so it is dismissed only when it is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkboxlist);
        this.dbHelper = new DBHelper(this);
        // Every Commans settings list is replaced with an empty one before the fetch. After
        // GetTabletSetting succeeds, each list holds exactly one value, at index 0.
        Commans.ScannerLocation = new ArrayList<String>();
        Commans.TabletLight = new ArrayList<String>();
        Commans.RemoveNavBar = new ArrayList<String>();
        Commans.BarCodeButtonColor = new ArrayList<String>();
        Commans.PTButtonColor = new ArrayList<String>();
        Commans.SignupFormColor = new ArrayList<String>();
        Commans.IsBarCodeButton = new ArrayList<String>();
        Commans.IsPostButton = new ArrayList<String>();
        Commans.IsSignupButton = new ArrayList<String>();

        // Starts asynchronously. Its onPostExecute runs on the UI thread only after onCreate
        // returns, so the views looked up below exist by then.
        new GetTabletSetting().execute("PostTransactionsAndBarcodeReader");

        this.lv = (ListView) findViewById(R.id.lv_signup);
        this.cbActivate = (CheckBox) findViewById(R.id.cbActivate);
        this.cbActivate.setOnCheckedChangeListener(this);


        this.cbAll = (CheckBox) findViewById(R.id.cbAll);


        img_custom = (CircleImageView) findViewById(R.id.img_custom);
        img_custom_br = (CircleImageView) findViewById(R.id.img_custom_br);

        linear_br = (LinearLayout) findViewById(R.id.linear_br);
        linear_br.setOnClickListener(this);
        linear_pt = (LinearLayout) findViewById(R.id.linear_pt);
        linear_pt.setOnClickListener(this);


        img_custom = (CircleImageView) findViewById(R.id.img_custom);
        img_custom_br = (CircleImageView) findViewById(R.id.img_custom_br);

        linear_br = (LinearLayout) findViewById(R.id.linear_br);
        linear_pt = (LinearLayout) findViewById(R.id.linear_pt);

        linear_br.setOnClickListener(this);
        linear_pt.setOnClickListener(this);

        // Each circle gets its own random draw from color_array, so the two can come out the same
        // colour. With 5 entries, nextInt(5) yields 0 to 4. Color.parseColor throws on any entry
        // it cannot parse.
        String[] fiilliste = getResources().getStringArray(R.array.color_array);

        Random rand = new Random();
        int n = rand.nextInt(fiilliste.length);
        String color = fiilliste[n];
        ColorDrawable cd = new ColorDrawable(Color.parseColor(color));
        img_custom.setImageDrawable(cd);

        n = rand.nextInt(fiilliste.length);
        color = fiilliste[n];
        ColorDrawable cd1 = new ColorDrawable(Color.parseColor(color));
        img_custom_br.setImageDrawable(cd1);

        Intent in = getIntent();
        // A missing extra reads as false, so a normal launch does not post automatically.
        callPost = in.getBooleanExtra("callPost", false);
        if (callPost) {
            callPostTransaction();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false hides the options menu while the screen is in the full-screen state set
        // by GetTabletSetting.
        return !activated;

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This branch has no effect; the menu key falls through to the checks below.
        if (keyCode == KeyEvent.KEYCODE_MENU && activated) {
        }
        // if back button(4) or home button(3) is pressed and currently it is in full-screen mode
        if ((keyCode == KeyEvent.KEYCODE_BACK && activated) ||
                (keyCode == KeyEvent.KEYCODE_HOME && activated)) {
            onBackPressed();
            return true; // return true, meaning that we have handled the event
        } else
            return super.onKeyDown(keyCode, event);


    }


    /**
     * In this class it is only used when the settings response is an empty array. Its single OK
     * button opens RewardProgramList.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean cancelable) {


        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        if (cancelable.booleanValue()) {
        }

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(Checkboxlist.this, RewardProgramList.class);
                startActivity(i);


            }
        });
        // Showing Alert Message
        alertDialog.show();

    }


    @Override
    public void onClick(View v) {

        // The barcode tile unticks cbActivate and ticks cbAll before running UpdateScreenDisplay.
        // That order matters: onPostExecute there only builds the scanner intent when it finds
        // cbAll ticked.
        if (v == linear_br) {

            if (Utility.isConnectingToInternet(this)) {
                cbActivate.setChecked(false);
                cbAll.setChecked(true);
                new UpdateScreenDisplay().execute("BarcodeReader");
            } else {
                // Offline, barcode scanning shows an alert instead of falling back, unlike the
                // post tile, which opens the offline activity.
                Utility.ShowAlert(this, "Offline", getString(R.string.txt_invalid));
            }
        }
        if (v == linear_pt) {
            if (Utility.isConnectingToInternet(this)) {
                callPostTransaction();
            } else {
                Intent pi = new Intent(this, PostTransactionOfflineActivity.class);
                cbActivate.setChecked(false);
                startActivity(pi);
            }
        }
    }

    /**
     * Records PostTransaction as the default screen and requests the encrypted payload as two
     * separate tasks. Neither waits for the other's result, and the web view is opened only from
     * CallEncrypt.
     */
    private void callPostTransaction() {
        new UpdateScreenDisplay().execute("PostTransaction");
        new CallEncrypt().execute("PostTransactionsAndBarcodeReader");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onPause() {
        // Paired with the receiver field above; unregistering happens before the superclass pause
        // handling.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // Back only leaves the screen when the session's is_user_exit flag is true, read with a
        // default of false. Otherwise it plays the alert sound and stays put.
        com.syvivia.utility.UserSession sp = Global_Application.getSession();
        boolean pos_is_user_exit = sp.getBoolean("is_user_exit", false);
        if (pos_is_user_exit) {
            super.onBackPressed();
        } else {
            playAlertSound();
        }
    }

    /**
     * Builds a pipe-delimited plaintext and sends it to the service's Encrypt method. For example,
     * UserId 7, program 3, screen "PostTransactionsAndBarcodeReader" and address 9 give
     * "7|null|3|PostTransactionsAndBarcodeReader|9|true".
     */
    @SuppressLint("NewApi")
    class CallEncrypt extends AsyncTask<String, Void, ResponseData> {

        ProgressDialog progress;

        @Override
        protected ResponseData doInBackground(String... arg0) {
            // The second field is the four-letter literal "null", not a Java null, and the last
            // field is always "true".
            String str_val = Global_Application.UserId + "|" + "null" + "|" + Global_Application.RewardProgramID + "|" + arg0[0] + "|" + Global_Application.address_ID + "|true";

            Callsoap localCallsoap = new Callsoap();
            HashMap<String, Object> localHashMap = new HashMap<String, Object>();

            localHashMap.put("PlainText", str_val);

            Log.e("Send", "localCallsoap >> Encrypt " + str_val);
            return localCallsoap.Call(localHashMap, "Encrypt", Checkboxlist.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            // The dialog is closed before the status check, so it goes away on both success and
            // failure.
            progress.dismiss();

            Log.e("ok", "call encrypt post");
            Log.e("Send", "Data >> Encrypt " + result.getMethodData());

            // Status "1" marks success throughout these tasks. Only then is the encrypted method
            // data handed to the web view as the "data" extra.
            if (result.getStatusData().equals("1")) {
                Intent intent = new Intent(Checkboxlist.this, WebviewPostActivity.class);
                intent.putExtra("data", result.getMethodData());
                // The settings reads are wrapped so that empty Commans lists throw, get caught and
                // drop only the optional extras; the web view still opens.
                try {
                    if (Commans.RemoveNavBar.get(0).equals("Yes")) {
                        Log.i("removeyes", Commans.RemoveNavBar.get(0));
                        intent.putExtra("HideNavigation", true);
                    }
                    if (Commans.IsBarCodeButton.get(0).equals("true"))
                        intent.putExtra("isbarcode", true);
                    if (Commans.IsSignupButton.get(0).equals("true"))
                        intent.putExtra("issignup", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), "Error in calling!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(Checkboxlist.this);
            progress.setTitle("Please Wait");
            progress.show();
        }

    }


    //	-----------Get Tablet Setting------------------//
    private class GetTabletSetting extends AsyncTask<String, Void, ResponseData> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it spans the whole request on
         * both the online and the cached path.
         */
        ProgressDialog progress;

        GetTabletSetting() {
            Log.i("TAAGG", " AsyncTask Call ");
        }

        /**
         * Online, it fetches the settings for the given screen and caches a successful response
         * per user and program. Offline, it answers from that cache, or with status "2" when no
         * row exists. The caller sees the same ResponseData either way.
         */
        protected ResponseData doInBackground(String... params) {
            ResponseData _response_data = new ResponseData();
            if (Utility.isConnectingToInternet(Checkboxlist.this)) {
                Callsoap localCallsoap = new Callsoap();

                HashMap<String, Object> localHashMap = new HashMap<String, Object>();

                localHashMap.put("RewardProgramID", Global_Application.RewardProgramID);
                localHashMap.put("ScreenDisplay", params[0]);
                _response_data = localCallsoap.Call(localHashMap, "GetTabletSettingsByRewardProgramIDAndScreenDisplay",
                        Checkboxlist.class.getSimpleName());

                // There is one cached row per user and program. On success an existing row is overwritten and
                // its modify time reset to the current epoch millis.
                if (!"1".equals(_response_data.getStatusData())) {
                    Log.i(TAG, "Tablet settings not stored, status " + _response_data.getStatusData());
                } else if (dbHelper.GetTablateByID(Global_Application.UserId, Global_Application.RewardProgramID) != null) {
                    TablateSettingModel _tablet_setting = new TablateSettingModel();
                    _tablet_setting.setTab_setting_response(_response_data.getMethodData());
                    _tablet_setting.setUser_id(Global_Application.UserId);
                    _tablet_setting.setReward_program_id(Global_Application.RewardProgramID);
                    _tablet_setting.setStatus(_response_data.getStatusData());
                    _tablet_setting.setTab_modify(Long.toString(System.currentTimeMillis()));

                    dbHelper.updateTablate(_tablet_setting);
                } else {
                    TablateSettingModel _tablet_setting = new TablateSettingModel();
                    _tablet_setting.setTab_setting_response(_response_data.getMethodData());
                    _tablet_setting.setUser_id(Global_Application.UserId);
                    _tablet_setting.setReward_program_id(Global_Application.RewardProgramID);
                    _tablet_setting.setStatus(_response_data.getStatusData());
                    _tablet_setting.setTab_modify(Long.toString(System.currentTimeMillis()));

                    dbHelper.insertTablate(_tablet_setting);
                }


            } else {
                // The cached status is returned unchanged, so a row stored after a successful
                // fetch replays as status "1" and is parsed exactly like live data.
                if (dbHelper.GetTablateByID(Global_Application.UserId, Global_Application.RewardProgramID) != null) {
                    TablateSettingModel _tablet_setting = dbHelper.GetTablateByID(Global_Application.UserId, Global_Application.RewardProgramID);
                    _response_data.setMethodData(_tablet_setting.getTab_setting_response());
                    _response_data.setStatusData(_tablet_setting.getStatus());
                } else {
                    // "2" differs from "1", so onPostExecute treats a missing cache as a failure
                    // and shows the response's error message.
                    _response_data.setStatusData("2");
                }
            }
            return _response_data;
        }

        /**
         * Parses the settings array and takes only its first object. It stores that object as a
         * Signuplink and appends each field to its Commans list. For "[]", the admin alert is
         * shown, getJSONObject(0) then throws into the catch, and the lists stay empty.
         */
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            this.progress.dismiss();
            try {
                if (result.getStatusData().equals("1")) {
                    Log.i("VIP", "Successfully -->  " + result.getMethodData());
                    JSONArray _Objects = new JSONArray(result.getMethodData());
                    if (result.getMethodData().equals("[]")) {
                        showAlertDialog(Checkboxlist.this, "Tablet Settings Configuration", "Tablet settings for PostTransactionsAndBarcodeReader is not yet set. Please Contact to System Admin.", Boolean.valueOf(false));
                    }
                    // SignuplinkList is replaced on every successful parse, so it holds a single
                    // entry.
                    Commans.SignuplinkList = new ArrayList<Signuplink>();
                    Log.e("TAGG", " localJSONArray Size >> " + _Objects.length());
                    JSONObject Object = _Objects.getJSONObject(0);
                    Signuplink Signuplink = new Signuplink(Object.getString("ScannerLocation"), Object.getString("TabletLight"), Object.getString("RemoveNavBar"), Object.getString("IsBarcodeButton"), Object.getString("IsPostTransactionButton"), Object.getString("IsSignupFormButton"), Object.getString("BarcodeButtonColor"), Object.getString("PostTransactionButtonColor"), Object.getString("SignupFormButtonColor"), false);
                    Commans.SignuplinkList.add(Signuplink);
                    Log.i("methoddata", result.getMethodData());
                    Commans.ScannerLocation.add(Object.getString("ScannerLocation"));
                    Commans.TabletLight.add(Object.getString("TabletLight"));

                    Log.i("TAAGG", "Commans.RemoveNavBar Add " + Object.getString("RemoveNavBar"));
                    Commans.RemoveNavBar.add(Object.getString("RemoveNavBar"));

                    Commans.BarCodeButtonColor.add(Object.getString("BarcodeButtonColor"));

                    Commans.PTButtonColor.add(Object.getString("PostTransactionButtonColor"));

                    Commans.SignupFormColor.add(Object.getString("SignupFormButtonColor"));

                    Commans.IsBarCodeButton.add(Object.getString("IsBarcodeButton"));
                    Commans.IsPostButton.add(Object.getString("IsPostTransactionButton"));
                    Commans.IsSignupButton.add(Object.getString("IsSignupFormButton"));

                    // With RemoveNavBar "Yes", the navigation and status bars are hidden. The
                    // second call replaces the first flags and adds LOW_PROFILE. Setting activated
                    // then makes the back and home keys route to onBackPressed.
                    if (Commans.RemoveNavBar.get(0).equals("Yes")) {
                        Log.i("insidehide", Commans.RemoveNavBar.get(0));
                        View mDecorView;
                        mDecorView = getWindow().getDecorView();
                        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

                        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);

                        activated = true;
                    }
                } else {
                    Log.i("Result", "Error Logged in!");
                    Toast.makeText(Checkboxlist.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(Checkboxlist.this, "Processing..", "Please Wait..");
        }

    }


    //	------------------Get Created Signuplink
    @SuppressLint("NewApi")
    private class GetCreatedSignup extends AsyncTask<String, Void, ResponseData> {
        /**
         * Shown from onPreExecute and dismissed at the start of onPostExecute, before any
         * branching.
         */
        ProgressDialog progress;

        /**
         * Queries the signup links created for the given screen; the caller passes
         * "PostTransactionsAndBarcodeReader".
         */
        protected ResponseData doInBackground(String... params) {
            Callsoap localCallsoap = new Callsoap();
            HashMap<String, Object> localHashMap = new HashMap<String, Object>();
            localHashMap.put("RewardProgramID", Global_Application.RewardProgramID);
            localHashMap.put("ScreenDisplay", params[0]);
            return localCallsoap.Call(localHashMap, "GetCreatedSignupLinkByRewardProgramAndScreenDisplay", Checkboxlist.class.getSimpleName());
        }

        /**
         * Depends on targetIntent having been built by UpdateScreenDisplay just before this task
         * was chained. On success, an empty array sets issignup to false, and anything else sets
         * it to true. This replaces any issignup value taken from the tablet settings.
         */
        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            this.progress.dismiss();
            try {
                if (result.getStatusData().equals("1")) {
                    Log.i("Result", "Successfully Logged in!");
                    // parsed only to validate the response
                    new JSONArray(result.getMethodData());
                    Log.i("Send", ":" + result.getMethodData());
                    if (result.getMethodData().equals("[]")) {
                        targetIntent.putExtra("issignup", false);

                    } else {
                        targetIntent.putExtra("issignup", true);

                    }
                    // The scanner is started only on this success path. A parse exception returns
                    // without a toast, and a non-"1" status falls through to the error toast.
                    startActivity(targetIntent);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Log.i("Result", "Error Logged in!");
            Toast.makeText(Checkboxlist.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = ProgressDialog.show(Checkboxlist.this, "Processing..", "Please Wait..");
        }
    }


    /**
     * Tells the service which screen is now the default for this program, always under the
     * combined screen name. Its completion handler ignores the response status.
     */
    private class UpdateScreenDisplay extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;

        protected ResponseData doInBackground(String... params) {
            Callsoap localCallsoap = new Callsoap();

            HashMap<String, Object> localHashMap = new HashMap<String, Object>();
            localHashMap.put("RewardProgramID", Global_Application.RewardProgramID);
            localHashMap.put("ScreenDisplay", "PostTransactionsAndBarcodeReader");
            // The requested default, "BarcodeReader" or "PostTransaction", goes in
            // DefaultScreenDisplay, while ScreenDisplay stays fixed.
            localHashMap.put("DefaultScreenDisplay", params[0]);
            Log.e("TAGG", "RewardID " + Global_Application.RewardProgramID);
            Log.e("TAGG", "localCallsoap > 1 > UpdateDefaultScreenDisplay " + params[0]);

            return localCallsoap.Call(localHashMap, "UpdateDefaultScreenDisplay", Checkboxlist.class.getSimpleName());


        }

        protected void onPostExecute(ResponseData result) {
            super.onPostExecute(result);
            this.progress.dismiss();
            if (isCameraAvailable()) {

                // Only the barcode path leaves cbAll ticked, so a post-transaction update ends
                // here with nothing more to do.
                if (cbAll.isChecked()) {
                    Log.e("TAAGG", "Redirect OK MainActivity ");
                    targetIntent = new Intent(Checkboxlist.this, MainActivity.class);
                    targetIntent.putExtra("SCAN_MODE", "ONE_D_MODE");
                    targetIntent.putExtra("check", true);
                    // Unlike the direct start in onCheckedChanged, each read is guarded against an
                    // empty list, so a failed settings fetch just omits that extra.
                    if (!Commans.TabletLight.isEmpty() && Commans.TabletLight.get(0).equals("On")) {
                        Log.i("lighton", Commans.TabletLight.get(0));
                        targetIntent.putExtra("isFlashLightOn", true);
                    }
                    if (!Commans.RemoveNavBar.isEmpty() && Commans.RemoveNavBar.get(0).equals("Yes")) {
                        Log.i("removeyes", Commans.RemoveNavBar.get(0));
                        targetIntent.putExtra("HideNavigation", true);
                    }
                    if (!Commans.IsPostButton.isEmpty() && Commans.IsPostButton.get(0).equals("true"))
                        targetIntent.putExtra("ispost", true);
                    if (!Commans.IsSignupButton.isEmpty() && Commans.IsSignupButton.get(0).equals("true"))
                        targetIntent.putExtra("issignup", true);
                    // Cleared before the chained lookup so the box is unticked on return. The
                    // scanner itself is started by GetCreatedSignup once the signup link check
                    // completes.
                    cbAll.setChecked(false);
                    new GetCreatedSignup().execute("PostTransactionsAndBarcodeReader");
                }
            } else {
                Toast.makeText(Checkboxlist.this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
            }

        }

        /**
         * Blocks the screen with a progress dialog while the update request is in flight.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress = ProgressDialog.show(Checkboxlist.this, "Processing..", "Please Wait..");
        }
    }

}
