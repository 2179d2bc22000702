/*
 * Asks for a username, sends it to the "ForgotPassword" SOAP call on a background thread, and
 * reports the outcome in a full-screen popup. onCreate wires the views, reads the allowed failure
 * count and a theme JSON string from the launching intent, and hands the theme to
 * setBackgroundData, which applies colours and loads the logo and background images with Picasso.
 * CallBackgaroundProcess shows a progress dialog while the call runs and increments failAttempt on
 * any non-"1" status. showDialog's OK button then compares failAttempt with attemptAllowed to
 * decide whether the screen stays open or finishes.
 */
package com.app.pelsarix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

import syvivia.networkmanager.Callsoap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForgetPassword extends Activity implements OnClickListener {

    private Button btnSubmit;
    private EditText et_username;
    private ImageView img;
    private TextView tvUserName;
    private LinearLayout llBackground, llContainer;
    /**
     * failAttempt counts failed lookups in this activity instance, and attemptAllowed is the limit
     * taken from the intent. For example, with attemptAllowed 2, the first failure gives 1 < 2 and
     * the screen stays; the second gives 2, which is not below 2, so OK closes the screen.
     */
    private int failAttempt = 0, attemptAllowed = 0;
    /**
     * Picasso holds Target objects only weakly, so the anonymous targets are kept in these fields
     * to stop them being collected before the bitmap arrives.
     */
    private Target backgroundTarget, customImageTarget;

    @Override
    public void onClick(View v) {

        // The submit button is the only view registered with this listener.
        if (v == btnSubmit) {
            // An empty username skips the network call. showDialog recognises this alert by its
            // exact message text and only dismisses it.
            if (!TextUtils.isEmpty(et_username.getText().toString())) {
                new CallBackgaroundProcess().execute();
            } else {
                showDialog("ALERT", "Please Enter Username", false);
                et_username.requestFocus();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        btnSubmit = (Button) findViewById(R.id.btn_forgetpassword_submit);
        et_username = (EditText) findViewById(R.id.et_username_forgetpas);
        btnSubmit.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.image_logo);
        llBackground = (LinearLayout) findViewById(R.id.ll_background);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        img.setImageDrawable(Global_Application.companyLogo);
        // Defaults to 1 when the extra is absent, so a single failed lookup then closes the
        // screen.
        attemptAllowed = getIntent().getIntExtra("failedAttempt", 1);
        String glabelTheme = getIntent().getStringExtra("globalTheme");
        setBackgroundData(glabelTheme);

    }

    /**
     * Expects a JSON array whose first object holds colour strings and image names; a null or
     * empty string leaves the layout defaults. Bad JSON, a missing key or an unparseable colour
     * throws, and the catch stops the remaining styling while keeping whatever was already
     * applied.
     */
    private void setBackgroundData(String s) {

        if (s != null && !TextUtils.isEmpty(s)) {
            try {
                JSONArray json = new JSONArray(s);
                JSONObject obj = json.getJSONObject(0);
                // Color.parseColor throws IllegalArgumentException for values it cannot read, and
                // the catch below handles it.
                tvUserName.setTextColor(Color.parseColor(obj.getString("LoginTextColor")));
                btnSubmit.setTextColor(Color.parseColor(obj.getString("LoginButtonTextColor")));
                btnSubmit.setBackgroundColor(Color.parseColor(obj.getString("LoginButtonColor")));
                String logo = obj.getString("ApplicationLogo");
                String imagePath = Global_Application.ApplicationLogo + logo;
                String isApplicationLogo = obj.getString("IsApplicationLogo");
                String LoginBackgroundColor = obj.getString("LoginBackgroundColor");
                String LoginCustomImage = obj.getString("LoginCustomImage");
                String LoginCustomImagePath = Global_Application.LoginImages + LoginCustomImage;
                String LoginPageBackgroudColor = obj.getString("LoginPageBackgroudColor");
                String LoginPageBackgroundImage = obj.getString("LoginPageBackgroundImage");
                String LoginPageBackgroundPath = Global_Application.LoginImages + LoginPageBackgroundImage;

                // An empty value means no override. A non-empty value is also stored in the static
                // Global_Application field, where other code can read it.
                if (LoginBackgroundColor.length() > 0) {
                    Global_Application.LoginBackgroundColor = LoginBackgroundColor;
                    llContainer.setBackgroundColor(Color.parseColor(LoginBackgroundColor));
                }

                // The custom image becomes the background of llContainer, replacing the colour set
                // just above once the bitmap loads.
                if (LoginCustomImage.length() > 0) {
                    Picasso.with(ForgetPassword.this).load("https://images.example/images/" + LoginCustomImage)
                            .into(customImageTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                    Log.e("Login", "onBitmapLoaded: Complete fone");
                                    // The bitmap is wrapped as a drawable for the container
                                    // background. The failure and prepare callbacks only log, so a
                                    // failed load leaves the colour background in place.
                                    BitmapDrawable background = new BitmapDrawable(bitmap);
                                    llContainer.setBackgroundDrawable(background);


                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Log.e("Login", "onPrepareLoad: failed");


                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    Log.e("Login", "onPrepareLoad: start Prepare");

                                }
                            });
                }

                // Same pattern as the container colour, applied to the outer llBackground and
                // stored in Global_Application.
                if (LoginPageBackgroudColor.length() > 0) {
                    Global_Application.LoginPageBackgroudColor = LoginPageBackgroudColor;
                    llBackground.setBackgroundColor(Color.parseColor(LoginPageBackgroudColor));
                }

                if (LoginPageBackgroundImage.length() > 0) {
                    // The page background image is loaded from the Global_Application.LoginImages
                    // prefix plus the configured name. It overrides the page colour when it
                    // arrives.
                    Picasso.with(ForgetPassword.this).load(LoginPageBackgroundPath)
                            .into(backgroundTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                                    Log.e("Login", "onBitmapLoaded: Complete fone");
                                    BitmapDrawable background = new BitmapDrawable(bitmap);
                                    llBackground.setBackgroundDrawable(background);


                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Log.e("Login", "onPrepareLoad: failed");


                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    Log.e("Login", "onPrepareLoad: start Prepare");

                                }
                            });
                }

                // The themed logo replaces the companyLogo drawable set in onCreate once Picasso
                // finishes loading it.
                Picasso.with(this).load(imagePath).into(img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs in AsyncTask order: onPreExecute shows the progress dialog on the UI thread,
     * doInBackground performs the SOAP call, and onPostExecute dismisses the dialog and shows the
     * result popup.
     */
    private class CallBackgaroundProcess extends AsyncTask<Void, Void, ResponseData> {

        ProgressDialog progress;

        @Override
        protected ResponseData doInBackground(Void... arg0) {

            Callsoap callSoap = new Callsoap();
            HashMap<String, Object> propertyList = new HashMap<String, Object>();
            propertyList.put("username", et_username.getText().toString());
            // Sends the username under the "username" property to the "ForgotPassword" method,
            // passing this class's simple name as the third argument.
            ResponseData response = callSoap.Call(propertyList, "ForgotPassword", ForgetPassword.class.getSimpleName());
            return response;
        }

        @Override
        protected void onPostExecute(ResponseData response) {
            super.onPostExecute(response);
            // progress is always assigned in onPreExecute, which runs before this method.
            progress.dismiss();
            // Only a status of "1", compared case-insensitively, counts as success; every other
            // value is treated as a failed lookup.
            if (response.getStatusData().equalsIgnoreCase("1")) {

                Log.i("Result", "Sent password tyo to email id!");

                showDialog("SUCCESS", "We've sent password reset instructions.", false);
            } else {
                Log.i("Result", "Error in password reset!");
                // The count is incremented before the popup opens, so its OK button compares the
                // updated value against attemptAllowed.
                failAttempt = failAttempt + 1;
                showDialog("FAILED", "The account is not found. Please try again.", true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = ProgressDialog.show(ForgetPassword.this, "Processing..", "Please Wait..");
        }
    }

    /**
     * Shows a translucent full-screen dialog that cannot be cancelled, so the OK button is the
     * only way to close it. isFail and the message text decide whether the activity finishes.
     */
    private void showDialog(final String title, final String message, final boolean isFail) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_forgot_password);

        Window window = dialog.getWindow();

        if (window != null) {
            window.setGravity(Gravity.CENTER);
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
        }

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btn_offers = (Button) dialog.findViewById(R.id.btn_offers);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        txt_title.setAllCaps(true);
        txt_title.setText(title);
        txt_msg.setText(message);
        // Hides the cancel icon and the second button, so btn_submit is the only visible control.
        ivCancel.setVisibility(View.GONE);
        btn_offers.setVisibility(View.GONE);

        btn_offers.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                // Branches are checked in order. The empty-username alert just closes. A success
                // popup (isFail false) finishes the activity. A failure finishes it only once
                // failAttempt has reached attemptAllowed.
                if (message.equalsIgnoreCase("Please Enter Username")) {
                    dialog.dismiss();
                } else if (!isFail) {
                    finish();
                } else {
                    if (failAttempt < attemptAllowed) {
                        dialog.dismiss();
                    } else {
                        finish();
                    }

                }
            }
        });

        // Blocking outside taps and the back key forces the user through the OK button and its
        // branching above.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
