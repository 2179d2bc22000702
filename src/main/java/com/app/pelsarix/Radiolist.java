/*
 * Presents up to four entry options, read from a JSON flags string in the launching intent, and
 * sends the user on to the matching next screen. onCreate resets the shared Commans lists, gives
 * each option circle a random color and calls prepareOption, which hides the disabled rows and
 * opens the only remaining one when exactly one is enabled. Clicks start background SOAP calls
 * through the AsyncTask subclasses below, and when the device is offline some of these calls
 * replay a copy cached in DBHelper. Signuplinks fills the static Commans lists and then branches
 * to the web-form list, the check-in chain or CallEncrypt. The check-in chain runs CheckInConfig,
 * then SetbitmapBGDrawable and SetbitmapDrawable to cache background images, and ends in
 * NextScreen, which reads the _checkinModel field that CheckInConfig set.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvivia.customcontrol.CircleImageView;
import com.syvivia.database.DBHelper;
import com.syvivia.model.CheckInModel;
import com.syvivia.model.CheckInTablateModel;
import com.syvivia.model.CheckInThemeModel;
import com.syvivia.model.TablateSettingModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Signuplink;
import com.syvivia.utility.Signuplink_time;
import com.syvivia.utility.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

import pelsarix.com.Commans;

/**
 * The activity is its own click handler for the four option rows, so onClick tells them apart by
 * comparing the clicked view with each row field.
 */
@SuppressLint("NewApi")
public class Radiolist extends Activity implements View.OnClickListener {

    /**
     * Each circle is filled with a solid color picked at random in onCreate, so the colors can
     * change every time the activity is created.
     */
    CircleImageView img_custom, img_custom_timebase, img_custom_webform, img_custom_checkin;

    /**
     * Holds the bitmap most recently decoded from the local image folder on an offline path; each
     * decode overwrites it.
     */
    Bitmap bitmap_skip;
    CheckBox cbActivate, cbAll, cb_time_base;
    private ArrayList LinkNameList;
    ArrayList<Signuplink_time> SignuplinkList;
    LinearLayout linear_ptbr, linear_tb, linear_wf, linear_ci, set_visibility, set_checkin;
    /**
     * NextScreen forwards this value both as the "activated" intent extra and as the "is_active"
     * session flag.
     */
    Boolean activated = false;
    /**
     * Assigned by CheckInConfig.onPostExecute before the image steps run. NextScreen dereferences
     * it, so NextScreen must only run after that assignment.
     */
    CheckInModel _checkinModel;
    DBHelper _dbHelper;
    boolean isCompleteProfile = false;
    /**
     * Picasso holds its targets weakly. Keeping the Target in a field gives it a strong reference,
     * so it is not garbage-collected before onBitmapLoaded or onBitmapFailed can run.
     */
    private Target overlayTarget;

    /**
     * Maps a checkbox id to the same actions the row clicks take. Each case selects the server
     * request from the screen-display name it passes.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.style.Base_TextAppearance_AppCompat_Title: {
                    // When online, only the screen-display update is sent and the switch exits.
                    // The Checkboxlist screen opens only on the offline path, after cbActivate is
                    // unticked.
                    if (Utility.isConnectingToInternet(Radiolist.this)) {
                        new UpdateSelectedScreenDisplay().execute("PostTransactionsAndBarcodeReader");
                        break;
                    }
                    Intent intent = new Intent(Radiolist.this, Checkboxlist.class);
                    cbActivate.setChecked(false);
                    startActivity(intent);
                    break;
                }
                // Starts two independent tasks, each with its own progress dialog. The update
                // result is not waited for before the signup links are fetched.
                case R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle: {
                    new UpdateSelectedScreenDisplay().execute("WebForm");
                    new Signuplinks("WebForm").execute("WebForm");
                    break;
                }
                case R.style.Base_Theme_AppCompat_Dialog: {
                    // Goes through Signuplinks, whose final branch runs CallEncrypt for any
                    // process other than "WebForm" and "TimeBasedCheckIn".
                    new Signuplinks("TimeBasedBarcodeReader").execute("TimeBasedBarcodeReader");
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radiolist);

        // The lists are replaced with empty ones each time the activity is created, so Signuplinks
        // appends only values fetched during this instance. Signuplinks.onPostExecute calls add on
        // them without null checks, so they must exist before any fetch starts.
        Commans.SignupLinkRemoveNavBar = new ArrayList<String>();
        Commans.ScannerLocation = new ArrayList<String>();
        Commans.TabletLight = new ArrayList<String>();
        Commans.RemoveNavBar = new ArrayList<String>();
        Commans.BarCodeButtonColor = new ArrayList<String>();
        Commans.PTButtonColor = new ArrayList<String>();
        Commans.SignupFormColor = new ArrayList<String>();
        Commans.IsBarCodeButton = new ArrayList<String>();
        Commans.IsPostButton = new ArrayList<String>();
        Commans.IsSignupButton = new ArrayList<String>();

        // DBHelper stores the cached settings and theme rows that CheckInConfig and Signuplinks
        // read when there is no connection.
        _dbHelper = new DBHelper(this);

        //--------------Custom Random Color ------------------//

        img_custom = (CircleImageView) findViewById(R.id.img_custom);
        img_custom_timebase = (CircleImageView) findViewById(R.id.img_custom_timebase);
        img_custom_webform = (CircleImageView) findViewById(R.id.img_custom_webform);
        img_custom_checkin = (CircleImageView) findViewById(R.id.img_custom_checkin);

        linear_ptbr = (LinearLayout) findViewById(R.id.linear_ptbr);
        linear_tb = (LinearLayout) findViewById(R.id.linear_tb);
        linear_wf = (LinearLayout) findViewById(R.id.linear_wf);
        linear_ci = (LinearLayout) findViewById(R.id.linear_ci);


        linear_ptbr.setOnClickListener(this);
        linear_tb.setOnClickListener(this);
        linear_wf.setOnClickListener(this);
        linear_ci.setOnClickListener(this);

        // Each entry must be a string that Color.parseColor accepts, otherwise onCreate throws.
        // nextInt(length) returns an index from 0 to length-1, so a 5-entry array yields indexes 0
        // to 4. An empty array makes nextInt throw.
        String[] fiilliste = getResources().getStringArray(R.array.color_array);
        Random rand = new Random();
        int n = rand.nextInt(fiilliste.length);
        String color = fiilliste[n];
        ColorDrawable cd = new ColorDrawable(Color.parseColor(color));
        img_custom.setImageDrawable(cd);

        // The four draws are independent, so two circles can get the same color.
        n = rand.nextInt(fiilliste.length);
        color = fiilliste[n];
        ColorDrawable cd1 = new ColorDrawable(Color.parseColor(color));
        img_custom_timebase.setImageDrawable(cd1);

        n = rand.nextInt(fiilliste.length);
        color = fiilliste[n];
        ColorDrawable cd2 = new ColorDrawable(Color.parseColor(color));
        img_custom_webform.setImageDrawable(cd2);

        n = rand.nextInt(fiilliste.length);
        color = fiilliste[n];
        ColorDrawable cd3 = new ColorDrawable(Color.parseColor(color));
        img_custom_checkin.setImageDrawable(cd3);


        cbActivate = (CheckBox) findViewById(R.id.cbActivate);
        cbAll = (CheckBox) findViewById(R.id.cbAll);
        cb_time_base = (CheckBox) findViewById(R.id.cb_time_base);
        set_visibility = (LinearLayout) findViewById(R.id.set_visibility);


        // The launching intent must carry extras. The RewardProgramType value is copied into
        // global application state so later screens can read it.
        String rewardProgramType = getIntent().getExtras().getString("RewardProgramType");
        Global_Application.RewardProgramType = rewardProgramType;
        Log.e("dataIn AnotherActivity", rewardProgramType);

        // prepareOption parses this string. A missing or malformed value ends up in
        // prepareOption's catch, which leaves every row at its layout visibility.
        String json = getIntent().getStringExtra("json");

        prepareOption(json);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen clears the "is_app_ready_to_check_in" session flag.
        Global_Application.getSession().setBoolean("is_app_ready_to_check_in", false);
    }

    /**
     * The OK button starts RewardProgramList on top of this activity. CheckInConfig uses this
     * dialog when the server returns no tablet settings.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {


        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        if (status) {
        }

        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Radiolist.this, RewardProgramList.class);
                startActivity(intent);
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Each flag is compared with the exact string "false". Any other value, such as "False" or
     * "0", counts as enabled and adds one to count. For example, flags true, false, false, false
     * hide three rows and leave count at 1.
     */
    private void prepareOption(String json) {
        int count = 0;
        try {
            JSONObject Base_Object = new JSONObject(json);
            String PtandBarcodeReader, TimebasedBarcodeReader, SignupCheckin, Webform;

            // getString throws if any of the four keys or "_Filter" is missing. The catch then
            // skips every remaining step, including the visibility changes.
            PtandBarcodeReader = Base_Object.getString("PtandBarcodeReader");
            TimebasedBarcodeReader = Base_Object.getString("TimebasedBarcodeReader");
            SignupCheckin = Base_Object.getString("SignupCheckin");
            Webform = Base_Object.getString("Webform");

            JSONArray _basearray = Base_Object.getJSONArray("_Filter");

            // Each element overwrites Utility.IsValidateMobile, so only the last element's value
            // is kept. An empty array leaves the previous value unchanged.
            for (int i = 0; i < _basearray.length(); i++) {
                JSONObject _jobj = _basearray.getJSONObject(i);
                Utility.IsValidateMobile = _jobj.getString("IsValidateMobile");
                Log.e("SEND", "Utility JSON >> " + Utility.IsValidateMobile);
            }


            if (PtandBarcodeReader.equals("false")) {
                linear_ptbr.setVisibility(View.GONE);
            } else {
                count = count + 1;
            }

            if (TimebasedBarcodeReader.equals("false")) {
                linear_tb.setVisibility(View.GONE);
            } else {
                count = count + 1;
            }

            if (SignupCheckin.equals("false")) {
                linear_ci.setVisibility(View.GONE);
            } else {
                count = count + 1;
            }

            if (Webform.equals("false")) {
                linear_wf.setVisibility(View.GONE);
            } else {
                // The web-form row is counted as available right away. GetCreatedSignup may hide
                // it later if the server returns "[]", but the auto-open check below does not wait
                // for that result.
                new GetCreatedSignup().execute("WebForm");
                count = count + 1;
            }

            // With only one option available, open it directly
            if (count == 1) {
                // The rows are checked in the same order the flags are counted. Calling onClick
                // directly reuses the click routing without a touch, so a single enabled option
                // opens as soon as the screen is created.
                if (linear_ptbr.getVisibility() == View.VISIBLE) {
                    onClick(linear_ptbr);
                } else if (linear_tb.getVisibility() == View.VISIBLE) {
                    onClick(linear_tb);
                } else if (linear_ci.getVisibility() == View.VISIBLE) {
                    onClick(linear_ci);
                } else if (linear_wf.getVisibility() == View.VISIBLE) {
                    onClick(linear_wf);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SEND", "Error JSON >> " + e.toString());
        }

    }

    @Override
    public void onClick(View v) {

        // The checks are separate ifs, but each row is a distinct view, so at most one branch
        // matches a given click.
        if (v == linear_ptbr) {
            // Clears both login session flags before moving into the barcode-reader flow. The
            // check-in branch does not clear them.
            Global_Application.getSession().setBoolean("is_login", false);
            Global_Application.getSession().setBoolean("is_user_login", false);
            // Checkboxlist opens whether or not the device is online. Only the server-side
            // screen-display update depends on connectivity.
            if (Utility.isConnectingToInternet(this))
                new UpdateSelectedScreenDisplay().execute("PostTransactionsAndBarcodeReader");
            Intent intent = new Intent(Radiolist.this, Checkboxlist.class);
            cbActivate.setChecked(false);
            startActivity(intent);
        }

        if (v == linear_tb) {

            Global_Application.getSession().setBoolean("is_login", false);
            Global_Application.getSession().setBoolean("is_user_login", false);
            // When offline, the time-based reader shows an alert instead of starting, because it
            // needs the online Encrypt call at the end of the chain.
            if (Utility.isConnectingToInternet(this))
                new Signuplinks("TimeBasedBarcodeReader").execute("TimeBasedBarcodeReader");
            else
                Utility.ShowAlert(this, "Offline", getString(R.string.txt_invalid));

        }
        if (v == linear_wf) {
            Global_Application.getSession().setBoolean("is_login", false);
            Global_Application.getSession().setBoolean("is_user_login", false);
            // Both the update and the settings fetch run only when online. Offline, an alert is
            // shown and nothing is started.
            if (Utility.isConnectingToInternet(this)) {
                new UpdateSelectedScreenDisplay().execute("WebForm");
                new Signuplinks("WebForm").execute("WebForm");
            }
            else
                Utility.ShowAlert(this, "Offline", getString(R.string.txt_invalid));
        }

        if (v == linear_ci) {
            // Starts without a connectivity check, because Signuplinks and CheckInConfig fall back
            // to their cached database rows when offline.
            new Signuplinks("TimeBasedCheckIn").execute("TimeBasedCheckIn");
        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Chooses among three branches. Offline, it decodes the saved overlay image from the external
     * image folder. Online, with a background URL and an overlay URL, it loads the overlay through
     * Picasso and then saves it. Otherwise it deletes stale cached files. SetbitmapDrawable is
     * reached on each path, including the outer catch, and it in turn ends in NextScreen.
     */
    @SuppressLint("NewApi")
    private void SetbitmapBGDrawable(final CheckInModel _model) {
        try {
            if (!Utility.isConnectingToInternet(Radiolist.this)) {
                String root = Environment.getExternalStorageDirectory().toString();
                // The path is the external storage root plus the configured folder, plus the main
                // check-in name and ".png", which is where saveImageToInternalStorage writes. If
                // the file is missing, getContent throws and the outer catch still continues to
                // SetbitmapDrawable.
                URL img_path = new URL("file://" + root + getString(R.string.txt_logoname_file_path) + "/" + getString(R.string.txt_checkinbgmain) + ".png");
                InputStream in = (InputStream) img_path.getContent();
                bitmap_skip = BitmapFactory.decodeStream(in);
                in.close();
                BitmapDrawable navigationBackground = new BitmapDrawable(bitmap_skip);
                navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                SetbitmapDrawable(_checkinModel);
            } else if (_model.getCheckinPageBGImage() != null && !_model.getCheckinPageBGImage().equals("")) {
                if (_model.getOverlayBorderImage() != null && !_model.getOverlayBorderImage().equals("")) {
                    // Picasso delivers its callbacks on the main thread, so the download task and
                    // the move to the next screen start from there.
                    Picasso.with(this).load(_model.getOverlayBorderImage()).into(overlayTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            try {
                                if (_model.getOverlayBorderImage() != null && !_model.getOverlayBorderImage().equals("")) {
                                    try {
                                        if (!TextUtils.isEmpty(_model.getOverlayBorderImage())) {
                                            // The bitmap Picasso delivered is not stored.
                                            // downloadImage fetches the same URL again on its own
                                            // and saves the result under the main check-in
                                            // background name.
                                            new downloadImage(getString(R.string.txt_checkinbgmain)).execute(_model.getOverlayBorderImage());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    DeleteImage(getString(R.string.txt_checkinbgmain));
                                }
                                // Called without waiting for downloadImage, so the next screen can
                                // open before the overlay file is written.
                                SetbitmapDrawable(_checkinModel);
                            } catch (Exception e) {
                                Log.e("TAGG", "Error <15> Comes " + e.toString());
                            }
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Log.e("TAGG", "Error <18> Comes onBitmapFailed ");
                            // A failed overlay load still continues the chain, so the user is not
                            // left on this screen.
                            SetbitmapDrawable(_checkinModel);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
                } else {
                    // With no overlay URL, the cached overlay file is removed so an offline replay
                    // cannot show an old overlay.
                    DeleteImage(getString(R.string.txt_checkinbgmain));
                    SetbitmapDrawable(_checkinModel);
                }
            } else {
                // With no background URL, the cached background file is deleted. This uses the
                // plain background name, not the overlay name used above.
                DeleteImage(getResources().getString(R.string.txt_checkinbg));
                SetbitmapDrawable(_checkinModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SetbitmapDrawable(_checkinModel);
            Log.e("TAGG", "Error <14> " + e.toString());
        }

    }

    /**
     * Writes the PNG under the app's external cache directory plus the configured folder. An
     * existing file is deleted first, so a null bitmap leaves no file at all. PNG is lossless, so
     * the quality value 90 has no effect.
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
        if (finalBitmap != null)
        {
            try {
                FileOutputStream out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAGG", "Error Fatch >> " + e.toString());
            }
        }
    }


    /**
     * Writes under the external storage root plus the configured folder, the same place
     * SetbitmapBGDrawable, SetbitmapDrawable and DeleteImage use. The data is JPEG at quality 100
     * in a file ending in .png. BitmapFactory detects the format from the content, so the offline
     * readers still decode it.
     */
    protected Uri saveImageToInternalStorage(Bitmap bitmap, String name) {
        String path = Environment.getExternalStorageDirectory() + getString(R.string.txt_logoname_file_path);
        if (!new File(path).exists()) new File(path).mkdirs();

        File file = new File(path, name+".png");
        try {
            OutputStream stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());
        return savedImageURI;
    }

    /**
     * Creates the folder if needed and then deletes the file. A missing file is a no-op, because
     * the result of delete is ignored.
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
        Log.e("RadioList", file.getAbsolutePath());
        file.delete();
    }

    /**
     * Offline, it decodes the cached background, saves its URL in the session and applies the tile
     * mode from CheckinPageBGRepeat before moving on. Online, it starts a background fetch and a
     * download to refresh the cache. Every path, including both catches, ends in NextScreen.
     */
    @SuppressLint("NewApi")
    private void SetbitmapDrawable(final CheckInModel _model) {
        try {
            Log.e("Radio button", "Call SetbitmapDrawable");
            if (!Utility.isConnectingToInternet(this)) {
                try {
                    String root = Environment.getExternalStorageDirectory().toString();
                    URL img_path = new URL("file://" + root + getString(R.string.txt_logoname_file_path) + "/" + getString(R.string.txt_checkinbg) + ".png");
                    InputStream in = (InputStream) img_path.getContent();
                    bitmap_skip = BitmapFactory.decodeStream(in);
                    in.close();
                    // Stores the background URL in the session under "checkin_background" even on
                    // the offline path, where the image came from the local file.
                    Global_Application.getSession().setString("checkin_background", _model.getCheckinPageBGImage());

                    BitmapDrawable navigationBackground = new BitmapDrawable(bitmap_skip);

                    // "repeat" tiles in both directions, "repeat-x" only horizontally and
                    // "repeat-y" only vertically. Any other value leaves the default, with no
                    // tiling. A null value throws, and the catch still calls NextScreen.
                    if (_model.getCheckinPageBGRepeat().equals("repeat"))
                        navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    else if (_model.getCheckinPageBGRepeat().equals("repeat-x"))
                        navigationBackground.setTileModeX(Shader.TileMode.REPEAT);
                    else if (_model.getCheckinPageBGRepeat().equals("repeat-y"))
                        navigationBackground.setTileModeY(Shader.TileMode.REPEAT);
                    NextScreen();

                } catch (Exception e) {
                    Log.e("TAGG", "Error <13> ->  " + e.toString());
                    NextScreen();
                }
            } else {
                Log.e("TAGG", "Call Net Off " + _model.getCheckinPageBGImage());
                // A one-element array lets the anonymous Runnable assign a result while the
                // captured variable stays final.
                final Bitmap[] bitmap = new Bitmap[1];
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (_model.getCheckinPageBGImage() != null && !_model.getCheckinPageBGImage().isEmpty()) {
                                // Picasso's blocking get must not run on the main thread, which is
                                // why this call sits inside a separate Thread.
                                bitmap[0] = Picasso.with(getApplicationContext()).load(_model.getCheckinPageBGImage()).get();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();

                if (_model.getCheckinPageBGImage() != null && !_model.getCheckinPageBGImage().isEmpty()) {
                    try
                    {
                        if (!TextUtils.isEmpty(_model.getCheckinPageBGImage())) {
                            // Saves the background under the plain check-in background name.
                            // NextScreen below runs without waiting for this task to finish.
                            new downloadImage(getString(R.string.txt_checkinbg)).execute(_model.getCheckinPageBGImage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                NextScreen();
            }
        } catch (Exception e) {
            Log.e("TAGG", "Error <13> ->  " + e.toString());
            NextScreen();
        }


    }

    /**
     * Asks the server whether any signup links exist for the web-form screen. The row stays as
     * prepareOption left it unless the reply's payload is exactly "[]".
     */
    @SuppressLint("NewApi")
    private class GetCreatedSignup extends AsyncTask<String, Void, ResponseData> {


        ProgressDialog progress;

        @Override
        protected ResponseData doInBackground(String... params) {


            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("RewardProgramID", Global_Application.RewardProgramID);
            hashMap.put("ScreenDisplay", params[0]);
            ResponseData responseData = callsoap.Call(hashMap, "GetCreatedSignupLinkByRewardProgramAndScreenDisplay", Radiolist.class.getSimpleName());
            return responseData;

        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            // The dialog is dismissed before the response is read, so a failed parse below cannot
            // leave it showing.
            progress.dismiss();
            try {


                if (responseData.getStatusData().equals("1")) {
                    Log.i("Result", "Successfully Logged in!");

                    // Parsing first means malformed data throws into the catch, which leaves the
                    // web-form row visible.
                    JSONArray jsonArray = new JSONArray(responseData.getMethodData());

                    Log.i("Send", ":" + responseData.getMethodData());

                    // This is a plain string comparison, so an empty array written with spaces,
                    // such as "[ ]", would not hide the row.
                    if (responseData.getMethodData().equals("[]")) {
                        linear_wf.setVisibility(View.GONE);
                    }

                } else {
                    Log.i("Result", "Error Logged in!");
                    Toast.makeText(Radiolist.this,
                            responseData.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = ProgressDialog.show(Radiolist.this, "Processing..", "Please Wait..");

        }

    }


    /**
     * Downloads one image URL on a background thread and, when decoding succeeds, saves it under
     * the name given to the constructor.
     */
    private class downloadImage extends AsyncTask<String, Void, Bitmap>
    {

        String name = "";

        downloadImage(String imageName)
        {
            this.name = imageName;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            URL url = null;

            try {
                // A malformed URL leaves url null. openConnection then throws a
                // NullPointerException, which the generic catch handles, and the task returns
                // null.
                url = new URL(strings[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection httpURLConnection = null;
            try
            {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

                // decodeStream returns null for data it cannot decode, which skips the save in
                // onPostExecute.
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                httpURLConnection.disconnect();

                return  bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // A null result writes nothing, so whatever file was cached before is kept.
            if(result != null)
            {
                deleteFile(this.name);

                saveImageToInternalStorage(result,this.name);
            }

        }
    }


    /**
     * Continues the check-in flow after Signuplinks. It receives that task's progress dialog, so a
     * single dialog stays up across both tasks, and onPreExecute does not show a new one.
     */
    @SuppressLint("NewApi")
    class CheckInConfig extends AsyncTask<String, Void, ResponseData> {


        ProgressDialog _progress;

        CheckInConfig(ProgressDialog progress) {
            this._progress = progress;
        }

        @Override
        protected ResponseData doInBackground(String... params) {
            ResponseData _response_data = new ResponseData();

            // When online, a failed call returns the server's failing response rather than the
            // cached row. The cache is used only when there is no connection.
            if (Utility.isConnectingToInternet(Radiolist.this)) {
                Callsoap callsoap = new Callsoap();
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("RewardProgramID", Global_Application.RewardProgramID);
                hashMap.put("AddressID", Global_Application.address_ID);
                _response_data = callsoap.Call(hashMap, "GetCheckinPageGetSettings", Radiolist.class.getSimpleName());

                // The cached settings row is keyed by UserId plus RewardProgramID and stamped in
                // epoch milliseconds. It is rewritten on every successful online call, so offline
                // later replays the last good status and payload.
                if (!"1".equals(_response_data.getStatusData())) {
                    // keep the previously cached copy
                } else if (_dbHelper.GetTablateByID(Global_Application.UserId, Global_Application.RewardProgramID) != null) {
                    TablateSettingModel _tablet_setting = new TablateSettingModel();
                    _tablet_setting.setTab_setting_response(_response_data.getMethodData());
                    _tablet_setting.setUser_id(Global_Application.UserId);
                    _tablet_setting.setReward_program_id(Global_Application.RewardProgramID);
                    _tablet_setting.setStatus(_response_data.getStatusData());
                    _tablet_setting.setTab_modify(Long.toString(System.currentTimeMillis()));
                    _dbHelper.updateTablate(_tablet_setting);
                } else {
                    TablateSettingModel _tablet_setting = new TablateSettingModel();
                    _tablet_setting.setTab_setting_response(_response_data.getMethodData());
                    _tablet_setting.setUser_id(Global_Application.UserId);
                    _tablet_setting.setReward_program_id(Global_Application.RewardProgramID);
                    _tablet_setting.setStatus(_response_data.getStatusData());
                    _tablet_setting.setTab_modify(Long.toString(System.currentTimeMillis()));
                    _dbHelper.insertTablate(_tablet_setting);
                }
            } else {
                if (_dbHelper.GetTablateByID(Global_Application.UserId, Global_Application.RewardProgramID) != null) {
                    TablateSettingModel _tablet_setting = _dbHelper.GetTablateByID(Global_Application.UserId, Global_Application.RewardProgramID);
                    _response_data.setMethodData(_tablet_setting.getTab_setting_response());
                    _response_data.setStatusData(_tablet_setting.getStatus());
                } else {
                    // With no connection and no cached row, a status other than "1" is returned,
                    // so onPostExecute shows the error message and dismisses the dialog.
                    _response_data.setStatusData("2");
                }

            }
            return _response_data;
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            try {
                Log.i("Send", "Oppes : " + responseData.getMethodData() + " >> " + responseData.getStatusData());

                if (responseData.getStatusData().equals("1")) {
                    Log.i("Send", "result : " + responseData.getMethodData());

                    JSONArray jsonArray = new JSONArray(responseData.getMethodData());

                    // An empty settings array shows the alert, but the method carries on with a
                    // fresh, empty CheckInModel and still runs the image steps.
                    if (responseData.getMethodData().equals("[]")) {
                        showAlertDialog(Radiolist.this, "Tablet Settings Configuration", "Tablet settings for TimeBasedSignupCheckIn is not yet set. Please Contact to System Admin.", false);
                    }

                    SignuplinkList = new ArrayList<Signuplink_time>();

                    _checkinModel = new CheckInModel();

                    // Each element is parsed into a new model and stored in the session, so the
                    // last element that parses successfully wins. An element that fails to parse
                    // leaves the previous model in place.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        try
                        {
                            Gson googleJson = new Gson();

                            _checkinModel = googleJson.fromJson(jsonObject.toString(), CheckInModel.class);
                            Global_Application.getSession().setCheckInModel(_checkinModel);

                        } catch (JsonSyntaxException ex) {
                            Log.e(Radiolist.class.getSimpleName(), "onPostExecute: Not able to parse json may be due to naming convention using GSON" );
                            ex.printStackTrace();
                        }
                    }

                    // The dialog is closed before the image steps, because those steps end in
                    // NextScreen starting another activity.
                    if (_progress != null && _progress.isShowing())
                        _progress.dismiss();


                    SetbitmapBGDrawable(_checkinModel);

                } else {
                    Log.i("Result", "Error Logged in!");
                    Toast.makeText(Radiolist.this, responseData.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    if (_progress != null && _progress.isShowing())
                        _progress.dismiss();
                }
            } catch (Exception e) {
                Log.e("TAGG", "Error >> " + e.toString());
                e.printStackTrace();
                if (_progress != null && _progress.isShowing())
                    _progress.dismiss();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


    /**
     * Switches on CheckInModel's splash-page field. The exact string "false" opens
     * time_base_checkin and sets "is_splash_screen" to true. Any other value opens CheckInActivity
     * with the "direct" extra set to "yes" and sets the flag to false. A null _checkinModel or a
     * null field makes this throw.
     */
    private void NextScreen() {
        if (_checkinModel.getIsDisplaySplashPage().equals("false")) {
            Global_Application.getSession().setBoolean("is_splash_screen", true);
            Intent intent = new Intent(Radiolist.this, time_base_checkin.class);
            intent.putExtra("activated", activated);
            intent.putExtra("model_obj", _checkinModel);
            Global_Application.getSession().setBoolean("is_active", activated);
            Global_Application.getSession().setCheckInModel(_checkinModel);
            startActivity(intent);
        } else {
            Global_Application.getSession().setBoolean("is_splash_screen", false);
            Intent intent = new Intent(Radiolist.this, CheckInActivity.class);
            intent.putExtra("direct", "yes");
            intent.putExtra("model_obj", _checkinModel);
            Global_Application.getSession().setCheckInModel(_checkinModel);
            startActivity(intent);
        }
    }

    /**
     * Tells the server which screen display was chosen, always sending IsSelectedScreenDisplay as
     * "true". The response is not examined; the dialog is just dismissed.
     */
    class UpdateSelectedScreenDisplay extends AsyncTask<String, Void, ResponseData> {

        ProgressDialog progress;

        @Override
        protected ResponseData doInBackground(String... params) {


            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("RewardProgramID", Global_Application.RewardProgramID);
            hashMap.put("ScreenDisplay", params[0]);
            hashMap.put("IsSelectedScreenDisplay", "true");
            ResponseData responseData = callsoap.Call(hashMap, "UpdateSelectedScreenDisplay", Radiolist.class.getSimpleName());
            return responseData;

        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            progress.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = ProgressDialog.show(Radiolist.this, "Processing..", "Please Wait..");
        }

    }

    /**
     * Fetches the tablet settings for one screen display, or replays the cached theme when
     * offline, and fills the static Commans lists. Process then decides which screen or task comes
     * next.
     */
    private class Signuplinks extends AsyncTask<String, Void, ResponseData> {


        ProgressDialog _progress;
        String Process = "";

        Signuplinks(String Process) {
            this.Process = Process;
        }

        @Override
        protected ResponseData doInBackground(String... params) {
            ResponseData _response_data = new ResponseData();
            if (Utility.isConnectingToInternet(Radiolist.this)) {
                Callsoap callsoap = new Callsoap();
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("RewardProgramID", Global_Application.RewardProgramID);
                hashMap.put("ScreenDisplay", params[0]);
                _response_data = callsoap.Call(hashMap, "GetTabletSettingsByRewardProgramIDAndScreenDisplay", Radiolist.class.getSimpleName());

                // The cached theme is a single row that is not keyed by ScreenDisplay. It is
                // overwritten on every online fetch whose status is "1", so offline replays
                // whatever screen was fetched last.
                if (!"1".equals(_response_data.getStatusData())) {
                    // keep the previously cached copy
                } else if (_dbHelper.isCheckinThemeDataAvailable()) {
                    CheckInThemeModel _checkin_theme = new CheckInThemeModel();
                    _checkin_theme.setCheckin_global_theme(_response_data.getMethodData());
                    _checkin_theme.setCheckin_status_data(_response_data.getStatusData());
                    _checkin_theme.setCheckin_Date_time(Long.toString(System.currentTimeMillis()));
                    _dbHelper.updatecheckinTheme(_checkin_theme);
                } else {
                    CheckInThemeModel _checkin_theme = new CheckInThemeModel();
                    _checkin_theme.setCheckin_global_theme(_response_data.getMethodData());
                    _checkin_theme.setCheckin_status_data(_response_data.getStatusData());
                    _checkin_theme.setCheckin_Date_time(Long.toString(System.currentTimeMillis()));
                    _dbHelper.insertcheckinTheme(_checkin_theme);
                }
            } else {
                if (_dbHelper.isCheckinThemeDataAvailable()) {
                    CheckInThemeModel _checkin_theme = _dbHelper.GetCheckinThemeData();
                    _response_data.setMethodData(_checkin_theme.getCheckin_global_theme());
                    _response_data.setStatusData(_checkin_theme.getCheckin_status_data());
                } else {
                    // With no connection and no cached theme, a status other than "1" is returned,
                    // so onPostExecute only dismisses the dialog.
                    _response_data.setStatusData("2");
                }

            }
            return _response_data;
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            try {

                if (responseData.getStatusData().equals("1")) {
                    Log.i("Result", "Successfully Logged in!");

                    Log.i("Send", "progress.." + responseData.getMethodData());

                    JSONArray jsonArray = new JSONArray(responseData.getMethodData());

                    // For an empty array, "No" is appended so the WebForm branch below reads "No"
                    // as the last value and turns navigation hiding off.
                    if (responseData.getMethodData().equals("[]")) {
                        Log.e("******", "No Tablet Settings found for Selected Reward Program.");
                        Log.e("TAAGG", "temp1.add 1 > NO ");
                        Commans.SignupLinkRemoveNavBar.add("No");
                    }
                    // SignuplinkList is replaced on each response, while the per-field lists below
                    // keep growing across calls until onCreate recreates them.
                    Commans.SignuplinkList = new ArrayList<Signuplink>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each element overwrites these session flags, so the last element's
                        // values win. getBoolean accepts a JSON boolean or the strings "true" and
                        // "false". Any other value throws into the catch, which dismisses the
                        // dialog.
                        if (jsonObject.getString("RemoveNavBar").equalsIgnoreCase("yes")) {
                            Global_Application.getSession().setBoolean("is_hide_navigation", true);
                        } else {
                            Global_Application.getSession().setBoolean("is_hide_navigation", false);
                        }
                        Global_Application.getSession().setBoolean("is_show_lock_offer", jsonObject.getBoolean("IsDisplayLockedOffers"));
                        Global_Application.getSession().setBoolean("is_update_setting_on", jsonObject.getBoolean("IsAutoUpdateApp"));

                        Signuplink signuplink = new Signuplink(jsonObject.getString("ScannerLocation"), jsonObject.getString("TabletLight"), jsonObject.getString("RemoveNavBar"),
                                jsonObject.getString("IsBarcodeButton"), jsonObject.getString("IsPostTransactionButton"),
                                jsonObject.getString("IsSignupFormButton"), jsonObject.getString("BarcodeButtonColor"),
                                jsonObject.getString("PostTransactionButtonColor"), jsonObject.getString("SignupFormButtonColor"), false);

                        Commans.SignuplinkList.add(signuplink);
                        Log.i("methoddata", responseData.getMethodData());
                        Commans.ScannerLocation.add(jsonObject.getString("ScannerLocation"));
                        Commans.TabletLight.add(jsonObject.getString("TabletLight"));
                        Commans.RemoveNavBar.add(jsonObject.getString("RemoveNavBar"));
                        Commans.BarCodeButtonColor.add(jsonObject.getString("BarcodeButtonColor"));
                        Commans.PTButtonColor.add(jsonObject.getString("PostTransactionButtonColor"));
                        Commans.SignupFormColor.add(jsonObject.getString("SignupFormButtonColor"));
                        Commans.IsBarCodeButton.add(jsonObject.getString("IsBarcodeButton"));
                        Commans.IsPostButton.add(jsonObject.getString("IsPostTransactionButton"));
                        Commans.IsSignupButton.add(jsonObject.getString("IsSignupFormButton"));
                        Commans.SignupLinkRemoveNavBar.add(jsonObject.getString("RemoveNavBar"));
                        // Only the last element's IsFitXY is kept.
                        Commans.IsFitXY = jsonObject.getString("IsFitXY");
                        Log.i("TAGG", "list.." + Commans.SignupLinkRemoveNavBar);
                    }
                    if (Process.equals("WebForm")) {
                        if (_progress.isShowing()) _progress.dismiss();
                        // The dialog is closed first, because the web-form list opens as a new
                        // activity.
                        Intent intent = new Intent(Radiolist.this, GetSignupLinkName.class);

                        // Reads the last value added, which belongs to this response. The match
                        // ignores case, like the equalsIgnoreCase check above. An empty
                        // list throws, which drops into the catch and dismisses the dialog.
                        if (Commans.SignupLinkRemoveNavBar.get(Commans.SignupLinkRemoveNavBar.size() - 1).equalsIgnoreCase("Yes"))
                        {
                            Log.i("removeyesforlink", Commans.SignupLinkRemoveNavBar.get(Commans.SignupLinkRemoveNavBar.size() - 1));
                            intent.putExtra("HideNavigation", true);
                            Global_Application.getSession().setBoolean("is_hide_navigation",true);
                        }
                        else
                        {
                            Global_Application.getSession().setBoolean("is_hide_navigation",false);
                        }
                        startActivity(intent);
                    } else if (Process.equals("TimeBasedCheckIn")) {
                        Log.e("Send", "CheckIn Screen");
                        // This local variable shadows the _checkinModel field. The field is set
                        // later, by CheckInConfig.onPostExecute, before NextScreen reads it.
                        CheckInTablateModel _checkinModel = new CheckInTablateModel();
                        // All elements write into one model object, so the last element's values
                        // remain.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            _checkinModel.setScannerLocation(jsonObject.getString("ScannerLocation"));
                            _checkinModel.setTabletLight(jsonObject.getString("TabletLight"));
                            _checkinModel.setRemoveNavBar(jsonObject.getString("RemoveNavBar"));
                            _checkinModel.setIsBarcodeButton(jsonObject.getString("IsBarcodeButton"));
                            _checkinModel.setIsPostTransactionButton(jsonObject.getString("IsPostTransactionButton"));
                            _checkinModel.setIsSignupFormButton(jsonObject.getString("IsSignupFormButton"));
                            _checkinModel.setBarcodeButtonColor(jsonObject.getString("BarcodeButtonColor"));
                            _checkinModel.setPostTransactionButtonColor(jsonObject.getString("PostTransactionButtonColor"));
                            _checkinModel.setSignupFormButtonColor(jsonObject.getString("SignupFormButtonColor"));

                            _checkinModel.setIsTimeBasedPrevious(jsonObject.getString("IsTimeBasedPrevious"));
                            _checkinModel.setIsTimeBasedHome(jsonObject.getString("IsTimeBasedHome"));
                            _checkinModel.setPreviousButtonColor(jsonObject.getString("PreviousButtonColor"));
                            _checkinModel.setHomeButtonColor(jsonObject.getString("HomeButtonColor"));
                            _checkinModel.setHomePageImageURL(jsonObject.getString("HomePageImageURL"));
                            _checkinModel.setHomePageHeaderText(jsonObject.getString("HomePageHeaderText"));
                            _checkinModel.setHomePageHeaderTextFontColor(jsonObject.getString("HomePageHeaderTextFontColor"));
                            _checkinModel.setHomePageHeaderTextFontSize(jsonObject.getString("HomePageHeaderTextFontSize"));
                            _checkinModel.setHomePageOverlayBackgroundColor(jsonObject.getString("HomePageOverlayBackgroundColor"));

                            Global_Application.getSession().setBoolean("is_update_setting_on", jsonObject.getBoolean("IsAutoUpdateApp"));
                            Global_Application.getSession().setBoolean("is_show_lock_offer", jsonObject.getBoolean("IsDisplayLockedOffers"));
                        }
                        Utility.checkindata = _checkinModel;
                        // The dialog is handed over without being dismissed, so CheckInConfig
                        // closes it when its own request finishes.
                        Radiolist.CheckInConfig _config = new Radiolist.CheckInConfig(_progress);
                        _config.execute();

                    } else {
                        if (_progress.isShowing()) _progress.dismiss();
                        // Reached for "TimeBasedBarcodeReader" and any other process value. This
                        // dialog closes before CallEncrypt shows its own.
                        new CallEncrypt().execute(new String[]{"TimeBasedBarcodeReader"});
                    }
                } else

                {
                    // A failed or unavailable response only closes the dialog, and the user stays
                    // on this screen.
                    _progress.dismiss();

                }
                Log.i("Result", "Error Logged in!");

            } catch (
                    Exception e) {

                e.printStackTrace();
                _progress.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            _progress = new ProgressDialog(Radiolist.this);
            _progress.setTitle("Processing..");
            _progress.setMessage("Please Wait..");
            _progress.show();
        }

    }

    /**
     * Asks the server to encrypt a pipe-separated description of the current session. On success
     * it stores the ciphertext globally and opens the time-based reader screen.
     */
    @SuppressLint("NewApi")
    class CallEncrypt extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;

        @Override
        protected ResponseData doInBackground(String... params) {

            // The literal text "null" fills the second and last fields. For example, UserId 12,
            // RewardProgramID 7 and address_ID 3 give "12|null|7|TimeBasedBarcodeReader|3|null".
            String result = Global_Application.UserId + "|" + "null" + "|" + Global_Application.RewardProgramID + "|" + params[0] + "|" + Global_Application.address_ID + "|" + "null";

            Log.e("Send", " O / p >> " + result);

            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("PlainText", result);
            ResponseData responseData = callsoap.Call(hashMap, "Encrypt", Radiolist.class.getSimpleName());
            return responseData;
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {


            // The dialog is dismissed before the status check, so a failed call just returns the
            // user to this screen without a message.
            progress.dismiss();
            if (responseData.getStatusData().equals("1")) {

                Intent intent = new Intent(Radiolist.this, time_base.class);
                // encrypt_time must be set before time_base starts, because that screen is opened
                // without extras.
                Global_Application.encrypt_time = responseData.getMethodData();
                startActivity(intent);

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(Radiolist.this);
            progress.setTitle("Please Wait");
            progress.show();
        }

    }

}
