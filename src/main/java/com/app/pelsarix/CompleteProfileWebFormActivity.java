/*
 * Loads a web-form definition from a remote service, builds a profile form from it, checks the
 * input and sends it to create or update a customer. onCreate binds the views and listeners and
 * starts CallWeFormDataAPI, whose Gson-parsed result goes to setupForm; setupForm styles the
 * screen, shows fields through setUpFields, builds the location menu and, in update mode, starts
 * CallGetUserDetail to prefill the form. Both save buttons call readySignUp, which runs
 * isValidData and then the terms dialog, the SMS confirmation dialogs or CallAddCustomerAPI, which
 * returns RESULT_OK with isProfileCompleted. The allowEmail, allowSMS and allowPost strings and
 * the preferred-media label are shared by many listeners, which keep them consistent with one
 * repeated four-case rule. Most handlers read webFormData, so they assume the form definition has
 * already loaded.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syvivia.model.CompleteProfileUserData;
import com.syvivia.model.SignUpWebForm;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import syvivia.networkmanager.Callsoap;

import pelsarix.com.BaseActivity;

/**
 * Profile form screen whose fields, colours, locations and terms text come from the downloaded
 * web-form settings. The callers' intent extras choose the colour, the form id and whether an
 * existing contact is updated instead of added.
 */
public class CompleteProfileWebFormActivity extends BaseActivity {


    private final String TAG = CompleteProfileWebFormActivity.class.getSimpleName();
    private Button btnBack;
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds the background loader
     * so it is not collected before the bitmap arrives.
     */
    private Target backgroundTarget;
    private ImageView ivHeaderLogo;
    private ImageView ivBackground;
    private FrameLayout flMain;
    private CardView cvMain;
    private LinearLayout llForm;
    /**
     * Row containers for the fixed fields; setUpFields makes rows visible, and isValidData only
     * checks a field when its row is visible.
     */
    private LinearLayout llFirstName,
            llLastName,
            llPassword,
            llConfirmPassword,
            llEmail,
            llAddress,
            llAddress1,
            llAddress2,
            llCity,
            llState,
            llZip,
            llCountry,
            llAge,
            llDrivingLinces,
            llMyLocation,
            llGender,
            llBirthDate,
            llAnniversary,
            llEmailFormat,
            llMemberCardId,
            llFamilyDetails,
            llExtraFirstName,
            llExtraBirthDate,
            llContactDetails,
            llAllowEmail,
            llAllowSMS,
            llAllowMail,
            llMobile,
            llPreferredMedia;
    private EditText edtFirstName,
            edtLastName,
            edtPassword,
            edtConfirmPassword,
            edtEmail,
            edtAddress,
            edtAddress1,
            edtAddress2,
            edtCity,
            edtState,
            edtZip,
            edtCountry,
            edtAge,
            edtDrivingLinces,
            edtBirthDate,
            edtAnniversary,
            edtMemberCardId,
            edtExtraFirstName,
            edtExtraBirthDate;
    /**
     * Shows the mobile number in masked form; the raw digits live in inputNumber, which is what
     * validation and the request use.
     */
    private TextView edtMobile;

    private LinearLayout llCustomField;
    private TextView tvMyLocation,
            tvGender,
            tvEmailFormate,
            tvAllowEmail,
            tvAllowMail,
            tvAllowSMS,
            tvPreferedMedia;
    private ImageView ivBirthDate;
    private ImageView ivAnniversery;
    /**
     * AddressID of the chosen location, sent as AddressID; it stays empty unless a location
     * matches the global address id or the user picks one.
     */
    private String selectedLocation = "";
    /**
     * Colour string from the intent, parsed with Color.parseColor for the back button and passed
     * on to the policy screens.
     */
    private String bgColor;

    /**
     * Form definition parsed from the settings response; it is null until CallWeFormDataAPI
     * finishes, and setupForm, validation and the dialogs read it afterwards.
     */
    private SignUpWebForm webFormData;
    private String webFormId;
    private ScrollView svMain;
    /**
     * Consent flags are kept as the strings "true" or "false" because they go unchanged into the
     * request; allowEmail and allowSMS also decide the preferred-media label and whether it can be
     * edited.
     */
    private String allowEmail = "false";
    private String allowSMS = "true";
    private String allowPost = "true";
    private String[] spinnerItem = {"Yes", "No"};
    private String[] spGenderItem = {"Male", "Female"};
    private String[] spEmailFormateItem = {"HTML", "TEXT"};
    /**
     * One list of generated view ids for each custom field, filled in the same order the custom
     * fields are added to the layout.
     */
    private List<List<Integer>> customFieldId = new ArrayList<>();
    /**
     * When true the form is prefilled from the stored contact, and the save request goes to the
     * update method with the contact's ContactID.
     */
    private boolean isForUpdate = false;
    /**
     * Contact loaded by CallGetUserDetail; CallAddCustomerAPI reads its ContactID in update mode,
     * so the update request needs this to be loaded first.
     */
    private CompleteProfileUserData userData;
    private TextView tvAreYou, tvPrivacyPolicy, tvTerm, tvTosLink;
    private CheckBox cbTos;
    private TextView tvTosTitle;
    /**
     * Last picked birth and anniversary day, month and year, used to start the date pickers; a day
     * of 0 means nothing has been picked yet and defaults are used.
     */
    private int selectedBirthDate = 0;
    private int selectedBirthMonth = 0;
    private int selectedBirthYear = 0;
    private int selectedAnniversaryYear = 0;
    private int selectedAnniversaryDate = 0;
    private int selectedAnniversaryMonth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile_web_form);
        // Keeps the keyboard hidden on open; the button of the "complete profile" alert later
        // turns it on for the first-name field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        btnBack = findViewById(R.id.btnBack);
        ivHeaderLogo = findViewById(R.id.iv_header_logo);
        ivBackground = findViewById(R.id.iv_background);
        flMain = findViewById(R.id.fl_main);
        cvMain = findViewById(R.id.cv_main);
        llForm = findViewById(R.id.ll_form);
        llFirstName = findViewById(R.id.ll_first_name);
        llLastName = findViewById(R.id.ll_last_name);
        llPassword = findViewById(R.id.ll_password);
        llConfirmPassword = findViewById(R.id.ll_confirm_password);
        llEmail = findViewById(R.id.ll_email);
        llMobile = findViewById(R.id.ll_mobile);
        llAddress = findViewById(R.id.ll_address);
        llAddress1 = findViewById(R.id.ll_address1);
        llAddress2 = findViewById(R.id.ll_address2);
        llCity = findViewById(R.id.ll_city);
        llState = findViewById(R.id.ll_state);
        llZip = findViewById(R.id.ll_zip);
        llCountry = findViewById(R.id.ll_country);
        llAge = findViewById(R.id.ll_age);
        llDrivingLinces = findViewById(R.id.ll_driving_licence);
        llMyLocation = findViewById(R.id.ll_my_location);
        llGender = findViewById(R.id.ll_gender);
        llBirthDate = findViewById(R.id.ll_birth_date);
        llAnniversary = findViewById(R.id.ll_anniversary);
        llEmailFormat = findViewById(R.id.ll_email_format);
        llMemberCardId = findViewById(R.id.ll_member_card_id);
        llFamilyDetails = findViewById(R.id.ll_family_details);
        llExtraFirstName = findViewById(R.id.ll_extra_first_name);
        llExtraBirthDate = findViewById(R.id.ll_extra_birth_date);
        llContactDetails = findViewById(R.id.ll_contact_details);
        llAllowEmail = findViewById(R.id.ll_allow_email);
        llAllowSMS = findViewById(R.id.ll_allow_sms);
        llAllowMail = findViewById(R.id.ll_allow_mail);
        llPreferredMedia = findViewById(R.id.ll_preferred_media);
        llCustomField = findViewById(R.id.ll_custom_fields);

        edtFirstName = findViewById(R.id.edt_first_name);
        edtLastName = findViewById(R.id.edt_last_name);
        edtPassword = findViewById(R.id.edt_password);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        edtEmail = findViewById(R.id.edt_email);
        edtMobile = findViewById(R.id.edt_mobile);
        edtAddress = findViewById(R.id.edt_address);
        edtAddress1 = findViewById(R.id.edt_address1);
        edtAddress2 = findViewById(R.id.edt_address2);
        edtCity = findViewById(R.id.edt_city);
        edtState = findViewById(R.id.edt_state);
        edtZip = findViewById(R.id.edt_zip);
        edtCountry = findViewById(R.id.edt_country);
        edtAge = findViewById(R.id.edt_age);
        edtDrivingLinces = findViewById(R.id.edt_driving_licence);
        edtBirthDate = findViewById(R.id.edt_birth_date);
        edtAnniversary = findViewById(R.id.edt_anniversary);
        edtMemberCardId = findViewById(R.id.edt_member_card_id);
        edtExtraFirstName = findViewById(R.id.edt_extra_first_name);
        edtExtraBirthDate = findViewById(R.id.edt_extra_birth_date);

        tvMyLocation = findViewById(R.id.tv_my_location);
        tvGender = findViewById(R.id.tv_gender);
        tvEmailFormate = findViewById(R.id.tv_email_format);
        tvAllowEmail = findViewById(R.id.tv_allow_email);
        tvAllowMail = findViewById(R.id.tv_allow_mail);
        tvAllowSMS = findViewById(R.id.tv_allow_sms);
        tvPreferedMedia = findViewById(R.id.tv_preferred_media);

        ivBirthDate = findViewById(R.id.iv_birth_date);
        ivAnniversery = findViewById(R.id.iv_anniversary);
        Button btnSaveTop = findViewById(R.id.btn_save_top);
        Button btnSaveBottom = findViewById(R.id.btn_save_bottom);

        svMain = findViewById(R.id.sv);
        tvAreYou = findViewById(R.id.tv_are_you);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tvTerm = findViewById(R.id.tv_terms_of_service);
        tvTosLink = findViewById(R.id.tv_tos_link);

        cbTos = findViewById(R.id.cb_tos);
        tvTosTitle = findViewById(R.id.tv_tos_title);

        // The form id is needed by the settings call below and by the terms-of-service link; the
        // update flag is read before setupForm runs, which depends on it.
        bgColor = getIntent().getStringExtra("bgColor");
        webFormId = getIntent().getStringExtra("webFormId");
        isForUpdate = getIntent().getBooleanExtra("isForUpdate", false);


        // Starts loading the form definition; the form is built only when this task's
        // onPostExecute calls setupForm.
        try {
            new CallWeFormDataAPI(webFormId).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Underlines the whole terms-link text so it looks like a link; the click handler is
            // attached in setupForm.
            SpannableString content = new SpannableString(getString(R.string.tos_link));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            tvTosLink.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The calendar icons and the text fields both open the same picker; true selects the
            // birth-date rules and fields, false the anniversary ones.
            ivBirthDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDate(edtBirthDate, true);
                }
            });
            ivAnniversery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDate(edtAnniversary, false);
                }
            });

            // Each selection popup copies the chosen item's title into the view, and that text is
            // what readySignUp later sends.
            tvGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, view);

                    popupMenu.getMenu().add("Male");
                    popupMenu.getMenu().add("Female");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvGender.setText(menuItem.getTitle());
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // The chosen title is sent as EmailType.
            tvEmailFormate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, view);

                    popupMenu.getMenu().add("HTML");
                    popupMenu.getMenu().add("Email");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvEmailFormate.setText(menuItem.getTitle());
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Changing SMS consent changes allowSMS and then runs the preferred-media rule so the
            // label never names a channel the user refused.
            tvAllowSMS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, view);

                    popupMenu.getMenu().add("Yes");
                    popupMenu.getMenu().add("No");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvAllowSMS.setText(menuItem.getTitle());
                            // On "Yes", SMS becomes the preferred medium only when the form
                            // definition allows SMS at all.
                            if (menuItem.getTitle().equals("Yes")) {
                                allowSMS = "true";
                                if (webFormData != null && webFormData.isAllowSMS())
                                    tvPreferedMedia.setText("SMS");
                            } else
                                allowSMS = "false";

                            // The rule has four cases: with both channels allowed the user may
                            // choose; with one allowed that one is fixed; with neither, "Email" is
                            // shown and fixed. For example, email "true" and SMS "false" gives a
                            // disabled "Email" label.
                            if (allowEmail.equals("true") && allowSMS.equals("true")) {
                                tvPreferedMedia.setEnabled(true);
                            } else {
                                tvPreferedMedia.setEnabled(false);
                            }
                            if (allowEmail.equals("true") && allowSMS.equals("false")) {
                                tvPreferedMedia.setText("Email");
                                tvPreferedMedia.setEnabled(false);
                            }
                            if (allowEmail.equals("false") && allowSMS.equals("true")) {
                                tvPreferedMedia.setText("SMS");
                                tvPreferedMedia.setEnabled(false);
                            }
                            if (allowEmail.equals("false") && allowSMS.equals("false")) {
                                tvPreferedMedia.setText("Email");
                                tvPreferedMedia.setEnabled(false);
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Postal consent only changes allowPost; it has no effect on the preferred medium.
            tvAllowMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, view);
                    popupMenu.getMenu().add("Yes");
                    popupMenu.getMenu().add("No");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvAllowMail.setText(menuItem.getTitle());
                            if (menuItem.getTitle().equals("Yes"))
                                allowPost = "true";
                            else
                                allowPost = "false";
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Same four-case preferred-media rule as the SMS popup, run after allowEmail changes.
            tvAllowEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, view);
                    popupMenu.getMenu().add("Yes");
                    popupMenu.getMenu().add("No");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvAllowEmail.setText(menuItem.getTitle());
                            if (menuItem.getTitle().equals("Yes"))
                                allowEmail = "true";
                            else
                                allowEmail = "false";

                            if (allowEmail.equals("true") && allowSMS.equals("true")) {
                                tvPreferedMedia.setEnabled(true);
                            } else {
                                tvPreferedMedia.setEnabled(false);
                            }
                            if (allowEmail.equals("false") && allowSMS.equals("true")) {
                                tvPreferedMedia.setText("SMS");
                                tvPreferedMedia.setEnabled(false);
                            }
                            if (allowEmail.equals("true") && allowSMS.equals("false")) {
                                tvPreferedMedia.setText("Email");
                                tvPreferedMedia.setEnabled(false);
                            }
                            if (allowEmail.equals("false") && allowSMS.equals("false")) {
                                tvPreferedMedia.setText("Email");
                                tvPreferedMedia.setEnabled(false);
                            }
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Manual choice of the preferred medium; the rules above disable this view unless both
            // channels are allowed.
            tvPreferedMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, view);
                    popupMenu.getMenu().add("Email");
                    popupMenu.getMenu().add("SMS");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvPreferedMedia.setText(menuItem.getTitle());
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Both save buttons run the same check-and-submit chain.
            btnSaveBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    readySignUp();
                }
            });

            btnSaveTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    readySignUp();
                }
            });

            edtBirthDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDate(edtBirthDate, true);
                }
            });
            edtAnniversary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDate(edtAnniversary, false);

                }
            });

            // Email consent follows the address as it is typed: a valid address turns consent on
            // and enables the choice, and an invalid one turns it off and locks it at "No".
            edtEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText()).matches()) {
                        tvAllowEmail.setEnabled(true);
                        tvAllowEmail.setText("Yes");
                        allowEmail = "true";

                        if (allowEmail.equals("true") && allowSMS.equals("true")) {
                            tvPreferedMedia.setEnabled(true);
                        } else {
                            tvPreferedMedia.setEnabled(false);
                        }
                    } else {
                        tvAllowEmail.setText("No");
                        allowEmail = "false";
                        tvAllowEmail.setEnabled(false);
                    }
                    if (allowEmail.equals("true") && allowSMS.equals("true")) {
                        tvPreferedMedia.setEnabled(true);
                    } else {
                        tvPreferedMedia.setEnabled(false);
                    }
                    // The fixed "Email" case applies only when the form disallows SMS or no mobile
                    // number is shown; this check reads webFormData, so it assumes the definition
                    // has loaded before the user types.
                    if((!webFormData.isAllowSMS()||TextUtils.isEmpty(edtMobile.getText()))&&allowEmail.equals("true") && allowSMS.equals("false")){
                        tvPreferedMedia.setText("Email");
                        tvPreferedMedia.setEnabled(false);
                    }
                    if (allowEmail.equals("false") && allowSMS.equals("true")) {
                        tvPreferedMedia.setText("SMS");
                        tvPreferedMedia.setEnabled(false);
                    }
                    if (allowEmail.equals("false") && allowSMS.equals("false")) {
                        tvPreferedMedia.setText("Email");
                        tvPreferedMedia.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // isValidData accepts only "Yes" or "No" here, and the value is sent inside the
            // custom-field JSON.
            tvAreYou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, view);
                    popupMenu.getMenu().add("Yes");
                    popupMenu.getMenu().add("No");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvAreYou.setText(menuItem.getTitle());
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            // Tapping the terms title toggles the checkbox, so the label acts as part of the
            // checkbox.
            tvTosTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbTos.setChecked(!cbTos.isChecked());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw mobile digits, filled from Utility.MobileNumber or the stored contact; validation needs
     * exactly 10 of them.
     */
    private String inputNumber = "";

    /**
     * Builds a 3-3-rest layout with dashes: "5551234567" becomes "555-123-4567", and "1234567"
     * becomes "123-456-7".
     */
    private String getMaskedNumber(String s) {
        String formattedNumber = "";
        int length = s.length();
        // Inputs of six characters or fewer return an empty string, so the mobile field shows
        // nothing for them.
        if (!s.isEmpty() && length > 6) {
            formattedNumber = s.substring(0, 3) + "-" + s.substring(3, 6) + "-" + s.substring(6, length);
        }
        Log.e(TAG, "getMaskedNumber: " + formattedNumber + " : " + s);
        return formattedNumber;
    }

    /**
     * Applies the downloaded definition to the screen; it runs once from the settings task, after
     * webFormData is set, and every step here reads that object.
     */
    private void setupForm() {
        // A bad colour string only leaves the back button unstyled because the parse error is
        // caught.
        if (bgColor != null && !bgColor.isEmpty()) {
            try {
                btnBack.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // A background image takes priority over a background colour; the colour and the hidden
        // image view are used only when no image URL is given.
        if (!TextUtils.isEmpty(webFormData.getJRPBGImage())) {

            Picasso.with(this).load(webFormData.getJRPBGImage()).into(backgroundTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    try {
                        BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
                        // "repeat" tiles on both axes, "repeat-x" and "repeat-y" on one axis, and
                        // any other value shows the bitmap once; if building the drawable fails,
                        // the plain bitmap is shown.
                        if (webFormData.getJRPBGImageRepeat().equalsIgnoreCase("repeat")) {
                            ob.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        } else if (webFormData.getJRPBGImageRepeat().equalsIgnoreCase("repeat-x")) {
                            ob.setTileModeX(Shader.TileMode.REPEAT);
                        } else if (webFormData.getJRPBGImageRepeat().equalsIgnoreCase("repeat-y")) {
                            ob.setTileModeY(Shader.TileMode.REPEAT);
                        }
                        ivBackground.setImageDrawable(ob);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ivBackground.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.e(TAG, "onBitmapFailed: ");

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.e(TAG, "onPrepareLoad: ");

                }
            });
        } else {
            // A missing or bad colour is caught, so the main frame keeps its layout background.
            try {
                flMain.setBackgroundColor(Color.parseColor(webFormData.getJRPBGColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivBackground.setVisibility(View.GONE);
        }

        // Without a logo URL the header logo is hidden rather than left empty.
        if (!TextUtils.isEmpty(webFormData.getJRPAPLogo())) {
            Picasso.with(this).load(webFormData.getJRPAPLogo())
                    .into(ivHeaderLogo);
        } else {
            ivHeaderLogo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(webFormData.getJRPPrimaryColor())) {
        }

        if (!TextUtils.isEmpty(webFormData.getJRPSecondaryColor())) {
            llForm.setBackgroundColor(Color.parseColor(webFormData.getJRPSecondaryColor()));
        }

        // The required-fields list is one comma-separated string; each token reveals one or more
        // rows.
        setUpFields(webFormData.getRequiredFieldsForTablet().split(","));

        // Each location's menu item id is its list index, which the click handler uses to look the
        // AddressID back up.
        PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, tvMyLocation);
        int defaultPo = 0;
        for (int i = 0; i < webFormData.getLocations().size(); i++) {
            // The loop does not stop at a match, so if several locations match the global address
            // id the last one is preselected; with no match the label keeps its layout text and
            // item 0 is checked.
            if (Global_Application.address_ID.equalsIgnoreCase(webFormData.getLocations().get(i).getAddressID())) {
                defaultPo = i;
                tvMyLocation.setText(webFormData.getLocations().get(i).getLocationName());
                selectedLocation = webFormData.getLocations().get(i).getAddressID();
            }
            popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, webFormData.getLocations().get(i).getLocationName());
        }
        // Guards against an empty location list, where getItem(0) would fail.
        if (popupMenu.getMenu().size() > 0)
            popupMenu.getMenu().getItem(defaultPo).setChecked(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                tvMyLocation.setText(menuItem.getTitle());
                Log.e(TAG, "onMenuItemClick: " + webFormData.getLocations().get(menuItem.getItemId()).getAddressID());
                // getItemId is the index given at add time, so this indexes the same list the menu
                // was built from.
                selectedLocation = webFormData.getLocations().get(menuItem.getItemId()).getAddressID();
                return false;
            }
        });
        tvMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupMenu.show();
            }
        });

        // The policy links open an in-app web view and pass the colour so that screen can match
        // this one.
        try {
            tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompleteProfileWebFormActivity.this, WebViewPolicyActivity.class);
                    intent.putExtra("bgColor", bgColor);
                    intent.putExtra("url", "https://loyalty.example/WebForms/PrivacyPolicy.aspx?RPID=" + Global_Application.RewardProgramID);
                    startActivity(intent);
                }
            });
            tvTerm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompleteProfileWebFormActivity.this, WebViewPolicyActivity.class);
                    intent.putExtra("bgColor", bgColor);
                    intent.putExtra("url", "https://loyalty.example/WebForms/TermsOfService.aspx?WebFormId=" + webFormId);
                    startActivity(intent);
                }
            });

            tvTosLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompleteProfileWebFormActivity.this, WebViewPolicyActivity.class);
                    intent.putExtra("bgColor", bgColor);
                    intent.putExtra("url", webFormData.getTosLink());
                    startActivity(intent);
                }
            });

            // When the form does not require terms, the box is pre-checked and the row hidden, so
            // readySignUp never shows the terms dialog.
            if (!webFormData.isRequiredTOS()) {
                cbTos.setChecked(true);
                findViewById(R.id.ll_tos).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In update mode the stored contact is fetched to prefill the form; the prompt to complete
        // the profile is shown in both modes.
        if (isForUpdate) {
            try {
                new CallGetUserDetail(Utility.MobileNumber).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShowCustomAlert(CompleteProfileWebFormActivity.this, "Attention@&Please complete profile to participate", false);
        } else {
            ShowCustomAlert(CompleteProfileWebFormActivity.this, "Attention@&Please complete profile to participate", false);
        }

        // Runs after setUpFields so a form that disallows SMS ends with the SMS row hidden and SMS
        // consent "false".
        if (!webFormData.isAllowSMS()) {
            llAllowSMS.setVisibility(View.GONE);
            allowSMS = "false";
            tvAllowSMS.setText("No");
        }
    }

    /**
     * Tokens are compared case-insensitively but exactly as split, with no trimming, so "
     * PerEmail" with a space would not match; unknown tokens are skipped, and rows never named
     * keep their layout visibility.
     */
    private void setUpFields(String[] requiredFields) {

        for (int i = 0; i < requiredFields.length; i++) {

            if (requiredFields[i].equalsIgnoreCase("PerDriverLicense")) {
                llDrivingLinces.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("PerPswd")) {
                llPassword.setVisibility(View.VISIBLE);
                llConfirmPassword.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("PerMyLocation")) {
                llMyLocation.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("CollectEndUserDetails")) {
                // One token reveals all four postal-address rows, so validation then needs the
                // address, city, state and a five-character zip.
                llAddress.setVisibility(View.VISIBLE);
                llCity.setVisibility(View.VISIBLE);
                llState.setVisibility(View.VISIBLE);
                llZip.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("PerMobile")) {
                llMobile.setVisibility(View.VISIBLE);
                inputNumber = Utility.MobileNumber;
                edtMobile.setText(getMaskedNumber(inputNumber));
                if(webFormData.isAllowSMS()){
                tvPreferedMedia.setText("SMS");
                    allowSMS = "true";
                    allowEmail = "false";
                    tvPreferedMedia.setEnabled(false);
                }else {
                    tvPreferedMedia.setEnabled(false);
                    allowSMS = "false";
                    tvPreferedMedia.setText("Email");
                }
            } else if (requiredFields[i].equalsIgnoreCase("PerEmail")) {
                llEmail.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("PerGender")) {
                llGender.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("PerBirthDate")) {
                llBirthDate.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("PerAnniversary")) {
                llAnniversary.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("PerEmailFormat")) {
                tvEmailFormate.setText("HTML");
            } else if (requiredFields[i].equalsIgnoreCase("PerAdditionalBirthdays")) {
                // additional birthdays have no field on this form
            } else if (requiredFields[i].equalsIgnoreCase("PerLastName")) {
                llLastName.setVisibility(View.VISIBLE);
            } else if (requiredFields[i].equalsIgnoreCase("PerFirstName")) {
                llFirstName.setVisibility(View.VISIBLE);
            }

        }

        // Runs after every token is handled so any prefill sees the final row visibility.
        if (isForUpdate)
            fillDetails();

    }

    private void fillDetails() {
    }

    /**
     * Builds one vertical container per custom field and appends it to llCustomField; only the
     * first Field of each custom field is used.
     */
    private void setUpCustomFields(List<SignUpWebForm.CustomField> customFields) {
        for (int i = 0; i < customFields.size(); i++) {
            // view ids of this field's inputs
            List<Integer> id = new ArrayList<>();

            SignUpWebForm.Field field = customFields.get(i).getFields().get(0);

            //container ll for every Field
            LinearLayout containerLl = new LinearLayout(this);
            LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerLl.setLayoutParams(containerLP);
            containerLl.setOrientation(LinearLayout.VERTICAL);

            // Control types: 1 single-line text, 2 five-line text, 3 number, 4 drop-down, 5
            // checkboxes, 6 single choice, 7 date; any other type adds an empty container and no
            // entry to customFieldId.
            switch (field.getControlTypeID()) {
                case 1:
                    //String
                    TextView tvTitle = new TextView(this);
                    tvTitle.setLayoutParams(containerLP);
                    tvTitle.setText(field.getFieldLabel());
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tvTitle.setPadding(5, 0, 0, 0);
                    containerLl.addView(tvTitle);

                    EditText edt = new EditText(this);
                    edt.setLayoutParams(containerLP);
                    edt.setPadding(5, 5, 5, 5);
                    // Generated ids let the inputs be found again through customFieldId, since
                    // these views have no layout ids.
                    edt.setId(View.generateViewId());
                    try {
                        edt.setBackground(getResources().getDrawable(R.drawable.button_rounded_corner));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        edt.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EEECEC")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    containerLl.addView(edt);
                    id.add(edt.getId());
                    customFieldId.add(id);
                    break;

                case 2:
                    //textBox
                    TextView tv1 = new TextView(this);
                    tv1.setLayoutParams(containerLP);
                    tv1.setText(field.getFieldLabel());
                    tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tv1.setPadding(5, 0, 0, 0);
                    containerLl.addView(tv1);

                    EditText edtMulti = new EditText(this);
                    edtMulti.setLayoutParams(containerLP);
                    edtMulti.setPadding(5, 5, 5, 5);
                    edtMulti.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    edtMulti.setMaxLines(5);
                    edtMulti.setMinLines(5);
                    edtMulti.setId(View.generateViewId());
                    try {
                        edtMulti.setBackground(getResources().getDrawable(R.drawable.button_rounded_corner));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        edtMulti.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EEECEC")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    containerLl.addView(edtMulti);
                    id.add(edtMulti.getId());
                    customFieldId.add(id);
                    break;

                case 3:
                    //Number
                    TextView tvNum = new TextView(this);
                    tvNum.setLayoutParams(containerLP);
                    tvNum.setText(field.getFieldLabel());
                    tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tvNum.setPadding(5, 0, 0, 0);
                    containerLl.addView(tvNum);

                    EditText edtNum = new EditText(this);
                    edtNum.setLayoutParams(containerLP);
                    edtNum.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edtNum.setPadding(5, 5, 5, 5);
                    edtNum.setId(View.generateViewId());
                    try {
                        edtNum.setBackground(getResources().getDrawable(R.drawable.button_rounded_corner));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        edtNum.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EEECEC")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    containerLl.addView(edtNum);
                    id.add(edtNum.getId());
                    customFieldId.add(id);
                    break;
                case 4:
                    //DropDown
                    TextView tvDrop = new TextView(this);
                    tvDrop.setLayoutParams(containerLP);
                    tvDrop.setText(field.getFieldLabel());
                    tvDrop.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tvDrop.setPadding(5, 0, 0, 0);
                    containerLl.addView(tvDrop);

                    TextView tvDropVal = new TextView(this);
                    tvDropVal.setLayoutParams(containerLP);
                    tvDropVal.setText(field.getSelectOneText());
                    try {
                        tvDropVal.setBackground(getResources().getDrawable(R.drawable.button_rounded_corner));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        tvDropVal.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EEECEC")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tvDropVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tvDropVal.setPadding(5, 5, 5, 5);
                    containerLl.addView(tvDropVal);

                    // The possible values are turned into text, stripped of square brackets and
                    // split on commas; each item then loses its quotes. A value printed as
                    // ["Red","Blue"] gives the items Red and Blue, and a value containing a comma
                    // would be split in two.
                    String[] strSpinnerItems = field.getPossibleValue().toString().replaceAll("\\[", "").replaceAll("\\]", "").split(",");
                    PopupMenu popupMenu = new PopupMenu(CompleteProfileWebFormActivity.this, tvDropVal);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvDropVal.setText(menuItem.getTitle());
                            return false;
                        }
                    });
                    tvDropVal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupMenu.show();
                        }
                    });
                    for (int i1 = 0; i1 < strSpinnerItems.length; i1++) {
                        popupMenu.getMenu().add(strSpinnerItems[i1].replaceAll("\"", ""));
                    }

                    // Drop-down and single-choice fields record an empty id list, because their
                    // chosen value is held in a TextView that gets no id.
                    customFieldId.add(id);
                    break;
                case 5:
                    //multi selection
                    TextView tv = new TextView(this);
                    tv.setLayoutParams(containerLP);
                    tv.setText(field.getFieldLabel());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tv.setPadding(5, 0, 0, 0);
                    containerLl.addView(tv);

                    // Each possible value becomes its own checkbox, and every checkbox id goes
                    // into this field's id list, so several values can be chosen.
                    String[] strCheckValues = field.getPossibleValue().toString().replaceAll("\\[", "").replaceAll("\\]", "").split(",");
                    for (int i1 = 0; i1 < strCheckValues.length; i1++) {
                        CheckBox cb = new CheckBox(this);
                        cb.setText(strCheckValues[i1].replaceAll("\"", ""));
                        cb.setLayoutParams(containerLP);
                        cb.setId(View.generateViewId());
                        containerLl.addView(cb);
                        id.add(cb.getId());
                    }

                    customFieldId.add(id);
                    break;

                case 6:
                    TextView tvRadio = new TextView(this);//radio
                    tvRadio.setLayoutParams(containerLP);
                    tvRadio.setText(field.getFieldLabel());
                    tvRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tvRadio.setPadding(5, 5, 5, 5);
                    containerLl.addView(tvRadio);

                    TextView tvRadioVal = new TextView(this);
                    tvRadioVal.setLayoutParams(containerLP);
                    try {
                        tvRadioVal.setBackground(getResources().getDrawable(R.drawable.button_rounded_corner));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        tvRadioVal.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EEECEC")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tvRadioVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tvRadioVal.setPadding(5, 5, 5, 5);
                    containerLl.addView(tvRadioVal);

                    String[] strRadio = field.getPossibleValue().toString().replaceAll("\\[", "").replaceAll("\\]", "").split(",");
                    PopupMenu popupMenuR = new PopupMenu(CompleteProfileWebFormActivity.this, tvRadioVal);
                    // The first possible value is shown as the default; when the list is empty,
                    // split gives one empty string, so the label starts blank.
                    tvRadioVal.setText(strRadio[0].replaceAll("\"", ""));
                    popupMenuR.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            tvRadioVal.setText(menuItem.getTitle());
                            return false;
                        }
                    });
                    tvRadioVal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupMenuR.show();
                        }
                    });
                    for (int i1 = 0; i1 < strRadio.length; i1++) {
                        popupMenuR.getMenu().add(strRadio[i1].replaceAll("\"", ""));
                    }
                    customFieldId.add(id);
                    break;
                case 7:
                    TextView tvdt = new TextView(this);//date
                    tvdt.setLayoutParams(containerLP);
                    tvdt.setText(field.getFieldLabel());
                    tvdt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tvdt.setPadding(5, 0, 0, 0);
                    containerLl.addView(tvdt);

                    // Weight 1 lets the date text take the row's spare width, with the calendar
                    // icon at its natural size beside it.
                    LinearLayout.LayoutParams dtLP = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    LinearLayout llDt = new LinearLayout(this);
                    llDt.setLayoutParams(containerLP);
                    llDt.setOrientation(LinearLayout.HORIZONTAL);

                    TextView tvdtpic = new TextView(this);//date
                    tvdtpic.setLayoutParams(dtLP);
                    tvdtpic.setId(View.generateViewId());
                    id.add(tvdtpic.getId());

                    tvdtpic.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_18sp));
                    tvdtpic.setPadding(5, 5, 5, 5);
                    llDt.addView(tvdtpic);

                    ImageView iv = new ImageView(this);
                    LinearLayout.LayoutParams ivLP = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    iv.setLayoutParams(ivLP);
                    iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_date));
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // tvdtpic is a TextView, so this calls the picker overload without the
                            // birth-year and future-date checks.
                            getDate((TextView) tvdtpic, true);
                        }
                    });
                    llDt.addView(iv);

                    tvdtpic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDate((TextView) tvdtpic, true);
                        }
                    });
                    containerLl.addView(llDt);

                    customFieldId.add(id);
                    break;
            }

            llCustomField.addView(containerLl);
        }
    }


    /**
     * Submits only after validation passes and the terms box is checked; otherwise the terms
     * dialog opens, and its Confirm button checks the box and calls this again.
     */
    private void readySignUp() {
        if (isValidData()) {
            if (cbTos.isChecked()) {
                // SMS opt-in needs an extra confirmation only when the user consented, the form
                // allows SMS and the form asks for confirmation; ConfirmSMS then makes the request
                // itself.
                if (allowSMS.equalsIgnoreCase("true") && webFormData.isAllowSMS() && webFormData.isSMSOptInConfirm()) {
                    ConfirmSMS(this, "SMS Confirmation Needed@&" + "Would you like to receive special SMS Text messages 'email only' accounts don't receive? You can reply STOP to Cancel anytime.", false);
                } else {
                    // The "are you" answer is sent as a one-item custom-field JSON array with a
                    // fixed field id and control type 6.
                    String cus = "{\"custome_fileds\":[{\"id\":\"df7ddd5e-ce3d-4440-8a99-86f7227d8b18\",\"value\":\"" + tvAreYou.getText() + "\",\"ctypeid\":\"6\"}]}";
                    // Address lines are joined with newlines and empty extra lines are skipped:
                    // "A", "" and "C" give "A\nC".
                    String address = edtAddress.getText().toString();
                    if (!TextUtils.isEmpty(edtAddress1.getText().toString()))
                        address += "\n" + edtAddress1.getText().toString();
                    if (!TextUtils.isEmpty(edtAddress2.getText().toString()))
                        address += "\n" + edtAddress2.getText().toString();
                    // inputNumber is passed as the raw digits, not the masked text, and the
                    // consent strings go as they are.
                    new CallAddCustomerAPI(selectedLocation, edtEmail.getText().toString(), inputNumber, edtMemberCardId.getText().toString(), edtFirstName.getText().toString(), edtLastName.getText().toString(), address, edtCity.getText().toString(), edtZip.getText().toString(), edtBirthDate.getText().toString(), tvGender.getText().toString(), edtPassword.getText().toString(), edtState.getText().toString(), allowEmail, allowSMS, allowPost, tvPreferedMedia.getText().toString(), edtDrivingLinces.getText().toString(), edtAnniversary.getText().toString(), tvEmailFormate.getText().toString(), cus).execute();
                }
            } else {
                showTOSPopup();
            }
        }
    }

    /**
     * Checks the visible fields in a fixed order and stops at the first failure, setting its error
     * and focus; it returns true only if every check passes and "are you" is answered.
     */
    private boolean isValidData() {
        boolean isValid = false;


        if (llFirstName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edtFirstName.getText())) {
            edtFirstName.setError("First Name is required");
            edtFirstName.requestFocus();
        } else if (llLastName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edtLastName.getText())) {
            edtLastName.setError("Last Name is required");
            edtLastName.requestFocus();
        } else if (llEmail.getVisibility() == View.VISIBLE && !Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText()).matches()) {
            edtEmail.setError("Enter valid email address");
            edtEmail.requestFocus();
        } else if (llMobile.getVisibility() == View.VISIBLE && inputNumber.length() != 10) {
            edtMobile.setError("Enter valid mobile number");
            edtMobile.requestFocus();
        } else {
            // Both password fields must be 6 to 15 characters and equal; each failure returns at
            // once so only one error shows.
            if (llPassword.getVisibility() == View.VISIBLE) {
                if (edtPassword.getText().length() < 6 || edtPassword.getText().length() > 15) {
                    edtPassword.setError("Passwords must contains length of 6 to 15 characters");
                    edtPassword.requestFocus();
                    return isValid;
                }
                if (edtConfirmPassword.getText().length() < 6 || edtConfirmPassword.getText().length() > 15) {
                    edtConfirmPassword.setError("Passwords must contains length of 6 to 15 characters");
                    edtConfirmPassword.requestFocus();
                    return isValid;
                }
                if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
                    edtPassword.setError("Password does not match");
                    edtConfirmPassword.setError("Password does not match");
                    edtPassword.requestFocus();
                    return isValid;
                }
            }
            if (llAddress.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edtAddress.getText())) {
                edtAddress.setError("Address is required");
                edtAddress.requestFocus();
            } else if (llCity.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edtCity.getText())) {
                edtCity.setError("City is required");
                edtCity.requestFocus();
            } else if (llState.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edtState.getText())) {
                edtState.setError("State is required");
                edtState.requestFocus();
            } else if (llZip.getVisibility() == View.VISIBLE && edtZip.getText().toString().trim().length() != 5) {
                edtZip.setError("Enter valid zip");
                edtZip.requestFocus();
            } else if (llBirthDate.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edtBirthDate.getText())) {
                edtBirthDate.setError("Select birth date");
                edtBirthDate.requestFocus();
            } else if (
                    tvAreYou.getText().equals("Yes") || tvAreYou.getText().equals("No"))
                isValid = true;
            else {
                // The "are you" row may be off screen, so the scroll view is moved to its offset
                // before the error is set.
                tvAreYou.requestFocus();
                Point childOffset = new Point();
                getDeepChildOffset(svMain, tvAreYou.getParent(), tvAreYou, childOffset);
                svMain.smoothScrollTo(0, childOffset.y);
                tvAreYou.setError("Required");
            }
        }

        return isValid;
    }

    /**
     * Adds the child's left and top, then each ancestor's, walking up until the parent is
     * mainParent. Example: tvAreYou at top 40 inside a layout at top 300 that sits directly in the
     * scroll view gives y = 340. mainParent must be an ancestor of child, or the walk runs past it
     * and fails.
     */
    private void getDeepChildOffset(final ViewGroup mainParent, final ViewParent parent, final View child,
                                    final Point accumulatedOffset) {
        final ViewGroup parentGroup = (ViewGroup) parent;
        accumulatedOffset.x += child.getLeft();
        accumulatedOffset.y += child.getTop();
        if (parentGroup.equals(mainParent)) {
            return;
        }
        getDeepChildOffset(mainParent, parentGroup.getParent(), parentGroup, accumulatedOffset);
    }


    /**
     * Date picker for the fixed birth-date and anniversary fields; a rejected choice shows a toast
     * and reopens the picker, which starts from the rejected date because it was already stored.
     */
    private void getDate(EditText edt, boolean isBirth) {
        try {
            // If either day is still 0, both sets of defaults are reset: birth starts twelve years
            // before today and the anniversary at today.
            if (selectedBirthDate == 0 || selectedAnniversaryDate == 0) {
                selectedBirthDate = Calendar.getInstance().get(Calendar.DATE);
                selectedAnniversaryDate = Calendar.getInstance().get(Calendar.DATE);
                selectedBirthMonth = Calendar.getInstance().get(Calendar.MONTH);
                selectedAnniversaryMonth = Calendar.getInstance().get(Calendar.MONTH);
                selectedBirthYear = Calendar.getInstance().get(Calendar.YEAR) - 12;
                selectedAnniversaryYear = Calendar.getInstance().get(Calendar.YEAR);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDateSet(DatePicker view, int year, int month, int date) {
                    Log.e(TAG, "onDateSet: year month date : " + year + " " + month + " " + date);
                    if (isBirth) {
                        selectedBirthDate = date;
                        selectedBirthMonth = month;
                        selectedBirthYear = year;

                        Calendar cSelected = Calendar.getInstance();
                        cSelected.set(year, month, date);
                        Calendar cCurrent = Calendar.getInstance();

                        // Only years are compared: in current year Y, a birth year of Y-12 is
                        // accepted and Y-11 is rejected, whatever the month and day.
                        if (year + 12 <= Calendar.getInstance().get(Calendar.YEAR))
                            edt.setText(year + "/" + (month + 1) + "/" + date);
                        else {
                            Toast.makeText(CompleteProfileWebFormActivity.this, "Age must be above 12", Toast.LENGTH_SHORT).show();
                            getDate(edt, isBirth);
                        }
                    } else {
                        selectedAnniversaryDate = date;
                        selectedAnniversaryMonth = month;
                        selectedAnniversaryYear = year;

                        // picker months are zero-based, the pattern's months are not
                        String sDate = date + "-" + (month + 1) + "-" + year;
                        // Lenient parsing accepts single-digit day and month here: day 5 of month
                        // index 2 in year Y builds "5-3-Y", which parses to March 5.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Date dt = null;
                        try {
                            dt = sdf.parse(sDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar c = Calendar.getInstance();
                        // The anniversary must be before the present moment; a date later today or
                        // in the future reopens the picker.
                        if (c.getTime().compareTo(dt) > 0) {
                            // Shown as year/month/day without zero padding: year Y, month index 0,
                            // day 9 gives "Y/1/9".
                            edt.setText(year + "/" + (month + 1) + "/" + date);
                        } else {
                            Toast.makeText(CompleteProfileWebFormActivity.this, "Please select valid date", Toast.LENGTH_SHORT).show();
                            getDate(edt, isBirth);
                        }
                    }
                }
            }
                    , isBirth ? selectedBirthYear : selectedAnniversaryYear
                    , isBirth ? selectedBirthMonth : selectedAnniversaryMonth
                    , isBirth ? selectedBirthDate : selectedAnniversaryDate);

            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picker for the generated custom date fields: it stores the chosen date in the birth or
     * anniversary fields and writes it without any range check.
     */
    private void getDate(TextView edt, boolean isBirth) {
        try {

            // Unlike the EditText overload, this does not seed defaults, so if nothing has been
            // picked yet the dialog opens with year 0, month 0 and day 0.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onDateSet(DatePicker view, int year, int month, int date) {
                    Log.e(TAG, "onDateSet: year month date : " + year + " " + month + " " + date);
                    if (isBirth) {
                        selectedBirthDate = date;
                        selectedBirthMonth = month;
                        selectedBirthYear = year;
                    } else {
                        selectedAnniversaryDate = date;
                        selectedAnniversaryMonth = month;
                        selectedAnniversaryYear = year;
                    }

                    edt.setText(year + "/" + (month + 1) + "/" + date);
                }
            }
                    , isBirth ? selectedBirthYear : selectedAnniversaryYear
                    , isBirth ? selectedBirthMonth : selectedAnniversaryMonth
                    , isBirth ? selectedBirthDate : selectedAnniversaryDate);

            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes to onBackPressed, which finishes without setting a result, so the caller gets the
     * default canceled result.
     */
    public void onBackToCheckInClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fetches the form definition by program id and form id; its result starts setupForm.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    public class CallWeFormDataAPI extends AsyncTask<String, Void, ResponseData> {

        String webFormId;
        ProgressDialog progress;

        public CallWeFormDataAPI(String webFormId) {
            this.webFormId = webFormId;
        }

        @Override
        protected ResponseData doInBackground(String... strings) {
            Callsoap cs = new Callsoap();
            HashMap<String, Object> rpc = new HashMap<String, Object>();
            rpc.put("RewardProgramID", Global_Application.RewardProgramID);
            rpc.put("WebFormId", webFormId);
            // The service method name and this class's simple name go to Callsoap, which performs
            // the request off the main thread.
            return cs.Call(rpc, "WebFormDefaultSettingsByWebFormID", CompleteProfileWebFormActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData s) {
            super.onPostExecute(s);
            Log.e(TAG, "onPostExecute: RESPONSE WEBFORM SETTING : " + s.getErrorMessage());
            // The progress dialog is dismissed only if the activity is not finishing.
            if (!CompleteProfileWebFormActivity.this.isFinishing())
                progress.dismiss();
            try {
                // The JSON payload is read from getErrorMessage; a null parse shows a toast and
                // leaves the form unbuilt, while malformed JSON closes the screen.
                webFormData = new Gson().fromJson(s.getErrorMessage(), SignUpWebForm.class);
                if (webFormData == null) {
                    Toast.makeText(CompleteProfileWebFormActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                } else {
                    setupForm();
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                finish();

            }
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created only while the activity is alive, and the
            // post-execute step dismisses it.
            if (!CompleteProfileWebFormActivity.this.isDestroyed()) {
                progress = new ProgressDialog(CompleteProfileWebFormActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }
    }

    /**
     * Sends the form values as an add or an update; it keeps its own copies of the values, so
     * later edits to the form do not change a running request.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    public class CallAddCustomerAPI extends AsyncTask<String, Void, ResponseData> {

        String locationId;
        String email, mobile;
        String memberCardId;
        String firstName, lastName, address, city, zipCode, birthDate, gender, password, state;
        String allowEmail, allowSMS, allowPostal;
        String prefMediaType, driverLicense, anniversaryDate, emailType, areYou;
        ProgressDialog progress;

        public CallAddCustomerAPI(String locationId, String email, String mobile, String memberCardId, String firstName, String lastName, String address, String city, String zipCode, String birthDate, String gender, String password, String state, String allowEmail, String allowSMS, String allowPostal, String prefMediaType, String driverLicense, String anniversaryDate, String emailType, String areYou) {
            this.locationId = locationId;
            this.email = email;
            // An empty mobile falls back to the global Utility.MobileNumber.
            this.mobile = TextUtils.isEmpty(mobile) ? Utility.MobileNumber : mobile;
            this.memberCardId = memberCardId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.address = address;
            this.city = city;
            this.zipCode = zipCode;
            this.birthDate = birthDate;
            this.gender = gender;
            this.password = password;
            this.state = state;
            this.allowEmail = allowEmail;
            this.allowSMS = allowSMS;
            this.allowPostal = allowPostal;
            this.prefMediaType = prefMediaType;
            this.driverLicense = driverLicense;
            this.anniversaryDate = anniversaryDate;
            this.emailType = emailType;
            this.areYou = areYou;
        }

        @Override
        protected ResponseData doInBackground(String... strings) {
            Callsoap cs = new Callsoap();
            HashMap<String, Object> rpc = new HashMap<>();

            rpc.put("RewardProgramID", Global_Application.RewardProgramID);
            // ContactID is added only in update mode and is read from userData, so the user-detail
            // task must have finished before the user saves.
            if (isForUpdate)
                rpc.put("ContactID", userData.getContactID());
            rpc.put("WebFormID", webFormId);
            rpc.put("FirstName", firstName);
            rpc.put("LastName", lastName);
            rpc.put("Address", address);
            rpc.put("City", city);
            rpc.put("State", state);
            rpc.put("Zipcode", zipCode);
            rpc.put("Gender", gender);
            rpc.put("Mobile", mobile);
            rpc.put("EmailAddress", email);
            rpc.put("BirthDate", birthDate);
            rpc.put("Anniversary", anniversaryDate);
            rpc.put("AllowEmail", allowEmail);
            rpc.put("AllowSMS", allowSMS);
            rpc.put("AllowPostal", allowPostal);
            rpc.put("PrefMediaType", prefMediaType);
            rpc.put("Password", password);
            rpc.put("DriverLicense", driverLicense);
            rpc.put("AddressID", locationId);
            rpc.put("MemberCardID", memberCardId);
            rpc.put("EmailType", emailType);
            rpc.put("CustomFiledsValue", areYou);

            // The same parameter map goes to the add method or the update method depending on
            // isForUpdate.
            return !isForUpdate ? cs.Call(rpc, "AddCustomerFromCheckin", CompleteProfileWebFormActivity.class.getSimpleName()) : cs.Call(rpc, "UpdateCustomerFromCheckin", CompleteProfileWebFormActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData s) {
            super.onPostExecute(s);
            Log.e(TAG, "onPostExecute: RESPONSE WEBFORM SETTING : " + s.getErrorMessage());
            if (!CompleteProfileWebFormActivity.this.isFinishing())
                progress.dismiss();

            // Status "1" returns RESULT_OK with isProfileCompleted and closes the screen; status
            // "0" shows the returned message; any other status changes nothing.
            if (s.getStatusData().equalsIgnoreCase("1")) {
                Intent i = new Intent();
                i.putExtra("isProfileCompleted", true);
                setResult(Activity.RESULT_OK, i);
                finish();
            } else if (s.getStatusData().equalsIgnoreCase("0")) {
                Utility.ShowCustomAlert(CompleteProfileWebFormActivity.this, s.getErrorMessage(), false);
            }


        }

        @Override
        protected void onPreExecute() {
            if (!CompleteProfileWebFormActivity.this.isDestroyed()) {
                progress = new ProgressDialog(CompleteProfileWebFormActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }
    }


    /**
     * Shows the full-screen prompt to complete the profile; its only action scrolls to the top and
     * opens the keyboard on the first-name field.
     */
    private void ShowCustomAlert(Context context, String title, boolean resetContent) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        final TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        final Button btn_offers = (Button) dialog.findViewById(R.id.btn_offers);
        final TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        final ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);

        txt_title.setAllCaps(true);

        // "title@&message" shows a title above the message
        if (title.contains("@&")) {
            txt_title.setText(title.substring(0, title.indexOf("@&")));
            txt_msg.setText(title.substring(title.indexOf("@&") + 2));

        } else {
            txt_msg.setText(title);
            txt_title.setVisibility(View.INVISIBLE);

        }
        ivCancel.setVisibility(View.GONE);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clears focus first so the keyboard does not open while the alert is showing.
        edtFirstName.clearFocus();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                svMain.fullScroll(View.FOCUS_UP);
                // Overrides the always-hidden keyboard mode set in onCreate so showSoftInput can
                // take effect.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                edtFirstName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtFirstName, 0);
            }
        });

        // Both cancel paths are off, so the submit button is the only way to close the alert.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Skipped when the activity is finishing, since a dialog cannot be shown for a closing
        // window.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the terms dialog; Confirm checks the box and calls readySignUp again, which then
     * passes the terms check, while Cancel and the close icon only dismiss it.
     */
    private void showTOSPopup() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        final TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        final Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        final TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        final ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);

        btn_cancel.setText("Cancel");
        btn_submit.setText("Confirm");

        txt_title.setAllCaps(true);

        txt_title.setText(webFormData.getTosTitle());

        // When the message has the %%TOSLink%% placeholder it is replaced by link text that opens
        // the terms page; otherwise the message is shown as plain text.
        if (webFormData.getTosMessage().contains("%%TOSLink%%")) {


            String linkText = " View TOS here";

            String rawMessage = webFormData.getTosMessage();

            rawMessage = rawMessage.replaceAll("%%TOSLink%%", " View TOS Here");

            SpannableString ss = new SpannableString(rawMessage);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(CompleteProfileWebFormActivity.this, WebViewPolicyActivity.class);
                    intent.putExtra("bgColor", bgColor);
                    intent.putExtra("url", webFormData.getTosLink());
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // The span starts where "%%TOSLink" began in the raw message and covers the length of
            // linkText.
            ss.setSpan(clickableSpan, webFormData.getTosMessage().indexOf("%%TOSLink"), webFormData.getTosMessage().indexOf("%%TOSLink") + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_msg.setText(ss);
            // LinkMovementMethod is needed for the clickable span to get taps; the transparent
            // highlight hides the press colour.
            txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
            txt_msg.setHighlightColor(Color.TRANSPARENT);
        } else {
            txt_msg.setText(webFormData.getTosMessage());
        }
        ivCancel.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);

        // The close icon just clicks Cancel, so both dismiss the dialog in the same way.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_cancel.performClick();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cbTos.setChecked(true);
                readySignUp();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Two-step SMS dialog: with isConfirmed false it asks for consent, and with isConfirmed true
     * it shows the outcome, whose submit button sends the request.
     */
    private void ConfirmSMS(Context context, String title, boolean isConfirmed) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        final TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        // The layout's cancel button is used as the decline button here.
        final Button btn_offers = (Button) dialog.findViewById(R.id.btn_cancel);
        final TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        final ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);

        btn_offers.setText("Cancel");

        txt_title.setAllCaps(true);

        if (title.contains("@&")) {
            txt_title.setText(title.substring(0, title.indexOf("@&")));
            txt_msg.setText(title.substring(title.indexOf("@&") + 2));

        } else {
            txt_msg.setText(title);
            txt_title.setVisibility(View.INVISIBLE);

        }
        ivCancel.setVisibility(View.GONE);
        // The decline button is made visible only on the question step.
        if (!isConfirmed)
            btn_offers.setVisibility(View.VISIBLE);

        // Declining sets allowSMS to "false" and opens the outcome step, whose submit still sends
        // the request, now without SMS consent.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                allowSMS = "false";
                ConfirmSMS(context, "We Respect That...@&" + "Ok. You will not receive SMS Text messages. If you change your mind, you can update SMS status in your member profile.", true);
            }
        });

        btn_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                allowSMS = "false";
                // Declining through the button also sets the preferred medium to "Email", so the
                // request does not name SMS.
                tvPreferedMedia.setText("Email");
                ConfirmSMS(context, "We Respect That...@&" + "Ok. You will not receive SMS Text messages. If you change your mind, you can update SMS status in your member profile.", true);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // On the outcome step the request is built the same way as in readySignUp; on the
                // question step, accepting leaves allowSMS as it is and moves on to the success
                // message.
                if (isConfirmed) {
                    String cus = "{\"custome_fileds\":[{\"id\":\"df7ddd5e-ce3d-4440-8a99-86f7227d8b18\",\"value\":\"" + tvAreYou.getText() + "\",\"ctypeid\":\"6\"}]}";
                    String address = edtAddress.getText().toString();
                    if (!TextUtils.isEmpty(edtAddress1.getText().toString()))
                        address += "\n" + edtAddress1.getText().toString();
                    if (!TextUtils.isEmpty(edtAddress2.getText().toString()))
                        address += "\n" + edtAddress2.getText().toString();
                    new CallAddCustomerAPI(selectedLocation, edtEmail.getText().toString(), inputNumber, edtMemberCardId.getText().toString(), edtFirstName.getText().toString(), edtLastName.getText().toString(), address, edtCity.getText().toString(), edtZip.getText().toString(), edtBirthDate.getText().toString(), tvGender.getText().toString(), edtPassword.getText().toString(), edtState.getText().toString(), allowEmail, allowSMS, allowPost, tvPreferedMedia.getText().toString(), edtDrivingLinces.getText().toString(), edtAnniversary.getText().toString(), tvEmailFormate.getText().toString(), cus).execute();
                } else {
                    ConfirmSMS(context, "Success@&" + "Hooray! You activated SMS Text messages. Your preferred media status is now SMS. You can change your status in your profile or reply STOP to Cancel anytime.", true);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Loads the stored contact by mobile number in update mode and copies it into the form fields
     * and consent state.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    public class CallGetUserDetail extends AsyncTask<String, Void, ResponseData> {

        String userMobile;
        ProgressDialog progress;

        CallGetUserDetail(String userMobile) {
            this.userMobile = userMobile;
        }

        @Override
        protected ResponseData doInBackground(String... strings) {
            Callsoap cs = new Callsoap();
            HashMap<String, Object> rpc = new HashMap<String, Object>();
            rpc.put("MobileNo", userMobile);
            rpc.put("RewardProgramID", Global_Application.RewardProgramID);

            return cs.Call(rpc, "GetContactByMobile_V2", CompleteProfileWebFormActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData s) {
            super.onPostExecute(s);
            // the response holds the user's password, so it is not logged
            Log.e(TAG, "onPostExecute: RESPONSE WEBFORM SETTING");
            if (!CompleteProfileWebFormActivity.this.isFinishing())
                progress.dismiss();
            try {
                // A null contact closes the screen, since an update needs the stored contact and
                // its ContactID.
                userData = new Gson().fromJson(s.getErrorMessage(), CompleteProfileUserData.class);
                if (userData == null) {
                    finish();
                    return;
                }
                edtFirstName.setText(userData.getFirstName());
                edtLastName.setText(userData.getLastName());
                // Both password fields get the stored password, so the match check passes when the
                // user leaves them unchanged.
                edtPassword.setText(userData.getPassword());
                edtConfirmPassword.setText(userData.getPassword());
                edtEmail.setText(userData.getEmailAddress());
                // The raw number goes into inputNumber for validation and the request, and the
                // masked form is shown.
                inputNumber = userData.getMobilePhone();
                edtMobile.setText(getMaskedNumber(inputNumber));
                edtAddress.setText(userData.getAddress());
                edtAddress1.setText(userData.getAddress2());
                edtAddress2.setText(userData.getAddress3());
                edtCity.setText(userData.getCity());
                edtState.setText(userData.getState());
                edtZip.setText(userData.getZipCode());
                edtCountry.setText(userData.getCountry());
                edtDrivingLinces.setText(userData.getDriverLicense());
                edtBirthDate.setText(userData.getBirthDate());
                edtAnniversary.setText(userData.getAnniversary());
                edtMemberCardId.setText(userData.getMemberCardID());
                tvGender.setText(userData.getGender());
                tvEmailFormate.setText(userData.getEmailFormat());
                if (userData.getIsAllowEmail()) {
                    tvAllowEmail.setText("Yes");
                    allowEmail = "true";
                } else {
                    tvAllowEmail.setText("No");
                    allowEmail = "false";
                }
                if (userData.getIsAllowSMS()) {
                    tvAllowSMS.setText("Yes");
                    allowSMS = "true";
                } else {
                    tvAllowSMS.setText("No");
                    allowSMS = "false";
                }

                // A missing postal-mail flag is treated as no consent.
                if (userData.getIsAllowPostalMail() != null && userData.getIsAllowPostalMail()) {
                    tvAllowMail.setText("Yes");
                    allowPost = "true";
                } else {
                    tvAllowMail.setText("No");
                    allowPost = "false";
                }

                // The stored consents go through the same four-case preferred-media rule as the
                // popups, but the stored preferred medium is not read, so the label comes only
                // from the rule.
                if (allowEmail.equals("true") && allowSMS.equals("true")) {
                    tvPreferedMedia.setEnabled(true);
                } else {
                    tvPreferedMedia.setEnabled(false);
                }
                if (allowEmail.equals("true") && allowSMS.equals("false")) {
                    tvPreferedMedia.setText("Email");
                    tvPreferedMedia.setEnabled(false);
                }
                if (allowEmail.equals("false") && allowSMS.equals("true")) {
                    tvPreferedMedia.setText("SMS");
                    tvPreferedMedia.setEnabled(false);
                }
                if (allowEmail.equals("false") && allowSMS.equals("false")) {
                    tvPreferedMedia.setText("Email");
                    tvPreferedMedia.setEnabled(false);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                finish();

            }
        }

        @Override
        protected void onPreExecute() {
            if (!CompleteProfileWebFormActivity.this.isDestroyed()) {
                progress = new ProgressDialog(CompleteProfileWebFormActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }
    }
}
