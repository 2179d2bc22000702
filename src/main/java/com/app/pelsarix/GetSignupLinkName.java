/*
 * Fetches the signup links configured for the current reward program and opens the one the user
 * selects in a web view. onCreate starts GetCreatedSignup for "WebForm", finds the views, resets
 * the static lists, and enters full-screen mode with the activated flag set when the intent asks
 * to hide navigation. The task's onPostExecute parses the response into LinkNameList and shows
 * either the list with its adapter or an empty-state message. The signup button routes the first
 * selected entry to WebviewEmailLink or WebFormWebView by its WebFormType. While activated, the
 * options menu and the back key are suppressed.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvivia.adapters.LinkNameAdapter;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.LinkName;
import com.syvivia.utility.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

import pelsarix.com.BaseActivity;
import pelsarix.com.Commans;

public class GetSignupLinkName extends BaseActivity {

    /**
     * These static lists are shared by every instance. onCreate replaces them each time, and the
     * task appends to them alongside LinkNameList.
     */
    static ArrayList<String> linkName, signupLink;
    ListView lv;
    Button signup, cancel;
    LinkNameAdapter adapter;

    /**
     * The signup button reads isSelected from these entries. onPostExecute replaces the whole list
     * before filling it and handing it to the adapter.
     */
    ArrayList<LinkName> LinkNameList = new ArrayList<LinkName>();

    TextView tvEmptyMsg, tvTitle;

    ArrayList<String> webtype;

    /**
     * Set only when the intent's HideNavigation extra is true; onCreateOptionsMenu and onKeyDown
     * read it.
     */
    Boolean activated = false;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getsignuplinkname_list);

        // Starting the task before the views and lists exist works because onPostExecute is posted
        // to the main thread and cannot run until onCreate returns. By then lv, linkName,
        // signupLink and webtype are assigned.
        new GetCreatedSignup().execute("WebForm");

        lv = (ListView) findViewById(R.id.lv_linkname);
        signupLink = new ArrayList<String>();
        linkName = new ArrayList<String>();

        tvEmptyMsg = (TextView) findViewById(R.id.tvEmptyMsg);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        webtype = new ArrayList<String>();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            boolean hideNavigation = extras.getBoolean("HideNavigation");

            if (hideNavigation == true) {
                // Stores the flag in the session, where onBackPressed reads it to block leaving
                // this screen.
                Global_Application.getSession().setBoolean("is_hide_navigation", true);
                Log.e("insidehide", "" + extras);

                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                // FULLSCREEN hides the status bar and HIDE_NAVIGATION hides the navigation bar.
                decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // Each call replaces the whole flag set, so LOW_PROFILE is combined with the
                // flags above.
                decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                activated = Boolean.TRUE;
            }

        }

        signup = (Button) findViewById(R.id.signup);


        signup.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Scans the entries in order and acts on the first selected one only; the break
                // stops after a single activity is started. If nothing is selected, the click does
                // nothing.
                for (int i = 0; i < LinkNameList.size(); i++) {

                    Log.e("Send", " Click >>  " + LinkNameList.get(i).SignupLinkName + " " + LinkNameList.get(i).isSelected);
                    if (LinkNameList.get(i).isSelected) {

                        Log.e("Send", "Select Option >> " + LinkNameList.get(i).getWebFormType());

                        // Web form types "1" and "4" open WebviewEmailLink with just the link.
                        // Every other type opens WebFormWebView with the link as both SignupLink
                        // and url, plus the type as CheckNumber.
                        if (LinkNameList.get(i).getWebFormType().equals("1") || LinkNameList.get(i).getWebFormType().equals("4")) {

                            Intent _intent = new Intent(GetSignupLinkName.this, WebviewEmailLink.class);
                            _intent.putExtra("SignupLink", LinkNameList.get(i).SignupLink);
                            // The hide-navigation decision uses the last entry of the shared
                            // Commans.SignupLinkRemoveNavBar list, compared case-insensitively
                            // with "Yes".
                            if (Commans.SignupLinkRemoveNavBar.get(Commans.SignupLinkRemoveNavBar.size() - 1).equalsIgnoreCase("Yes")) {
                                Global_Application.getSession().setBoolean("is_hide_navigation", true);
                                Log.i("removeyesforlink", "" + Commans.SignupLinkRemoveNavBar.get(0));
                                _intent.putExtra("HideNavigation", true);
                            }
                            startActivity(_intent);
                        } else {
                            Intent _intent = new Intent(GetSignupLinkName.this, WebFormWebView.class);
                            _intent.putExtra("SignupLink", LinkNameList.get(i).SignupLink);
                            _intent.putExtra("url", LinkNameList.get(i).SignupLink);
                            _intent.putExtra("CheckNumber", LinkNameList.get(i).getWebFormType());
                            // This branch passes only the HideNavigation extra; it does not set
                            // the session flag that the other branch sets.
                            if (Commans.SignupLinkRemoveNavBar.get(Commans.SignupLinkRemoveNavBar.size() - 1).equalsIgnoreCase("Yes")) {
                                Log.i("removeyesforlink", "" + Commans.SignupLinkRemoveNavBar.get(0));
                                _intent.putExtra("HideNavigation", true);
                            }
                            startActivity(_intent);
                        }
                        break;
                    }
                }


            }
        });

        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });


    }

    /**
     * Closes the dialog field (not declared in this class) if it is still showing when a started
     * activity returns a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @SuppressLint("NewApi")
    private class GetCreatedSignup extends AsyncTask<String, Void, ResponseData> {

        ProgressDialog progress;

        @Override
        protected ResponseData doInBackground(String... param) {
            Callsoap callSoap = new Callsoap();
            HashMap<String, Object> propertyList = new HashMap<String, Object>();
            // Queries by the program ID held in Global_Application and by the screen name passed
            // to execute, here "WebForm".
            propertyList.put("RewardProgramID", Global_Application.RewardProgramID);
            propertyList.put("ScreenDisplay", param[0]);
            ResponseData response = callSoap.Call(propertyList, "GetCreatedSignupLinkByRewardProgramAndScreenDisplay", GetSignupLinkName.class.getSimpleName());
            return response;
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            super.onPostExecute(response);
            // Dismissed before parsing begins, so an exception in the try block cannot leave the
            // progress dialog on screen.
            progress.dismiss();

            try {
                // An exact "1" is success. Any other status shows the service's error message as a
                // toast and leaves the views unchanged.
                if (response.getStatusData().equals("1")) {

                    Log.i("Result", "Successfully Logged in!");

                    JSONArray jsonArray = new JSONArray(response.getMethodData());
                    Log.i("Send", ":" + response.getMethodData());
                    // An empty array also triggers an alert whose OK button opens
                    // RewardProgramList. Parsing still continues, so the empty-state views are
                    // shown behind the alert.
                    if (response.getMethodData().equals("[]")) {
                        showAlertDialog(GetSignupLinkName.this, "Tablet Settings Configuration", "Tablet settings for WebForm is not yet set. Please Contact to System Admin.", false);
                    }
                    LinkNameList = new ArrayList<LinkName>();
                    // One extra pass after the last item decides which view to show
                    for (int i = 0; i < jsonArray.length() + 1; i++) {
                        // With two items, passes 0 and 1 build entries and pass 2 reaches the else
                        // branch to show the list. With zero items, pass 0 goes straight to the
                        // empty state.
                        if (i < jsonArray.length()) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // getString throws if any of the four keys is missing. The catch below
                            // then leaves the views in their layout state and keeps any entries
                            // already added.
                            LinkName l = new LinkName(jsonObject.getString("SignupLinkID"), jsonObject.getString("SignupLinkName"), jsonObject.getString("SignupLink"), jsonObject.getString("WebFormType"), false);
                            LinkNameList.add(l);
                            linkName.add(jsonObject.getString("SignupLinkName"));
                            signupLink.add(jsonObject.getString("SignupLink"));
                            webtype.add(jsonObject.getString("WebFormType"));

                            Log.i("name", "" + linkName);
                            Log.i("link", "" + signupLink);
                            Log.i("webtype", "" + webtype);

                        } else {
                            // The empty state hides the list, the title and the signup button,
                            // leaving only the message.
                            if (LinkNameList.isEmpty()) {

                                Log.e("*****", "empty");
                                tvEmptyMsg.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                                signup.setVisibility(View.GONE);
                                tvTitle.setVisibility(View.GONE);

                            } else {
                                Log.e("*****", "non empty");
                                lv.setVisibility(View.VISIBLE);
                                tvEmptyMsg.setVisibility(View.GONE);
                                signup.setVisibility(View.VISIBLE);
                                tvTitle.setVisibility(View.VISIBLE);
                                // A new adapter is built over the freshly filled list and
                                // attached, replacing any earlier one.
                                adapter = new LinkNameAdapter(GetSignupLinkName.this, LinkNameList);
                                lv.setAdapter(adapter);
                            }

                            break;
                        }

                    }


                } else {
                    Log.i("Result", "Error Logged in!");
                    Toast.makeText(GetSignupLinkName.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(GetSignupLinkName.this, "Processing..", "Please Wait..");
        }
    }


    /**
     * Returning false stops the options menu from being displayed while navigation is hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return !activated;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back while activated consumes nothing and skips the default
        // handling, so the key does not close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK && activated) || (keyCode == KeyEvent.KEYCODE_HOME && activated)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Function to display simple Alert Dialog
     *
     * @param context
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        alertDialog.setIcon((status) ? R.drawable.success : R.drawable.success);

        // Setting OK Button
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                Intent i = new Intent(GetSignupLinkName.this, RewardProgramList.class);
                startActivity(i);


            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * A true is_user_exit session flag always allows leaving. Otherwise, while is_hide_navigation
     * is set, back only plays the alert sound from BaseActivity instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (Global_Application.getSession().getBoolean("is_user_exit", false)) {
            super.onBackPressed();
        } else {
            if (Global_Application.getSession().getBoolean("is_hide_navigation", false)) {
                playAlertSound();
            } else {
                super.onBackPressed();
            }
        }
    }

}
