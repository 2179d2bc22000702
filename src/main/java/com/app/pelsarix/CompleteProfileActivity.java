/*
 * Builds and submits a member profile form whose visible fields, labels, required markers and
 * colours all come from a NativeWebFormResponse held in the session. onCreate reads the intent
 * extras, styles the screen with setUpTabSettings and lays out fields with setUpForm. In update
 * mode setUpForm first fetches the contact over SOAP and fills the form before custom fields and
 * input watchers are built; for a new profile it builds them at once. Save runs validateFormData,
 * an optional SMS opt-in dialog chain and the TOS dialog, then onSubmitForm packs the inputs into
 * a NativformUserData that CallAddCustomerAPI sends as an insert or an update. Listener callbacks,
 * the AsyncTasks and the local broadcast receiver all share the activity's fields: the allow
 * flags, chosen dates, selected location and the index-aligned custom field lists.
 */
package com.app.pelsarix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syvivia.model.CompleteProfileUserData;
import com.syvivia.model.NativeFormUserDataCustomFields;
import com.syvivia.model.NativeWebFormResponse;
import com.syvivia.model.NativformUserData;
import com.syvivia.utility.DatePickerWithTitle;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import syvivia.networkmanager.Callsoap;

import pelsarix.com.BaseActivity;

/**
 * Custom field views are kept in two lists whose index i matches entry i of
 * webFormResponse.getCustomData(). Validation and submission read the views back by that index, so
 * any change that adds or drops a custom field view must keep both lists in step with the data
 * list.
 */
public class CompleteProfileActivity extends BaseActivity {

    /**
     * Log tag. Each SOAP call also passes the class's simple name as its last argument.
     */
    private String TAG = CompleteProfileActivity.class.getSimpleName();
    /**
     * Row containers that setUpForm switches between VISIBLE and GONE. validateFormData checks
     * their visibility to decide whether a field takes part in validation at all, so a hidden row
     * is never checked.
     */
    private LinearLayout llMemberCardID, llDrivingLicense, llName, llEmail, llPhone, llPassword, llConfirmPassword,
            llAllAddress, llAddress, llAddress2, llAddress3, llCity, llState, llPostCode, llLocation, llBirthDate,
            llAnniversaryDate, llGender, llTOS, llCustomFields, llContactPermission, llEmailFormat;

    /**
     * Text inputs whose trimmed contents onSubmitForm copies into the contact record. In update
     * mode CallGetUserDetail fills them from the fetched contact.
     */
    private TextInputEditText edtMemberCardID, edtDrivingLicences, edtFirstName, edtLastName, edtEmail, edtPassword,
            edtConfirmPassword, edtAddress, edtAddress2, edtAddress3, edtCity, edtState, edtPostCode;

    /**
     * Wrappers that show the floating hint and the inline error text. setUpForm replaces the
     * default hints with labels from the form settings, and the watchers and validateFormData turn
     * their error display on and off.
     */
    private TextInputLayout tilMemberCardID, tilDrivingLicences, tilFirstName, tilLastName, tilEmail, tilPassword,
            tilConfirmPassword, tilAddress, tilAddress2, tilAddress3, tilCity, tilState, tilPostCode;

    /**
     * Picker-style fields (phone, location, dates, gender, email format and the contact
     * permissions) are plain TextViews that show either a label or the chosen value. Each small
     * hint TextView stays hidden until a value is chosen, and each *Require view shows the red
     * required marker.
     */
    private TextView tvPhoneHint, tvLocationHint, tvBirthDateHint, tvAnniversaryDateHint, tvGenderHint, tvBack,
            tvTitle, tvPhone, tvLocation, tvBirthDate, tvAnniversaryDate, tvGender, tvEmailFormat, tvEmailFormatHint,
            tvAllowEmail, tvAllowSMS, tvAllowMail, tvPrivacyPolicy, tvTOS, tvMemberIdRequire, tvDrivingLicenseRequire,
            tvNameRequire, tvEmailRequire, tvPhoneRequire, tvPasswordRequire, tvConfirmPasswordRequire, tvAddressRequire, tvAddress2Require,
            tvAddress3Require, tvCityRequire, tvStateRequire, tvPostCodeRequire, tvLocationRequire, tvBirthDateRequire,
            tvAnniversaryDateRequire, tvGenderRequire, tvEmailFormatRequire, tvContactPermission, tvPreferredMedia;

    private ImageView ivTopCircle, ivBack, ivLogo;
    private FrameLayout flMain;
    private String bgColor;
    private Button btnSave;
    private CheckBox cbTerms;
    /**
     * Created in initViews and anchored to tvLocation. setUpForm adds one item per location, using
     * the location's list index as the item id, and the listener in setUpListeners maps that id
     * back to an address id.
     */
    private PopupMenu locationMenu;
    private ScrollView scrollView;

    /**
     * Web form id from the intent. CallAddCustomerAPI sends it as WebFormID on both insert and
     * update.
     */
    private String webFormId;
    /**
     * Address id sent with the profile. It starts as the application's current address and changes
     * when a location is picked from locationMenu.
     */
    private String selectedLocation = Global_Application.address_ID;
    /**
     * Contact permission flags are kept as the strings "true" and "false" and compared with
     * equals. The listeners derive tvPreferredMedia's text and enabled state from the allowEmail
     * and allowSMS pair, while onSubmitForm reads the Yes/No labels instead.
     */
    private String allowEmail = "false";
    private String allowSMS = "true";
    private String allowPost = "true";

    /**
     * Last accepted birth date, with a one-based month. Zero means nothing is chosen yet, and that
     * makes setDate seed the defaults.
     */
    private int selectedBirthDate = 0;
    private int selectedBirthMonth = 0;
    private int selectedBirthYear = 0;

    /**
     * Last accepted anniversary date, with a one-based month. Zero means unset, as for the birth
     * date fields.
     */
    private int selectedAnniversaryYear = 0;
    private int selectedAnniversaryDate = 0;
    private int selectedAnniversaryMonth = 0;

    /**
     * True when editing an existing contact. In that case the contact is fetched first, the TOS
     * row stays hidden and submission calls NativeFormUpdate instead of NativeFormInsert.
     */
    private boolean isForUpdate;
    /**
     * Editable fields in the order setUpForm adds them. setUpFocusNodesForActiveFields chains the
     * keyboard's Enter or Done action through this order, and the first entry gets focus once the
     * start-up alert is dismissed.
     */
    private List<View> activeFieldList = new ArrayList<>();
    /**
     * Contact fetched by CallGetUserDetail. It is null in insert mode, so custom field prefill and
     * the contact id are read only when isForUpdate is set.
     */
    private CompleteProfileUserData userData;

    /**
     * Custom field JSON produced by isValidCustomField. Null means it has not been computed. An
     * empty string means a check failed, and validateFormData then blocks saving. Any other value
     * is the payload CallAddCustomerAPI sends.
     */
    private String customInsertRequest = null;

    /**
     * One slot per custom data entry. Each slot holds the entry's TextInputLayout, or null for
     * picker-style, hidden or unsupported fields.
     */
    private List<TextInputLayout> customFieldTextInputLayouts = new ArrayList<>();

    /**
     * One slot per custom data entry. Each slot holds an edit field for types 1 to 3, the value
     * TextView for types 4 to 7, or null when the entry is not shown.
     */
    private List<View> customFieldViews = new ArrayList<>();

    /**
     * Digits of the mobile number that tvPhone shows masked. They come from Utility.MobileNumber
     * and are replaced by the fetched contact's number in update mode.
     */
    private String inputNumber = "";
    /**
     * Display mask for the phone number. An intent extra named mobileFormat replaces this default.
     */
    private String masking = "(xxx) xxx-xxxx";

    /**
     * Recomputed from the mask in onCreate through Utility.getMaxAllowNumber.
     */
    private int allowMaxNumber = 10;

    /**
     * Form model from the session or from a fetch. Most methods use it without a null check, so
     * they may run only after onCreate or the receiver has assigned it.
     */
    private NativeWebFormResponse webFormResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The window feature has to be requested before setContentView, which is why this
            // comes first. Any failure is only logged, and start-up continues.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_complete_profile);

        // Views must be bound before setUpTabSettings and setUpForm touch them. initViews also
        // creates locationMenu, which setUpForm then fills with locations.
        initViews();

        // bgColor is only passed on to WebViewPolicyActivity when a policy page is opened.
        bgColor = getIntent().getStringExtra("bgColor");
        webFormId = getIntent().getStringExtra("webFormId");
        isForUpdate = getIntent().getBooleanExtra("isForUpdate", false);
        // Without a mobileFormat extra the default mask stays in force, and allowMaxNumber is
        // derived from whichever mask is active.
        if (getIntent().hasExtra("mobileFormat"))
            masking = getIntent().getStringExtra("mobileFormat");
        allowMaxNumber = Utility.getMaxAllowNumber(masking);
        try {
            // The model is read from the session, not fetched here. A null model only shows a
            // toast and leaves the layout's default fields. A JsonSyntaxException from the read
            // closes the screen.
            webFormResponse = Global_Application.getSession().getNativeFormModel();
            if (webFormResponse != null) {
                setUpTabSettings(webFormResponse.getTabSetting());
                // Passing true shows the "complete profile" alert once the form is laid out.
                setUpForm(true);
            } else {
                Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            finish();
        }
        try {
            // Listens for settings updates so the form can be rebuilt while it is open. onDestroy
            // unregisters this receiver.
            LocalBroadcastManager.getInstance(this).registerReceiver(updateSettings, new IntentFilter(Global_Application.UPDATE_TAB_SETTTING));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every layout view to its field. Apart from the findViewById calls, its only work is
     * creating locationMenu, which must exist before setUpForm adds location items to it.
     */
    private void initViews() {
        llMemberCardID = (LinearLayout) findViewById(R.id.ll_member_card_id);
        llDrivingLicense = (LinearLayout) findViewById(R.id.ll_driving_license);
        llName = (LinearLayout) findViewById(R.id.ll_name);
        llEmail = (LinearLayout) findViewById(R.id.ll_email_address);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        llPassword = (LinearLayout) findViewById(R.id.ll_password);
        llConfirmPassword = (LinearLayout) findViewById(R.id.ll_confirm_password);
        llAllAddress = (LinearLayout) findViewById(R.id.ll_all_address);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        llAddress2 = (LinearLayout) findViewById(R.id.ll_address2);
        llAddress3 = (LinearLayout) findViewById(R.id.ll_address3);
        llCity = (LinearLayout) findViewById(R.id.ll_city);
        llState = (LinearLayout) findViewById(R.id.ll_state);
        llPostCode = (LinearLayout) findViewById(R.id.ll_postal);

        llLocation = (LinearLayout) findViewById(R.id.ll_my_location);
        llBirthDate = (LinearLayout) findViewById(R.id.ll_birth_date);
        llAnniversaryDate = (LinearLayout) findViewById(R.id.ll_anniversary_date);
        llGender = (LinearLayout) findViewById(R.id.ll_gender);
        llCustomFields = (LinearLayout) findViewById(R.id.ll_custom_fields);
        llContactPermission = (LinearLayout) findViewById(R.id.ll_contact_permission);
        llEmailFormat = (LinearLayout) findViewById(R.id.ll_email_format);
        llTOS = (LinearLayout) findViewById(R.id.ll_tos);

        flMain = (FrameLayout) findViewById(R.id.fl_main);

        ivTopCircle = (ImageView) findViewById(R.id.iv_top_circle);
        ivBack = (ImageView) findViewById(R.id.iv_navigateBack);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);

        tilMemberCardID = (TextInputLayout) findViewById(R.id.til_member_card_id);
        tilDrivingLicences = (TextInputLayout) findViewById(R.id.til_driving_license);
        tilFirstName = (TextInputLayout) findViewById(R.id.til_first_name);
        tilLastName = (TextInputLayout) findViewById(R.id.til_last_name);
        tilEmail = (TextInputLayout) findViewById(R.id.til_email_address);
        tilPassword = (TextInputLayout) findViewById(R.id.til_password);
        tilConfirmPassword = (TextInputLayout) findViewById(R.id.til_confirm_password);
        tilAddress = (TextInputLayout) findViewById(R.id.til_address);
        tilAddress2 = (TextInputLayout) findViewById(R.id.til_address2);
        tilAddress3 = (TextInputLayout) findViewById(R.id.til_address3);
        tilCity = (TextInputLayout) findViewById(R.id.til_city);
        tilState = (TextInputLayout) findViewById(R.id.til_state);
        tilPostCode = (TextInputLayout) findViewById(R.id.til_postal);

        edtMemberCardID = (TextInputEditText) findViewById(R.id.edt_member_card_id);
        edtDrivingLicences = (TextInputEditText) findViewById(R.id.edt_driving_license);
        edtFirstName = (TextInputEditText) findViewById(R.id.edt_first_name);
        edtLastName = (TextInputEditText) findViewById(R.id.edt_last_name);
        edtEmail = (TextInputEditText) findViewById(R.id.edt_email_address);
        edtPassword = (TextInputEditText) findViewById(R.id.edt_password);
        edtConfirmPassword = (TextInputEditText) findViewById(R.id.edt_confirm_password);
        edtAddress = (TextInputEditText) findViewById(R.id.edt_address);
        edtAddress2 = (TextInputEditText) findViewById(R.id.edt_address2);
        edtAddress3 = (TextInputEditText) findViewById(R.id.edt_address3);
        edtCity = (TextInputEditText) findViewById(R.id.edt_city);
        edtState = (TextInputEditText) findViewById(R.id.edt_state);
        edtPostCode = (TextInputEditText) findViewById(R.id.edt_postal);

        tvBack = (TextView) findViewById(R.id.tv_navigateBack);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvPhoneHint = findViewById(R.id.tv_phone_hint);
        tvPhone = findViewById(R.id.tv_phone);
        tvLocationHint = findViewById(R.id.tv_location_hint);
        tvLocation = findViewById(R.id.tv_my_location);
        tvBirthDateHint = findViewById(R.id.tv_birth_date_hint);
        tvBirthDate = findViewById(R.id.tv_birth_date);
        tvAnniversaryDateHint = findViewById(R.id.tv_anniversary_date_hint);
        tvAnniversaryDate = findViewById(R.id.tv_anniversary_date);
        tvGenderHint = findViewById(R.id.tv_gender_hint);
        tvGender = findViewById(R.id.tv_gender);
        tvEmailFormatHint = findViewById(R.id.tv_email_format_hint);
        tvEmailFormat = findViewById(R.id.tv_email_format);
        tvAllowEmail = findViewById(R.id.tv_allow_email);
        tvAllowSMS = findViewById(R.id.tv_allow_sms);
        tvAllowMail = findViewById(R.id.tv_allow_mail);
        tvPreferredMedia = findViewById(R.id.tv_preferred_media);

        tvContactPermission = findViewById(R.id.tv_contact_permission_title);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tvTOS = findViewById(R.id.tv_tos);

        //REQUIRE TEXT VIEW
        tvMemberIdRequire = findViewById(R.id.tv_member_card_id_require);
        tvDrivingLicenseRequire = findViewById(R.id.tv_driving_license_require);
        tvNameRequire = findViewById(R.id.tv_name_require);
        tvEmailRequire = findViewById(R.id.tv_email_address_require);
        tvPhoneRequire = findViewById(R.id.tv_phone_require);
        tvPasswordRequire = findViewById(R.id.tv_password_require);
        tvConfirmPasswordRequire = findViewById(R.id.tv_confirm_password_require);
        tvAddressRequire = findViewById(R.id.tv_address_require);
        tvAddress2Require = findViewById(R.id.tv_address2_require);
        tvAddress3Require = findViewById(R.id.tv_address3_require);
        tvCityRequire = findViewById(R.id.tv_city_require);
        tvStateRequire = findViewById(R.id.tv_state_require);
        tvPostCodeRequire = findViewById(R.id.tv_postal_require);
        tvLocationRequire = findViewById(R.id.tv_my_location_require);
        tvBirthDateRequire = findViewById(R.id.tv_birth_date_require);
        tvAnniversaryDateRequire = findViewById(R.id.tv_anniversary_date_require);
        tvGenderRequire = findViewById(R.id.tv_gender_require);
        tvEmailFormatRequire = findViewById(R.id.tv_email_format_require);

        btnSave = (Button) findViewById(R.id.btn_save);
        cbTerms = (CheckBox) findViewById(R.id.cb_terms);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The menu is anchored to the location text so it pops up over that field. Its items and
        // click listener are added later by setUpForm and setUpListeners.
        locationMenu = new PopupMenu(this, tvLocation);
    }

    /**
     * Wires the click, popup and text-change listeners. It reads webFormResponse.getFieldsData(),
     * so it must run after the model is loaded. In update mode it runs only after
     * CallGetUserDetail has filled the fields, which keeps the prefill's setText calls from firing
     * these watchers. Live error watchers are attached only to fields whose setting passes
     * isValidate for the current mode.
     */
    private void setUpListeners() {

        NativeWebFormResponse.FieldsData fieldsData = webFormResponse.getFieldsData();

        tvGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only Male and Female are offered. validateFormData treats any other text,
                // including the label, as no selection.
                PopupMenu menu = new PopupMenu(CompleteProfileActivity.this, v);
                menu.getMenu().add("Male");
                menu.getMenu().add("Female");
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        tvGender.setText(menuItem.getTitle());
                        // Black text and a visible hint mark the field as filled, the same way the
                        // other pickers show a chosen value.
                        tvGender.setTextColor(getResources().getColor(android.R.color.black));
                        tvGenderHint.setVisibility(View.VISIBLE);
                        return false;
                    }
                });
                menu.show();
            }
        });

        tvBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Birth dates go through setDate with isBirth true, which applies the 12-year age
                // rule.
                setDate(tvBirthDate, true, null);
            }
        });

        tvAnniversaryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anniversary dates go through setDate with isBirth false, which refuses dates
                // that are not before now.
                setDate(tvAnniversaryDate, false, null);
            }
        });

        tvAllowEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(CompleteProfileActivity.this, view);
                menu.getMenu().add("Yes");
                menu.getMenu().add("No");
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        tvAllowEmail.setText(menuItem.getTitle());
                        // Recomputes the preferred media from the two flags. With both on, the
                        // picker is enabled for a free choice. With email only it is locked to
                        // Email, with SMS only it is locked to SMS, and with neither it is locked
                        // to Email.
                        if (menuItem.getTitle().equals("Yes")) {
                            allowEmail = "true";
                        } else {
                            allowEmail = "false";
                        }
                        if (allowEmail.equals("true") && allowSMS.equals("true")) {
                            tvPreferredMedia.setEnabled(true);
                        } else {
                            tvPreferredMedia.setEnabled(false);
                        }
                        if (allowEmail.equals("false") && allowSMS.equals("true")) {
                            tvPreferredMedia.setText("SMS");
                            tvPreferredMedia.setEnabled(false);
                        }
                        if (allowEmail.equals("true") && allowSMS.equals("false")) {
                            tvPreferredMedia.setText("Email");
                            tvPreferredMedia.setEnabled(false);
                        }

                        if (allowEmail.equals("false") && allowSMS.equals("false")) {
                            tvPreferredMedia.setText("Email");
                            tvPreferredMedia.setEnabled(false);
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });

        tvAllowSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(CompleteProfileActivity.this, view);
                menu.getMenu().add("Yes");
                menu.getMenu().add("No");
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        tvAllowSMS.setText(menuItem.getTitle());
                        // Choosing Yes also presets SMS as preferred when the program allows SMS.
                        // The checks below then lock that choice if email is off.
                        if (menuItem.getTitle().equals("Yes")) {
                            allowSMS = "true";
                            if (webFormResponse != null && webFormResponse.getRPData().isAllowSMS()) {
                                tvPreferredMedia.setText("SMS");
                            }
                        } else {
                            allowSMS = "false";
                        }
                        if (allowEmail.equals("true") && allowSMS.equals("true")) {
                            tvPreferredMedia.setEnabled(true);
                        } else {
                            tvPreferredMedia.setEnabled(false);
                        }
                        if (allowEmail.equals("true") && allowSMS.equals("false")) {
                            tvPreferredMedia.setText("Email");
                            tvPreferredMedia.setEnabled(false);
                        }

                        if (allowEmail.equals("false") && allowSMS.equals("true")) {
                            tvPreferredMedia.setText("SMS");
                            tvPreferredMedia.setEnabled(false);
                        }
                        if (allowEmail.equals("false") && allowSMS.equals("false")) {
                            tvPreferredMedia.setText("Email");
                            tvPreferredMedia.setEnabled(false);
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The email permission follows the address. A well-formed address turns it on and
                // enables its picker; anything else turns it off and disables the picker, so email
                // cannot be allowed without a valid address.
                if (Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText()).matches()) {
                    tvAllowEmail.setEnabled(true);
                    tvAllowEmail.setText("Yes");
                    allowEmail = "true";
                    if (allowEmail.equals("true") && allowSMS.equals("true")) {
                        tvPreferredMedia.setEnabled(true);
                    } else {
                        tvPreferredMedia.setEnabled(false);
                    }
                } else {
                    tvAllowEmail.setText("No");
                    allowEmail = "false";
                    tvAllowEmail.setEnabled(false);
                }

                if (allowEmail.equals("true") && allowSMS.equals("true")) {
                    tvPreferredMedia.setEnabled(true);
                } else {
                    tvPreferredMedia.setEnabled(false);
                }
                // Email is forced as preferred only when SMS cannot be chosen, that is when the
                // program disallows SMS or no phone number is shown, and SMS is off. For example,
                // if the program allows SMS, a phone is shown, SMS is off and the email is valid,
                // this block is skipped: the picker stays disabled from above and keeps its
                // current text.
                if ((!webFormResponse.getRPData().isAllowSMS() || TextUtils.isEmpty(tvPhone.getText())) &&
                        allowEmail.equals("true") && allowSMS.equals("false")) {
                    tvPreferredMedia.setText("Email");
                    tvPreferredMedia.setEnabled(false);
                }
                if (allowEmail.equals("false") && allowSMS.equals("true")) {
                    tvPreferredMedia.setText("SMS");
                    tvPreferredMedia.setEnabled(false);
                }

                if (allowEmail.equals("false") && allowSMS.equals("false")) {
                    tvPreferredMedia.setText("Email");
                    tvPreferredMedia.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The postal mail permission does not affect the preferred media. onSubmitForm reads this
        // Yes/No label, not allowPost.
        tvAllowMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(CompleteProfileActivity.this, view);
                menu.getMenu().add("Yes");
                menu.getMenu().add("No");
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        tvAllowMail.setText(menuItem.getTitle());
                        if (menuItem.getTitle().equals("Yes")) {
                            allowPost = "true";
                        } else {
                            allowPost = "false";
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });

        // The picker can be clicked only while enabled, and the flag logic above enables it only
        // when both email and SMS are permitted.
        tvPreferredMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(CompleteProfileActivity.this, view);
                menu.getMenu().add("Email");
                menu.getMenu().add("SMS");
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        tvPreferredMedia.setText(menuItem.getTitle());
                        return false;
                    }
                });
                menu.show();
            }
        });

        // Offers HTML or Email. validateFormData accepts only these two texts as a chosen format.
        tvEmailFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(CompleteProfileActivity.this, view);
                menu.getMenu().add("HTML");
                menu.getMenu().add("Email");
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        tvEmailFormat.setText(menuItem.getTitle());
                        tvEmailFormatHint.setVisibility(View.VISIBLE);
                        tvEmailFormat.setTextColor(getResources().getColor(android.R.color.black));
                        return false;
                    }
                });
                menu.show();
            }
        });

        // When validateFormData returns false it has already shown its own error, picker or TOS
        // dialog. When SMS is on and the program both allows SMS and asks for opt-in confirmation,
        // the ConfirmSMS dialogs settle the SMS flag and then submit. Otherwise the form is sent
        // straight away.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFormData()) {
                    if (allowSMS.equalsIgnoreCase("true") && webFormResponse.getRPData().isAllowSMS() && (webFormResponse.getRPData().isSMSOptInConfirm())) {
                        ConfirmSMS(CompleteProfileActivity.this, "SMS Confirmation Needed@&Would you like to receive special SMS Text messages 'email only' accounts don't receive? You can reply STOP to Cancel anytime.", false);
                    } else {
                        onSubmitForm();
                    }
                }
            }
        });

        llLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationMenu != null)
                    locationMenu.show();
            }
        });

        // Item ids are the indexes used when setUpForm added the items, so getItemId() indexes
        // straight back into getLocations(). The id, not the title, picks the address, which keeps
        // locations with equal names apart.
        locationMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                tvLocation.setText(menuItem.getTitle());
                Log.e(TAG, "onMenuItemClick: " + webFormResponse.getLocations().get(menuItem.getItemId()).getAddressID());
                selectedLocation = webFormResponse.getLocations().get(menuItem.getItemId()).getAddressID();
                return false;
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompleteProfileActivity.this, WebViewPolicyActivity.class);
                intent.putExtra("bgColor", bgColor);
                // The privacy page URL is built from the application's root URL and the reward
                // program id. bgColor lets the policy screen match this one.
                intent.putExtra("url", Global_Application.rootUrl + "WebForms/PrivacyPolicy.aspx?RPID=" + Global_Application.RewardProgramID);
                startActivity(intent);
            }
        });

        tvTOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompleteProfileActivity.this, WebViewPolicyActivity.class);
                intent.putExtra("bgColor", bgColor);
                // Opens the TOS link from the form model in the same policy screen, passing
                // bgColor for styling.
                intent.putExtra("url", webFormResponse.getTOSData().getTosLink());
                startActivity(intent);
            }
        });

        // The address field can scroll its own text, so while a finger is down the handler tells
        // an ancestor not to take the gesture, and hands the gesture back on ACTION_UP. The fixed
        // five getParent() hops depend on how deeply the field is nested in the layout.
        edtAddress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keep the outer scroll container from intercepting touches on the field.
                v.getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with ACTION_MASK strips the pointer index bits, so only the action type
                // is compared.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // Let the outer scroll container intercept touches again.
                        v.getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false lets the field still handle the touch itself, for cursor
                // placement and its own scrolling.
                return false;
            }
        });

        if (fieldsData.isValidate(fieldsData.getMemberCardIDRequired(), isForUpdate)) {
            edtMemberCardID.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both ends of the range are inclusive. With a range of 8 to 12, a 7-character
                    // value shows the error and 8 to 12 characters clear it.
                    if (s.length() < fieldsData.getMinRange() || s.length() > fieldsData.getMaxRange()) {
                        tilMemberCardID.setErrorEnabled(true);
                        tilMemberCardID.setError(fieldsData.getMemberCardIDLabel() + " value must be " + fieldsData.getMinRange() + " - " + fieldsData.getMaxRange() + "digits");
                    } else {
                        tilMemberCardID.setErrorEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (fieldsData.isValidate(fieldsData.getDriverLicenseRequired(), isForUpdate)) {
            edtDrivingLicences.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // This range comes from the reward program data, not the field settings.
                        // Any exception while reading it clears the error, so the watcher never
                        // throws while the user types.
                        if (s.length() < webFormResponse.getRPData().getDrivingLicenseStartRange() || s.length() > webFormResponse.getRPData().getDrivingLicenseEndRange()) {
                            tilDrivingLicences.setErrorEnabled(true);
                            tilDrivingLicences.setError(fieldsData.getDriverLicense() + " value must be " + webFormResponse.getRPData().getDrivingLicenseStartRange() + " - " + webFormResponse.getRPData().getDrivingLicenseEndRange() + "digits");
                        } else {
                            tilDrivingLicences.setErrorEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tilDrivingLicences.setErrorEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        if (fieldsData.isValidate(fieldsData.getFirstNameRequired(), isForUpdate)) {
            edtFirstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The text is trimmed first, so a value of only spaces still counts as empty.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        tilFirstName.setErrorEnabled(false);
                    } else {
                        tilFirstName.setErrorEnabled(true);
                        tilFirstName.setError("Please enter " + fieldsData.getFirstNameLabel());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (fieldsData.isValidate(fieldsData.getLastNameRequired(), isForUpdate)) {
            edtLastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        tilLastName.setErrorEnabled(false);
                    } else {
                        tilLastName.setErrorEnabled(true);
                        tilLastName.setError("Please enter " + fieldsData.getLastNameLabel());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (fieldsData.isValidate(fieldsData.getEmailRequired(), isForUpdate)) {
            edtEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This is a second watcher on the same field. The one added at the top of the
                    // method sets the permission flags; this one only shows or clears the
                    // required-field error.
                    if (!TextUtils.isEmpty(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
                        tilEmail.setErrorEnabled(false);
                    } else {
                        tilEmail.setErrorEnabled(true);
                        tilEmail.setError("Please enter a valid " + fieldsData.getEmailLabel());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (fieldsData.isValidate(fieldsData.getPasswordRequired(), isForUpdate)) {
            edtPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A blank value fails because it is checked after trimming. Otherwise the
                    // length must be 6 to 15: a 5-character or 16-character value shows the error,
                    // and anything in between clears it.
                    if (TextUtils.isEmpty(s.toString().trim()) || s.length() < 6 || s.length() > 15) {
                        tilPassword.setErrorEnabled(true);
                        tilPassword.setError(fieldsData.getPasswordLabel() + " must contain 6 to 15 characters");
                    } else {
                        tilPassword.setErrorEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edtConfirmPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Compared with the password's text at the moment the confirmation changes.
                    // validateFormData compares the two values again on save.
                    if (s.toString().equals(edtPassword.getText().toString())) {
                        tilConfirmPassword.setErrorEnabled(false);
                    } else {
                        tilConfirmPassword.setErrorEnabled(true);
                        tilConfirmPassword.setError(fieldsData.getPasswordLabel() + " does not match");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // City, state and postal code share the address setting, so they get watchers only when
        // the main address is required.
        if (fieldsData.isValidate(fieldsData.getCollectEndUserAddressRequired(), isForUpdate)) {
            edtAddress.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        tilAddress.setErrorEnabled(false);
                    } else {
                        tilAddress.setErrorEnabled(true);
                        tilAddress.setError("Please enter " + fieldsData.getCollectEndUserAddressLabel());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edtCity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        tilCity.setErrorEnabled(false);
                    } else {
                        tilCity.setErrorEnabled(true);
                        tilCity.setError("Please enter City");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edtState.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        tilState.setErrorEnabled(false);
                    } else {
                        tilState.setErrorEnabled(true);
                        tilState.setError("Please enter State");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            edtPostCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The live check also requires digits only, so "12345" passes while "AB1 2CD"
                    // shows the error.
                    if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                        tilPostCode.setErrorEnabled(false);
                    } else {
                        tilPostCode.setErrorEnabled(true);
                        tilPostCode.setError("Please enter valid Postal Code");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (fieldsData.isValidate(fieldsData.getAddress2required(), isForUpdate)) {
            edtAddress2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        tilAddress2.setErrorEnabled(false);
                    } else {
                        tilAddress2.setErrorEnabled(true);
                        tilAddress2.setError("Please enter " + fieldsData.getAddress2());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        if (fieldsData.isValidate(fieldsData.getAddress3required(), isForUpdate)) {
            edtAddress3.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(s)) {
                        tilAddress3.setErrorEnabled(false);
                    } else {
                        tilAddress3.setErrorEnabled(true);
                        tilAddress3.setError("Please enter " + fieldsData.getAddress3());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Applies the branding in the TabSetting. Each colour or text is applied only when it is
     * present and non-empty, and the layout's defaults stay otherwise; a gradient needs both of
     * its ends. Colour strings must be in a form Color.parseColor accepts, such as "#RRGGBB". A
     * null tabSetting leaves everything untouched.
     */
    private void setUpTabSettings(NativeWebFormResponse.TabSetting tabSetting) {
        if (tabSetting != null) {

            // HEADER SETTING
            if (tabSetting.getHeaderTextColor() != null && !TextUtils.isEmpty(tabSetting.getHeaderTextColor())) {
                // One header colour tints the back arrow and colours both the back label and the
                // title.
                ivBack.setColorFilter(Color.parseColor(tabSetting.getHeaderTextColor()));
                tvBack.setTextColor(Color.parseColor(tabSetting.getHeaderTextColor()));
                tvTitle.setTextColor(Color.parseColor(tabSetting.getHeaderTextColor()));
            }
            if (tabSetting.getHeaderText() != null && !TextUtils.isEmpty(tabSetting.getHeaderText())) {
                tvTitle.setText(tabSetting.getHeaderText());
            }
            if (tabSetting.getHeaderTopGradient() != null && tabSetting.getHeaderBottomGradient() != null) {
                if (!TextUtils.isEmpty(tabSetting.getHeaderTopGradient()) && !TextUtils.isEmpty(tabSetting.getHeaderBottomGradient())) {
                    // The header decoration uses the variant with rounded bottom corners.
                    // Backgrounds, the permission bar and the button use setGradient.
                    setCircularGradient(ivTopCircle, tabSetting.getHeaderTopGradient(), tabSetting.getHeaderBottomGradient());
                }
            }

            // LOGO IMAGE
            if (tabSetting.getLogoImage() != null && !TextUtils.isEmpty(tabSetting.getLogoImage())) {
                // The logo loads asynchronously and is made visible only on success. On error it
                // keeps the visibility the layout gave it.
                Picasso.with(this).load(tabSetting.getLogoImage()).into(ivLogo, new Callback() {
                    @Override
                    public void onSuccess() {
                        ivLogo.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onError() {
                    }
                });
            } else {
                ivLogo.setVisibility(View.GONE);
            }

            // BACKGROUND COLOR
            if (tabSetting.getBackgroundTopColor() != null && tabSetting.getBackgroundBottomColor() != null) {
                if (!TextUtils.isEmpty(tabSetting.getBackgroundTopColor()) && !TextUtils.isEmpty(tabSetting.getBackgroundBottomColor())) {
                    // The whole screen background gets the two-colour gradient.
                    setGradient(flMain, tabSetting.getBackgroundTopColor(), tabSetting.getBackgroundBottomColor());
                }
            }

            // PERMISSION BAR SETTING
            if (tabSetting.getPermissionBarTopColor() != null && tabSetting.getPermissionBarBottomColor() != null) {
                if (!TextUtils.isEmpty(tabSetting.getPermissionBarTopColor()) && !TextUtils.isEmpty(tabSetting.getPermissionBarBottomColor())) {
                    setGradient(tvContactPermission, tabSetting.getPermissionBarTopColor(), tabSetting.getPermissionBarBottomColor());
                }
            }

            if (tabSetting.getPermissionBarTextColor() != null && !TextUtils.isEmpty(tabSetting.getPermissionBarTextColor())) {
                tvContactPermission.setTextColor(Color.parseColor(tabSetting.getPermissionBarTextColor()));
            }


            // BUTTON SETTING
            if (tabSetting.getButtonTextColor() != null && !TextUtils.isEmpty(tabSetting.getButtonTextColor())) {
                btnSave.setTextColor(Color.parseColor(tabSetting.getButtonTextColor()));
            }
            if (tabSetting.getButtonTopColor() != null && tabSetting.getButtonBottomColor() != null) {
                if (!TextUtils.isEmpty(tabSetting.getButtonTopColor()) && !TextUtils.isEmpty(tabSetting.getButtonBottomColor())) {
                    setGradient(btnSave, tabSetting.getButtonTopColor(), tabSetting.getButtonBottomColor());
                }
            }
        }
    }

    /**
     * Opens DatePickerWithTitle for the birth or anniversary field and writes an accepted date as
     * year/month/day without zero padding. A rejected pick calls setDate again with an error
     * message, so the picker reopens until the user picks a valid date or leaves. A null
     * errorMessage opens the picker without a message.
     */
    private void setDate(TextView edt, boolean isBirth, String errorMessage) {
        try {
            // On first use the defaults for both fields are seeded together: today's day and
            // one-based month, with the birth year 12 years back and the anniversary year set to
            // the current year.
            if (selectedBirthDate == 0 || selectedAnniversaryDate == 0) {
                selectedBirthDate = Calendar.getInstance().get(Calendar.DATE);
                selectedAnniversaryDate = Calendar.getInstance().get(Calendar.DATE);
                selectedBirthMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                selectedAnniversaryMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                selectedBirthYear = Calendar.getInstance().get(Calendar.YEAR) - 12;
                selectedAnniversaryYear = Calendar.getInstance().get(Calendar.YEAR);
            }
            DatePickerWithTitle dFragment = new DatePickerWithTitle();
            if (isBirth) {
                // The picker takes a zero-based month, so the stored one-based month is reduced by
                // one.
                dFragment.setDate(selectedBirthDate, selectedBirthMonth - 1, selectedBirthYear);
                dFragment.setTitle("Select " + tvBirthDateHint.getText().toString());
            } else {
                dFragment.setDate(selectedAnniversaryDate, selectedAnniversaryMonth - 1, selectedAnniversaryYear);
                // The dialog title reuses the hint text, which setUpForm may have set from the
                // configured label.
                dFragment.setTitle("Select " + tvAnniversaryDateHint.getText());
            }
            dFragment.into(edt);
            if (errorMessage != null)
                dFragment.setErrorMessage(errorMessage);
            dFragment.show(getFragmentManager(), "Date Picker");
            dFragment.setListner(new DatePickerWithTitle.SelectedDate() {
                @Override
                public void onSetDate(int date, int month, int year) {
                    if (isBirth) {
                        Calendar cSelected = Calendar.getInstance();
                        cSelected.set(year, month, date);
                        // Only the year is compared. If the current year is Y, any day in Y-12
                        // passes and any day in Y-11 is refused, whatever the month and day.
                        if (year + 12 <= Calendar.getInstance().get(Calendar.YEAR)) {
                            selectedBirthDate = date;
                            selectedBirthMonth = (month + 1);
                            selectedBirthYear = year;
                            // The stored month is one-based. For example, picker month 2 on day 5
                            // is stored as month 3 and shown as year/3/5.
                            edt.setText(year + "/" + (month + 1) + "/" + date);
                            edt.setTextColor(getResources().getColor(android.R.color.black));
                            tvBirthDateHint.setVisibility(View.VISIBLE);
                        } else {
                            setDate(edt, isBirth, "Age must be above 12");
                        }
                    } else {
                        // The picker's month is zero based, the parsed pattern is not.
                        String sDate = date + "-" + (month + 1) + "-" + year;
                        // The pattern uses the same day-month-year order as sDate, and the default
                        // lenient parsing accepts the unpadded numbers.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Date dt = null;
                        try {
                            dt = sdf.parse(sDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar c = Calendar.getInstance();
                        // Only dates strictly before the current moment are accepted. Today's date
                        // parses to midnight, which is earlier than now, so today passes and
                        // tomorrow reopens the picker.
                        if (c.getTime().compareTo(dt) > 0) {
                            selectedAnniversaryDate = date;
                            selectedAnniversaryMonth = (month + 1);
                            selectedAnniversaryYear = year;
                            edt.setText(year + "/" + (month + 1) + "/" + date);
                            edt.setTextColor(getResources().getColor(android.R.color.black));
                            tvAnniversaryDateHint.setVisibility(View.VISIBLE);
                        } else {
                            setDate(edt, isBirth, "Future date not allowed");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a rectangle with square top corners and 300-pixel rounded bottom corners, since the
     * radii array lists top-left, top-right, bottom-right and bottom-left as x,y pairs. Its
     * intrinsic size is 450 by 150, and it is set as the image. setColors needs API 16, so older
     * devices get the shape without the two colours.
     */
    private void setCircularGradient(ImageView view, String topColor, String bottomColor) {
        GradientDrawable gd = new GradientDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gd.setColors(new int[]{Color.parseColor(topColor), Color.parseColor(bottomColor)});
        }
        // GradientDrawable runs top to bottom by default, so the first colour is at the top.
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT); // set linear gradient
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{0, 0, 0, 0, 300, 300, 300, 300});
        gd.setSize(450, 150);
        view.setImageDrawable(gd);
    }

    /**
     * Sets a two-colour, top-to-bottom background. Before API 16, where setColors and
     * setBackground are unavailable, the view gets a solid background in the top colour instead.
     */
    private void setGradient(View view, String topColor, String bottomColor) {
        GradientDrawable gd = new GradientDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gd.setColors(new int[]{Color.parseColor(topColor), Color.parseColor(bottomColor)});
        }
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT); // set linear gradient
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) view.setBackground(gd);
        else {
            view.setBackgroundColor(Color.parseColor(topColor));
        }
    }

    /**
     * This method is used to setup view as per filed setting
     **/
    private void setUpForm(Boolean showPopup) {
        // The list is rebuilt from scratch because the settings receiver can call setUpForm again
        // with new settings.
        activeFieldList.clear();
        NativeWebFormResponse.FieldsData fieldsData = webFormResponse.getFieldsData();
        // Without field settings nothing can be laid out, so the screen closes.
        if (fieldsData == null) {
            finish();
            return;
        }

        // Show/require each field as per its setting
        if (fieldsData.getMemberCardIDRequired() != null && fieldsData.isVisible(fieldsData.getMemberCardIDRequired(), isForUpdate)) {
            if (fieldsData.getMemberCardIDLabel() != null && !TextUtils.isEmpty(fieldsData.getMemberCardIDLabel())) {
                tilMemberCardID.setHint(fieldsData.getMemberCardIDLabel());
            }
            // Optional fields hide the marker with INVISIBLE rather than GONE, so the row keeps
            // the marker's space either way.
            if (fieldsData.isValidate(fieldsData.getMemberCardIDRequired(), isForUpdate)) {
                tvMemberIdRequire.setVisibility(View.VISIBLE);
            } else {
                tvMemberIdRequire.setVisibility(View.INVISIBLE);
            }
            // The member card field comes first in activeFieldList, so it is first in the
            // Enter-key chain when shown.
            activeFieldList.add(edtMemberCardID);
            llMemberCardID.setVisibility(View.VISIBLE);
        } else {
            llMemberCardID.setVisibility(View.GONE);
        }
        if (fieldsData.getDriverLicenseRequired() != null && fieldsData.isVisible(fieldsData.getDriverLicenseRequired(), isForUpdate)) {
            if (fieldsData.getDriverLicense() != null && !TextUtils.isEmpty(fieldsData.getDriverLicense())) {
                tilDrivingLicences.setHint(fieldsData.getDriverLicense());
            }
            if (fieldsData.isValidate(fieldsData.getDriverLicenseRequired(), isForUpdate)) {
                tvDrivingLicenseRequire.setVisibility(View.VISIBLE);
            } else {
                tvDrivingLicenseRequire.setVisibility(View.INVISIBLE);
            }
            activeFieldList.add(edtDrivingLicences);
            llDrivingLicense.setVisibility(View.VISIBLE);
        } else {
            llDrivingLicense.setVisibility(View.GONE);
        }
        if (fieldsData.getFirstNameRequired() != null && fieldsData.isVisible(fieldsData.getFirstNameRequired(), isForUpdate)) {
            if (fieldsData.getFirstNameLabel() != null && !TextUtils.isEmpty(fieldsData.getFirstNameLabel())) {
                tilFirstName.setHint(fieldsData.getFirstNameLabel());
            }
            // First and last name share one row. Each half is hidden on its own, and the whole row
            // is hidden only when both are gone, which is checked below.
            tilFirstName.setVisibility(View.VISIBLE);
            activeFieldList.add(edtFirstName);
        } else {
            tilFirstName.setVisibility(View.GONE);
        }
        if (fieldsData.getLastNameRequired() != null && fieldsData.isVisible(fieldsData.getLastNameRequired(), isForUpdate)) {
            if (fieldsData.getLastNameLabel() != null && !TextUtils.isEmpty(fieldsData.getLastNameLabel())) {
                tilLastName.setHint(fieldsData.getLastNameLabel());
            }
            tilLastName.setVisibility(View.VISIBLE);
            activeFieldList.add(edtLastName);
        } else {
            tilLastName.setVisibility(View.GONE);
        }
        // A single marker serves the whole name row. It shows if either half is required.
        if ((fieldsData.isValidate(fieldsData.getFirstNameRequired(), isForUpdate) || fieldsData.isValidate(fieldsData.getLastNameRequired(), isForUpdate))) {
            tvNameRequire.setVisibility(View.VISIBLE);
        } else {
            tvNameRequire.setVisibility(View.INVISIBLE);
        }
        if (tilFirstName.getVisibility() == View.GONE && tilLastName.getVisibility() == View.GONE) {
            llName.setVisibility(View.GONE);
        } else {
            llName.setVisibility(View.VISIBLE);
        }

        if (fieldsData.getEmailRequired() != null && fieldsData.isVisible(fieldsData.getEmailRequired(), isForUpdate)) {
            if (fieldsData.getEmailLabel() != null && !TextUtils.isEmpty(fieldsData.getEmailLabel())) {
                tilEmail.setHint(fieldsData.getEmailLabel());
            }
            if (fieldsData.isValidate(fieldsData.getEmailRequired(), isForUpdate)) {
                tvEmailRequire.setVisibility(View.VISIBLE);
            } else {
                tvEmailRequire.setVisibility(View.INVISIBLE);
            }
            llEmail.setVisibility(View.VISIBLE);
            activeFieldList.add(edtEmail);
        } else {
            llEmail.setVisibility(View.GONE);
        }

        if (fieldsData.getMobileRequired() != null && fieldsData.isVisible(fieldsData.getMobileRequired(), isForUpdate)) {
            if (fieldsData.getMobileLabel() != null && !TextUtils.isEmpty(fieldsData.getMobileLabel())) {
                tvPhoneHint.setText(fieldsData.getMobileLabel());
            }
            // The phone is display only: it shows the number the app already holds, masked.
            // Submission sends Utility.MobileNumber, not this text.
            inputNumber = Utility.MobileNumber;
            tvPhone.setText(Utility.getMaskedNumber(masking, inputNumber));

            // When a phone is shown, the preferred media starts locked: SMS with email off if the
            // program allows SMS, otherwise Email with SMS off. The email watcher and the
            // permission pickers change this as the user fills the form.
            if (webFormResponse.getRPData() != null && webFormResponse.getRPData().isAllowSMS()) {
                tvPreferredMedia.setText("SMS");
                allowSMS = "true";
                allowEmail = "false";

                tvPreferredMedia.setEnabled(false);
            } else {
                tvPreferredMedia.setEnabled(false);
                allowSMS = "false";
                tvPreferredMedia.setText("Email");
            }
            // The marker also shows when the setting is "emailormobile", whatever isValidate
            // returns.
            if (fieldsData.isValidate(fieldsData.getMobileRequired(), isForUpdate) || fieldsData.getMobileRequired().equalsIgnoreCase("emailormobile")) {
                tvPhoneRequire.setVisibility(View.VISIBLE);
            } else {
                tvPhoneRequire.setVisibility(View.INVISIBLE);
            }
            llPhone.setVisibility(View.VISIBLE);
        } else {
            llPhone.setVisibility(View.GONE);
        }

        if (fieldsData.getPasswordRequired() != null && fieldsData.isVisible(fieldsData.getPasswordRequired(), isForUpdate)) {
            if (fieldsData.getPasswordLabel() != null && !TextUtils.isEmpty(fieldsData.getPasswordLabel())) {
                tilPassword.setHint(fieldsData.getPasswordLabel());
                // The confirm field's hint reuses the password label with a "Confirm " prefix.
                tilConfirmPassword.setHint("Confirm " + fieldsData.getPasswordLabel());
            }

            if (fieldsData.isValidate(fieldsData.getPasswordRequired(), isForUpdate)) {
                tvPasswordRequire.setVisibility(View.VISIBLE);
                tvConfirmPasswordRequire.setVisibility(View.VISIBLE);
            } else {
                tvPasswordRequire.setVisibility(View.INVISIBLE);
                tvConfirmPasswordRequire.setVisibility(View.INVISIBLE);
            }
            activeFieldList.add(edtPassword);
            activeFieldList.add(edtConfirmPassword);
            llPassword.setVisibility(View.VISIBLE);
            llConfirmPassword.setVisibility(View.VISIBLE);
        } else {
            llPassword.setVisibility(View.GONE);
            llConfirmPassword.setVisibility(View.GONE);
        }
        // Address, city, state and postal code are all driven by the single address setting.
        if (fieldsData.getCollectEndUserAddressRequired() != null && fieldsData.isVisible(fieldsData.getCollectEndUserAddressRequired(), isForUpdate)) {
            if (fieldsData.getCollectEndUserAddressLabel() != null && !TextUtils.isEmpty(fieldsData.getCollectEndUserAddressLabel())) {
                tilAddress.setHint(fieldsData.getCollectEndUserAddressLabel());
            }
            if (fieldsData.isValidate(fieldsData.getCollectEndUserAddressRequired(), isForUpdate)) {
                tvAddressRequire.setVisibility(View.VISIBLE);
                tvCityRequire.setVisibility(View.VISIBLE);
                tvStateRequire.setVisibility(View.VISIBLE);
                tvPostCodeRequire.setVisibility(View.VISIBLE);
            } else {
                tvAddressRequire.setVisibility(View.INVISIBLE);
                tvCityRequire.setVisibility(View.INVISIBLE);
                tvStateRequire.setVisibility(View.INVISIBLE);
                tvPostCodeRequire.setVisibility(View.INVISIBLE);
            }
            activeFieldList.add(edtAddress);
            llAddress.setVisibility(View.VISIBLE);
            llCity.setVisibility(View.VISIBLE);
            llState.setVisibility(View.VISIBLE);
            llPostCode.setVisibility(View.VISIBLE);
        } else {
            llAddress.setVisibility(View.GONE);
            llCity.setVisibility(View.GONE);
            llState.setVisibility(View.GONE);
            llPostCode.setVisibility(View.GONE);
        }
        if (fieldsData.isVisible(fieldsData.getAddress2required(), isForUpdate)) {
            if (fieldsData.getAddress2() != null && !TextUtils.isEmpty(fieldsData.getAddress2())) {
                tilAddress2.setHint(fieldsData.getAddress2());
            }
            if (fieldsData.isValidate(fieldsData.getAddress2required(), isForUpdate)) {
                tvAddress2Require.setVisibility(View.VISIBLE);
            } else {
                tvAddress2Require.setVisibility(View.INVISIBLE);
            }
            llAddress2.setVisibility(View.VISIBLE);
            activeFieldList.add(edtAddress2);
        } else {
            llAddress2.setVisibility(View.GONE);
        }
        if (fieldsData.getAddress3required() != null && fieldsData.isVisible(fieldsData.getAddress3required(), isForUpdate)) {
            if (fieldsData.getAddress3() != null && !TextUtils.isEmpty(fieldsData.getAddress3())) {
                tilAddress3.setHint(fieldsData.getAddress3());
            }
            if (fieldsData.isValidate(fieldsData.getAddress3required(), isForUpdate)) {
                tvAddress3Require.setVisibility(View.VISIBLE);
            } else {
                tvAddress3Require.setVisibility(View.INVISIBLE);
            }
            activeFieldList.add(edtAddress3);
            llAddress3.setVisibility(View.VISIBLE);
        } else {
            llAddress3.setVisibility(View.GONE);
        }
        // City, state and postal code join activeFieldList after the second and third address
        // lines. Enter therefore moves through address, address 2, address 3, city, state, then
        // postal code.
        if (fieldsData.getCollectEndUserAddressRequired() != null && fieldsData.isVisible(fieldsData.getCollectEndUserAddressRequired(), isForUpdate)) {
            activeFieldList.add(edtCity);
            activeFieldList.add(edtState);
            activeFieldList.add(edtPostCode);
        }
        // The container for all address rows is hidden when all three address rows are gone.
        if (llAddress.getVisibility() == View.GONE && llAddress2.getVisibility() == View.GONE && llAddress3.getVisibility() == View.GONE) {
            llAllAddress.setVisibility(View.GONE);
        }
        if (fieldsData.getMyLocationRequired() != null && fieldsData.isVisible(fieldsData.getMyLocationRequired(), isForUpdate)) {
            if (fieldsData.getMyLocationLabel() != null && !TextUtils.isEmpty(fieldsData.getMyLocationLabel())) {
                // The label also serves as placeholder text until a location is chosen.
                tvLocation.setText(fieldsData.getMyLocationLabel());
                tvLocationHint.setText(fieldsData.getMyLocationLabel());
            }
            if (fieldsData.isValidate(fieldsData.getMyLocationRequired(), isForUpdate)) {
                tvLocationRequire.setVisibility(View.VISIBLE);
            } else {
                tvLocationRequire.setVisibility(View.INVISIBLE);
            }
            // Each location becomes a menu item whose id is its list index. The location whose
            // address id matches the application's current address is shown and selected. When
            // none matches, the first item is checked, but tvLocation keeps the label and
            // selectedLocation keeps its starting value.
            if (webFormResponse.getLocations() != null) {
                int defaultPo = 0;
                for (int i = 0; i < webFormResponse.getLocations().size(); i++) {
                    if (Global_Application.address_ID.equalsIgnoreCase(webFormResponse.getLocations().get(i).getAddressID())) {
                        defaultPo = i;
                        tvLocation.setText(webFormResponse.getLocations().get(i).getLocationName());
                        selectedLocation = webFormResponse.getLocations().get(i).getAddressID();
                    }
                    locationMenu.getMenu().add(0, i, 0, webFormResponse.getLocations().get(i).getLocationName());
                }
                locationMenu.getMenu().getItem(defaultPo).setChecked(true);
            }
            llLocation.setVisibility(View.VISIBLE);
        } else {
            llLocation.setVisibility(View.GONE);
        }
        if (fieldsData.getBirthdateRequired() != null && fieldsData.isVisible(fieldsData.getBirthdateRequired(), isForUpdate)) {
            if (fieldsData.getBirthdateLabel() != null && !TextUtils.isEmpty(fieldsData.getBirthdateLabel())) {
                // The label also serves as placeholder text. validateFormData treats any text
                // without a '/' as no date chosen.
                tvBirthDate.setText(fieldsData.getBirthdateLabel());
                tvBirthDateHint.setText(fieldsData.getBirthdateLabel());
            }
            if (fieldsData.isValidate(fieldsData.getBirthdateRequired(), isForUpdate)) {
                tvBirthDateRequire.setVisibility(View.VISIBLE);
            } else {
                tvBirthDateRequire.setVisibility(View.INVISIBLE);
            }
            llBirthDate.setVisibility(View.VISIBLE);
        } else {
            llBirthDate.setVisibility(View.GONE);
        }
        if (fieldsData.getAnniversaryRequired() != null && fieldsData.isVisible(fieldsData.getAnniversaryRequired(), isForUpdate)) {
            if (fieldsData.getAnniversaryLabel() != null && !TextUtils.isEmpty(fieldsData.getAnniversaryLabel())) {
                tvAnniversaryDate.setText(fieldsData.getAnniversaryLabel());
                tvAnniversaryDateHint.setText(fieldsData.getAnniversaryLabel());
            }
            if (fieldsData.isValidate(fieldsData.getAnniversaryRequired(), isForUpdate)) {
                tvAnniversaryDateRequire.setVisibility(View.VISIBLE);
            } else {
                tvAnniversaryDateRequire.setVisibility(View.INVISIBLE);
            }
            llAnniversaryDate.setVisibility(View.VISIBLE);
        } else {
            llAnniversaryDate.setVisibility(View.GONE);
        }
        if (fieldsData.getGenderRequired() != null && fieldsData.isVisible(fieldsData.getGenderRequired(), isForUpdate)) {
            if (fieldsData.getGenderLabel() != null && !TextUtils.isEmpty(fieldsData.getGenderLabel())) {
                tvGender.setText(fieldsData.getGenderLabel());
                tvGenderHint.setText(fieldsData.getGenderLabel());
            }
            if (fieldsData.isValidate(fieldsData.getGenderRequired(), isForUpdate)) {
                tvGenderRequire.setVisibility(View.VISIBLE);
            } else {
                tvGenderRequire.setVisibility(View.INVISIBLE);
            }
            llGender.setVisibility(View.VISIBLE);
        } else {
            llGender.setVisibility(View.GONE);
        }
        if (fieldsData.getEmailFormatRequired() != null && fieldsData.isVisible(fieldsData.getEmailFormatRequired(), isForUpdate)) {
            if (fieldsData.getEmailFormatLabel() != null && !TextUtils.isEmpty(fieldsData.getEmailFormatLabel())) {
                tvEmailFormat.setText(fieldsData.getEmailFormatLabel());
                tvEmailFormatHint.setText(fieldsData.getEmailFormatLabel());
            }
            if (fieldsData.isValidate(fieldsData.getEmailFormatRequired(), isForUpdate)) {
                tvEmailFormatRequire.setVisibility(View.VISIBLE);
            } else {
                tvEmailFormatRequire.setVisibility(View.INVISIBLE);
            }
            llEmailFormat.setVisibility(View.VISIBLE);
        } else {
            llEmailFormat.setVisibility(View.GONE);
        }
        // The permission bar shows the configured label. Its colours were applied in
        // setUpTabSettings.
        if (fieldsData.getContactPermissionRequired() != null && fieldsData.isVisible(fieldsData.getContactPermissionRequired(), isForUpdate)) {
            tvContactPermission.setText(fieldsData.getContactPermissionLabel());
            llContactPermission.setVisibility(View.VISIBLE);
        } else {
            llContactPermission.setVisibility(View.GONE);
        }
        // The TOS row shows only for new profiles, only when the field setting is "required", and
        // only when the TOS data asks for agreement.
        if (!isForUpdate && (fieldsData.getTOSAgreementRequired() != null && fieldsData.getTOSAgreementRequired().equalsIgnoreCase("required")) && webFormResponse.getTOSData() != null && webFormResponse.getTOSData().getIsRequireTOS()) {
            cbTerms.setText(fieldsData.getTOSAgreement());
            llTOS.setVisibility(View.VISIBLE);
        } else {
            llTOS.setVisibility(View.GONE);
        }

        // In update mode, custom fields and listeners wait for CallGetUserDetail, because the
        // fetched contact is needed to prefill them. A new profile builds them immediately.
        if (isForUpdate) {
            try {
                new CallGetUserDetail(Utility.MobileNumber).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setUpCustomFields();
            setUpListeners();
        }
        if (showPopup) {
            ShowCustomAlert("Attention@&Please complete profile to participate");
        }
    }

    /**
     * Rebuilds the dynamic custom field rows from webFormResponse.getCustomData(). Each entry with
     * control type up to 7 that passes isVisible gets a row with an icon, an input and a required
     * marker; other entries put a null into both lists. Types 1 and 3 are single-line text and
     * number inputs, 2 is multi-line text, 4 a popup choice, 5 a multi-choice dialog, 6 a
     * single-choice dialog and 7 a date picker. In update mode values come from the fetched
     * contact, otherwise from the field's default.
     */
    private void setUpCustomFields() {
        // Clearing the container and both lists first keeps the indexes aligned when the form is
        // rebuilt.
        llCustomFields.removeAllViews();
        customFieldViews.clear();
        customFieldTextInputLayouts.clear();
        if (webFormResponse.getCustomData() != null) {
            for (int i = 0; i < webFormResponse.getCustomData().size(); i++) {
                final NativeWebFormResponse.CustomData customData = webFormResponse.getCustomData().get(i);
                if (customData.getControlTypeID() <= 7 && customData.isVisible(customData.getRequiredType(), isForUpdate)) {
                    final LinearLayout llContainer = new LinearLayout(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The top margin spaces each custom row below the previous one.
                    layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.dim10), 0, 0);
                    llContainer.setLayoutParams(layoutParams);
                    llContainer.setOrientation(LinearLayout.HORIZONTAL);

                    ImageView ivIcon = new ImageView(this);
                    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ivIcon.setLayoutParams(ivParams);
                    // The params are changed after being set on the view. This still takes effect
                    // because the view holds the same object and has not been laid out yet.
                    ivParams.height = ivParams.width = (int) getResources().getDimension(R.dimen.dim_36dp);
                    ivParams.rightMargin = (int) getResources().getDimension(R.dimen.dim15);
                    ivParams.gravity = Gravity.CENTER_VERTICAL;
                    ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_custom_fild));
                    llContainer.addView(ivIcon);

                    if (customData.getControlTypeID() == 1 || customData.getControlTypeID() == 3) {

                        LinearLayout.LayoutParams llTil = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        final TextInputLayout til = new TextInputLayout(this, null, R.style.complete_profile_fields);
                        llTil.weight = 1;
                        llTil.setMargins(1, 1, 1, 1);
                        til.setLayoutParams(llTil);
                        til.setHint(customData.getFieldLabel());
                        final TextInputEditText edt = new TextInputEditText(this);
                        edt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        edt.setSingleLine(true);
                        // Type 3 accepts signed decimal numbers; the other single-line type
                        // accepts free text.
                        edt.setInputType(customData.getControlTypeID() == 3
                                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL
                                : InputType.TYPE_CLASS_TEXT);
                        edt.setTextColor(getResources().getColor(android.R.color.black));
                        edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_24sp));
                        // Prefill prefers the contact's stored value in update mode and falls back
                        // to the default value. Each getCustomFiedValueFromUserData call parses
                        // the contact's custom JSON again.
                        if (isForUpdate && !TextUtils.isEmpty(getCustomFiedValueFromUserData(customData.getCustomFieldID()))) {
                            edt.setText(getCustomFiedValueFromUserData(customData.getCustomFieldID()));
                        } else if (customData.getDefaultValue() != null && !TextUtils.isEmpty(customData.getDefaultValue())) {
                            edt.setText(customData.getDefaultValue());
                        }

                        // Required fields get a live length check. With min 2 and max 5, an empty
                        // field shows "Please enter a valid value", "a" and "abcdef" show the
                        // range error, and "abc" clears it. The limits go through
                        // Integer.parseInt, so they must be plain integers.
                        if (customData.isValidate(customData.getRequiredType(), isForUpdate)) {
                            edt.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (!TextUtils.isEmpty(s)) {
                                        if (customData.getMinLength() != null && !TextUtils.isEmpty(customData.getMinLength()) &&
                                                customData.getMaxLength() != null && !TextUtils.isEmpty(customData.getMaxLength())) {
                                            if (s.length() >= Integer.parseInt(customData.getMinLength()) && s.length() <= Integer.parseInt(customData.getMaxLength())) {
                                                til.setErrorEnabled(false);
                                            } else {
                                                til.setErrorEnabled(true);
                                                til.setError("Please Enter value between " + customData.getMinLength() + " and " + customData.getMaxLength() + " character");
                                            }
                                        } else if (customData.getMinLength() != null && !TextUtils.isEmpty(customData.getMinLength())) {
                                            if (s.length() >= Integer.parseInt(customData.getMinLength())) {
                                                til.setErrorEnabled(false);
                                            } else {
                                                til.setErrorEnabled(true);
                                                til.setError("Please Enter value less then " + customData.getMinLength() + " character");
                                            }
                                        } else if (customData.getMaxLength() != null && !TextUtils.isEmpty(customData.getMaxLength())) {
                                            if (s.length() <= Integer.parseInt(customData.getMaxLength())) {
                                                til.setErrorEnabled(false);
                                            } else {
                                                til.setErrorEnabled(true);
                                                til.setError("Please Enter value more then " + customData.getMaxLength() + " character");
                                            }
                                        } else {
                                            til.setErrorEnabled(false);
                                        }
                                    } else {
                                        til.setErrorEnabled(true);
                                        til.setError("Please enter a valid value");
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                        }
                        // Adding to both lists at the same point keeps the view index and the
                        // layout index aligned.
                        customFieldViews.add(edt);
                        customFieldTextInputLayouts.add(til);
                        // The TextInputLayout needs the edit as its child to show the floating
                        // hint and the error.
                        til.addView(edt);
                        llContainer.addView(til);
                    } else if (customData.getControlTypeID() == 2) {

                        LinearLayout.LayoutParams llTil = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        final TextInputLayout til = new TextInputLayout(this, null, R.style.complete_profile_fields);
                        llTil.weight = 1;
                        llTil.setMargins(1, 1, 1, 1);
                        til.setLayoutParams(llTil);
                        til.setHint(customData.getFieldLabel());
                        final TextInputEditText edt = new TextInputEditText(this);
                        edt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // A numeric rows setting fixes the height at that many lines. Otherwise
                        // the field starts at 3 lines and grows to at most 5.
                        if (customData.getRows() != null && !TextUtils.isEmpty(customData.getRows()) && TextUtils.isDigitsOnly(customData.getRows())) {
                            edt.setLines(Integer.parseInt(customData.getRows()));
                            edt.setMaxLines(Integer.parseInt(customData.getRows()));
                        } else {
                            edt.setLines(3);
                            edt.setMaxLines(5);
                        }
                        edt.setScrollContainer(true);
                        edt.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                        edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        edt.setTextColor(getResources().getColor(android.R.color.black));
                        edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_24sp));

                        // This is the same touch hand-off as the address field, but it takes six
                        // getParent() hops to reach the intended ancestor from inside a custom
                        // row.
                        edt.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Keep the outer scroll container from intercepting touches on the field.
                                v.getParent().getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                    case MotionEvent.ACTION_UP:
                                        // Let the outer scroll container intercept touches again.
                                        v.getParent().getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                                        break;
                                }
                                return false;
                            }
                        });
                        if (isForUpdate && !TextUtils.isEmpty(getCustomFiedValueFromUserData(customData.getCustomFieldID()))) {
                            edt.setText(getCustomFiedValueFromUserData(customData.getCustomFieldID()));
                        } else if (customData.getDefaultValue() != null && !TextUtils.isEmpty(customData.getDefaultValue())) {
                            edt.setText(customData.getDefaultValue());
                        }
                        if (customData.isValidate(customData.getRequiredType(), isForUpdate)) {
                            edt.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    if (!TextUtils.isEmpty(s)) {
                                        if (customData.getMinLength() != null && !TextUtils.isEmpty(customData.getMinLength()) &&
                                                customData.getMaxLength() != null && !TextUtils.isEmpty(customData.getMaxLength())) {
                                            if (s.length() >= Integer.parseInt(customData.getMinLength()) && s.length() <= Integer.parseInt(customData.getMaxLength())) {
                                                til.setErrorEnabled(false);
                                            } else {
                                                til.setErrorEnabled(true);
                                                til.setError("Please Enter value between " + customData.getMinLength() + " and " + customData.getMaxLength() + " character");
                                            }
                                        } else if (customData.getMinLength() != null && !TextUtils.isEmpty(customData.getMinLength())) {
                                            if (s.length() >= Integer.parseInt(customData.getMinLength())) {
                                                til.setErrorEnabled(false);
                                            } else {
                                                til.setErrorEnabled(true);
                                                til.setError("Please Enter value less then " + customData.getMinLength() + " character");
                                            }
                                        } else if (customData.getMaxLength() != null && !TextUtils.isEmpty(customData.getMaxLength())) {
                                            if (s.length() <= Integer.parseInt(customData.getMaxLength())) {
                                                til.setErrorEnabled(false);
                                            } else {
                                                til.setErrorEnabled(true);
                                                til.setError("Please Enter value more then " + customData.getMaxLength() + " character");
                                            }
                                        } else {
                                            til.setErrorEnabled(false);
                                        }
                                    } else {
                                        til.setErrorEnabled(true);
                                        til.setError("Please enter a valid value");
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                        }
                        customFieldViews.add(edt);
                        customFieldTextInputLayouts.add(til);
                        til.addView(edt);
                        llContainer.addView(til);
                    } else if (customData.getControlTypeID() == 4) {
                        LinearLayout llSub = new LinearLayout(this);
                        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llParam.weight = 1;
                        llParam.leftMargin = (int) getResources().getDimension(R.dimen.dim2);
                        llParam.rightMargin = (int) getResources().getDimension(R.dimen.dim2);
                        llSub.setLayoutParams(llParam);
                        llSub.setOrientation(LinearLayout.VERTICAL);
                        // tvTitle shows the label in grey until a value exists, then the value in
                        // black. tvLBL is the small label above it and stays invisible until then.
                        final TextView tvTitle = new TextView(this);
                        tvTitle.setPadding(0, 1, 0, (int) getResources().getDimension(R.dimen.dim5));
                        tvTitle.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_24sp));
                        final TextView tvLBL = new TextView(this);
                        tvLBL.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        tvLBL.setVisibility(View.INVISIBLE);
                        if (customData.getFieldLabel() != null && !TextUtils.isEmpty(customData.getFieldLabel())) {
                            tvTitle.setText(customData.getFieldLabel());
                            tvLBL.setText(customData.getFieldLabel());
                        }
                        if (isForUpdate && !TextUtils.isEmpty(getCustomFiedValueFromUserData(customData.getCustomFieldID()))) {
                            tvTitle.setText(getCustomFiedValueFromUserData(customData.getCustomFieldID()));
                            tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                            tvLBL.setVisibility(View.VISIBLE);
                        } else if (customData.getDefaultValue() != null && !TextUtils.isEmpty(customData.getDefaultValue())) {
                            tvTitle.setText(customData.getDefaultValue());
                            tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                            tvLBL.setVisibility(View.VISIBLE);
                        }

                        // Draws a one-pixel grey underline below the value.
                        View view = new View(this);
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        view.setBackgroundColor(Color.parseColor("#949494"));

                        // Picker fields have no TextInputLayout, so a null keeps the two lists
                        // aligned.
                        customFieldViews.add(tvTitle);
                        customFieldTextInputLayouts.add(null);
                        llSub.addView(tvLBL);
                        llSub.addView(tvTitle);
                        llSub.addView(view);
                        llContainer.addView(llSub);
                        if (customData.getPossibleValue() != null && !TextUtils.isEmpty(customData.getPossibleValue())) {
                            // Possible values arrive as a JSON array literal and are wrapped into
                            // an object so Gson can read them into PosibleValues. Gson's fromJson
                            // reads leniently, which accepts the unquoted data key. For example,
                            // ["Red","Blue"] becomes {data:["Red","Blue"]} and yields the list
                            // Red, Blue.
                            String strPossible = "{data:" + customData.getPossibleValue() + "}";
                            PosibleValues values = new Gson().fromJson(strPossible, PosibleValues.class);
                            final String[] option = new String[values.getData().size()];
                            values.getData().toArray(option);
                            final PopupMenu customMenu = new PopupMenu(CompleteProfileActivity.this, tvTitle);
                            for (int j = 0; j < values.getData().size(); j++) {
                                // Every item gets the field's index as its id. The listener reads
                                // only the title.
                                customMenu.getMenu().add(0, i, 0, values.getData().get(j));
                            }
                            int def = -1;
                            // In update mode the current text is matched against the options to
                            // tick the stored choice. If nothing matches, or in insert mode, no
                            // item is ticked.
                            if (isForUpdate) {
                                def = values.getData().indexOf(tvTitle.getText().toString());
                            }
                            if (def >= 0) {
                                customMenu.getMenu().getItem(def).setChecked(true);
                            }
                            customMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    tvTitle.setText(item.getTitle());
                                    tvLBL.setVisibility(View.VISIBLE);
                                    tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                                    // Returning true marks the click as handled.
                                    return true;
                                }
                            });
                            tvTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customMenu.show();
                                }
                            });
                        }
                    } else if (customData.getControlTypeID() == 5) {
                        PosibleValues updateValue = null;
                        LinearLayout llSub = new LinearLayout(this);
                        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llParam.weight = 1;
                        llParam.leftMargin = (int) getResources().getDimension(R.dimen.dim2);
                        llParam.rightMargin = (int) getResources().getDimension(R.dimen.dim2);
                        llSub.setLayoutParams(llParam);
                        llSub.setOrientation(LinearLayout.VERTICAL);
                        final TextView tvTitle = new TextView(this);
                        tvTitle.setPadding(0, (int) getResources().getDimension(R.dimen.dim5), 0, (int) getResources().getDimension(R.dimen.dim5));
                        tvTitle.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_24sp));
                        final TextView tvLBL = new TextView(this);
                        tvLBL.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        tvLBL.setVisibility(View.INVISIBLE);
                        if (customData.getFieldLabel() != null && !TextUtils.isEmpty(customData.getFieldLabel())) {
                            tvTitle.setText(customData.getFieldLabel());
                            tvLBL.setText(customData.getFieldLabel());
                        }
                        // Stored multi-choice values are a JSON array. They are parsed the same
                        // way as the options and joined with ", ", so ["Red","Blue"] shows "Red,
                        // Blue". If parsing throws, the default value is shown instead.
                        if (isForUpdate && !TextUtils.isEmpty(customData.getCustomFieldID())) {
                            try {
                                String strPossible = "{data:" + getCustomFiedValueFromUserData(customData.getCustomFieldID()) + "}";
                                updateValue = new Gson().fromJson(strPossible, PosibleValues.class);
                                String value = "";
                                for (int j = 0; j < updateValue.getData().size(); j++) {
                                    value = value + (TextUtils.isEmpty(value) ? updateValue.getData().get(j) : ", " + updateValue.getData().get(j));
                                }
                                tvTitle.setText(value);
                                tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                                tvLBL.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (customData.getDefaultValue() != null && !TextUtils.isEmpty(customData.getDefaultValue())) {
                                    tvTitle.setText(customData.getDefaultValue());
                                    tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                                    tvLBL.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (customData.getDefaultValue() != null && !TextUtils.isEmpty(customData.getDefaultValue())) {
                            tvTitle.setText(customData.getDefaultValue());
                            tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                            tvLBL.setVisibility(View.VISIBLE);
                        }

                        View view = new View(this);
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        view.setBackgroundColor(Color.parseColor("#949494"));

                        customFieldTextInputLayouts.add(null);
                        customFieldViews.add(tvTitle);
                        llSub.addView(tvLBL);
                        llSub.addView(tvTitle);
                        llSub.addView(view);
                        llContainer.addView(llSub);
                        if (customData.getPossibleValue() != null && !TextUtils.isEmpty(customData.getPossibleValue())) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            // One flag per option, sized by splitting the raw string on commas.
                            // For ["Red","Blue"] that gives 2, the same count as the parsed list.
                            final boolean[] checkedItems = new boolean[customData.getPossibleValue().split(",").length];
                            String strPossible = "{data:" + customData.getPossibleValue() + "}";
                            PosibleValues values = new Gson().fromJson(strPossible, PosibleValues.class);
                            final String[] option = new String[values.getData().size()];
                            values.getData().toArray(option);
                            for (int j = 0; j < values.getData().size(); j++) {
                                // Options already stored for the contact start ticked. In insert
                                // mode updateValue is null, so every option starts unticked.
                                if (updateValue != null && updateValue.getData().contains(values.getData().get(j))) {
                                    checkedItems[j] = true;
                                } else {
                                    checkedItems[j] = false;
                                }
                            }
                            builder.setMultiChoiceItems(option, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                    // Ticks are written into the shared array, so they stay as
                                    // they are when the same dialog is opened again.
                                    checkedItems[which] = isChecked;
                                }
                            });
                            builder.setCancelable(false);
                            if (customData.getFieldLabel() != null && !TextUtils.isEmpty(customData.getFieldLabel())) {
                                builder.setTitle(customData.getFieldLabel());
                            }

                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Joins the ticked options in list order with ", ". An empty
                                    // selection restores the label in grey, which
                                    // isValidCustomField treats as unset.
                                    String value = "";
                                    for (int j = 0; j < checkedItems.length; j++) {
                                        if (checkedItems[j]) {
                                            value = value + (TextUtils.isEmpty(value) ? option[j] : ", " + option[j]);
                                        }
                                    }
                                    if (TextUtils.isEmpty(value)) {
                                        if (customData.getFieldLabel() != null && !TextUtils.isEmpty(customData.getFieldLabel())) {
                                            tvTitle.setText(customData.getFieldLabel());
                                            tvTitle.setTextColor(getResources().getColor(android.R.color.darker_gray));
                                            tvLBL.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        tvTitle.setText(value);
                                        tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                                        tvLBL.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            // The dialog is created once and shown again on each tap.
                            final AlertDialog dialog = builder.create();
                            tvTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.show();
                                }
                            });
                        }
                    } else if (customData.getControlTypeID() == 6) {
                        LinearLayout llSub = new LinearLayout(this);
                        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llParam.weight = 1;
                        llParam.leftMargin = (int) getResources().getDimension(R.dimen.dim2);
                        llParam.rightMargin = (int) getResources().getDimension(R.dimen.dim2);
                        llSub.setLayoutParams(llParam);
                        llSub.setOrientation(LinearLayout.VERTICAL);
                        final TextView tvTitle = new TextView(this);
                        tvTitle.setPadding(0, (int) getResources().getDimension(R.dimen.dim5), 0, (int) getResources().getDimension(R.dimen.dim5));
                        tvTitle.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_24sp));
                        final TextView tvLBL = new TextView(this);
                        tvLBL.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        tvLBL.setVisibility(View.INVISIBLE);
                        if (customData.getFieldLabel() != null && !TextUtils.isEmpty(customData.getFieldLabel())) {
                            tvTitle.setText(customData.getFieldLabel());
                            tvLBL.setText(customData.getFieldLabel());
                        }

                        if (isForUpdate && !TextUtils.isEmpty(getCustomFiedValueFromUserData(customData.getCustomFieldID()))) {
                            tvTitle.setText(getCustomFiedValueFromUserData(customData.getCustomFieldID()));
                            tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                            tvLBL.setVisibility(View.VISIBLE);
                        } else if (customData.getDefaultValue() != null && !TextUtils.isEmpty(customData.getDefaultValue())) {
                            tvTitle.setText(customData.getDefaultValue());
                            tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                            tvLBL.setVisibility(View.VISIBLE);
                        }

                        View view = new View(this);
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        view.setBackgroundColor(Color.parseColor("#949494"));
                        customFieldTextInputLayouts.add(null);
                        customFieldViews.add(tvTitle);
                        llSub.addView(tvLBL);
                        llSub.addView(tvTitle);
                        llSub.addView(view);
                        llContainer.addView(llSub);
                        if (customData.getPossibleValue() != null) {
                            final String[] selectedValue = new String[1];
                            String strPossible = "{data:" + customData.getPossibleValue() + "}";
                            PosibleValues values = new Gson().fromJson(strPossible, PosibleValues.class);
                            final String[] option = new String[values.getData().size()];
                            values.getData().toArray(option);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            // In update mode the stored option is pre-selected; -1 selects
                            // nothing. selectedValue holds the latest tap until Okay copies it
                            // into tvTitle, and Okay with no tap leaves the text unchanged.
                            builder.setSingleChoiceItems(option, isForUpdate ? values.getData().indexOf(tvTitle.getText().toString()) : -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    selectedValue[0] = option[which];
                                }
                            });
                            builder.setCancelable(false);
                            if (customData.getFieldLabel() != null && !TextUtils.isEmpty(customData.getFieldLabel())) {
                                builder.setTitle(customData.getFieldLabel());
                            }

                            builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!TextUtils.isEmpty(selectedValue[0])) {
                                        tvTitle.setText(selectedValue[0]);
                                        tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                                        tvLBL.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            final AlertDialog dialog = builder.create();
                            tvTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.show();
                                }
                            });
                        }
                    } else if (customData.getControlTypeID() == 7) {
                        final LinearLayout llSub = new LinearLayout(this);
                        LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        llParam.weight = 1;
                        llParam.leftMargin = (int) getResources().getDimension(R.dimen.dim2);
                        llParam.rightMargin = (int) getResources().getDimension(R.dimen.dim2);
                        llSub.setLayoutParams(llParam);
                        llSub.setOrientation(LinearLayout.VERTICAL);
                        final TextView tvTitle = new TextView(this);
                        tvTitle.setPadding(0, (int) getResources().getDimension(R.dimen.dim5), 0, (int) getResources().getDimension(R.dimen.dim5));
                        tvTitle.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_24sp));
                        final TextView tvLBL = new TextView(this);
                        tvLBL.setTextColor(getResources().getColor(android.R.color.darker_gray));
                        tvLBL.setVisibility(View.INVISIBLE);
                        if (customData.getFieldLabel() != null && !TextUtils.isEmpty(customData.getFieldLabel())) {
                            tvTitle.setText(customData.getFieldLabel());
                            tvLBL.setText(customData.getFieldLabel());
                        }

                        if (isForUpdate && !TextUtils.isEmpty(getCustomFiedValueFromUserData(customData.getCustomFieldID()))) {
                            tvTitle.setText(getCustomFiedValueFromUserData(customData.getCustomFieldID()));
                            tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                            tvLBL.setVisibility(View.VISIBLE);
                        } else if (customData.getDefaultValue() != null && !TextUtils.isEmpty(customData.getDefaultValue())) {
                            tvTitle.setText(customData.getDefaultValue());
                            tvTitle.setTextColor(getResources().getColor(android.R.color.black));
                            tvLBL.setVisibility(View.VISIBLE);
                        }
                        View view = new View(this);
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        view.setBackgroundColor(Color.parseColor("#949494"));

                        customFieldTextInputLayouts.add(null);
                        customFieldViews.add(tvTitle);
                        llSub.addView(tvLBL);
                        llSub.addView(tvTitle);
                        llSub.addView(view);
                        llContainer.addView(llSub);
                        // Opens setCustomDate, which refuses dates that are not before now. tvLBL
                        // is shown as soon as the picker opens, before a date is chosen.
                        tvTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setCustomDate(tvTitle, tvLBL, null);
                                tvLBL.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                    // Every shown row ends with a red asterisk. For optional fields it is hidden
                    // with INVISIBLE, so it keeps its space.
                    TextView tvRequired = new TextView(this);
                    LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tvParams.setMargins((int) getResources().getDimension(R.dimen.dim10), (int) getResources().getDimension(R.dimen.dim10),
                            (int) getResources().getDimension(R.dimen.dim10), (int) getResources().getDimension(R.dimen.dim10));
                    tvParams.gravity = Gravity.CENTER_VERTICAL;
                    tvRequired.setLayoutParams(tvParams);
                    tvRequired.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    tvRequired.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_24sp));
                    tvRequired.setText("*");
                    llContainer.addView(tvRequired);
                    if (!customData.isValidate(customData.getRequiredType(), isForUpdate)) {
                        tvRequired.setVisibility(View.INVISIBLE);
                    }
                    llCustomFields.addView(llContainer);

                } else {
                    // Hidden fields and control types above 7 still take a slot holding null, so
                    // later entries keep their index.
                    customFieldTextInputLayouts.add(null);
                    customFieldViews.add(null);

                }
            }
        }
    }

    /**
     * Gson target for the wrapped option arrays and stored-value arrays. data stays null when the
     * JSON has no data key.
     */
    private class PosibleValues {

        @Expose
        @SerializedName("data")
        private List<String> data = null;

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

    }


    /**
     * Finds the stored value for a custom field id in the contact's custom-field JSON by comparing
     * ids as strings. It returns an empty string when the id is absent, when the JSON is null and
     * so parses to null, or when the JSON is malformed. It reads userData, and every caller
     * reaches it only in update mode.
     */
    private String getCustomFiedValueFromUserData(String id) {
        try {
            NativeFormUserDataCustomFields fiels = new Gson().fromJson(userData.getCustomFiledsValue(), NativeFormUserDataCustomFields.class);
            if (fiels != null) {
                for (int i = 0; i < fiels.getAllList().size(); i++) {
                    if (fiels.getAllList().get(i).getId().toString().equals(id.toString())) {
                        return fiels.getAllList().get(i).getValue();
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Date picker for custom date fields. It always opens on today, titles the dialog with tv's
     * text and writes an accepted date as year/month/day. A date that is not before now reopens
     * the picker with an error. Unlike setDate, it keeps no chosen date between openings.
     */
    private void setCustomDate(TextView edt, TextView tv, String errorMessage) {
        try {
            int selectedDate = Calendar.getInstance().get(Calendar.DATE);
            int selectedMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            int selectedYear = Calendar.getInstance().get(Calendar.YEAR);

            DatePickerWithTitle dFragment = new DatePickerWithTitle();
            dFragment.setDate(selectedDate, selectedMonth - 1, selectedYear);
            // tv is the field's small label, so the dialog title is the field label.
            dFragment.setTitle(tv.getText().toString());
            dFragment.into(edt);
            if (errorMessage != null)
                dFragment.setErrorMessage(errorMessage);
            dFragment.show(getFragmentManager(), "Date Picker");
            dFragment.setListner(new DatePickerWithTitle.SelectedDate() {
                @Override
                public void onSetDate(int date, int month, int year) {
                    Log.e(TAG, "onDateSet: year month date : " + year + " " + month + " " + date);
                    // The picker's month is zero based, the parsed pattern is not.
                    String sDate = date + "-" + (month + 1) + "-" + year;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date dt = null;
                    try {
                        dt = sdf.parse(sDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar c = Calendar.getInstance();
                    // The same rule as for the anniversary: today passes because it parses to
                    // midnight, and tomorrow reopens the picker.
                    if (c.getTime().compareTo(dt) > 0) {
                        edt.setText(year + "/" + (month + 1) + "/" + date);
                        edt.setTextColor(getResources().getColor(android.R.color.black));
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        setCustomDate(edt, tv, "Please select valid date");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not stay registered after
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateSettings);
    }

    /**
     * Date dialog fragment that opens on today's date with a fixed title. Its onDateSet does
     * nothing with the chosen date.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
            TextView tv = new TextView(getActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);
            tv.setPadding(10, 10, 10, 10);
            tv.setGravity(Gravity.CENTER);

            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv.setText("This is a custom title.");
            tv.setTextColor(Color.parseColor("#ff0000"));
            tv.setBackgroundColor(Color.parseColor("#FFD2DAA7"));
            dpd.setTitle("This is a simple title.");
            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
        }
    }

    /**
     * Links each active field to the next one. Search, Done, or an Enter key-down without Shift
     * moves focus forward and consumes the action. On the loop's last pass no listener is added;
     * instead the first field gets focus and the keyboard opens. For example, with first name,
     * last name and email, Enter in first name goes to last name, last name goes to email, and
     * email keeps its default action.
     */
    private void setUpFocusNodesForActiveFields() {
        if (activeFieldList != null && activeFieldList.size() > 0) {
            for (int i = 0; i < activeFieldList.size(); i++) {
                // The cast to TextInputEditText holds for every entry setUpForm adds to
                // activeFieldList.
                if ((i + 1) < activeFieldList.size()) {
                    final int finalI = i;
                    ((TextInputEditText) activeFieldList.get(i)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean consumed = false;
                            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                                    (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                                if (event != null && event.isShiftPressed()) {
                                    // the "return" button is being pressed while shift key is pressed as well
                                } else {
                                    // the user is done typing.
                                    activeFieldList.get(finalI + 1).requestFocus();
                                    consumed = true; // consume.
                                }
                            }
                            // Returning false for other actions lets the IME and the view handle
                            // them as usual.
                            return consumed;
                        }
                    });
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    activeFieldList.get(0).requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(activeFieldList.get(0), 0);
                }
            }
        }
    }

    /**
     * Checks the visible, required fields in screen order and stops at the first failure. A
     * failing text field gets an inline error and focus, and the method returns false at once.
     * Pickers come next in an else-if chain: the first unset one is scrolled to and opened, and
     * the result stays false. Only when all of these pass are custom fields serialised and
     * checked, and then the TOS box. An unchecked box opens showTOSPopup, whose Confirm submits
     * directly.
     */
    private boolean validateFormData() {
        boolean result = false;
        NativeWebFormResponse.FieldsData fieldsData = webFormResponse.getFieldsData();
        if (llMemberCardID.getVisibility() == View.VISIBLE) {
            if ((fieldsData.isValidate(fieldsData.getMemberCardIDRequired(), isForUpdate))) {
                // The same inclusive range as the live watcher. An empty field has length 0 and
                // fails whenever the minimum is above zero.
                if (edtMemberCardID.getText().length() < fieldsData.getMinRange() || edtMemberCardID.getText().length() > fieldsData.getMaxRange()) {
                    tilMemberCardID.setErrorEnabled(true);
                    tilMemberCardID.setError(fieldsData.getMemberCardIDLabel() + " value must be " + fieldsData.getMinRange() + " - " + fieldsData.getMaxRange() + "digits");
                    edtMemberCardID.requestFocus();
                    return result;
                } else {
                    tilMemberCardID.setErrorEnabled(false);
                }
            }
        }
        if (llDrivingLicense.getVisibility() == View.VISIBLE) {
            if ((fieldsData.isValidate(fieldsData.getDriverLicenseRequired(), isForUpdate))) {
                // The range comes from the program data, as in the live watcher.
                if (TextUtils.isEmpty(edtDrivingLicences.getText()) || (edtDrivingLicences.getText().length() < webFormResponse.getRPData().getDrivingLicenseStartRange() || edtDrivingLicences.getText().length() > webFormResponse.getRPData().getDrivingLicenseEndRange())) {
                    tilDrivingLicences.setErrorEnabled(true);
                    tilDrivingLicences.setError(fieldsData.getDriverLicense() + " value must be " + webFormResponse.getRPData().getDrivingLicenseStartRange() + " - " + webFormResponse.getRPData().getDrivingLicenseEndRange() + "digits");
                } else {
                    tilDrivingLicences.setErrorEnabled(false);
                }
            }
        }
        if (llName.getVisibility() == View.VISIBLE) {
            if (fieldsData.isValidate(fieldsData.getFirstNameRequired(), isForUpdate)) {
                if (TextUtils.isEmpty(edtFirstName.getText())) {
                    tilFirstName.setErrorEnabled(true);
                    tilFirstName.setError("Please enter " + fieldsData.getFirstNameLabel());
                    edtFirstName.requestFocus();
                    return result;
                } else {
                    tilFirstName.setErrorEnabled(false);
                }
            }
            if (fieldsData.isValidate(fieldsData.getLastNameRequired(), isForUpdate)) {
                if (TextUtils.isEmpty(edtLastName.getText())) {
                    tilLastName.setErrorEnabled(true);
                    tilLastName.setError("Please enter " + fieldsData.getLastNameLabel());
                    edtLastName.requestFocus();
                    return result;
                } else {
                    tilLastName.setErrorEnabled(false);
                }
            }
        }

        // A required email must be present and match Patterns.EMAIL_ADDRESS.
        if (llEmail.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getEmailRequired(), isForUpdate)) {
            if (TextUtils.isEmpty(edtEmail.getText()) || !Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
                tilEmail.setErrorEnabled(true);
                tilEmail.setError("Please enter a valid " + fieldsData.getEmailLabel());
                edtEmail.requestFocus();
                return result;
            } else {
                tilEmail.setErrorEnabled(false);
            }
        }

        if (llPassword.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getPasswordRequired(), isForUpdate)) {
            // The confirmation is compared only after the password itself passes the 6 to 15
            // character rule.
            if (TextUtils.isEmpty(edtPassword.getText().toString().trim()) || edtPassword.getText().length() < 6 || edtPassword.getText().length() > 15) {
                tilPassword.setErrorEnabled(true);
                tilPassword.setError(fieldsData.getPasswordLabel() + " must contain 6 to 15 characters");
                edtPassword.requestFocus();
                return result;
            } else {
                tilPassword.setErrorEnabled(false);
                if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())) {
                    tilConfirmPassword.setErrorEnabled(true);
                    tilConfirmPassword.setError(fieldsData.getPasswordLabel() + " does not match");
                    edtConfirmPassword.requestFocus();
                    return result;
                } else {
                    tilConfirmPassword.setErrorEnabled(false);
                }
            }
        }
        // Address, city, state and postal code are checked in that order, for emptiness only.
        if (llAddress.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getCollectEndUserAddressRequired(), isForUpdate)) {
            if (TextUtils.isEmpty(edtAddress.getText())) {
                tilAddress.setErrorEnabled(true);
                tilAddress.setError("Please enter " + fieldsData.getCollectEndUserAddressLabel());
                edtAddress.requestFocus();
                return result;
            } else {
                tilAddress.setErrorEnabled(false);
            }
            if (TextUtils.isEmpty(edtCity.getText())) {
                tilCity.setErrorEnabled(true);
                tilCity.setError("Please enter City");
                edtCity.requestFocus();
                return result;
            } else {
                tilCity.setErrorEnabled(false);
            }
            if (TextUtils.isEmpty(edtState.getText())) {
                tilState.setErrorEnabled(true);
                tilState.setError("Please enter State");
                edtState.requestFocus();
                return result;
            } else {
                tilState.setErrorEnabled(false);
            }
            if (TextUtils.isEmpty(edtPostCode.getText())) {
                tilPostCode.setErrorEnabled(true);
                tilPostCode.setError("Please enter Postal Code");
                edtPostCode.requestFocus();
                return result;
            } else {
                tilPostCode.setErrorEnabled(false);
            }
        }
        if (llAddress2.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getAddress2required(), isForUpdate)) {
            if (TextUtils.isEmpty(edtAddress2.getText())) {
                tilAddress2.setErrorEnabled(true);
                tilAddress2.setError("Please enter " + fieldsData.getAddress2());
                edtAddress2.requestFocus();
                return result;
            } else {
                tilAddress2.setErrorEnabled(false);
            }
        }
        if (llAddress3.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getAddress3required(), isForUpdate)) {
            if (TextUtils.isEmpty(edtAddress3.getText())) {
                tilAddress3.setErrorEnabled(true);
                tilAddress3.setError("Please enter " + fieldsData.getAddress3());
                edtAddress3.requestFocus();
                return result;
            } else {
                tilAddress3.setErrorEnabled(false);
            }
        }
        // Picked dates are written as year/month/day, so text without a '/' means the field still
        // shows its label.
        if (llBirthDate.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getBirthdateRequired(), isForUpdate) && !tvBirthDate.getText().toString().contains("/")) {
            scrollToView(tvBirthDate);
            setDate(tvBirthDate, true, "Please select " + fieldsData.getBirthdateLabel());
        } else if (llAnniversaryDate.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getAnniversaryRequired(), isForUpdate) && !tvAnniversaryDate.getText().toString().contains("/")) {
            scrollToView(tvAnniversaryDate);
            setDate(tvAnniversaryDate, false, "Please select " + fieldsData.getAnniversaryLabel());
        } else if (llGender.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getGenderRequired(), isForUpdate) && (!tvGender.getText().toString().equalsIgnoreCase("Male") && !tvGender.getText().toString().equalsIgnoreCase("Female"))) {
            Toast.makeText(this, "Please select " + fieldsData.getGenderLabel(), Toast.LENGTH_SHORT).show();
            scrollToView(tvGender);
            tvGender.performClick();
        } else if (llEmailFormat.getVisibility() == View.VISIBLE && fieldsData.isValidate(fieldsData.getEmailFormatRequired(), isForUpdate) && (!tvEmailFormat.getText().toString().equalsIgnoreCase("HTML") && !tvEmailFormat.getText().toString().equalsIgnoreCase("Email"))) {
            scrollToView(tvEmailFormat);
            tvEmailFormat.performClick();
            Toast.makeText(this, "Please select " + fieldsData.getEmailFormatLabel(), Toast.LENGTH_SHORT).show();
        } else {
            // isValidCustomField returns an empty string when a required custom field fails. The
            // next check treats that as a failure, while null lets saving go on.
            if (webFormResponse.getCustomData() != null && webFormResponse.getCustomData().size() > 0) {
                customInsertRequest = isValidCustomField();
            }

            if (customInsertRequest == null || !TextUtils.isEmpty(customInsertRequest)) {
                // The box only counts while the TOS row is shown. With the row hidden, the form
                // passes.
                if (cbTerms.isChecked() || llTOS.getVisibility() != View.VISIBLE) {
                    result = true;
                } else {
                    showTOSPopup();
                }
            }
        }
        return result;
    }

    /**
     * Walks the custom data in order and reads each field's current value from customFieldViews at
     * the same index into a Field record with its control type and id. A required field that is
     * empty, still shows its label, or (for types 1 to 3) breaks its length limits gets focus, an
     * error or its picker opened, and the method returns an empty string. When every field passes,
     * it returns the JSON of all records, optional ones included.
     */
    private String isValidCustomField() {
        List<NativeFormUserDataCustomFields.Field> customFields = new ArrayList<>();
        String result;
        if (webFormResponse.getCustomData() != null && webFormResponse.getCustomData().size() > 0) {
            for (int i = 0; i < webFormResponse.getCustomData().size(); i++) {
                NativeWebFormResponse.CustomData data = webFormResponse.getCustomData().get(i);
                NativeFormUserDataCustomFields cf = new NativeFormUserDataCustomFields();
                NativeFormUserDataCustomFields.Field field = cf.getList();
                if (data.getControlTypeID() >= 1 && data.getControlTypeID() <= 3) {
                    field.setCtypeid(data.getControlTypeID().toString());
                    field.setId(data.getCustomFieldID());
                    try {
                        // Entries without an input view are skipped by the size and null checks,
                        // so no value is set for them here.
                        if (customFieldViews.size() > i) {
                            if (customFieldViews.get(i) != null) {
                                TextInputEditText edt = (TextInputEditText) customFieldViews.get(i);
                                field.setValue(edt.getText().toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data.getControlTypeID() == 5) {
                    field.setCtypeid(data.getControlTypeID().toString());
                    field.setId(data.getCustomFieldID());
                    try {
                        TextView tc = (TextView) customFieldViews.get(i);
                        // Multi-choice text is split back on ", " and stored as a JSON array, so
                        // "Red, Blue" becomes ["Red","Blue"]. Text equal to the label means
                        // nothing was picked and becomes "[]".
                        List<String> list = new ArrayList<String>(Arrays.asList(tc.getText().toString().split(", ")));
                        if (tc.getText().equals(data.getFieldLabel())) {
                            field.setValue("[]");
                        } else {
                            field.setValue(new Gson().toJson(list));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        field.setValue("");
                    }
                } else if (data.getControlTypeID() < 8) {
                    field.setCtypeid(data.getControlTypeID().toString());
                    field.setId(data.getCustomFieldID());
                    try {
                        field.setValue(((TextView) customFieldViews.get(i)).getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        field.setValue("");
                    }
                } else {
                    // Types 8 and above have no view and are sent with an empty value.
                    field.setCtypeid(data.getControlTypeID().toString());
                    field.setValue("");
                    field.setId(data.getCustomFieldID());
                }
                customFields.add(field);
                if ((data.isValidate(data.getRequiredType(), isForUpdate))) {
                    // A value equal to the field label counts as unset, because the pickers show
                    // the label until something is chosen.
                    if (field.getValue() != null && !TextUtils.isEmpty(field.getValue()) && !field.getValue().equals(data.getFieldLabel())) {
                        if (data.getControlTypeID() >= 1 && data.getControlTypeID() <= 3) {
                            if ((data.getMinLength() != null && !TextUtils.isEmpty(data.getMinLength())) &&
                                    (data.getMaxLength() != null && !TextUtils.isEmpty(data.getMaxLength()))) {
                                // The same length rules as the live watcher. With min 2 and max 5,
                                // "abcdef" fails, focus moves to the field and the walk stops with
                                // an empty string.
                                if (field.getValue().length() < Integer.parseInt(data.getMinLength()) || field.getValue().length() > Integer.parseInt(data.getMaxLength())) {
                                    if (customFieldViews.get(i) != null)
                                        customFieldViews.get(i).requestFocus();
                                    if (customFieldTextInputLayouts.get(i) != null) {
                                        customFieldTextInputLayouts.get(i).setErrorEnabled(true);
                                        customFieldTextInputLayouts.get(i).setError("Please enter value between " + data.getMinLength() + " and " + data.getMaxLength() + " character");
                                    }
                                    return "";
                                } else {
                                    if (customFieldTextInputLayouts.get(i) != null)
                                        customFieldTextInputLayouts.get(i).setErrorEnabled(false);
                                }
                            } else if (data.getMinLength() != null && !TextUtils.isEmpty(data.getMinLength())) {
                                if (field.getValue().length() < Integer.parseInt(data.getMinLength())) {
                                    if (customFieldViews.get(i) != null)
                                        customFieldViews.get(i).requestFocus();
                                    if (customFieldTextInputLayouts.get(i) != null) {
                                        customFieldTextInputLayouts.get(i).setErrorEnabled(true);
                                        customFieldTextInputLayouts.get(i).setError("Please enter value less then " + data.getMinLength() + " character");
                                    }

                                    return "";
                                } else {
                                    if (customFieldTextInputLayouts.get(i) != null)
                                        customFieldTextInputLayouts.get(i).setErrorEnabled(false);
                                }
                            } else if (data.getMaxLength() != null && !TextUtils.isEmpty(data.getMaxLength())) {
                                if (field.getValue().length() > Integer.parseInt(data.getMaxLength())) {
                                    if (customFieldTextInputLayouts.get(i) != null) {
                                        customFieldTextInputLayouts.get(i).setErrorEnabled(true);
                                        customFieldTextInputLayouts.get(i).setError("Please enter value more then " + data.getMaxLength() + " character");
                                    }
                                    if (customFieldViews.get(i) != null)
                                        customFieldViews.get(i).requestFocus();
                                    return "";
                                } else {
                                    if (customFieldTextInputLayouts.get(i) != null)
                                        customFieldTextInputLayouts.get(i).setErrorEnabled(false);
                                }
                            } else {
                                if (customFieldTextInputLayouts.get(i) != null)
                                    customFieldTextInputLayouts.get(i).setErrorEnabled(false);
                            }
                        } else if (data.getControlTypeID() == 5) {
                            // An empty multi-choice scrolls into view and opens its dialog again
                            // for the user.
                            if (field.getValue().equals("[]")) {
                                scrollToView(customFieldViews.get(i));
                                customFieldViews.get(i).performClick();
                                return "";
                            }
                        }

                    } else {
                        if (data.getControlTypeID() >= 1 && data.getControlTypeID() <= 3) {
                            if (customFieldTextInputLayouts.get(i) != null) {
                                customFieldTextInputLayouts.get(i).setErrorEnabled(true);
                                customFieldTextInputLayouts.get(i).setError("Please enter a valid value");
                            }
                            if (customFieldViews.get(i) != null)
                                customFieldViews.get(i).requestFocus();
                            return "";
                        } else if (data.getControlTypeID() < 8) {
                            // Other picker types show a toast and open their picker through
                            // performClick.
                            Toast.makeText(this, "please select value of " + data.getFieldLabel(), Toast.LENGTH_SHORT).show();
                            scrollToView(customFieldViews.get(i));
                            customFieldViews.get(i).performClick();
                            if (customFieldViews.get(i) != null)
                                customFieldViews.get(i).requestFocus();
                            return "";
                        }

                    }
                } else {
                    // Optional text fields have any earlier error cleared. The catch covers a
                    // layout list shorter than the data list.
                    if (data.getControlTypeID() != null && (data.getControlTypeID() >= 1 && data.getControlTypeID() <= 3)) {
                        if (customFieldTextInputLayouts.size() > 0) {
                            try {
                                if (customFieldTextInputLayouts.get(i) != null)
                                    customFieldTextInputLayouts.get(i).setErrorEnabled(false);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
            }
            // All records, whether required or optional, go out together as one JSON object.
            NativeFormUserDataCustomFields f = new NativeFormUserDataCustomFields();
            f.setList(customFields);
            result = new Gson().toJson(f);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Posts to the scroll view's queue, so the scroll runs after any pending layout.
     * requestChildFocus makes the ScrollView scroll until the view is on screen.
     */
    private void scrollToView(final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.requestChildFocus(view, view);
            }
        });
    }

    /**
     * Copies every form value into a NativformUserData, whether or not its row is visible, so
     * hidden rows send whatever text they hold. The contact id is set only in update mode, and the
     * phone comes from Utility.MobileNumber. The three permissions come from the Yes/No labels,
     * not from the string flags. It then starts CallAddCustomerAPI.
     */
    private void onSubmitForm() {
        NativformUserData userData = new NativformUserData();
        userData.setContactID(isForUpdate ? this.userData.getContactID() : "");
        userData.setRewardProgramIDNew(Global_Application.RewardProgramID);
        userData.setMemberCardID(edtMemberCardID.getText().toString().trim());
        userData.setDriverLicense(edtDrivingLicences.getText().toString().trim());
        userData.setFirstName(edtFirstName.getText().toString().trim());
        userData.setLastName(edtLastName.getText().toString().trim());
        userData.setEmailAddress(edtEmail.getText().toString().trim());
        userData.setMobilePhone(Utility.MobileNumber);
        userData.setPassword(edtPassword.getText().toString().trim());
        userData.setAddress(edtAddress.getText().toString().trim());
        userData.setAddress2(edtAddress2.getText().toString().trim());
        userData.setAddress3(edtAddress3.getText().toString().trim());
        userData.setCity(edtCity.getText().toString().trim());
        userData.setState(edtState.getText().toString().trim());
        userData.setGender(tvGender.getText().toString());
        userData.setEmailFormat(tvEmailFormat.getText().toString());
        userData.setZipCode(edtPostCode.getText().toString().trim());
        // A date field that still shows a placeholder, either the fixed "Select ..." text or the
        // configured label, is sent as an empty string. A picked date is sent as year/month/day.
        if (!tvBirthDate.getText().toString().equals("Select Birth Date") && !tvBirthDate.getText().toString().equals(webFormResponse.getFieldsData().getBirthdateLabel())) {
            userData.setBirthDate(tvBirthDate.getText().toString().trim());
        } else {
            userData.setBirthDate("");
        }
        if (!tvAnniversaryDate.getText().toString().equals("Select Anniversary Date") && !tvAnniversaryDate.getText().toString().equals(webFormResponse.getFieldsData().getAnniversaryLabel())) {
            userData.setAnniversary(tvAnniversaryDate.getText().toString().trim());
        } else {
            userData.setAnniversary("");
        }
        // The address id chosen from the location menu, or the application's current one if no
        // location was picked.
        userData.setAddressID(selectedLocation);
        userData.setAllowEmail(tvAllowEmail.getText().toString().equalsIgnoreCase("yes") ? true : false);
        userData.setAllowSMS(tvAllowSMS.getText().toString().equalsIgnoreCase("yes") ? true : false);
        userData.setAllowPostalMail(tvAllowMail.getText().toString().equalsIgnoreCase("yes") ? true : false);
        // The preferred media is sent as the label text, Email or SMS.
        userData.setPreferredMediaType(tvPreferredMedia.getText().toString().trim());
        // customInsertRequest, set during validation, is read by the task on its background
        // thread.
        new CallAddCustomerAPI(webFormId,userData).execute();
    }

    /**
     * Full-screen translucent dialog that splits the message at the "@&" separator into title and
     * body. "Attention@&Please complete profile to participate" gives the title "Attention" and
     * the rest as the body; a message without the separator hides the title. The close icon is
     * hidden and the dialog cannot be dismissed by tapping outside or by Back, so its button is
     * the only way out.
     */
    private void ShowCustomAlert(String message) {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        txt_title.setAllCaps(true);

        if (message.contains("@&")) {
            // Adding 2 skips both characters of the separator.
            txt_title.setText(message.substring(0, message.indexOf("@&")));
            txt_msg.setText(message.substring(message.indexOf("@&") + 2));
        } else {
            txt_msg.setText(message);
            txt_title.setVisibility(View.INVISIBLE);
        }
        ivCancel.setVisibility(View.GONE);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        edtFirstName.clearFocus();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Dismissing moves focus to the first active field, opens the keyboard, then
                // chains Enter through the fields. This needs activeFieldList to hold at least one
                // field.
                dialog.dismiss();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                activeFieldList.get(0).requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(activeFieldList.get(0), 0);
                setUpFocusNodesForActiveFields();
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Skips showing the dialog for an activity that is already closing.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Shows the TOS title and message in the custom_alert layout with Cancel and Confirm buttons.
     * Confirm ticks cbTerms and submits at once; Cancel or the close icon only dismiss. If the
     * message contains %%TOSLink%%, that placeholder is replaced by a space plus the tos_link
     * string, and that stretch is made clickable.
     */
    private void showTOSPopup() {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        final Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        final Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        btn_cancel.setText("Cancel");
        btn_submit.setText("Confirm");
        String tosMessage = webFormResponse.getTOSData().getTOSMessage();
        txt_title.setAllCaps(true);
        txt_title.setText(webFormResponse.getTOSData().getTOSTitle());
        if (tosMessage.contains("%%TOSLink%%")) {
            String rawMessage = tosMessage;
            String linkText = " " + getResources().getString(R.string.tos_link);
            // replaceAll treats the placeholder as a regex, which matches it literally because it
            // has no special characters.
            rawMessage = rawMessage.replaceAll("%%TOSLink%%", linkText);
            SpannableString ss = new SpannableString(rawMessage);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // Opens the policy screen only for a non-empty link that URLUtil accepts.
                    // Otherwise a toast asks the user to contact support.
                    if (!TextUtils.isEmpty(webFormResponse.getTOSData().getTosLink()) && URLUtil.isValidUrl(webFormResponse.getTOSData().getTosLink())) {
                        Intent intent = new Intent(CompleteProfileActivity.this, WebViewPolicyActivity.class);
                        intent.putExtra("bgColor", bgColor);
                        intent.putExtra("url", webFormResponse.getTOSData().getTosLink());
                        startActivity(intent);
                    } else {
                        Toast.makeText(CompleteProfileActivity.this, "Problem with TOS link please contact to support", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link colour but removes the underline.
                    ds.setUnderlineText(false);
                }
            };
            // The span starts where the placeholder began and covers the length of the inserted
            // link text.
            ss.setSpan(clickableSpan, tosMessage.indexOf("%%TOSLink"), tosMessage.indexOf("%%TOSLink") + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_msg.setText(ss);
            txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the tap flash on the link.
            txt_msg.setHighlightColor(Color.TRANSPARENT);
        } else {
            txt_msg.setText(tosMessage);
        }
        ivCancel.setVisibility(View.VISIBLE);
        btn_cancel.setVisibility(View.VISIBLE);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon reuses the Cancel button's handler.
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
            public void onClick(View arg0) {
                dialog.dismiss();
                cbTerms.setChecked(true);
                onSubmitForm();
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Fetches the contact for a mobile number with the GetContactByMobile_V2 SOAP call and, back
     * on the UI thread, fills the form from it. The contact JSON is read from the response's error
     * message field. Custom fields are built inside the try; listeners are attached after it,
     * whatever the parse result.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    private class CallGetUserDetail extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;
        String userMobile;

        CallGetUserDetail(String userMobile) {
            this.userMobile = userMobile;
        }

        @Override
        protected ResponseData doInBackground(String... params) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> hashMap = new HashMap<>();
            // The request is keyed by the mobile number and the reward program id.
            hashMap.put("MobileNo", userMobile);
            hashMap.put("RewardProgramID", Global_Application.RewardProgramID);
            return callsoap.Call(hashMap, "GetContactByMobile_V2", CompleteProfileActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            // The contact payload holds the password, so only the status is logged.
            Log.e(TAG, "onPostExecute: RESPONSE WEBFORM SETTING : " + responseData.getStatusData());
            // The progress dialog is dismissed only while the activity is still open.
            if (!isFinishing())
                progress.dismiss();

            try {
                // This assigns the activity's userData field, so getCustomFiedValueFromUserData
                // and onSubmitForm see the fetched contact.
                userData = new Gson().fromJson(responseData.getErrorMessage(), CompleteProfileUserData.class);
                if (userData.getMemberCardID() != null && !TextUtils.isEmpty(userData.getMemberCardID())) {
                    edtMemberCardID.setText(userData.getMemberCardID());
                }
                if (!TextUtils.isEmpty(userData.getFirstName())) {
                    edtFirstName.setText(userData.getFirstName());
                }
                if (!TextUtils.isEmpty(userData.getLastName())) {
                    edtLastName.setText(userData.getLastName());
                }
                // The stored password fills both inputs, so the confirmation matches on save.
                if (!TextUtils.isEmpty(userData.getPassword())) {
                    edtPassword.setText(userData.getPassword());
                }
                if (!TextUtils.isEmpty(userData.getPassword())) {
                    edtConfirmPassword.setText(userData.getPassword());
                }
                if (!TextUtils.isEmpty(userData.getEmailAddress())) {
                    edtEmail.setText(userData.getEmailAddress());
                }
                if (!TextUtils.isEmpty(userData.getMobilePhone())) {
                    inputNumber = userData.getMobilePhone();
                    // The fetched number replaces the one from Utility for display, shown with the
                    // same mask.
                    tvPhone.setText(Utility.getMaskedNumber(masking, inputNumber));
                }
                if (!TextUtils.isEmpty(userData.getAddress())) {
                    edtAddress.setText(userData.getAddress());
                }
                if (!TextUtils.isEmpty(userData.getAddress2())) {
                    edtAddress2.setText(userData.getAddress2());
                }
                if (!TextUtils.isEmpty(userData.getAddress3())) {
                    edtAddress3.setText(userData.getAddress3());
                }
                if (!TextUtils.isEmpty(userData.getCity())) {
                    edtCity.setText(userData.getCity());
                }
                if (!TextUtils.isEmpty(userData.getState())) {
                    edtState.setText(userData.getState());
                }
                if (!TextUtils.isEmpty(userData.getZipCode())) {
                    edtPostCode.setText(userData.getZipCode());
                }
                if (!TextUtils.isEmpty(userData.getDriverLicense())) {
                    edtDrivingLicences.setText(userData.getDriverLicense());
                }
                // Server dates come as yyyy-MM-dd and are shown zero-padded as yyyy/MM/dd. Day,
                // one-based month and year are also stored, so the picker reopens on this date; a
                // stored month 03 and day 07 shows year/03/07 and sets selectedBirthMonth to 3.
                if (userData.getBirthDate() != null && !TextUtils.isEmpty(userData.getBirthDate())) {
                    String dateStr = userData.getBirthDate();
                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                    Date dateObj = curFormater.parse(dateStr);
                    SimpleDateFormat curFormater1 = new SimpleDateFormat("yyyy/MM/dd");
                    tvBirthDate.setText(curFormater1.format(dateObj));
                    tvBirthDate.setTextColor(getResources().getColor(android.R.color.black));
                    selectedBirthDate = Integer.parseInt(new SimpleDateFormat("dd").format(dateObj));
                    selectedBirthMonth = Integer.parseInt(new SimpleDateFormat("MM").format(dateObj));
                    selectedBirthYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(dateObj));
                    tvBirthDateHint.setVisibility(View.VISIBLE);
                }
                // Same conversion as the birth date, feeding the anniversary fields.
                if (userData.getAnniversary() != null && !TextUtils.isEmpty(userData.getAnniversary())) {
                    String dateStr = userData.getAnniversary();
                    SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                    Date dateObj = curFormater.parse(dateStr);
                    SimpleDateFormat curFormater1 = new SimpleDateFormat("yyyy/MM/dd");
                    tvAnniversaryDate.setText(curFormater1.format(dateObj));
                    tvAnniversaryDate.setTextColor(getResources().getColor(android.R.color.black));
                    selectedAnniversaryDate = Integer.parseInt(new SimpleDateFormat("dd").format(dateObj));
                    selectedAnniversaryMonth = Integer.parseInt(new SimpleDateFormat("MM").format(dateObj));
                    selectedAnniversaryYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(dateObj));
                    tvAnniversaryDateHint.setVisibility(View.VISIBLE);
                }
                if (userData.getGender() != null && !TextUtils.isEmpty(userData.getGender())) {
                    tvGender.setText(userData.getGender());
                    tvGenderHint.setVisibility(View.VISIBLE);
                    tvGender.setTextColor(getResources().getColor(android.R.color.black));
                }
                if (userData.getEmailFormat() != null && !TextUtils.isEmpty(userData.getEmailFormat())) {
                    tvEmailFormat.setText(userData.getEmailFormat());
                    tvEmailFormatHint.setVisibility(View.VISIBLE);
                    tvEmailFormat.setTextColor(getResources().getColor(android.R.color.black));
                }
                // The Yes/No label and the string flag are set together, because the media logic
                // reads the flags while onSubmitForm reads the labels.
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
                // A null postal-mail value counts as No.
                if (userData.getIsAllowPostalMail() != null && userData.getIsAllowPostalMail()) {
                    tvAllowMail.setText("Yes");
                    allowPost = "true";
                } else {
                    tvAllowMail.setText("No");
                    allowPost = "false";
                }
                // The same preferred-media rules as the permission pickers, recomputed from the
                // loaded flags.
                if (allowEmail.equals("true") && allowSMS.equals("true")) {
                    tvPreferredMedia.setEnabled(true);
                } else {
                    tvPreferredMedia.setEnabled(false);
                }
                if (allowEmail.equals("true") && allowSMS.equals("false")) {
                    tvPreferredMedia.setText("Email");
                    tvPreferredMedia.setEnabled(false);
                }
                if (allowEmail.equals("false") && allowSMS.equals("true")) {
                    tvPreferredMedia.setText("SMS");
                    tvPreferredMedia.setEnabled(false);
                }
                if (allowEmail.equals("false") && allowSMS.equals("false")) {
                    tvPreferredMedia.setText("Email");
                    tvPreferredMedia.setEnabled(false);
                }
                // Custom fields need userData for their prefill, so they are built only after it
                // is assigned.
                setUpCustomFields();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Malformed contact JSON closes the screen. A ParseException on a date stops the
                // rest of this block, custom fields included.
                finish();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Listeners are attached after the prefill, so the setText calls above do not trigger
            // the live error watchers or the email watcher's permission changes.
            setUpListeners();
        }

        @Override
        protected void onPreExecute() {
            // No progress dialog is created for an activity that is destroyed or finishing.
            if (!isDestroyed() && !isFinishing()) {
                progress = new ProgressDialog(CompleteProfileActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }
    }

    /**
     * Rebuilds the branding and fields from the session model when the broadcast's "screen" extra
     * is 3, 5, 6 or 7; other values are ignored. The rebuild passes false, so the start-up alert
     * is not shown again.
     */
    private BroadcastReceiver updateSettings = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("screen").equalsIgnoreCase("3") || intent.getStringExtra("screen").equalsIgnoreCase("5") || intent.getStringExtra("screen").equalsIgnoreCase("6") || intent.getStringExtra("screen").equalsIgnoreCase("7")) {
                try {
                    webFormResponse = Global_Application.getSession().getNativeFormModel();
                    if (webFormResponse != null) {
                        setUpTabSettings(webFormResponse.getTabSetting());
                        setUpForm(false);
                    } else {
                        Toast.makeText(CompleteProfileActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    finish();
                }

            }
        }
    };

    /**
     * Fetches the field settings for a web form with the NativeFieldsByWebFormID SOAP call and
     * parses the response's error message text into NativeWebFormResponse. It then lays out the
     * form with the start-up alert. A null result shows a toast, and malformed JSON closes the
     * screen.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    public class CallWeFormDataAPI extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;
        // Shadows the activity's webFormId with the id passed to the constructor.
        String webFormId;

        public CallWeFormDataAPI(String webFormId) {
            this.webFormId = webFormId;
        }

        @Override
        protected ResponseData doInBackground(String... params) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("RewardProgramID", Global_Application.RewardProgramID);
            hashMap.put("WebFormId", webFormId);

            return callsoap.Call(hashMap, "NativeFieldsByWebFormID", CompleteProfileActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            Log.e(TAG, "onPostExecute: RESPONSE WEBFORM SETTING : " + responseData.getErrorMessage());
            if (!isFinishing())
                progress.dismiss();
            try {
                webFormResponse = new Gson().fromJson(responseData.getErrorMessage(), NativeWebFormResponse.class);
                if (webFormResponse != null) {
                    setUpTabSettings(webFormResponse.getTabSetting());
                    setUpForm(true);
                } else {
                    Toast.makeText(CompleteProfileActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            if (!isDestroyed() && !isFinishing()) {
                progress = new ProgressDialog(CompleteProfileActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }
    }

    /**
     * Sends the contact JSON and the custom field JSON to NativeFormInsert or NativeFormUpdate,
     * depending on isForUpdate. Status "1" returns RESULT_OK with isProfileCompleted true to the
     * caller and closes the screen. Status "0" shows the server's message, and any other status
     * does nothing.
     */
    @SuppressLint({"NewApi", "StaticFieldLeak"})
    public class CallAddCustomerAPI extends AsyncTask<String, Void, ResponseData> {
        private ProgressDialog progress;
        // The default instance is replaced in the constructor.
        private NativformUserData userData = new NativformUserData();
        private String webFormID;

        public CallAddCustomerAPI(String webFormID, NativformUserData userData) {
            this.userData = userData;
            this.webFormID = webFormID;
        }

        @Override
        protected ResponseData doInBackground(String... params) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("WebFormID", webFormID);
            hashMap.put("ContactData", new Gson().toJson(userData));
            // With no custom payload an empty list is sent, so the request always carries the
            // CustomFiledsValue key.
            if (customInsertRequest != null && !TextUtils.isEmpty(customInsertRequest)) {
                hashMap.put("CustomFiledsValue", customInsertRequest);
            } else {
                hashMap.put("CustomFiledsValue", "{\"custome_fileds\":[]}");
            }
            return callsoap.Call(hashMap, isForUpdate ? "NativeFormUpdate" : "NativeFormInsert", CompleteProfileActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            Log.e(TAG, "onPostExecute: RESPONSE WEBFORM SETTING : " + responseData.getErrorMessage());
            if (!isFinishing())
                progress.dismiss();
            if (responseData.getStatusData().equalsIgnoreCase("1")) {
                Intent i = new Intent();
                i.putExtra("isProfileCompleted", true);
                setResult(RESULT_OK, i);
                finish();
            } else if (responseData.getStatusData().equalsIgnoreCase("0")) {
                Utility.ShowCustomAlert(CompleteProfileActivity.this, responseData.getErrorMessage(), false);
            }
        }

        @Override
        protected void onPreExecute() {
            if (!isDestroyed() && !isFinishing()) {
                progress = new ProgressDialog(CompleteProfileActivity.this);
                progress.setTitle("Please Wait");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }
        }
    }

    /**
     * Two-step SMS opt-in built on the custom_alert layout. The first dialog, with confirmed
     * false, asks for consent with Submit and Cancel: Submit opens a success dialog, while Cancel
     * turns SMS off, sets the labels to No and Email, and opens a notice. Each follow-up dialog
     * has confirmed true, so its Submit sends the form. The message is split at "@&" into title
     * and body, as in ShowCustomAlert.
     */
    private void ConfirmSMS(final Context context, String message, final boolean confirmed) {
        final Dialog dialog = new Dialog(context,
                android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);

        final Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btn_offers = (Button) dialog.findViewById(R.id.btn_cancel);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        btn_offers.setText("Cancel");
        txt_title.setAllCaps(true);

        if (message.contains("@&")) {
            txt_title.setText(message.substring(0, message.indexOf("@&")));
            txt_msg.setText(message.substring(message.indexOf("@&") + 2));
        } else {
            txt_msg.setText(message);
            txt_title.setVisibility(View.INVISIBLE);
        }
        ivCancel.setVisibility(View.GONE);

        // The Cancel button is made visible only on the first step.
        if (!confirmed) {
            btn_offers.setVisibility(View.VISIBLE);
        }
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                allowSMS = "false";
                ConfirmSMS(context, "We Respect That...@&Ok. You will not receive SMS Text messages. If you change your mind, you can update SMS status in your member profile.", true);
            }
        });
        btn_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                allowSMS = "false";
                // onSubmitForm reads this label rather than the flag, so both are changed.
                tvAllowSMS.setText("No");
                tvPreferredMedia.setText("Email");
                ConfirmSMS(context, "We Respect That...@&Ok. You will not receive SMS Text messages. If you change your mind, you can update SMS status in your member profile.", true);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Only the confirmed follow-up dialog submits. The first step leads to the success
                // dialog instead.
                if (confirmed)
                    onSubmitForm();
                else {
                    ConfirmSMS(context, "Success@&Hooray! You activated SMS Text messages. Your preferred media status is now SMS. You can change your status in your profile or reply STOP to Cancel anytime.", true);
                }
            }

        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
