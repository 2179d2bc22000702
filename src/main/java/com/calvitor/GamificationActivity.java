/*
 * Runs a slot-machine style prize game. parseIntent derives prizeNo from the check-in model, and
 * GetGamificationData loads the game configuration into gamificationResponseModel and matchLogo. A
 * spin covers a 15-cell grid with reel animations and fills matchLogo cells with the winner logo
 * and the rest with distinct random icons. It then uncovers the reels one by one before a
 * highlight and a win or lose popup. With a prize, the spin also posts a check-in whose outcome
 * must be known before the reels stop. The redeem button then opens an offer screen, sends one
 * jackpot redeem per offer id, or finishes with result 1001.
 */
package com.calvitor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.pagovision.R;
import com.app.pelsarix.AvailableOfferActivity;
import com.app.pelsarix.CheckInProcess;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syvivia.database.entity.AppbasicEntity;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.ResponseData;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import syvivia.networkmanager.Callsoap;

import me.grantland.widget.AutoResizeMutlipleLineTextView;
import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pelsarix.com.BaseActivity;

/**
 * State lives in fields shared by the UI callbacks and the AsyncTask subclasses below. Every
 * task's onPostExecute and every CountDownTimer onFinish runs on the main thread, so the two
 * completion flags are only read and written there.
 */
public class GamificationActivity extends BaseActivity {

    private ImageView ivReel1;
    private ImageView ivReel2;
    private ImageView ivReel3;
    private ImageView ivReel4;
    private ImageView ivReel5;
    private LinearLayout llReels;
    private LinearLayout llIcons;
    private ImageView btnSpin;
    /**
     * Filler icons drawn into non-matching cells by getOtherIcon. Index 0 is reserved at the start
     * of each spin, so only the other 15 entries are ever used as filler.
     */
    private int[] imgs = {
            R.drawable.icon_9, R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3,
            R.drawable.icon_4, R.drawable.icon_5,R.drawable.icon_6,R.drawable.icon_7,R.drawable.icon_8,
            R.drawable.icon_10, R.drawable.icon_11,R.drawable.icon_12,R.drawable.icon_13,R.drawable.icon_14,
            R.drawable.icon_15,R.drawable.icon_16};
    /**
     * Cell indices into wheels that show the winner logo this spin; refilled by getMatchWheels.
     */
    private List<Integer> matchWheels = new ArrayList<>();
    /**
     * imgs indices already used this spin, so each filler cell gets a different icon.
     */
    private List<Integer> otherIcon = new ArrayList<>();
    /**
     * The 15 grid cells in order: indices 0-4 are iv_wheel_11..15, 5-9 are iv_wheel_21..25, and
     * 10-14 are iv_wheel_31..35.
     */
    private List<ImageView> wheels = new ArrayList<>();
    /**
     * Highlight overlays, kept parallel to wheels so the same index names the same cell.
     */
    private List<ImageView> winImages = new ArrayList<>();
    /**
     * Overlays of the matched cells for the current spin. A non-empty list means the spin shows a
     * win, and it selects the highlight path in the timers.
     */
    private List<ImageView> showWinImages = new ArrayList<>();
    private String TAG = GamificationActivity.class.getSimpleName();

    /**
     * Offer model built by Parse_Json from a check-in reply. It is preferred over offerModel when
     * present and is cleared again after a SuccessPopup reply.
     */
    private MainOfferModel _main_model;


    /**
     * Read from the hasPGOffer intent extra and false when the extra is absent; it gates showing
     * offers from the redeem button.
     */
    private boolean hasPGOffer = false;
    /**
     * Becomes true once the popup video is prepared; onResume and onPause act on the video only
     * after that.
     */
    private boolean isVideoStart = false;
    private AutoResizeMutlipleLineTextView tvPopupMessage;
    private Button btnRedeemOffer;
    private FrameLayout tvPopupTitle;
    private LinearLayout llFooter;
    private RelativeLayout rrHeader;
    private ImageView ivHeaderLogo;
    private TextView tvHeader;
    private AutofitTextView tvFooter;
    private WebView wv;
    private ImageView ivPopupBackground;
    private VideoView vvPopupBackground;
    /**
     * Request codes for the offer screens: 200 when the intent extra direct is yes, 100 otherwise.
     * onActivityResult finishes this screen on either.
     */
    private int direct_result_code = 200;
    private int result_code = 100;
    /**
     * Game configuration set by GetGamificationData. showMatch, showWinPopup, playVideo and the
     * redeem handler all read it.
     */
    private GamificationResponseModel gamificationResponseModel;
    /**
     * Check-in model passed in the model_checkin extra. It supplies the prize flags, the jackpot
     * values, the names for the redeem message, and the fallback offer list.
     */
    private MainOfferModel offerModel;
    /**
     * Number of cells that show the winner logo. It is taken from the configuration's logo count
     * and set to 0 if handling the configuration fails.
     */
    private int matchLogo = 0;
    /**
     * 0 plays the losing path with no check-in call; 1 to 4 is the highest prize flag on
     * offerModel.
     */
    private int prizeNo = 0;
    /**
     * Count of CallCheckInAPI replies received so far; it is compared with the number of ids in
     * Offer_id.
     */
    private int offerIdCall = 0;
    /**
     * Comma-separated offer ids from the configuration; the redeem button sends one call per id.
     */
    private String Offer_id = "";
    /**
     * Set when the check-in outcome is known, either from a SuccessPopup reply or from a parsed
     * offer list.
     */
    private boolean isResponseComplete = false;
    /**
     * Set when the three-second reel timer ends on a winning layout. Whichever of the two flags is
     * set second is the one that triggers stopReelAnimation.
     */
    private boolean isSpinAnimationComplete = false;
    private String FirstMobile;

    /**
     * Binds the views in a fixed order, because wheels and winImages must stay aligned by index.
     * It then wires the spin and redeem buttons and starts loading the configuration through
     * parseIntent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamification);
        ivReel1 = (ImageView) findViewById(R.id.iv_reel_1);
        ivReel2 = (ImageView) findViewById(R.id.iv_reel_2);
        ivReel3 = (ImageView) findViewById(R.id.iv_reel_3);
        ivReel4 = (ImageView) findViewById(R.id.iv_reel_4);
        ivReel5 = (ImageView) findViewById(R.id.iv_reel_5);
        llReels = (LinearLayout) findViewById(R.id.ll_reels);
        llIcons = (LinearLayout) findViewById(R.id.ll_icons);
        btnSpin = (ImageView) findViewById(R.id.btn_spin);
        FrameLayout llWinPopup = (FrameLayout) findViewById(R.id.ll_win_popup);
        tvPopupTitle = (FrameLayout) findViewById(R.id.tv_popup_title);
        tvPopupMessage = (AutoResizeMutlipleLineTextView) findViewById(R.id.tv_popup_message);
        btnRedeemOffer = (Button) findViewById(R.id.btn_redeem);
        ivHeaderLogo = (ImageView) findViewById(R.id.iv_header_logo);

        // Each group of five cells is added to wheels right before its overlays are added to
        // winImages, so index i in both lists names the same cell.
        wheels.add((ImageView) findViewById(R.id.iv_wheel_11));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_12));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_13));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_14));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_15));


        winImages.add((ImageView) findViewById(R.id.iv_win_11));
        winImages.add((ImageView) findViewById(R.id.iv_win_12));
        winImages.add((ImageView) findViewById(R.id.iv_win_13));
        winImages.add((ImageView) findViewById(R.id.iv_win_14));
        winImages.add((ImageView) findViewById(R.id.iv_win_15));

        wheels.add((ImageView) findViewById(R.id.iv_wheel_21));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_22));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_23));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_24));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_25));

        winImages.add((ImageView) findViewById(R.id.iv_win_21));
        winImages.add((ImageView) findViewById(R.id.iv_win_22));
        winImages.add((ImageView) findViewById(R.id.iv_win_23));
        winImages.add((ImageView) findViewById(R.id.iv_win_24));
        winImages.add((ImageView) findViewById(R.id.iv_win_25));

        wheels.add((ImageView) findViewById(R.id.iv_wheel_31));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_32));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_33));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_34));
        wheels.add((ImageView) findViewById(R.id.iv_wheel_35));

        winImages.add((ImageView) findViewById(R.id.iv_win_31));
        winImages.add((ImageView) findViewById(R.id.iv_win_32));
        winImages.add((ImageView) findViewById(R.id.iv_win_33));
        winImages.add((ImageView) findViewById(R.id.iv_win_34));
        winImages.add((ImageView) findViewById(R.id.iv_win_35));


        llFooter = (LinearLayout) findViewById(R.id.ll_footer);
        rrHeader = (RelativeLayout) findViewById(R.id.rr_header);
        tvHeader = (TextView) findViewById(R.id.tv_header);
        tvFooter = (AutofitTextView) findViewById(R.id.tv_footer);

        wv = (WebView) findViewById(R.id.wv);
        ivPopupBackground = (ImageView) findViewById(R.id.iv_popup_background);
        vvPopupBackground = (VideoView) findViewById(R.id.vv_popup_background);

        // Swallow move events so the animation web view cannot be scrolled
        wv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() ==
                        MotionEvent.ACTION_MOVE);
            }
        });

        // The reels stay hidden until the first spin shows them over the grid.
        llReels.setVisibility(View.GONE);
        btnRedeemOffer.setTypeface(Typeface.DEFAULT_BOLD);

        Glide.with(this).load(R.drawable.gamificatioon_back).into((ImageView) findViewById(R.id.iv_background));

        // The animation starts before the check-in is posted. The call runs only when a prize is
        // held, and its reply decides when a winning layout may stop spinning.
        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReelAnimation();
                if (prizeNo > 0) {
                    // Posts the check-in with the stored mobile number and no offer, contact or
                    // email. It sends IsSignup 0, verification 1 and AllowToUpdate NotAllow.
                    new CallAttachOfferAPI(Utility.MobileNumber, "", "", "", "0", "1", "NotAllow").execute();
                }
            }
        });

        // Any failure here is logged and the screen stays up, possibly without the popup padding.
        try {
            parseIntent();
            llReels.setVisibility(View.GONE);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            // Insets the popup to the middle third horizontally and between 47% from the top and
            // 18% from the bottom. On a 1080x1920 screen that is 360, 902, 360 and 345 pixels,
            // with the casts truncating 902.4 and 345.6.
            llWinPopup.setPadding(width / 3, (int) (height * 0.47), width / 3, (int) (height * 0.18));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redeem has three paths. Without the my-offers table, it shows offers or finishes. With a
        // popup and non-points rewards, it sends one redeem per offer id. Otherwise it follows the
        // same show-or-finish rule as the first path.
        btnRedeemOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A model parsed from the check-in reply takes precedence over the one passed
                    // in.
                    MainOfferModel model;
                    if (_main_model != null) {
                        model = _main_model;
                    } else {
                        model = offerModel;
                    }

                    if (!gamificationResponseModel.isUseMyOffersPageTable()) {
                        // Offers are shown only when the model allows it and the caller reported a
                        // PG offer; otherwise result 1001 ends the screen.
                        if (model.isShowOffer() && hasPGOffer) {
                            showOffer();
                        } else {
                            Intent intent = new Intent();
                            GamificationActivity.this.setResult(1001, intent);
                            GamificationActivity.this.finish();
                        }
                    } else if (gamificationResponseModel.getIsUsePopUp() && !gamificationResponseModel.getRewardsType().equalsIgnoreCase("points")) {
                        // The id list is trimmed first, so ' 12,34 ' becomes two calls, for 12 and
                        // 34. An empty list goes straight to showOffer.
                        Offer_id = gamificationResponseModel.getOfferIds().trim();

                        if (!TextUtils.isEmpty(Offer_id)) {
                            String[] offers = Offer_id.split(",");

                            // The calls run concurrently. CallCheckInAPI counts replies in
                            // offerIdCall and finishes once the count equals the number of ids.
                            for (int i = 0; i < offers.length; i++) {
                                CallCheckInAPI _signup = new CallCheckInAPI(Utility.MobileNumber, offers[i], "", "", "0", "0");
                                _signup.execute();
                            }
                        } else {
                            showOffer();
                        }
                    } else {
                        if (model.isShowOffer() && hasPGOffer) {
                            showOffer();
                        } else {
                            Intent intent = new Intent();
                            GamificationActivity.this.setResult(1001, intent);
                            GamificationActivity.this.finish();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showOffer();
                }

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void parseIntent() {
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getSerializable("model_checkin") == null) {
            prizeNo = 0;
            new GetGamificationData(offerModel != null ? offerModel.getGamificationSpinWheelId() : "", prizeNo).execute();
        } else {
            offerModel = (MainOfferModel) getIntent().getExtras().getSerializable("model_checkin");

            try {
                getIntent().getStringExtra("direct");
                if (getIntent().hasExtra("hasPGOffer"))
                    hasPGOffer = getIntent().getBooleanExtra("hasPGOffer", false);
                else hasPGOffer = false;
                getIntent().getStringExtra("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The checks run in order and each overrides the last, so the highest set flag wins.
            // Flags 1 and 3 give prizeNo 3; no flags leave 0.
            if (offerModel.isPrize1()) {
                prizeNo = 1;
            }
            if (offerModel.isPrize2()) {
                prizeNo = 2;
            }
            if (offerModel.isPrize3()) {
                prizeNo = 3;
            }
            if (offerModel.isPrize4()) {
                prizeNo = 4;
            }

            // GetGamificationData itself sends an empty wheel id when prizeNo is 0.
            new GetGamificationData(offerModel.getGamificationSpinWheelId(), prizeNo).execute();
        }
    }

    /**
     * Uses the parsed model only for a prize spin; a losing spin uses offerModel.
     */
    private void showOffer() {
        MainOfferModel model;
        if (prizeNo > 0 && _main_model != null) {
            model = _main_model;
        } else {
            model = offerModel;
        }

        // With at least one offer, the layout-2 flag (the string true, in any case) picks
        // AvailableOfferActivity over CheckInProcess, and the direct extra picks the request code.
        // With no offers, the screen finishes with 1001.
        if (model.get_Offer_model().size() > 0) {
            if (!model.getIsPGOfferLayout2().equalsIgnoreCase("true")) {
                Intent intent = new Intent(getApplicationContext(), CheckInProcess.class);
                intent.putExtra("model_checkin", model);
                if (getIntent().getStringExtra("direct").equals("yes")) {
                    startActivityForResult(intent, direct_result_code);
                } else {
                    startActivityForResult(intent, result_code);
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), AvailableOfferActivity.class);
                intent.putExtra("model_checkin", model);
                if (getIntent().getStringExtra("direct").equals("yes")) {
                    startActivityForResult(intent, direct_result_code);
                } else {
                    startActivityForResult(intent, result_code);
                }
            }
        } else {
            Intent intent = new Intent();
            GamificationActivity.this.setResult(1001, intent);
            GamificationActivity.this.finish();
        }
    }

    @SuppressLint("NewApi")
    private void setGradiant(View _linear_view, String colorTop, String colorBottom) {
        int topcolor = 0, bottomcolor = 0;


        try {
            topcolor = Color.parseColor(colorTop.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bottomcolor = Color.parseColor(colorBottom.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        GradientDrawable gd = null;
        try {
            gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{topcolor, bottomcolor});
        } catch (Exception e) {
            e.printStackTrace();
        }
        _linear_view.setBackground(gd);
    }

    /**
     * Covers the grid with five looping reel images and disables spin. It then lays out the result
     * underneath, before the reels are uncovered.
     */
    private void startReelAnimation() {
        Glide.with(this).load(R.drawable.reel_wait).into(ivReel1);
        Glide.with(this).load(R.drawable.reel_wait).into(ivReel2);
        Glide.with(this).load(R.drawable.reel_wait).into(ivReel3);
        Glide.with(this).load(R.drawable.reel_wait).into(ivReel4);
        Glide.with(this).load(R.drawable.reel_wait).into(ivReel5);
        llReels.setVisibility(View.VISIBLE);
        llReels.setVisibility(View.VISIBLE);
        ivReel1.setVisibility(View.VISIBLE);
        ivReel2.setVisibility(View.VISIBLE);
        ivReel3.setVisibility(View.VISIBLE);
        ivReel4.setVisibility(View.VISIBLE);
        ivReel5.setVisibility(View.VISIBLE);
        llIcons.setVisibility(View.GONE);
        btnSpin.setEnabled(false);

        // Order matters here. otherIcon is seeded with 0 before showMatch draws fillers, so
        // imgs[0] never appears as filler. matchWheels must also be filled before showMatch reads
        // it.
        matchWheels.clear();
        otherIcon.clear();
        otherIcon.add(0);
        getMatchWheels(matchLogo);
        showMatch();

        // After three seconds, a layout with matches waits for the check-in outcome unless no call
        // was made (prizeNo 0), while a layout with no matches stops at once. When it waits,
        // Parse_Json or the SuccessPopup reply calls stopReelAnimation later. The tick interval is
        // unused; only onFinish matters.
        new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (showWinImages.size() > 0) {
                    isSpinAnimationComplete = true;
                    if (isResponseComplete || prizeNo <= 0) {
                        stopReelAnimation();
                    } else {
                        Log.e(TAG, "onFinish: Timer finish");
                    }
                } else {
                    stopReelAnimation();
                }
            }
        }.start();
    }

    /**
     * Uncovers the reels left to right: the first at once and the others 300, 600, 900 and 1200 ms
     * later. The last step hides the reel row and moves on to the highlight when cells matched, or
     * straight to the popup otherwise.
     */
    private void stopReelAnimation() {
        ivReel1.setVisibility(View.INVISIBLE);
        llIcons.setVisibility(View.VISIBLE);
        new CountDownTimer(300, 100) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                ivReel2.setVisibility(View.INVISIBLE);
            }
        }.start();

        new CountDownTimer(600, 100) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                ivReel3.setVisibility(View.INVISIBLE);
            }
        }.start();

        new CountDownTimer(900, 100) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                ivReel4.setVisibility(View.INVISIBLE);
            }
        }.start();

        new CountDownTimer(1200, 100) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                ivReel5.setVisibility(View.INVISIBLE);
                llReels.setVisibility(View.GONE);
                if (showWinImages.size() > 0) {
                    showWinAnimation();
                } else {
                    showWinPopup();
                }
            }
        }.start();
    }

    /**
     * Recursively appends index size+5 until wheelsMatch indices exist, so matches fill the second
     * group of cells from its first cell. For example, 3 gives [5, 6, 7], and 0 adds nothing.
     */
    private void getMatchWheels(int wheelsMatch) {
        if (matchWheels.size() < wheelsMatch) {
            int wheel = (matchWheels.size() + 5);
            if (!matchWheels.contains(wheel) && wheel >= 5 && wheel <= 9) {
                matchWheels.add(wheel);
                Log.d(TAG, "spinWheel : Match wheel Index : " + wheel);
            } else {
                Log.w(TAG, "spinWheel : Match wheel Index : " + wheel);
            }
            getMatchWheels(wheelsMatch);
        }
    }

    /**
     * Walks all 15 cells. A matched cell gets the winner logo, centred with 20-pixel margins, and
     * its overlay joins showWinImages. Any other cell gets an unused random icon and has its
     * overlay hidden.
     */
    private void showMatch() {
        showWinImages.clear();
        for (int i = 0; i < wheels.size(); i++) {
            if (matchWheels.contains(i)) {
                Glide.with(this).load(gamificationResponseModel.getWinnerLogo()).into(wheels.get(i));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.setMargins(20, 20, 20, 20);
                wheels.get(i).setLayoutParams(params);
                showWinImages.add(winImages.get(i));
            } else {
                wheels.get(i).setImageResource(imgs[getOtherIcon()]);
                winImages.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows an animated square on each matched cell for 10 seconds. A worker thread posts the
     * popup to the main thread after 2 seconds, so the highlights stay under the popup for about 8
     * more seconds.
     */
    private void showWinAnimation() {
        for (int i = 0; i < showWinImages.size(); i++) {
            showWinImages.get(i).setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.anim_squre).into(showWinImages.get(i));
        }
        new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                for (int i = 0; i < showWinImages.size(); i++) {
                    showWinImages.get(i).setVisibility(View.GONE);
                    // Clears the overlay image once the overlay is hidden.
                    showWinImages.get(i).setImageResource(0);
                }
            }
        }.start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWinPopup();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Plays the winner background in the VideoView, using the cached download when possible and
     * the remote address otherwise.
     */
    private void playVideo() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "video/mp4");
        headers.put("Accept-Ranges", "bytes");
        headers.put("Status", "206");
        headers.put("Cache-control", "cache");

        try {
            // Same file path that DownloadBackgroundVideo writes to.
            String rootDir = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.txt_logoname_file_path) + File.separator + getString(R.string.txt_gamification_winner_video) + ".mp4";
            File video = new File(rootDir);

            // The cache is used only when the file exists and a download has been recorded in the
            // session. The session value is written only after a full copy.
            if (video.exists() && !TextUtils.isEmpty(Global_Application.getSession().getString("gamification_winner_video", ""))) {
                vvPopupBackground.setVideoURI(Uri.fromFile(video), headers);
            } else {
                vvPopupBackground.setVideoURI(Uri.parse(gamificationResponseModel.getBackGroundImageOrVideo()), headers);
            }
        } catch (Exception e) {
            // If building the URI throws, the remote address is handed to the VideoView as a path
            // instead.
            vvPopupBackground.setVideoPath(gamificationResponseModel.getBackGroundImageOrVideo());
            e.printStackTrace();
        }
        vvPopupBackground.start();

        vvPopupBackground.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.e(TAG, "onPrepared: startPrepare");
                // Loops the video and marks it started, so the lifecycle callbacks may pause and
                // resume it.
                mediaPlayer.setLooping(true);
                isVideoStart = true;
            }
        });

        vvPopupBackground.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Log.e(TAG, "onError: Something wrong " + what + " : " + extra);
                // On a playback error the static popup background is shown. Returning false leaves
                // VideoView's default error handling in place.
                findViewById(R.id.popup_background).setVisibility(View.VISIBLE);
                return false;
            }
        });

        vvPopupBackground.setVisibility(View.VISIBLE);
        ivPopupBackground.setVisibility(View.GONE);
    }

    /**
     * Builds the result popup in timed stages. At once it shows the background and a win or lose
     * GIF; at 1.2 s the panel, the redeem button and a waiting GIF; at 1.8 s the title and
     * message.
     */
    private void showWinPopup() {
        // Shared layout for whichever arc title is added at 1.8 s.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.popup_background).setVisibility(View.VISIBLE);

        btnRedeemOffer.setVisibility(View.GONE);

        if (prizeNo > 0) {
            // The configured button text replaces the layout default only when it is non-empty.
            if (gamificationResponseModel.getWinnerButtonText() != null && !TextUtils.isEmpty(gamificationResponseModel.getWinnerButtonText()))
                btnRedeemOffer.setText(gamificationResponseModel.getWinnerButtonText());

            // The asset base URL lets the relative src resolve to a GIF in the app's assets.
            wv.loadDataWithBaseURL("file:///android_asset/", "<img height='100%' width='100%' src='you_win_animation.gif' />", "text/html", "utf-8", null);
            // Applies only for the ImageVideo setting with a non-empty URL. A URL containing .png,
            // .jpg, .jpeg, .gif or .bmp anywhere loads into the ImageView; anything else, such as
            // one ending in .mp4, plays as video.
            if (gamificationResponseModel.getBackgroundSetting().equalsIgnoreCase("ImageVideo") && !TextUtils.isEmpty(gamificationResponseModel.getBackGroundImageOrVideo())) {
                String url = gamificationResponseModel.getBackGroundImageOrVideo();
                if (url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg") || url.contains(".gif") || url.contains(".bmp")) {
                    Picasso.with(this).load(gamificationResponseModel.getBackGroundImageOrVideo()).into(ivPopupBackground, new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.e("Jackpot", "onSuccess: ");
                        }

                        @Override
                        public void onError() {
                            Log.e("Jackpot", "onError: ");
                            // When the image fails to load, the plain popup background stays
                            // visible.
                            findViewById(R.id.popup_background).setVisibility(View.VISIBLE);
                        }
                    });
                    vvPopupBackground.setVisibility(View.GONE);
                    ivPopupBackground.setVisibility(View.VISIBLE);
                } else {
                    playVideo();
                }
            }
        } else {
            if (gamificationResponseModel.getLoserButtonText() != null && !TextUtils.isEmpty(gamificationResponseModel.getLoserButtonText()))
                btnRedeemOffer.setText(gamificationResponseModel.getLoserButtonText());

            wv.loadDataWithBaseURL("file:///android_asset/", "<img height='100%' width='100%' src='nice_try_animation.gif' />", "text/html", "utf-8", null);
        }
        wv.setVisibility(View.VISIBLE);
        wv.setBackgroundColor(Color.TRANSPARENT);
        new CountDownTimer(1200, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                findViewById(R.id.ll_win_popup).setVisibility(View.VISIBLE);
                btnRedeemOffer.setVisibility(View.VISIBLE);
                if (prizeNo > 0) {
                    wv.loadDataWithBaseURL("file:///android_asset/", "<img height='100%' width='100%' src='you_win_wait.gif' />", "text/html", "utf-8", null);
                } else {
                    wv.loadDataWithBaseURL("file:///android_asset/", "<img height='100%' width='100%' src='nice_try_wait.gif' />", "text/html", "utf-8", null);
                }
            }
        }.start();
        new CountDownTimer(1800, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                findViewById(R.id.ll_win_popup).setVisibility(View.VISIBLE);
                if (prizeNo > 0) {

                    if (gamificationResponseModel.getWinnerText() != null) {
                        // A new ArcTextView is added on each call, showing the literal text set
                        // here. The winner title depends on the winner message being present, and
                        // the loser title on the loser title being present.
                        ArcTextView tv = new ArcTextView(GamificationActivity.this);
                        tv.setLayoutParams(params1);
                        tv.setText("winner");
                        tvPopupTitle.addView(tv);
                    }
                    if (gamificationResponseModel.getWinnerText() != null)
                        tvPopupMessage.setText(gamificationResponseModel.getWinnerText());
                } else {
                    if (gamificationResponseModel.getLoserTitle() != null) {
                        ArcTextView tv = new ArcTextView(GamificationActivity.this);
                        tv.setLayoutParams(params1);
                        tv.setText("looser");
                        tvPopupTitle.addView(tv);
                    }
                    if (gamificationResponseModel.getLoserText() != null)
                        tvPopupMessage.setText(gamificationResponseModel.getLoserText());
                }
            }
        }.start();
    }

    /**
     * Draws random indices until one not in otherIcon turns up, then records and returns it. Draws
     * grow as the pool empties: for the fifteenth filler only 1 of 16 indices is free, so about 16
     * draws on average. With index 0 reserved, 15 filler cells is the most one spin can take.
     */
    private int getOtherIcon() {
        int icon = new Random().nextInt(imgs.length);
        if (!otherIcon.contains(icon)) {
            otherIcon.add(icon);
        } else {
            icon = getOtherIcon();
        }
        return icon;
    }

    /**
     * Restarts the popup video only if it was prepared at least once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (vvPopupBackground != null && isVideoStart) {
            vvPopupBackground.start();
        }
    }

    /**
     * Pauses only a video that has been prepared and is playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isVideoStart && vvPopupBackground.isPlaying()) {
            vvPopupBackground.pause();
        }
    }

    /**
     * Pauses on stop whether or not the video ever started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (vvPopupBackground != null)
            vvPopupBackground.pause();
    }

    /**
     * Releases the video player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vvPopupBackground != null)
            vvPopupBackground.stopPlayback();
    }

    /**
     * Builds _main_model from a check-in or offer-list JSON and merges its offer lists. Offers the
     * contact earned are unlocked with their expiry, others are locked or dropped, filter offers
     * are appended, and unlocked ones sort first. It then marks the check-in outcome as known.
     */
    private void Parse_Json(String _base_str) {
        _main_model = new MainOfferModel();
        try {
            // Keys read with getString are required. A missing one throws JSONException, which
            // skips every later field and leaves the offer list unset. optString, optBoolean and
            // optInt fall back to empty, false and 0.
            JSONObject _json_Object = new JSONObject(_base_str);

            _main_model.setCheckInValidateTop(_json_Object.getString("CheckInValidateTop"));
            _main_model.setCheckInValidateBottom(_json_Object.getString("CheckInValidateBottom"));
            _main_model.setCheckInValidateFontColor(_json_Object.getString("CheckInValidateFontColor"));
            _main_model.setCheckinRedeemButtonBottomColor(_json_Object.getString("CheckinRedeemButtonBottomColor"));
            _main_model.setCheckinRedeemButtonTopColor(_json_Object.getString("CheckinRedeemButtonTopColor"));
            _main_model.setCheckinRedeemButtonTextColor(_json_Object.getString("CheckinRedeemButtonTextColor"));
            _main_model.setCheckInSaveLaterTop(_json_Object.getString("CheckInSaveLaterTop"));
            _main_model.setCheckInSaveLaterBottom(_json_Object.getString("CheckInSaveLaterBottom"));
            _main_model.setCheckInSaveLaterFontColor(_json_Object.getString("CheckInSaveLaterFontColor"));
            _main_model.setCheCheckinValidationTimeout(_json_Object.getString("cheCheckinValidationTimeout"));

            _main_model.setPgOfferToptext(_json_Object.getString("PgOfferToptext"));
            _main_model.setPgOfferBottomtext(_json_Object.getString("PgOfferBottomtext"));
            _main_model.setCheckinPGOMessageTitleBodyTextColor(_json_Object.getString("CheckinPGOMessageTitleBodyTextColor"));
            _main_model.setCheckinPGOMessageFooterBodyTextColor(_json_Object.getString("CheckinPGOMessageFooterBodyTextColor"));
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
            // A parsed model always allows the offer screen.
            _main_model.setShowOffer(true);

            _main_model.setJackpotWinnerPoint(_json_Object.optString("JackpotPoints"));
            _main_model.setJackpotWinnerOffer(_json_Object.optString("JackpotOffers"));
            _main_model.setOfferScreenTimer(_json_Object.optInt("OfferScreenTimer"));
            _main_model.setAfterOfferScreenPopupTimer(_json_Object.optInt("AfterOfferScreenPopupTimer"));
            _main_model.setAfterOfferScreenPopupTitle(_json_Object.optString("AfterOfferScreenPopupTitle"));
            _main_model.setAfterOfferScreenPopupMessage(_json_Object.optString("AfterOfferScreenPopupMessage"));


            // Only offers shown in the tab count. PointGoal and InstantWin offers are the
            // contact's earned offers; the rest are kept aside as filter offers.
            JSONArray _PGOffersArray = _json_Object.getJSONArray("PGOffers");

            ArrayList<ReedemOfferModel> _PGOffers = new ArrayList<>();
            ArrayList<ReedemOfferModel> _FilterOffers = new ArrayList<>();
            for (int i = 0; i < _PGOffersArray.length(); i++) {

                ReedemOfferModel _model = new Gson().fromJson(String.valueOf(_PGOffersArray.getJSONObject(i)), ReedemOfferModel.class);
                if (_model.isShownInTab()) {
                    if (_model.getOfferType().equals("PointGoal") || _model.getOfferType().equals("InstantWin")) {
                        _PGOffers.add(_model);
                    } else {
                        _FilterOffers.add(_model);
                    }
                }
            }


            JSONArray _ALLOfferListArray = _json_Object.getJSONArray("ALLOfferList");
            ArrayList<ReedemOfferModel> _ALLOffers = new ArrayList<>();
            for (int i = 0; i < _ALLOfferListArray.length(); i++) {
                ReedemOfferModel _model = new Gson().fromJson(String.valueOf(_ALLOfferListArray.getJSONObject(i)), ReedemOfferModel.class);
                if (_model.isShownInTab()) {
                    _ALLOffers.add(_model);
                }
            }

            List<ReedemOfferModel> remove = new ArrayList<>();

            for (int j = 0; j < _ALLOffers.size(); j++) {

                // For an offer absent from the earned list, InstantWin is dropped, and others are
                // shown locked when the session flag is_show_lock_offer is set or dropped
                // otherwise. An earned offer is unlocked and takes its expiry from the earned
                // copy.
                if (Contains(_PGOffers, _ALLOffers.get(j).getOfferID()) == -1) {
                    if (_ALLOffers.get(j).getOfferType().equalsIgnoreCase("InstantWin")) {
                        remove.add(_ALLOffers.get(j));
                    } else {
                        if (Global_Application.getSession().getBoolean("is_show_lock_offer", false)) {
                            _ALLOffers.get(j).setLocked(true);
                        } else {
                            remove.add(_ALLOffers.get(j));
                        }
                    }
                } else {
                    _ALLOffers.get(j).setLocked(false);
                    _ALLOffers.get(j).setOfferExpireDate(getExpireDate(_PGOffers, _ALLOffers.get(j).getOfferID()));
                }

                // Remaining points are the absolute difference between the total and the offer's
                // value. Total 120 and value 150 give 30; total 200 and value 150 give 50. Without
                // a total, the full value is kept.
                if (!TextUtils.isEmpty(_main_model.getTotalPoint())) {
                    int points;
                    if (Integer.parseInt(_main_model.getTotalPoint()) > Integer.parseInt(_ALLOffers.get(j).getOfferPointValue())) {
                        points = Integer.parseInt(_main_model.getTotalPoint()) - Integer.parseInt(_ALLOffers.get(j).getOfferPointValue());
                    } else {
                        points = Integer.parseInt(_ALLOffers.get(j).getOfferPointValue()) - Integer.parseInt(_main_model.getTotalPoint());
                    }
                    _ALLOffers.get(j).setRemainingPointValue(String.valueOf(points));
                } else {
                    _ALLOffers.get(j).setRemainingPointValue(String.valueOf(_ALLOffers.get(j).getOfferPointValue()));
                }
            }

            // Removal happens after the loop above so that loop's indices stay valid; entries
            // whose id matches an offer marked for removal are dropped.
            for (int i = 0; i < remove.size(); i++) {
                for (int j = 0; j < _ALLOffers.size(); j++) {
                    if (_ALLOffers.get(j).getOfferID().equals(remove.get(i).getOfferID()))
                        _ALLOffers.remove(j);
                }
            }

            // Append filter offers not yet listed; one already listed is unlocked instead
            outer:
            for (int i = 0; i < _FilterOffers.size(); i++) {
                for (int j = 0; j < _ALLOffers.size(); j++) {
                    if (_ALLOffers.get(j).getOfferID().equals(_FilterOffers.get(i).getOfferID())) {
                        _ALLOffers.get(j).setLocked(false);
                        continue outer;
                    }
                }
                _ALLOffers.add(_FilterOffers.get(i));
            }

            // Returns -1 when only o2 is locked, so unlocked offers come first. Collections.sort
            // is stable, so the earlier order is kept within each group.
            Collections.sort(_ALLOffers, new Comparator<ReedemOfferModel>() {
                @Override
                public int compare(ReedemOfferModel o1, ReedemOfferModel o2) {
                    boolean b1 = o2.isLocked();
                    boolean b2 = o1.isLocked();
                    return (b1 == b2) ? 0 : (b1 ? -1 : 1);
                }
            });

            _main_model.set_Offer_model(_ALLOffers);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Send", "Error parse>>  " + e.toString());
        }

        // Runs even after a parse error, so a waiting spin is released either way.
        isResponseComplete = true;
        if (isSpinAnimationComplete) {
            stopReelAnimation();
        }
    }

    /**
     * Expiry of the first offer with this id, or empty when none matches.
     */
    private String getExpireDate(ArrayList<ReedemOfferModel> offers, String id) {
        String offerExpireDate = "";
        for (int i = 0; i < offers.size(); i++) {
            if (offers.get(i).getOfferID().equals(id)) {
                offerExpireDate = offers.get(i).getOfferExpireDate();
                break;
            }
        }
        return offerExpireDate;
    }

    /**
     * Fetches the contact's offer list after a check-in refused for the interval. Its reply feeds
     * Parse_Json, which also releases a waiting spin.
     */
    private class GetOfferListByContactID extends AsyncTask<String, Void, ResponseData> {
        String check_in_string;
        String error_msg;

        public GetOfferListByContactID(String check_in_string, String error_msg) {
            this.check_in_string = check_in_string;
            this.error_msg = error_msg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseData doInBackground(String... args) {
            // Callsoap.Call runs here on the task's background thread.
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<>();
            Log.e("Send", "POST txt > " + check_in_string);

            // Only the mobile number and the reward programme id are sent.
            requestParams.put("MobileNumber", check_in_string);
            requestParams.put("RewardProgramID", Global_Application.RewardProgramID);
            return callsoap.Call(requestParams, "OfferListByContactID", GamificationActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            Log.e(TAG, "onPostExecute: " + responseData);
            // The JSON payload is carried in the response's error-message field, as with the other
            // calls here.
            Parse_Json(responseData.getErrorMessage());
        }
    }

    @SuppressLint("NewApi")
    public class CallAttachOfferAPI extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;
        String _checkin_str;
        String _OfferiD;
        String _ContactID;
        String _Emailid;
        String IsSignup;
        String IsVerificationneeded;
        String allowToUpdate;

        public CallAttachOfferAPI(String _checkin_str, String _OfferiD, String _ContactID, String _Emailid, String IsSignup, String IsVerificationneeded, String allowToUpdate) {
            super();
            this._checkin_str = _checkin_str;
            this._OfferiD = _OfferiD;
            this._ContactID = _ContactID;
            this._Emailid = _Emailid;
            this.IsSignup = IsSignup;
            this.IsVerificationneeded = IsVerificationneeded;
            this.allowToUpdate = allowToUpdate;

            Log.e("TAGG", " Test Sign  " + IsSignup + " Vri " + IsVerificationneeded);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseData doInBackground(String... args) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<>();
            // Stored app settings take priority. Programme id and type fall back to the global
            // values when the entity or its field is empty.
            AppbasicEntity entity = Global_Application.getDB().appBasic().getAll();

            if (entity != null && !TextUtils.isEmpty(entity.getRpID())) {
                requestParams.put("_rpid", entity.getRpID());
            } else {
                requestParams.put("_rpid", Global_Application.RewardProgramID);
            }

            // Location order: the stored location id, then a non-empty address_ID, then
            // LocationID.
            if (entity != null && !TextUtils.isEmpty(entity.getLocationID())) {
                requestParams.put("_addressid", entity.getLocationID());
            } else if (!Global_Application.address_ID.equals("")) {
                requestParams.put("_addressid", Global_Application.address_ID);
            } else {
                requestParams.put("_addressid", Global_Application.LocationID);
            }
            requestParams.put("_mobileno", _checkin_str);

            if (entity != null && !TextUtils.isEmpty(entity.getRpType())) {
                requestParams.put("_rptype", entity.getRpType());
            } else {
                requestParams.put("_rptype", Global_Application.RewardProgramType);
            }

            requestParams.put("IsVerificationneeded", IsVerificationneeded);
            requestParams.put("_Userid", Global_Application.UserId);
            requestParams.put("_Empname", Global_Application.UserName);
            requestParams.put("_OfferiD", _OfferiD);
            requestParams.put("_ContactID", _ContactID);
            requestParams.put("_Emailid", _Emailid);
            requestParams.put("IsSignup", IsSignup);
            requestParams.put("AllowToUpdate", allowToUpdate);
            // Always flags a jackpot winner and passes the points and offer named in offerModel.
            requestParams.put("IsJackPotWinner", true);
            requestParams.put("JackPotWinnerPoints", offerModel.getJackpotWinnerPoint());
            requestParams.put("JackPotWinnerOffer", offerModel.getJackpotWinnerOffer());
            return callsoap.Call(requestParams, "PostCheckin_V2", GamificationActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            Log.e("Send", "O/P <Data> " + responseData.getMethodData());
            Log.e("Send", "O/P <MSG> " + responseData.getErrorMessage());
            Log.e("Send", "Status <MSG> " + responseData.getStatusData());
            Log.e("Send", "URL <MSG> " + responseData.getExtraURL());


            // On status 1 with SuccessPopup, the outcome is known without an offer list. The reels
            // may stop, and _main_model is cleared so redeem falls back to offerModel.
            if (responseData.getStatusData().equals("1")) {
                if (responseData.getMethodData().equals("SuccessPopup")) {
                    isResponseComplete = true;
                    if (isSpinAnimationComplete) {
                        stopReelAnimation();
                    }
                    _main_model = null;
                } else if (responseData.getMethodData().equals("OfferList")) {
                    Parse_Json(responseData.getErrorMessage());
                }
            } else {
                // Outside the direct flow, an IntervalNotReachForNext reply still lets the game
                // finish via the offer list. Every other failure ends the screen with result 1001,
                // CHECK yes and the server message.
                if (!getIntent().getStringExtra("direct").equals("yes")) {
                    if (responseData.getMethodData().equalsIgnoreCase("IntervalNotReachForNext")) {
                        GetOfferListByContactID getOfferListByContactID = new GetOfferListByContactID(_checkin_str, responseData.getErrorMessage());
                        getOfferListByContactID.execute();
                    } else {
                        Toast.makeText(GamificationActivity.this, "Something Wrong!!!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("CHECK", "yes");
                        intent.putExtra("message", responseData.getErrorMessage());
                        GamificationActivity.this.setResult(1001, intent);
                        GamificationActivity.this.finish();
                    }
                } else {
                    Toast.makeText(GamificationActivity.this, "Something Wrong!!!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("CHECK", "yes");
                    intent.putExtra("message", responseData.getErrorMessage());
                    GamificationActivity.this.setResult(1001, intent);
                    GamificationActivity.this.finish();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public class CallCheckInAPI extends AsyncTask<String, Void, ResponseData> {
        /**
         * Each task owns its own dialog, so one is shown per offer id.
         */
        ProgressDialog progress = new ProgressDialog(GamificationActivity.this);
        String _checkin_str;
        String _OfferiD;
        String _ContactID;
        String _Emailid;
        String IsSignup;
        String IsVerificationneeded;

        public CallCheckInAPI(String _checkin_str, String _OfferiD, String _ContactID, String _Emailid, String IsSignup, String IsVerificationneeded) {
            super();
            this._checkin_str = _checkin_str;
            this._OfferiD = _OfferiD;
            this._ContactID = _ContactID;
            this._Emailid = _Emailid;
            this.IsSignup = IsSignup;
            this.IsVerificationneeded = IsVerificationneeded;

        }

        @Override
        protected void onPreExecute() {
            // The dialog is not shown while the activity is finishing.
            if (!isFinishing()) {
                progress.setTitle(R.string.please_wait);
                if (!progress.isShowing())
                    progress.show();
            }
        }

        @Override
        protected ResponseData doInBackground(String... args) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<>();

            // Unlike CallAttachOfferAPI, this uses only the global programme, location and type
            // values.
            requestParams.put("_rpid", Global_Application.RewardProgramID);
            if (!Global_Application.address_ID.equals("")) {
                requestParams.put("_addressid", Global_Application.address_ID);
            } else {
                requestParams.put("_addressid", Global_Application.LocationID);
            }
            requestParams.put("_mobileno", _checkin_str);
            requestParams.put("_rptype", Global_Application.RewardProgramType);
            requestParams.put("IsVerificationneeded", IsVerificationneeded);
            requestParams.put("_Userid", Global_Application.UserId);
            requestParams.put("_Empname", Global_Application.UserName);
            requestParams.put("_OfferiD", _OfferiD);
            requestParams.put("_ContactID", _ContactID);
            requestParams.put("_Emailid", _Emailid);
            requestParams.put("IsSignup", IsSignup);
            requestParams.put("IsReeedemfromJackpot", "true");
            return callsoap.Call(requestParams, "PostCheckinJackpotRedeem", GamificationActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);

            Log.e("Send", "O/P <Data> " + responseData.getMethodData());
            Log.e("Send", "O/P <MSG> " + responseData.getErrorMessage());
            Log.e("Send", "Status <MSG> " + responseData.getStatusData());

            // Finish only once every offer id has been answered
            offerIdCall++;
            if (progress != null && progress.isShowing())
                progress.dismiss();
            // Any reply counts, failed or not. With Offer_id 12,34 the split gives 2 ids, so the
            // second reply finishes the screen.
            if (Offer_id.split(",").length == offerIdCall) {
                Intent intent = new Intent();
                // Title and message are joined with the separator @&. The (?i) flag replaces
                // %%FIRSTNAME%% and %%LASTNAME%% in any letter case with the names from
                // offerModel.
                String redeemText = gamificationResponseModel.getRedeemTitleTablet() + "@&" + gamificationResponseModel.getRedeemMessageTablet();
                redeemText = redeemText.replaceAll("(?i)%%FIRSTNAME%%", offerModel.getFirstname());
                redeemText = redeemText.replaceAll("(?i)%%LASTNAME%%", offerModel.getLastname());
                intent.putExtra("msg", redeemText);
                intent.putExtra("direct", getIntent().getStringExtra("direct"));
                GamificationActivity.this.setResult(1001, intent);
                GamificationActivity.this.finish();
            }
        }
    }

    /**
     * Index of the first offer whose non-null id equals key, or -1 when none does, including for
     * an empty list.
     */
    private int Contains(List<ReedemOfferModel> list, String key) {
        int id = -1;
        for (int i = 0; i < list.size(); i++) {
            ReedemOfferModel offer = list.get(i);
            if (offer.getOfferID() != null && offer.getOfferID().equals(key)) {
                id = i;
                break;
            } else {
                id = -1;
            }
        }
        return id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            Intent intent = new Intent();
            GamificationActivity.this.setResult(1001, intent);
            GamificationActivity.this.finish();
        }

        if (requestCode == direct_result_code) {
            Intent intent = new Intent();
            GamificationActivity.this.setResult(1001, intent);
            GamificationActivity.this.finish();
        }
        if (requestCode == result_code) {
            Intent intent = new Intent();
            GamificationActivity.this.setResult(1001, intent);
            GamificationActivity.this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (Global_Application.getSession().getBoolean("is_user_exit", false)) {
            super.onBackPressed();
        } else {
            playAlertSound();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class GetGamificationData extends AsyncTask<String, Void, ResponseData> {
        ProgressDialog progress;
        String check_in_string;
        String error_msg;
        String gamificationID;
        /**
         * Shadows the activity's prizeNo with the value given at construction.
         */
        int prizeNo;

        public GetGamificationData(String gamificationId, int prizeNo) {
            this.gamificationID = gamificationId;
            this.prizeNo = prizeNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(GamificationActivity.this);
            progress.setTitle("Please Wait");
            // The dialog cannot be dismissed by touching outside it.
            progress.setCanceledOnTouchOutside(false);
            progress.show();
        }

        @Override
        protected ResponseData doInBackground(String... args) {
            Callsoap callsoap = new Callsoap();
            HashMap<String, Object> requestParams = new HashMap<>();
            Log.e("Send", "POST txt > " + check_in_string);
            AppbasicEntity entity = Global_Application.getDB().appBasic().getAll();

            if (entity != null && !TextUtils.isEmpty(entity.getRpID())) {
                requestParams.put("RewardProgramId", entity.getRpID());
            } else {
                requestParams.put("RewardProgramId", Global_Application.RewardProgramID);
            }


            // The wheel id is sent only for a prize spin with a real id. Null, the text null in
            // any case, or an empty id all send an empty id, as does prizeNo 0.
            if (gamificationID != null && !gamificationID.equalsIgnoreCase("null") && !TextUtils.isEmpty(gamificationID) && prizeNo != 0) {
                requestParams.put("GamificationSpinWheelId", gamificationID);
            } else {
                requestParams.put("GamificationSpinWheelId", "");
            }

            requestParams.put("PrizeNo", prizeNo);
            return callsoap.Call(requestParams, "GetGamificationData", GamificationActivity.class.getSimpleName());
        }

        @Override
        protected void onPostExecute(ResponseData responseData) {
            super.onPostExecute(responseData);
            // The dialog is dismissed only while the activity is not finishing.
            if (!isFinishing()) {
                progress.dismiss();
            }
            if (responseData.getStatusData().equalsIgnoreCase("1")) {
                try {
                    gamificationResponseModel = new Gson().fromJson(responseData.getErrorMessage(), GamificationResponseModel.class);

                    // When allowed, the header and footer show the configured gradients, texts,
                    // colours and winner logo. Otherwise they are made invisible, which keeps
                    // their space in the layout.
                    if (gamificationResponseModel.getIsHeaderFooterAllow()) {
                        llFooter.setVisibility(View.VISIBLE);
                        rrHeader.setVisibility(View.VISIBLE);

                        setGradiant(rrHeader, gamificationResponseModel.getHeaderBackgroundGradientTop(), gamificationResponseModel.getHeaderBackgroundGradientBottom());
                        setGradiant(llFooter, gamificationResponseModel.getFooterBackgroundGradientTop(), gamificationResponseModel.getFooterBackgroundGradientBottom());

                        tvFooter.setText(gamificationResponseModel.getFooterText());
                        tvHeader.setText(gamificationResponseModel.getHeaderText());

                        // Color.parseColor throws on a bad value, which the catch below turns into
                        // matchLogo 0.
                        tvFooter.setTextColor(Color.parseColor(gamificationResponseModel.getFooterTextColor()));
                        tvHeader.setTextColor(Color.parseColor(gamificationResponseModel.getHeaderTextColor()));

                        Glide.with(GamificationActivity.this).load(gamificationResponseModel.getWinnerLogo()).into(ivHeaderLogo);
                    } else {
                        llFooter.setVisibility(View.INVISIBLE);
                        rrHeader.setVisibility(View.INVISIBLE);
                    }
                    String url = gamificationResponseModel.getBackGroundImageOrVideo();

                    matchLogo = gamificationResponseModel.getLogoRequired();
                    String rootDir = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.txt_logoname_file_path);
                    File rootFile = new File(rootDir);
                    // Same path that playVideo reads. The download runs only for a non-image URL
                    // and a configuration with at least one matching cell.
                    File old = new File(rootFile, getString(R.string.txt_gamification_winner_video) + ".mp4");
                    // Download the winner video when it is not cached yet or has changed
                    if (!TextUtils.isEmpty(url) && (!(url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg") || url.contains(".gif") || url.contains(".bmp"))) && matchLogo > 0 && (!Global_Application.getSession().getString("gamification_winner_video", "").equalsIgnoreCase(url) || !old.exists())) {
                        new DownloadBackgroundVideo().execute();
                    }
                } catch (Exception e) {
                    // Any failure while handling the configuration leaves spins without matching
                    // cells.
                    matchLogo = 0;
                    e.printStackTrace();
                }
            } else {
                // Any status other than 1 ends the screen with result 1001.
                Intent intent = new Intent();
                GamificationActivity.this.setResult(1001, intent);
                intent.putExtra("msg", "Unable to play game. Please contact to support");
                GamificationActivity.this.finish();
            }
            Log.d(TAG, "onPostExecute: GamificationResponse : " + responseData.ErrorMessage);
        }


    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadBackgroundVideo extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String rootDir = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.txt_logoname_file_path);
            File rootFile = new File(rootDir);
            try {
                // Creates the cache directory if needed; mkdir creates one level only.
                rootFile.mkdir();

                URL url = new URL(gamificationResponseModel.getBackGroundImageOrVideo());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                File output = new File(rootFile, getString(R.string.txt_gamification_winner_video) + ".mp4");
                if (!output.exists()) {
                    output.createNewFile();
                }

                FileOutputStream outputStream = null;
                InputStream input = null;
                try {
                    outputStream = new FileOutputStream(output);

                    input = connection.getInputStream();

                    // Copies in 1 KB chunks until read reports no more data.
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    while ((length = input.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                } finally {
                    // Nested finally blocks close the input, then the output, then disconnect,
                    // with each step running even if the one before throws.
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } finally {
                            connection.disconnect();
                        }
                    }
                }
                // Recorded only after the copy completes. playVideo and GetGamificationData treat
                // this value as proof of a finished download for that URL.
                Global_Application.getSession().setString("gamification_winner_video", gamificationResponseModel.getBackGroundImageOrVideo());
                return "done";
            } catch (IOException e) {
                // An I/O failure deletes any partial file, so the next configuration load
                // downloads again, and playVideo streams the remote address in the meantime.
                File old = new File(rootFile, getString(R.string.txt_gamification_winner_video) + ".mp4");
                if (old.exists()) {
                    old.delete();
                }
                Log.d("Error....", e.toString());
            }
            // Returns done in both outcomes, so onPostExecute cannot tell them apart.
            return "done";
        }

        @Override
        protected void onPreExecute() {
            Log.e(TAG, "onPreExecute: video download stat");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equals("done")) {
                Log.e(TAG, "onPostExecute: downloaded");
            }
        }
    }
}
