/*
 * Shows a jackpot winner screen for a check-in, then sends the user on to redemption or back to
 * the caller with result 1001. onCreate starts two background calls. parseIntent launches
 * GetJackportData, which loads the display settings of one of three jackpot offers into the shared
 * jackpot object and builds the animated popup and background. CallAttachOfferAPI posts the
 * check-in and, on an offer-list reply, fills _main_model through Parse_Json. The redeem button
 * either sends one CallCheckInAPI per jackpot offer id or opens an offer screen with _main_model,
 * falling back to the intent's offerModel. DownloadBackgroundVideo caches background videos on
 * external storage and playVideo plays them.
 */
package pelsarix.com;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.pagovision.R;
import com.app.pelsarix.AvailableOfferActivity;
import com.app.pelsarix.CheckInProcess;
import com.calvitor.ArcTextView;
import com.google.gson.Gson;
import com.syvivia.database.entity.AppbasicEntity;
import com.syvivia.model.JackportOffer;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
import com.syvivia.utility.ServerLogReporting;
import com.syvivia.utility.Utility;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import syvivia.networkmanager.Callsoap;

import me.grantland.widget.AutoResizeMutlipleLineTextView;
import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each explicit finish() in this class is preceded by setResult(1001, ...), so callers tell the
 * exits apart only by the extras: "direct", "msg", or "CHECK" with "message". Leaving through the
 * back button goes through the default Activity path instead, which sets no result here.
 */
public class JackportMainActivity extends BaseActivity {

    /**
     * Offer settings and the filtered offer list that Parse_Json builds from a server reply; stays
     * null until one arrives. Wherever it is read, a non-null value wins over offerModel from the
     * intent.
     */
    private MainOfferModel _main_model;
    /**
     * Request codes for the follow-on offer screen: 200 when the launching intent's "direct" extra
     * is "yes", 100 otherwise. onActivityResult ends this activity the same way for both, so they
     * only tag the launch.
     */
    private int direct_result_code = 200, result_code = 100;
    private AutoResizeMutlipleLineTextView tvOfferText;
    private AutofitTextView tvHeader;
    private TextView tvFooter;
    private String direct;
    private FrameLayout tvPopupTitle;
    private Button tvRedeem;
    private ProgressBar pbLoder;
    private VideoView vvBG;
    private ImageView ivBackground;
    /**
     * Read from the "hasPGOffer" intent extra, defaulting to false; when false the redeem button
     * closes this screen instead of opening an offer list.
     */
    private boolean hasPGOffer = false;
    /**
     * Set only once the video player reports it is prepared, so onResume and onPause do not drive
     * a VideoView that has no playable source yet.
     */
    private boolean isVideoStart = false;
    /**
     * Comma-separated offer ids copied from the jackpot when redeeming; split once to start the
     * check-in tasks and split again by each task to know when the last one has completed.
     */
    private String Offer_id = "";
    /**
     * Holds whichever of the three server jackpot blocks was selected; all three are stored
     * through the same "...Jackpot1"/"...Offer1" setters, so the rest of the class reads one set
     * of getters.
     */
    private JackportOffer jackpot = new JackportOffer();
    /**
     * Dialog shown in onCreate and dismissed by CallAttachOfferAPI.onPostExecute; CallCheckInAPI
     * declares its own dialog of the same name and does not touch this one.
     */
    private ProgressDialog progress;
    /**
     * Model passed in by the caller under "model_checkin"; supplies the jackpot selection flags,
     * the winner points and offer, and the first and last names substituted into messages.
     */
    private MainOfferModel offerModel;
    /**
     * Number of CallCheckInAPI tasks that have completed, whatever their outcome; compared with
     * the number of ids in Offer_id to decide when to finish.
     */
    private int offerIdCall = 0;
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jackport_main);
        tvHeader = (AutofitTextView) findViewById(R.id.header_tv);
        tvFooter = (TextView) findViewById(R.id.tv_footer);
        tvOfferText = (AutoResizeMutlipleLineTextView) findViewById(R.id.tv_offer_text);
        tvPopupTitle = (FrameLayout) findViewById(R.id.tv_popup_title);
        tvRedeem = (Button) findViewById(R.id.tv_redeem);
        pbLoder = (ProgressBar) findViewById(R.id.pb_loader);
        ivBackground = (ImageView) findViewById(R.id.iv_main_bg);
        vvBG = (VideoView) findViewById(R.id.vv_main_bg);
        wv = (WebView) findViewById(R.id.wv);

        // Consuming ACTION_MOVE stops the WebView from scrolling or panning the animation it
        // shows; every other event returns false and is handled normally.
        wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

                if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
                    return true;
                return false;
            }
        });
        // Shown before any request is sent; setCanceledOnTouchOutside(false) keeps a tap beside it
        // from closing it, while the back key can still cancel it because setCancelable is left at
        // its default.
        progress = new ProgressDialog(this);
        progress.setTitle("Please Wait");
        progress.setCanceledOnTouchOutside(false);
        progress.show();

        // Screen size in pixels, used to size the winner popup's padding below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // Confines the popup to the middle third horizontally and to the band between 47% from the
        // top and 18% from the bottom. On a 1080 x 1920 screen: left and right 360, top (int)
        // 902.4 = 902, bottom (int) 345.6 = 345.
        findViewById(R.id.ll_win_popup).setPadding(width / 3, (int) (height * 0.47), width / 3, (int) (height * 0.18));

        // Runs before CallAttachOfferAPI is started below, because that task reads offerModel's
        // winner points and offer in its background step, and GetJackportData reads the same
        // model.
        parseIntent();
        tvRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The jackpot fields are filled by GetJackportData, so this handler relies on that
                // call having completed. For an id string "12,34" two CallCheckInAPI tasks are
                // started, one per id, and the activity finishes when the second of them
                // completes.
                if (jackpot.getIsUseMyOfferJackpot1().equalsIgnoreCase("true")) {
                    Offer_id = jackpot.getJackpotOfferOfferId();
                    String[] id = Offer_id.split(",");
                    for (int i = 0; i < id.length; i++) {
                        CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, id[i], "", "", "0", "0");
                        _signup.execute();
                    }
                } else {
                    // Prefers the list parsed from the check-in reply; falls back to the intent's
                    // model when no reply has been parsed.
                    MainOfferModel model = _main_model != null ? _main_model : offerModel;
                    // Both of the first two branches call showOffer, so the outcome depends only
                    // on hasPGOffer; isShowOffer is still evaluated and needs model to be
                    // non-null.
                    if (model.isShowOffer() && hasPGOffer) {
                        showOffer();
                    } else if (hasPGOffer) {
                        showOffer();
                    } else {
                        // Without a point-goal offer the caller gets result 1001 with an empty
                        // intent, which carries no "direct" extra.
                        Intent intent = new Intent();
                        setResult(1001, intent);
                        finish();
                    }
                }

            }
        });

        // Posts the check-in with IsSignup "0", IsVerificationneeded "1" and AllowToUpdate
        // "NotAllow"; its reply decides whether _main_model gets filled or this screen closes with
        // an error message.
        CallAttachOfferAPI _signup = new CallAttachOfferAPI(Utility.MobileNumber, "", "", "", "0", "1", "NotAllow");
        _signup.execute();
    }

    /**
     * When the extras or the "model_checkin" entry are missing nothing is set: offerModel stays
     * null and GetJackportData is not started, so no jackpot settings are loaded.
     */
    private void parseIntent() {
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("model_checkin")
                != null) {
            offerModel = (MainOfferModel) getIntent().getExtras().getSerializable("model_checkin");
            // Any exception while reading "direct" or "hasPGOffer" is swallowed, leaving whatever
            // had been assigned; GetJackportData still starts.
            try {
                direct = getIntent().getStringExtra("direct");
                if (getIntent().hasExtra("hasPGOffer")) {
                    hasPGOffer = getIntent().getBooleanExtra("hasPGOffer", false);
                } else {
                    hasPGOffer = false;
                }
            } catch (Exception e) {
            }
            // Started only after offerModel is set, since its onPostExecute picks the jackpot
            // block from offerModel's flags and reads its names.
            GetJackportData getJackport = new GetJackportData();
            getJackport.execute();
        }
    }

    private void showOffer() {
        // Same model choice as the redeem handler: the parsed reply if present, else the intent's
        // model.
        MainOfferModel model = _main_model != null ? _main_model : offerModel;
        // An empty offer list closes this screen with result 1001 rather than opening an empty
        // offer screen.
        if (model.get_Offer_model().size() > 0) {
            // Any value other than "true" (ignoring case), including the empty string optString
            // gives for a missing key, opens CheckInProcess; only "true" opens
            // AvailableOfferActivity.
            if (!model.getIsPGOfferLayout2().equalsIgnoreCase("true")) {
                Intent intent = (new Intent(getApplicationContext(), CheckInProcess.class));
                intent.putExtra("model_checkin", model);
                // Reads "direct" from the launching intent each time rather than the field set in
                // parseIntent; the chosen request code comes back in onActivityResult.
                if (getIntent().getStringExtra("direct").equals("yes")) {
                    startActivityForResult(intent, direct_result_code);
                } else {
                    startActivityForResult(intent, result_code);
                }
            } else {
                Intent intent = (new Intent(getApplicationContext(), AvailableOfferActivity.class));
                intent.putExtra("model_checkin", model);
                if (getIntent().getStringExtra("direct").equals("yes")) {
                    startActivityForResult(intent, direct_result_code);
                } else {
                    startActivityForResult(intent, result_code);
                }
            }
        } else {
            Intent intent = new Intent();
            setResult(1001, intent);
            finish();
        }
    }

    /**
     * Paints a top-to-bottom two-colour gradient as the view's background. Each colour string is
     * trimmed and parsed on its own; a colour that fails to parse, or is null, stays 0, which is
     * fully transparent, so " #FF0000 " with "bad" gives red fading to transparent.
     */
    @SuppressLint("NewApi")
    private void SetBTNGradiant(View _linear_view, String String_Top_Gradiant,
                                String String_Bottom_Gradiant) {
        int top_gradiant_clr = 0, bottom_gradiant_clr = 0;
        try {
            top_gradiant_clr = Color.parseColor(String_Top_Gradiant.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bottom_gradiant_clr = Color.parseColor(String_Bottom_Gradiant.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Used for the header text view and for the background ImageView; setBackground replaces
        // any background the layout gave the view.
        GradientDrawable gd = null;
        try {
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    top_gradiant_clr, bottom_gradiant_clr});
        } catch (Exception e) {
            e.printStackTrace();
        }
        _linear_view.setBackground(gd);
    }

    /**
     * Builds a fresh _main_model from a JSON reply. Keys read with getString, and both arrays, are
     * required: a missing one throws JSONException, which is caught at the end and leaves
     * _main_model partly filled, without the offer list set. optString keys default to "",
     * optBoolean keys to false and optInt keys to 0.
     */
    private void Parse_Json(String _base_str) {
        _main_model = new MainOfferModel();
        try {
            JSONObject _json_Object = new JSONObject(_base_str);
            _main_model.setCheckInValidateTop(_json_Object
                    .getString("CheckInValidateTop"));
            _main_model.setCheckInValidateBottom(_json_Object
                    .getString("CheckInValidateBottom"));
            _main_model.setCheckInValidateFontColor(_json_Object
                    .getString("CheckInValidateFontColor"));
            _main_model.setCheckinRedeemButtonBottomColor(_json_Object
                    .getString("CheckinRedeemButtonBottomColor"));
            _main_model.setCheckinRedeemButtonTopColor(_json_Object
                    .getString("CheckinRedeemButtonTopColor"));
            _main_model.setCheckinRedeemButtonTextColor(_json_Object
                    .getString("CheckinRedeemButtonTextColor"));
            _main_model.setCheckInSaveLaterTop(_json_Object
                    .getString("CheckInSaveLaterTop"));
            _main_model.setCheckInSaveLaterBottom(_json_Object
                    .getString("CheckInSaveLaterBottom"));
            _main_model.setCheckInSaveLaterFontColor(_json_Object
                    .getString("CheckInSaveLaterFontColor"));
            _main_model
                    .setCheCheckinValidationTimeout(_json_Object
                            .getString("cheCheckinValidationTimeout"));
            _main_model.setPgOfferToptext(_json_Object.getString("PgOfferToptext"));
            _main_model.setPgOfferBottomtext(_json_Object.getString("PgOfferBottomtext"));
            _main_model
                    .setCheckinPGOMessageTitleBodyTextColor(_json_Object
                            .getString("CheckinPGOMessageTitleBodyTextColor"));
            _main_model
                    .setCheckinPGOMessageFooterBodyTextColor(_json_Object
                            .getString("CheckinPGOMessageFooterBodyTextColor"));
            _main_model.setReturnSuccessMessage(_json_Object.getString("ReturnSuccessMessage"));
            _main_model.setOfferTitleTextColor(_json_Object.getString("OfferTitleTextColor"));

            _main_model.setIsPGOfferLayout2(_json_Object.optString("IsPGOfferLayout2"));
            _main_model.setBackgroundTopColorPGOfferLayout2(_json_Object.optString("BackgroundTopColorPGOfferLayout2"));
            _main_model.setBackgroundBottomColorPGOfferLayout2(_json_Object.optString("BackgroundBottomColorPGOfferLayout2"));
            _main_model.setTotalPoint(_json_Object.optString("TotalPoint"));
            _main_model.setPTSTerm(_json_Object.optString("PTSTerm"));
            _main_model.setFirstname(_json_Object.optString("FirstName"));
            _main_model.setLastname(_json_Object.optString("LastName"));
            _main_model.setAddress(_json_Object.optString("Address"));
            _main_model.setRewardProgramName(_json_Object.optString("RewardProgramName"));
            _main_model.setState(_json_Object.optString("State"));
            _main_model.setCity(_json_Object.optString("City"));
            _main_model.setZipCode(_json_Object.optString("ZipCode"));
            _main_model.setBuisnessPhone(_json_Object.optString("BusinessPhone"));
            _main_model.setWebsiteURL(_json_Object.optString("WebsiteURL"));
            _main_model.setSuccessMessageTitle(_json_Object.optString("SuccessMessageTitle"));
            _main_model.setOfflineSuccessTitle(_json_Object.optString("OfflineSuccessTitle"));
            _main_model.setErrorTitle(_json_Object.optString("ErrorTitle"));
            _main_model.setMaxPtsTitle(_json_Object.optString("MaxPtsTitle"));
            _main_model.setSignupOptInSMSTitle(_json_Object.optString("SignupOptInSMSTitle"));
            _main_model.setSignupOptInEmailTitle(_json_Object.optString("SignupOptInEmailTitle"));
            _main_model.setNotVerifiedTitle(_json_Object.optString("NotVerifiedTitle"));
            _main_model.setOptInSentTitle(_json_Object.optString("OptInSentTitle"));
            _main_model.setPrimaryColorPGOffer2(_json_Object.optString("PrimaryColorPGOffer2"));
            _main_model.setApplicationLogoImage(_json_Object.optString("ApplicationLogoImage"));
            _main_model.setApplicationLogoText(_json_Object.optString("ApplicationLogoText"));
            _main_model.setPGOfferLogoBarGrdientTopColor(_json_Object.optString("PGOfferLogoBarGrdientTopColor"));
            _main_model.setPGOfferLogoBarGrdientBottomColor(_json_Object.optString("PGOfferLogoBarGrdientBottomColor"));
            _main_model.setPGOfferMiddleBarGrdientTopColor(_json_Object.optString("PGOfferMiddleBarGrdientTopColor"));
            _main_model.setPGOfferMiddleBarGrdientBottomColor(_json_Object.optString("PGOfferMiddleBarGrdientBottomColor"));
            _main_model.setPGOfferMyofferBarGrdientTopColor(_json_Object.optString("PGOfferMyofferBarGrdientTopColor"));
            _main_model.setPGOfferMyofferBarGrdientBottomColor(_json_Object.optString("PGOfferMyofferBarGrdientBottomColor"));
            _main_model.setPGOfferLayoutBackgroundImage(_json_Object.optString("PGOfferLayoutBackgroundImage"));
            _main_model.setPointsTerm(_json_Object.optString("PointsTerm"));
            _main_model.setPGOfferTitleTextColor(_json_Object.optString("PGOfferTitleTextColor"));
            _main_model.setPGOfferSubTitleTextColor(_json_Object.optString("PGOfferSubTitleTextColor"));
            _main_model.setPGOfferPointsTextColor(_json_Object.optString("PGOfferPointsTextColor"));
            _main_model.setPGOfferNavigationIconTextColor(_json_Object.optString("PGOfferNavigationIconTextColor"));
            _main_model.setLogoBarArrowPGOfferLayout2(_json_Object.optString("LogoBarArrowPGOfferLayout2"));
            _main_model.setJackport1(_json_Object.optBoolean("SendJackpot1"));
            _main_model.setJackport2(_json_Object.optBoolean("SendJackpot2"));
            _main_model.setJackport3(_json_Object.optBoolean("SendJackpot3"));
            _main_model.setPrize1(_json_Object.optBoolean("IsPrize1"));
            _main_model.setPrize2(_json_Object.optBoolean("IsPrize2"));
            _main_model.setPrize3(_json_Object.optBoolean("IsPrize3"));
            _main_model.setPrize4(_json_Object.optBoolean("IsPrize4"));
            _main_model.setGamificationSpinWheelId(_json_Object.optString("GamificationSpinWheelId"));
            _main_model.setPlayGamification(_json_Object.optBoolean("IsPlayGamification"));
            // Set to true for every parsed reply, while the intent's model carries whatever the
            // caller set.
            _main_model.setShowOffer(true);
            _main_model.setJackpotWinnerPoint(_json_Object.optString("JackpotPoints"));
            _main_model.setJackpotWinnerOffer(_json_Object.optString("JackpotOffers"));

            _main_model.setOfferScreenTimer(_json_Object.optInt("OfferScreenTimer"));
            _main_model.setAfterOfferScreenPopupTimer(_json_Object.optInt("AfterOfferScreenPopupTimer"));
            _main_model.setAfterOfferScreenPopupTitle(_json_Object.optString("AfterOfferScreenPopupTitle"));
            _main_model.setAfterOfferScreenPopupMessage(_json_Object.optString("AfterOfferScreenPopupMessage"));

            // Splits the point-goal array: offers hidden from the tab are dropped, PointGoal and
            // InstantWin offers go to _PGOffers, and any other shown type goes to _FilterOffers,
            // which is merged into the final list further down.
            JSONArray _PGOffersArray = _json_Object.getJSONArray("PGOffers");
            ArrayList<ReedemOfferModel> _PGOffers = new ArrayList<>();
            ArrayList<ReedemOfferModel> _FilterOffers = new ArrayList<>();
            for (int i = 0; i < _PGOffersArray.length(); i++) {
                // Each array element is turned back into a JSON string and mapped onto
                // ReedemOfferModel by a new Gson instance.
                ReedemOfferModel _model = new Gson().fromJson(String.valueOf(_PGOffersArray
                        .getJSONObject(i)), ReedemOfferModel.class);

                if (_model.isShownInTab()) {
                    if (_model.getOfferType().equals("PointGoal")
                            || _model.getOfferType().equals("InstantWin")) {
                        _PGOffers.add(_model);
                    } else {
                        _FilterOffers.add(_model);
                    }
                }
            }

            // The full offer list, again keeping only offers shown in the tab; these are then
            // matched by id against _PGOffers.
            JSONArray _ALLOfferListArray = _json_Object.getJSONArray("ALLOfferList");
            ArrayList<ReedemOfferModel> _ALLOffers = new ArrayList<>();
            for (int i = 0; i < _ALLOfferListArray.length(); i++) {
                ReedemOfferModel _model = (new Gson()).fromJson(String.valueOf(_ALLOfferListArray
                        .getJSONObject(i)), ReedemOfferModel.class);
                if (_model.isShownInTab()) {
                    _ALLOffers.add(_model);
                }
            }

            // Offers missing from _PGOffers are dropped or locked: InstantWin is dropped, other
            // types are locked when the session flag is_show_lock_offer is set and dropped
            // otherwise. Offers found in _PGOffers are unlocked and take their expiry date from
            // that entry. Removals are collected first and applied after this loop, so indices
            // stay valid while iterating.
            List<ReedemOfferModel> remove = new ArrayList<>();
            for (int i = 0; i < _ALLOffers.size(); i++) {
                if (Contains(_PGOffers, _ALLOffers.get(i).getOfferID()) == -1) {
                    if (_ALLOffers.get(i).getOfferType().equalsIgnoreCase("InstantWin")) {
                        remove.add(_ALLOffers.get(i));
                    } else {
                        if (Global_Application.getSession().getBoolean("is_show_lock_offer", false)) {
                            _ALLOffers.get(i).setLocked(true);
                        } else {
                            remove.add(_ALLOffers.get(i));
                        }
                    }
                } else {
                    _ALLOffers.get(i).setLocked(false);
                    _ALLOffers.get(i).setOfferExpireDate(getExpireDate(_PGOffers, _ALLOffers.get(i).getOfferID()));
                }

                // Remaining points are the absolute difference between the member's total and the
                // offer's value: total 150 with value 200 gives 50, total 250 with value 200 also
                // gives 50, equal values give 0 through the else branch. With no total, the
                // offer's own value is copied. Both strings must parse as int; a
                // NumberFormatException is not caught by the JSONException handler below.
                if (!TextUtils.isEmpty(_main_model.getTotalPoint())) {
                    int points = 0;
                    if (Integer.parseInt(_main_model.getTotalPoint()) > Integer.parseInt(_ALLOffers.get(i).getOfferPointValue())) {
                        points = Integer.parseInt(_main_model.getTotalPoint()) - Integer.parseInt(_ALLOffers.get(i).getOfferPointValue());
                    } else {
                        points = Integer.parseInt(_ALLOffers.get(i).getOfferPointValue()) - Integer.parseInt(_main_model.getTotalPoint());
                    }
                    _ALLOffers.get(i).setRemainingPointValue(String.valueOf(points));
                } else {
                    _ALLOffers.get(i).setRemainingPointValue(String.valueOf(_ALLOffers.get(i).getOfferPointValue()));
                }

            }

            // Deletes listed entries whose id matches a collected removal, comparing by id rather
            // than by object.
            for (int i = 0; i < remove.size(); i++) {
                for (int j = 0; j < _ALLOffers.size(); j++) {
                    if (_ALLOffers.get(j).getOfferID().equals(remove.get(i).getOfferID())) {
                        _ALLOffers.remove(j);
                    }
                }
            }

            // A filter offer that is already listed is unlocked instead of being added again
            filterLoop:
            for (int i = 0; i < _FilterOffers.size(); i++) {
                for (int j = 0; j < _ALLOffers.size(); j++) {
                    if (_ALLOffers.get(j).getOfferID().equals(_FilterOffers.get(i).getOfferID())) {
                        _ALLOffers.get(j).setLocked(false);
                        continue filterLoop;
                    }
                }
                // Offers found only in _FilterOffers are appended at the end, keeping the locked
                // state they came with from JSON.
                _ALLOffers.add(_FilterOffers.get(i));
            }

            //sort list based on lock status
            Collections.sort(_ALLOffers, new Comparator<ReedemOfferModel>() {
                @Override
                public int compare(final ReedemOfferModel object1,
                                   final ReedemOfferModel object2) {
                    // Unlocked offers sort before locked ones: with object1 unlocked and object2
                    // locked the result is -1. Collections.sort is stable, so the order within
                    // each group is kept.
                    return object2.isLocked() == object1.isLocked() ? 0 : object2.isLocked() ? -1 : 1;
                }
            });

            // Reached only when every required key parsed; this list is what showOffer checks for
            // emptiness.
            _main_model.set_Offer_model(_ALLOffers);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Send", "Error parse>>  " + e.toString());
        }
    }

    /**
     * Returns the expiry of the first offer with an equal id, or "" when there is none; Parse_Json
     * calls it only for ids already found in that list.
     */
    private String getExpireDate(ArrayList<ReedemOfferModel> offers, String id) {
        for (int i = 0; i < offers.size(); i++) {
            if (offers.get(i).getOfferID().equals(id)) {
                return offers.get(i).getOfferExpireDate();
            }
        }

        return "";
    }

    /*
        * Returns the index of the offer with the given id, or -1
        * */
    private int Contains(List<ReedemOfferModel> list, String key) {
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            ReedemOfferModel e = list.get(i);
            // Offers with a null id are skipped instead of compared, and the loop stops at the
            // first match, so with duplicate ids the lowest index is returned.
            if (e.getOfferID() != null && e.getOfferID().equals(key)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Plays the jackpot background as a looping video, preferring the cached local file; called
     * from GetJackportData when the cache matches the current URL and from DownloadBackgroundVideo
     * after a completed download.
     */
    private void playVideo() {
        // These header entries are handed to VideoView together with the URI below.
        Map<String, String> Header = new HashMap<>();
        Header.put("Content-Type", "video/mp4");
        Header.put("Accept-Ranges", "bytes");
        Header.put("Status", "206");
        Header.put("Cache-control", "cache");

        // Stops a video already playing before its source is replaced.
        if (vvBG.isPlaying()) {
            vvBG.stopPlayback();
        }
        try {
            // Same path that GetJackportData checks and DownloadBackgroundVideo writes: external
            // storage, then the folder and file names from string resources, with ".mp4" appended.
            String rootDir = Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.txt_logoname_file_path) + File.separator + getString(R.string.txt_instant_win_winner_video) + ".mp4";
            File vid = new File(rootDir);
            // The local file is used when it exists and the session holds a recorded URL; it is
            // not compared with the current URL here, as GetJackportData makes that comparison
            // before calling. Otherwise the remote URL is streamed.
            if (vid.exists() && !TextUtils.isEmpty(Global_Application.getSession().getString("instant_win_winner_video", ""))) {
                vvBG.setVideoURI(Uri.fromFile(vid), Header);
            } else {
                vvBG.setVideoURI(Uri.parse(jackpot.getBackGroundImageJackpotOffer1()), Header);
            }
        } catch (Exception e) {
            // If setting the URI throws, the same remote URL is passed as a path instead.
            vvBG.setVideoPath(jackpot.getBackGroundImageJackpotOffer1());
            e.printStackTrace();
        }
        // start is called before the listeners are set; playback begins once preparation
        // completes, and onPrepared turns on looping and marks the video as started for the
        // lifecycle methods.
        vvBG.start();
        vvBG.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.e(TAG, "onPrepared: startPrepare");
                mediaPlayer.setLooping(true);
                isVideoStart = true;
            }
        });
        vvBG.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Log.e(TAG, "onError: Something wrong " + i + " : " + i1);
                // Returning false leaves VideoView to run its own default error handling after the
                // log line.
                return false;
            }
        });
        // The video replaces the image background; GetJackportData does the reverse for image
        // URLs.
        vvBG.setVisibility(View.VISIBLE);
        ivBackground.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a video that was prepared at least once; before that there is no valid
        // source to start.
        if (vvBG != null && isVideoStart) {
            vvBG.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a prepared video that is actually playing.
        if (isVideoStart && vvBG.isPlaying()) {
            vvBG.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses whenever the view exists, regardless of isVideoStart.
        if (vvBG != null) {
            vvBG.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1001, 200 and 100 are handled identically: resultCode and data are ignored
        // and this screen finishes with 1001, passing the launching intent's "direct" extra back.
        // Any other request code leaves the activity open.
        if (requestCode == 1001) {
            Intent intent = new Intent();
            intent.putExtra("direct", getIntent().getStringExtra("direct"));
            setResult(1001, intent);
            finish();
        }

        if (requestCode == direct_result_code) {
            Intent intent = new Intent();
            intent.putExtra("direct", getIntent().getStringExtra("direct"));
            setResult(1001, intent);
            finish();
        }

        if (requestCode == result_code) {
            Intent intent = new Intent();
            intent.putExtra("direct", getIntent().getStringExtra("direct"));
            setResult(1001, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when the session flag is_user_exit is true; otherwise it calls
        // playAlertSound and the screen stays.
        if (Global_Application.getSession().getBoolean("is_user_exit", false)){
            super.onBackPressed();
        }else {
            playAlertSound();
        }
    }

    /**
     * Redeems one jackpot offer id through PostCheckinJackpotRedeem; one instance runs per id in
     * Offer_id and the last to complete closes the activity with the redeem message.
     */
    @SuppressLint("NewApi")
    public class CallCheckInAPI extends AsyncTask<String, Void, ResponseData> {
        /**
         * Each task builds its own dialog, shadowing the activity's progress field, so several ids
         * can show several dialogs in turn.
         */
        ProgressDialog progress = new ProgressDialog(JackportMainActivity.this);
        String _checkin_str, _OfferiD, _ContactID, _Emailid, IsSignup, IsVerificationneeded;

        public CallCheckInAPI(String checkin_str, String OfferiD, String ContactID,
                              String Emailid, String IsSignup, String IsVerificationneeded) {
            this._checkin_str = checkin_str;
            this._OfferiD = OfferiD;
            this._ContactID = ContactID;
            this._Emailid = Emailid;
            this.IsSignup = IsSignup;
            this.IsVerificationneeded = IsVerificationneeded;
        }

        @Override
        protected void onPreExecute() {
            // Skipped when the activity is already finishing, since the window the dialog would
            // attach to is going away.
            if (!isFinishing()) {
                progress.setTitle(R.string.please_wait);
                if (!progress.isShowing()) {
                    progress.show();
                }
            }
        }

        @Override
        protected ResponseData doInBackground(String... _url) {
            Callsoap _callsoap = new Callsoap();
            HashMap<String, Object> _request = new HashMap<String, Object>();
            _request.put("_rpid", Global_Application.RewardProgramID);
            // Address id comes from address_ID when it is non-empty, else LocationID; unlike the
            // other two requests this task does not consult the stored AppbasicEntity.
            if (!Global_Application.address_ID.equals("")) {
                _request.put("_addressid", Global_Application.address_ID);
            } else {
                _request.put("_addressid", Global_Application.LocationID);
            }
            _request.put("_mobileno", _checkin_str);
            _request.put("_rptype", Global_Application.RewardProgramType);
            _request.put("IsVerificationneeded", IsVerificationneeded);
            _request.put("_Userid", Global_Application.UserId);
            _request.put("_Empname", Global_Application.UserName);
            _request.put("_OfferiD", _OfferiD);
            _request.put("_ContactID", _ContactID);
            _request.put("_Emailid", _Emailid);
            _request.put("IsSignup", IsSignup);
            // Sent as the string "true", marking this check-in as a jackpot redemption.
            _request.put("IsReeedemfromJackpot", "true");
            return _callsoap.Call(_request, "PostCheckinJackpotRedeem",
                    JackportMainActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData _response_data) {
            super.onPostExecute(_response_data);
            Log.e("Send", "O/P <Data> " + _response_data.getMethodData());
            Log.e("Send", "O/P <MSG> " + _response_data.getErrorMessage());
            Log.e("Send", "Status <MSG> " + _response_data.getStatusData());
            // Counted on every completion whatever the status; onPostExecute runs on the main
            // thread, so increments from several tasks do not interleave.
            offerIdCall++;
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            // Finish once every offer id has been redeemed
            if (Offer_id.split(",").length == offerIdCall) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                Intent intent = new Intent();
                // Title and message are joined with "@&" into the "msg" extra for the caller to
                // split. replaceAll swaps the %%FIRSTNAME%% and %%LASTNAME%% placeholders,
                // ignoring case, with offerModel's names; since each name is a regex replacement
                // string, a "$" or "\" in it is interpreted rather than copied.
                String str = jackpot.getRedeemTitleJackpot1() + "@&" + jackpot.getRedeemMessageJackpot1();
                String strMessage = str.replaceAll("(?i)%%FIRSTNAME%%", offerModel.getFirstname());
                strMessage = strMessage.replaceAll("(?i)%%LASTNAME%%", offerModel.getLastname());
                intent.putExtra("msg", strMessage);
                intent.putExtra("direct", getIntent().getStringExtra("direct"));
                setResult(1001, intent);
                finish();
            }
        }
    }

    /**
     * Loads the jackpot page settings and builds the winner screen from them: selects one jackpot
     * block, styles header and footer, plays the win animation, then shows the popup and
     * background.
     */
    public class GetJackportData extends AsyncTask<String, Void, ResponseData> {

        String check_in_string, error_msg;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResponseData doInBackground(String... _url) {
            Callsoap _callsoap = new Callsoap();
            HashMap<String, Object> _request = new HashMap<String, Object>();
            Log.e("Send", "POST txt > " + check_in_string);

            // The stored app record, read on the background thread, takes priority; each field
            // falls back to global values only when the record is missing or that field is empty.
            AppbasicEntity entity = Global_Application.getDB().appBasic().getAll();
            if (entity != null && !TextUtils.isEmpty(entity.getRpID())) {
                _request.put("RewardProgramID", entity.getRpID());
            } else {
                _request.put("RewardProgramID", Global_Application.RewardProgramID);
            }

            // Address falls back in three steps: the record's location id, then address_ID when
            // non-empty, then LocationID.
            if (entity != null && !TextUtils.isEmpty(entity.getLocationID())) {
                _request.put("AddressID", entity.getLocationID());
            } else if (!Global_Application.address_ID.equals("")) {
                _request.put("AddressID", Global_Application.address_ID);
            } else {
                _request.put("AddressID", Global_Application.LocationID);
            }
            return _callsoap.Call(_request, "GetCheckinPageJackpotOffer", JackportMainActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData _response_data) {
            super.onPostExecute(_response_data);
            try {
                // The JSON body arrives in the ResponseData error-message field, as in the other
                // calls here. A missing block or key throws JSONException and skips all the screen
                // setup that follows.
                JSONObject object = new JSONObject(_response_data.getErrorMessage());
                JSONObject obj;
                // Checks Jackport1, then Jackport2, and falls to JackpotOffer3 whenever neither is
                // set, including when no flag is set at all.
                if (offerModel.isJackport1()) {
                    obj = object.getJSONObject("JackpotOffer1");
                    jackpot.setIsHeaderFooterJackpotOffer1(obj.getBoolean("IsHeaderFooterJackpotOffer1"));
                    jackpot.setHeaderTextTopGradiantColorJackpotOffer1(obj.getString("HeaderTextTopGradiantColorJackpotOffer1"));
                    jackpot.setHeaderTextBottomGradiantJackpotOffer1(obj.getString("HeaderTextBottomGradiantJackpotOffer1"));
                    jackpot.setHeaderTextJackpotOffer1(obj.getString("HeaderTextJackpotOffer1"));
                    jackpot.setFooterTextJackpotOffer1(obj.getString("FooterTextJackpotOffer1"));
                    jackpot.setIsUsePopupJackpotOffer1(obj.getBoolean("IsUsePopupJackpotOffer1"));
                    jackpot.setWinnerTextJackpotOffer1(obj.getString("WinnerTextJackpotOffer1"));
                    jackpot.setRedeemButtonTextJackpotOffer1(obj.getString("RedeemButtonTextJackpotOffer1"));
                    jackpot.setBackGroundTopColorJackpotOffer1(obj.getString("BackGroundTopColorJackpotOffer1"));
                    jackpot.setBackGroundBottomColorJackpotOffer1(obj.getString("BackGroundBottomColorJackpotOffer1"));
                    jackpot.setBackGroundImageJackpotOffer1(obj.getString("BackGroundImageJackpotOffer1"));
                    jackpot.setHeaderTextJackpotOfferColor1(obj.getString("HeaderTextJackpotOfferColor1"));
                    jackpot.setFooterTextJackpotOfferColor1(obj.getString("FooterTextJackpotOfferColor1"));
                    jackpot.setIsUseMyOfferJackpot1(obj.getString("IsUseMyOfferJackpot1"));
                    jackpot.setRedeemTitleJackpot1(obj.getString("RedeemTitleJackpot1"));
                    jackpot.setRedeemMessageJackpot1(obj.getString("RedeemMessageJackpot1"));
                    jackpot.setJackpotOfferOfferId(obj.getString("JackpotOffer1OfferId"));
                } else if (offerModel.isJackport2()) {
                    obj = object.getJSONObject("JackpotOffer2");
                    jackpot.setIsHeaderFooterJackpotOffer1(obj.getBoolean("IsHeaderFooterJackpotOffer2"));
                    jackpot.setHeaderTextTopGradiantColorJackpotOffer1(obj.getString("HeaderTextTopGradiantColorJackpotOffer2"));
                    jackpot.setHeaderTextBottomGradiantJackpotOffer1(obj.getString("HeaderTextBottomGradiantJackpotOffer2"));
                    jackpot.setHeaderTextJackpotOffer1(obj.getString("HeaderTextJackpotOffer2"));
                    jackpot.setFooterTextJackpotOffer1(obj.getString("FooterTextJackpotOffer2"));
                    jackpot.setIsUsePopupJackpotOffer1(obj.getBoolean("IsUsePopupJackpotOffer2"));
                    jackpot.setWinnerTextJackpotOffer1(obj.getString("WinnerTextJackpotOffer2"));
                    jackpot.setRedeemButtonTextJackpotOffer1(obj.getString("RedeemButtonTextJackpotOffer2"));
                    jackpot.setBackGroundTopColorJackpotOffer1(obj.getString("BackGroundTopColorJackpotOffer2"));
                    jackpot.setBackGroundBottomColorJackpotOffer1(obj.getString("BackGroundBottomColorJackpotOffer2"));
                    jackpot.setBackGroundImageJackpotOffer1(obj.getString("BackGroundImageJackpotOffer2"));
                    jackpot.setHeaderTextJackpotOfferColor1(obj.getString("HeaderTextJackpotOfferColor2"));
                    jackpot.setFooterTextJackpotOfferColor1(obj.getString("FooterTextJackpotOfferColor2"));
                    jackpot.setIsUseMyOfferJackpot1(obj.getString("IsUseMyOfferJackpot2"));
                    jackpot.setRedeemTitleJackpot1(obj.getString("RedeemTitleJackpot2"));
                    jackpot.setRedeemMessageJackpot1(obj.getString("RedeemMessageJackpot2"));
                    jackpot.setJackpotOfferOfferId(obj.getString("JackpotOffer2OfferId"));
                } else {
                    obj = object.getJSONObject("JackpotOffer3");
                    jackpot.setIsHeaderFooterJackpotOffer1(obj.getBoolean("IsHeaderFooterJackpotOffer3"));
                    jackpot.setHeaderTextTopGradiantColorJackpotOffer1(obj.getString("HeaderTextTopGradiantColorJackpotOffer3"));
                    jackpot.setHeaderTextBottomGradiantJackpotOffer1(obj.getString("HeaderTextBottomGradiantJackpotOffer3"));
                    jackpot.setHeaderTextJackpotOffer1(obj.getString("HeaderTextJackpotOffer3"));
                    jackpot.setFooterTextJackpotOffer1(obj.getString("FooterTextJackpotOffer3"));
                    jackpot.setIsUsePopupJackpotOffer1(obj.getBoolean("IsUsePopupJackpotOffer3"));
                    jackpot.setWinnerTextJackpotOffer1(obj.getString("WinnerTextJackpotOffer3"));
                    jackpot.setRedeemButtonTextJackpotOffer1(obj.getString("RedeemButtonTextJackpotOffer3"));
                    jackpot.setBackGroundTopColorJackpotOffer1(obj.getString("BackGroundTopColorJackpotOffer3"));
                    jackpot.setBackGroundBottomColorJackpotOffer1(obj.getString("BackGroundBottomColorJackpotOffer3"));
                    jackpot.setBackGroundImageJackpotOffer1(obj.getString("BackGroundImageJackpotOffer3"));
                    jackpot.setHeaderTextJackpotOfferColor1(obj.getString("HeaderTextJackpotOfferColor3"));
                    jackpot.setFooterTextJackpotOfferColor1(obj.getString("FooterTextJackpotOfferColor3"));
                    jackpot.setIsUseMyOfferJackpot1(obj.getString("IsUseMyOfferJackpot3"));
                    jackpot.setRedeemTitleJackpot1(obj.getString("RedeemTitleJackpot3"));
                    jackpot.setRedeemMessageJackpot1(obj.getString("RedeemMessageJackpot3"));
                    jackpot.setJackpotOfferOfferId(obj.getString("JackpotOffer3OfferId"));
                }

                // With header and footer turned off, both views are hidden and their text and
                // colours left untouched.
                if (jackpot.getIsHeaderFooterJackpotOffer1()) {
                    SetBTNGradiant(tvHeader,
                            jackpot.getHeaderTextTopGradiantColorJackpotOffer1(),
                            jackpot.getHeaderTextBottomGradiantJackpotOffer1());
                    String strMessage = jackpot.getHeaderTextJackpotOffer1().replaceAll("(?i)%%FIRSTNAME%%", offerModel.getFirstname());
                    strMessage = strMessage.replaceAll("(?i)%%LASTNAME%%", offerModel.getLastname());
                    tvHeader.setText(strMessage);
                    jackpot.getFooterTextJackpotOffer1();
                    // The footer has its own try, so a failure there does not stop the header
                    // colour and visibility steps that follow.
                    try {
                        String strFootere = jackpot.getFooterTextJackpotOffer1().replaceAll("(?i)%%FIRSTNAME%%", offerModel.getFirstname());
                        strFootere = strFootere.replaceAll("(?i)%%LASTNAME%%", offerModel.getLastname());
                        tvFooter.setText(strFootere);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Colours are applied only for non-empty strings; an empty value keeps the
                    // layout's text colour.
                    if (!TextUtils.isEmpty(jackpot.getHeaderTextJackpotOfferColor1())) {
                        tvHeader.setTextColor(Color.parseColor(jackpot.getHeaderTextJackpotOfferColor1()));
                    }
                    if (!TextUtils.isEmpty(jackpot.getFooterTextJackpotOfferColor1())) {
                        tvFooter.setTextColor(Color.parseColor(jackpot.getFooterTextJackpotOfferColor1()));
                    }
                    tvHeader.setVisibility(View.VISIBLE);
                    tvFooter.setVisibility(View.VISIBLE);
                } else {
                    tvHeader.setVisibility(View.GONE);
                    tvFooter.setVisibility(View.GONE);
                }

                try {
                    // The base URL points into the app's assets, so the relative src resolves to a
                    // bundled GIF that the HTML img stretches over the WebView. The redeem button
                    // stays hidden while this animation runs.
                    wv.loadDataWithBaseURL("file:///android_asset/", "<img height='100%'" + " width='100%' src='you_win_animation.gif' />", "text/html", "utf-8", null);
                    wv.setVisibility(View.VISIBLE);
                    wv.setBackgroundColor(Color.TRANSPARENT);
                    tvRedeem.setVisibility(View.GONE);
                    // Only onFinish does work: about 1.2 seconds after start it runs on the main
                    // thread and reveals the popup; the one-second tick is empty.
                    CountDownTimer timer = new CountDownTimer(1200, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            // A new ArcTextView labelled "winner" is added to the title frame each
                            // time this runs.
                            ArcTextView tv = new ArcTextView(JackportMainActivity.this);
                            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            tv.setLayoutParams(params1);
                            tv.setText("winner");
                            tvPopupTitle.addView(tv);

                            // Popup and button appear together, and the WebView switches to the
                            // waiting GIF.
                            findViewById(R.id.ll_win_popup).setVisibility(View.VISIBLE);
                            tvRedeem.setVisibility(View.VISIBLE);
                            wv.loadDataWithBaseURL("file:///android_asset/", "<img height='100%'" + " width='100%' " + "src='you_win_wait.gif' />", "text/html", "utf-8", null);

                            // INVISIBLE rather than GONE keeps the text's space in the popup
                            // layout when no winner text is used.
                            if (jackpot.getIsUsePopupJackpotOffer1()) {
                                String str = jackpot.getWinnerTextJackpotOffer1();
                                str = str.replaceAll("(?i)%%FIRSTNAME%%", offerModel.getFirstname());
                                str = str.replaceAll("(?i)%%LASTNAME%%", offerModel.getLastname());
                                tvOfferText.setText(str);
                                tvOfferText.setVisibility(View.VISIBLE);
                            } else {
                                tvOfferText.setVisibility(View.INVISIBLE);
                            }
                        }
                    };
                    timer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The label follows the intent model's isShowOffer, not the parsed reply, and is
                // set before the timer fires, so it is in place when the button becomes visible.
                if (offerModel.isShowOffer()) {
                    tvRedeem.setText(jackpot.getRedeemButtonTextJackpotOffer1());
                } else {
                    tvRedeem.setText("Okay");
                }
                // The gradient becomes the ImageView's background, so it stays behind any image
                // Picasso sets as the view's content and is all that shows when the URL is empty
                // or the load fails.
                SetBTNGradiant(ivBackground, jackpot.getBackGroundTopColorJackpotOffer1(), jackpot.getBackGroundBottomColorJackpotOffer1());
                String url = jackpot.getBackGroundImageJackpotOffer1();
                if (url != null && !TextUtils.isEmpty(url)) {
                    // Decided by substring, not by the URL's ending, and case-sensitively:
                    // ".../a.png?v=2" matches while ".../bg.PNG" does not. Every other non-empty
                    // URL is treated as a video.
                    if (url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg") || url.contains(".gif") || url.contains(".bmp")) {
                        Log.e(TAG, "onPostExecute: Load Image");
                        Picasso.with(JackportMainActivity.this).load(jackpot.getBackGroundImageJackpotOffer1())
                                .into(ivBackground, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        Log.e("Jackpot", "onSuccess: ");
                                    }

                                    @Override
                                    public void onError() {
                                        Log.e("Jackpot", "onError: ");
                                    }
                                });
                        vvBG.setVisibility(View.GONE);
                        ivBackground.setVisibility(View.VISIBLE);
                    } else {
                        String rootDir = Environment.getExternalStorageDirectory()
                                + File.separator + getString(R.string.txt_logoname_file_path);

                        File rootFile = new File(rootDir);
                        File old = new File(rootFile, getString(R.string.txt_instant_win_winner_video) + ".mp4");

                        // The cached file is reused only when the session's recorded URL equals
                        // this one ignoring case and the file exists; a new URL is downloaded
                        // again into the same file name, replacing the old video.
                        if (Global_Application.getSession().getString("instant_win_winner_video", "").equalsIgnoreCase(url)
                                && old.exists()) {
                            playVideo();
                        } else {
                            new DownloadBackgroundVideo().execute();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the member's offer list by mobile number and parses it into _main_model;
     * CallAttachOfferAPI starts it when the check-in reply says IntervalNotReachForNext.
     */
    private class GetOfferListByContactID extends AsyncTask<String, Void, ResponseData> {

        String check_in_string, error_msg;

        public GetOfferListByContactID(String checkin, String error_msg) {
            this.check_in_string = checkin;
            this.error_msg = error_msg;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResponseData doInBackground(String... _url) {
            Callsoap _callsoap = new Callsoap();
            HashMap<String, Object> _request = new HashMap<String, Object>();
            Log.e("Send", "POST txt > " + check_in_string);
            _request.put("MobileNumber", check_in_string);
            _request.put("RewardProgramID", Global_Application.RewardProgramID);
            return _callsoap.Call(_request, "OfferListByContactID",
                    JackportMainActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData _response_data) {
            super.onPostExecute(_response_data);
            Log.e(TAG, "onPostExecute: " + _response_data);
            // No status check: the body is parsed whatever came back, and a parse failure is only
            // logged inside Parse_Json.
            Parse_Json(_response_data.getErrorMessage());
        }
    }

    /**
     * Posts the check-in with the jackpot winner flag and winner rewards; its reply either
     * supplies the offer list or closes this screen.
     */
    @SuppressLint("NewApi")
    public class CallAttachOfferAPI extends AsyncTask<String, Void, ResponseData> {
        String _checkin_str, _OfferiD, _ContactID, _Emailid, IsSignup, IsVerificationneeded, allowToUpdate;

        public CallAttachOfferAPI(String checkin_str, String OfferiD, String ContactID,
                                  String Emailid, String IsSignup, String IsVerificationneeded,
                                  String allowToUpdate) {
            this._checkin_str = checkin_str;
            this._OfferiD = OfferiD;
            this._ContactID = ContactID;
            this._Emailid = Emailid;
            this.IsSignup = IsSignup;
            this.IsVerificationneeded = IsVerificationneeded;
            this.allowToUpdate = allowToUpdate;
            Log.e("TAGG", " Test Sign  " + this.IsSignup + " Vri " + IsVerificationneeded);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResponseData doInBackground(String... _url) {
            Callsoap _callsoap = new Callsoap();
            HashMap<String, Object> _request = new HashMap<String, Object>();

            // Reward program id, address and program type each prefer the stored app record and
            // fall back to global values, as in GetJackportData.
            AppbasicEntity entity = Global_Application.getDB().appBasic().getAll();
            if (entity != null && !TextUtils.isEmpty(entity.getRpID())) {
                _request.put("_rpid", entity.getRpID());
            } else {
                _request.put("_rpid", Global_Application.RewardProgramID);
            }

            if (entity != null && !TextUtils.isEmpty(entity.getLocationID())) {
                _request.put("_addressid", entity.getLocationID());
            } else if (!Global_Application.address_ID.equals("")) {
                _request.put("_addressid", Global_Application.address_ID);
            } else {
                _request.put("_addressid", Global_Application.LocationID);
            }

            _request.put("_mobileno", _checkin_str);
            if (entity != null && !TextUtils.isEmpty(entity.getRpType())) {
                _request.put("_rptype", entity.getRpType());
            } else {
                _request.put("_rptype", Global_Application.RewardProgramType);
            }
            _request.put("IsVerificationneeded", IsVerificationneeded);
            _request.put("_Userid", Global_Application.UserId);
            _request.put("_Empname", Global_Application.UserName);
            _request.put("_OfferiD", _OfferiD);
            _request.put("_ContactID", _ContactID);
            _request.put("_Emailid", _Emailid);
            _request.put("IsSignup", IsSignup);
            _request.put("AllowToUpdate", allowToUpdate);
            // Put as a Boolean, not a string; the winner points and offer come from offerModel, so
            // this relies on parseIntent having set it before the task was started.
            _request.put("IsJackPotWinner", true);
            _request.put("JackPotWinnerPoints", offerModel.getJackpotWinnerPoint());
            _request.put("JackPotWinnerOffer", offerModel.getJackpotWinnerOffer());

            return _callsoap.Call(_request, "PostCheckin_V2",
                    JackportMainActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData _response_data) {
            super.onPostExecute(_response_data);
            Log.e("Send", "O/P <Data> " + _response_data.getMethodData());
            Log.e("Send", "O/P <MSG> " + _response_data.getErrorMessage());
            Log.e("Send", "Status <MSG> " + _response_data.getStatusData());
            Log.e("Send", "URL <MSG> " + _response_data.getExtraURL());
            // Dismisses the activity's dialog shown in onCreate; this is the only place that
            // dialog is closed.
            if (!isFinishing()) {
                progress.dismiss();
            }
            // The condition on the next line reduces to a method value of "OfferList"; any other
            // successful reply leaves _main_model untouched.
            if (_response_data.getStatusData().equals("1"))

            {
                if (!_response_data.getMethodData().equals("SuccessPopup")
                        && _response_data.getMethodData().equals("OfferList")) {
                    Parse_Json(_response_data.getErrorMessage());
                }
            } else {
                // On failure, a non-direct launch retries with an offer-list lookup only for
                // IntervalNotReachForNext; every other case, and every direct launch, returns 1001
                // with CHECK "yes" and the server message.
                if (!getIntent().getStringExtra("direct").equals("yes")) {
                    if (_response_data.getMethodData().equalsIgnoreCase("IntervalNotReachForNext")) {
                        GetOfferListByContactID getOfferListByContactID = new GetOfferListByContactID(_checkin_str, _response_data.getErrorMessage());
                        getOfferListByContactID.execute();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("CHECK", "yes");
                        intent.putExtra("message", _response_data.getErrorMessage());
                        setResult(1001, intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("CHECK", "yes");
                    intent.putExtra("message", _response_data.getErrorMessage());
                    setResult(1001, intent);
                    finish();
                }
            }
        }
    }

    /**
     * Downloads the jackpot background video to the cache path, records its URL in the session
     * once complete, and then plays it.
     */
    private class DownloadBackgroundVideo extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... _url) {
            String rootDir = Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.txt_logoname_file_path);

            File rootFile = new File(rootDir);

            try {
                // mkdir creates only the last folder and its result is ignored; if the file then
                // cannot be created, the IOException handler below deals with it.
                rootFile.mkdir();

                URL url = new URL(jackpot.getBackGroundImageJackpotOffer1());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                File output = new File(rootFile, getString(R.string.txt_instant_win_winner_video) + ".mp4");

                if (!output.exists()) {
                    output.createNewFile();
                }

                // FileOutputStream truncates an existing file, so an older cached video is
                // overwritten from the start.
                FileOutputStream fos = new FileOutputStream(output);
                InputStream input = null;
                try {
                    // For an HTTP error status getInputStream throws an IOException, which lands
                    // in the catch below.
                    input = connection.getInputStream();

                    byte[] buffer = new byte[1024];
                    int len1;
                    // Copies in 1 KiB chunks until read returns -1 at the end of the stream.
                    while ((len1 = input.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                    }
                } finally {
                    // Nested finally blocks close the file, then the input, then disconnect, so a
                    // failure in one close still runs the others.
                    try {
                        fos.close();
                    } finally {
                        if (input != null) {
                            input.close();
                        }
                        connection.disconnect();
                    }
                }
                // Recorded only after the whole body was written, so a matching session URL means
                // the cached file is complete.
                Global_Application.getSession().setString("instant_win_winner_video", jackpot.getBackGroundImageJackpotOffer1());
                return "done";
            } catch (final IOException e) {
                File old = new File(rootFile, getString(R.string.txt_instant_win_winner_video) + ".mp4");
                if (old.exists()) {
                    old.delete();
                }
                Log.d("Error....", e.toString());
                ServerLogReporting _log_reporting = new ServerLogReporting();
                _log_reporting.reportCodeLog(JackportMainActivity.class.getSimpleName(),
                        "Loading Background Video : " + e.getMessage(),
                        e.toString() + " :----: " + Arrays.toString(e.getStackTrace()));
                return "false";
            }
        }

        @Override
        protected void onPreExecute() {
            Log.e(TAG, "onPreExecute: video download stat");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Plays only after a successful download and only if nothing is playing; on "false"
            // the background keeps its gradient.
            if (response.equals("done")) {
                Log.e(TAG, "onPostExecute: downloaded");
                if (!vvBG.isPlaying()) {
                    playVideo();
                }
            }
        }
    }
}
