/*
 * Shows a web page in a WebView, loading the URL from the launching intent's "url" extra, and
 * hides the system navigation when the "HideNavigation" extra is true. The activated flag set in
 * onCreate is read later by onCreateOptionsMenu and onKeyDown to suppress the options menu and the
 * back key. When a page finishes loading, the page-finished listener reveals the previous button
 * and, depending on a shared setting, the home button, colouring both from shared colour lists.
 * CallEncrypt joins global user data and a phone number into one string and sends it to a SOAP
 * "Encrypt" call off the main thread. When the call returns status "1", it starts
 * WebviewPostActivity with the result and with flags copied from shared settings.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import pelsarix.com.Commans;

public class KeyboardShowActivity_time extends Activity {
    WebView webView;
    Button previous;
    Button home;
    ProgressBar progressBar;
    TextView wait;
    View v;
    /**
     * Starts false and is set to true only in onCreate when navigation is hidden; the menu and key
     * handlers read it.
     */
    Boolean activated = false;

    @SuppressLint("NewApi")
    public boolean isCameraAvailable() {
        // Returns true when the device reports the standard camera feature.
        return getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupwebview_time);
        Log.e("****","KeyboardShowActivity");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getBoolean returns false when the key is absent, so navigation stays visible unless
            // the caller asks otherwise.
            if (extras.getBoolean("HideNavigation")) {
                Log.i("insidehide", "121212 +++ " + extras);
                final View decorView = getWindow().getDecorView();
                // Hide the navigation bar, then switch to low-profile mode
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                // This second call replaces the flags set just above, keeping both hide flags and
                // adding low-profile mode.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                activated = true;
            }
        }


        previous = (Button) findViewById(R.id.btn_pre);
        home = (Button) findViewById(R.id.btn_home);
        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Toast.makeText(KeyboardShowActivity_time.this,
                        "prev clicked", Toast.LENGTH_SHORT).show();


            }
        });

        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Toast.makeText(KeyboardShowActivity_time.this,
                        "home clicked", Toast.LENGTH_SHORT).show();


            }
        });
        // The string is logged and then loaded unchanged into the WebView as the last step of
        // onCreate.
        String url = extras.getString("url");
        webView = (WebView) findViewById(R.id.webview01);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        wait = (TextView) findViewById(R.id.tv_wait);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setSupportZoom(false);

        Log.e("URL:", url);

        webView.getSettings().setBuiltInZoomControls(true);
        // Only onPageFinished is overridden, so the progress bar and wait text stay visible until
        // a page finishes, and the buttons appear at that point.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
                wait.setVisibility(View.GONE);
                previous.setVisibility(View.VISIBLE);
                previous.setText(R.string.previous);
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
                // the first entry must be a colour string such as "#FF0000".
                previous.setBackgroundColor(Color.parseColor(time_base.previosbuttoncolor.get(0)));
                // The home button is shown only when the first IsBarCodeButton entry equals "true"
                // in any letter case; otherwise it keeps the visibility set in the layout.
                if (Commans.IsBarCodeButton.get(0).equalsIgnoreCase("true")) {
                    home.setVisibility(View.VISIBLE);
                    home.setBackgroundColor(Color.parseColor(time_base.homebuttoncolor.get(0)));
                }

            }
        });


        webView.loadUrl(url);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No options menu while navigation is hidden
        boolean v ;
        // Returning false from onCreateOptionsMenu keeps the options menu from being shown while
        // navigation is hidden.
        if(activated.booleanValue()){
            v = false;
        }else{
            v = true;
        }
        return v;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (activated) {
            }
        }

        // Back and home keys are swallowed while navigation is hidden
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super skips the activity's default back handling, so
            // back does not finish the activity while activated.
            if (activated) {
                return false;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            if (activated) {
                return false;
            }
        }

       return super.onKeyDown(keyCode, event);
    }



    public class myWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Keep navigation inside this WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }
    }

    /**
     * onPreExecute runs on the UI thread and shows the dialog, doInBackground makes the network
     * call, and onPostExecute dismisses the dialog and acts on the result. The phone number must
     * be passed as the first argument to execute.
     */
    class CallEncrypt extends AsyncTask<String, Void, ResponseData> {
        // Progress Dialog
        ProgressDialog progress;


        @SuppressLint("NewApi")
        @Override
        protected ResponseData doInBackground(String... PhoneNo) {

            HashMap<String, Object> request = new HashMap<String, Object>();
            // For example, UserId 12, RewardProgramID 3, phone 5550100 and address_ID 7 give
            // "12|null|3|5550100|7", with the literal text "null" in the second field.
            String stringtoEncrypt = Global_Application.UserId + "|null|" + Global_Application.RewardProgramID + "|"
                    + PhoneNo[0] + "|" + Global_Application.address_ID;
            request.put("PlainText", stringtoEncrypt);
            Callsoap obj = new Callsoap();
            ResponseData resObj = null;
            resObj = obj.Call(request, "Encrypt",
                    KeyboardShowActivity_time.class.getSimpleName());
            return resObj;

        }

        @Override
        protected void onPostExecute(ResponseData resObj) {


            super.onPostExecute(resObj);
            progress.dismiss();
            // Only status "1" counts as success; any other status shows the error toast instead of
            // navigating.
            if (resObj.getStatusData().equals("1")) {
                Intent i = new Intent(KeyboardShowActivity_time.this, WebviewPostActivity.class);
                i.putExtra("data", resObj.getMethodData());
                // Each flag is added only when the first entry of its shared list matches exactly,
                // including letter case, unlike the case-insensitive check in onPageFinished.
                if (Commans.RemoveNavBar.get(0).equals("Yes")) {
                    Log.i("removeyes", Commans.RemoveNavBar.get(0));

                    i.putExtra("HideNavigation", true);
                }
                if (Commans.IsBarCodeButton.get(0).equals("true")) {

                    i.putExtra("isbarcode", true);
                }
                if (Commans.IsSignupButton.get(0).equals("true")) {

                    i.putExtra("issignup", true);
                }

                Log.i("removeno", Commans.RemoveNavBar.get(0));


                startActivity(i);
            } else
                Toast.makeText(getApplicationContext(),
                        "Error in calling!", Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onPreExecute() {
            // The dialog is kept in a field so that onPostExecute can dismiss it.
            progress = new ProgressDialog(KeyboardShowActivity_time.this);
            progress.setTitle(R.string.please_wait);
            progress.show();

        }

    }


}
