/*
 * Shows the detail screen for one offer and lets the user start redeeming it. onCreate binds the
 * views and wires the click handlers, then parseIntent fills the screen from two serialized
 * extras: "Offer" supplies the offer's own title, description, image and redeemability, and
 * "mainOfferModel" supplies theme colors, logo, points, address and the header greeting. Pressing
 * Redeem opens a full-screen confirmation dialog whose submit button starts CheckInProcessDetail
 * for a result. Certain result codes from that screen are passed back to this activity's caller,
 * and then this activity finishes.
 */
package com.app.pelsarix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.Utility;
import com.squareup.picasso.Picasso;

import pelsarix.com.BaseActivity;

public class OfferDetailActivity extends BaseActivity {

    private static final String TAG = "OfferDetailActivity";
    ImageView ivOffer,ivBg;
    Button btnRedeem;
    /**
     * The offer being shown, read from the "Offer" extra. The Redeem button does nothing while
     * this is null.
     */
    ReedemOfferModel reedemOfferModel;
    TextView btnPoints;
    Toolbar toolbar;
    /**
     * Program-wide settings from the "mainOfferModel" extra. They are used for theming here and
     * forwarded as "_main_Model" when redeeming, so that extra stays null if the caller did not
     * send it.
     */
    MainOfferModel offerModel;
    ImageView ivNavigateBack,ivRewardGoal,ivLogo;
    TextView tvCongratulation,tvMyOffer,tvRewardGoal,tvOfferTitle,tvDescription,tvAddress,tvYourPoint;
    LinearLayout llRewardGoal;
    RelativeLayout llMain,rlCongratulation;
    private TextView tvBack;
    /**
     * Result code that onActivityResult forwards to this activity's caller in the same way as 1001
     * and 111.
     */
    private int direct_result_code = 511;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewoffer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvCongratulation=(TextView)findViewById(R.id.tvCongratulation);
        tvMyOffer=(TextView)findViewById(R.id.tvMyOffer);
        btnPoints=(TextView)findViewById(R.id.btnPoints);
        btnRedeem = (Button) findViewById(R.id.btnRedeem);
        ivOffer=(ImageView)findViewById(R.id.ivOffer);
        ivNavigateBack=(ImageView)findViewById(R.id.iv_navigateBack);
        tvRewardGoal=(TextView)findViewById(R.id.tvRewardGoal);
        tvOfferTitle=(TextView)findViewById(R.id.tvOfferTitle);
        tvDescription=(TextView)findViewById(R.id.tvDescription);
        tvAddress=(TextView)findViewById(R.id.tvAddress);
        llRewardGoal=(LinearLayout)findViewById(R.id.llRewardGoal);
        ivRewardGoal=(ImageView)findViewById(R.id.ivTrophy);
        ivLogo=(ImageView) findViewById(R.id.ivLogo);
        llMain=(RelativeLayout)findViewById(R.id.llMain);
        rlCongratulation=(RelativeLayout)findViewById(R.id.rlCongratulation);
        tvYourPoint=(TextView)findViewById(R.id.tvYourPoint);
        ivBg=(ImageView)findViewById(R.id.ivBg);
        // The toolbar's back arrow goes through onBackPressed, so it is gated by the session exit
        // flag, unlike ivNavigateBack below, which calls finish() directly.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reedemOfferModel != null) {
                    showDialog(reedemOfferModel);
                }
            }
        });
        tvBack=(TextView)findViewById(R.id.tv_back);
        ivNavigateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text label just reuses the image's handler, so both back controls finish the
                // activity the same way.
                ivNavigateBack.performClick();
            }
        });
        // Runs last because it writes into the views bound above.
        parseIntent();
    }
    /**
     * Builds a new dialog on each call, so repeated taps each create a fresh instance. It can't be
     * cancelled with back or by an outside touch. It closes only through ivCancel, btn_offers or
     * btn_submit.
     */
    public void showDialog(final ReedemOfferModel model) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_redeem);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Full width and height together with the translucent theme make the layout's own
            // content act as the visible card over a see-through backdrop.
            window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                    WindowManager.LayoutParams.FILL_PARENT);
        }
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        Button btn_offers = (Button) dialog.findViewById(R.id.btn_offers);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        txt_title.setAllCaps(true);
        txt_title.setText("Redeem Offer");
        txt_title.setAllCaps(true);

        txt_msg.setText("Pressing “Redeem” activates the coupon and it will not be available for second use. Please ensure you are at your retailer's checkout station.");
        btn_offers.setVisibility(View.VISIBLE);

        // View.setBackground needs API 16. On older devices the offers button keeps its layout
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btn_offers.setBackground(getResources().getDrawable(
                    R.drawable.custom_alert_btn_red));
        }
        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        btn_offers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigating, so it isn't left open when the user
                // comes back.
                dialog.dismiss();
                Intent _intent = new Intent(OfferDetailActivity.this,
                        CheckInProcessDetail.class);
                _intent.putExtra("_main_Model", offerModel);
                _intent.putExtra("offer_id", model.getOfferID());
                _intent.putExtra("offer_name", model.getOffertitle());
                Log.e("Send", "onClick startActivityForResult call");
                // Request code 111. onActivityResult ignores the request code and acts only on the
                // result code.
                startActivityForResult(_intent,111);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void parseIntent() {


        // Each extra is optional and handled on its own. With no extras at all, the layout keeps
        // its defaults.
        if (getIntent().getExtras() != null) {
            if(getIntent().getExtras().getSerializable("Offer") != null){
                reedemOfferModel=(ReedemOfferModel) getIntent().getExtras().getSerializable("Offer");
                if(!TextUtils.isEmpty(reedemOfferModel.getOffertitle()))
                {
                    tvOfferTitle.setText(reedemOfferModel.getOffertitle());
                }
                if(!TextUtils.isEmpty(reedemOfferModel.getOfferDescription()))
                {
                    tvDescription.setText(reedemOfferModel.getOfferDescription());
                }
                // An uploaded image wins, and its path is relative to Global_Application.rootUrl.
                // A background color is used only when there is no image.
                if (!TextUtils.isEmpty(reedemOfferModel.getOfferImage())) {
                    Picasso.with(getApplicationContext()).load(Global_Application.rootUrl+reedemOfferModel.getOfferImage()).into(ivOffer);
                } else if (!TextUtils.isEmpty(reedemOfferModel.getOfferBgColor())) {
                    ivOffer.setBackgroundColor(Utility.parseColor(reedemOfferModel.getOfferBgColor()));
                }
                if(!TextUtils.isEmpty(reedemOfferModel.getOfferType()))
                {
                    tvRewardGoal.setText(reedemOfferModel.getOfferType());
                }
                if (reedemOfferModel.isOfferRedeemable()) {
                    btnRedeem.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the button's space is kept and the layout
                    // doesn't shift between redeemable and non-redeemable offers.
                    btnRedeem.setVisibility(View.INVISIBLE);
                }
            }
            if (getIntent().getExtras().getSerializable("mainOfferModel") != null) {
                offerModel = (MainOfferModel) getIntent().getExtras().getSerializable("mainOfferModel");

                // Becomes true only if the list is non-empty and every entry is locked. The loop
                // breaks at the first unlocked entry. For an empty list it stays false, and the
                // personalised greeting is shown.
                boolean isAllLocked=false;
                for (int i = 0; i < offerModel.get_Offer_model().size(); i++) {
                    ReedemOfferModel redeem_model = (ReedemOfferModel) offerModel.get_Offer_model().get(i);
                    if(!redeem_model.isLocked())
                    {
                        isAllLocked=false;
                        break;
                    }
                    else
                    {
                        isAllLocked=true;

                    }

                }






                    // Color.parseColor throws IllegalArgumentException for a string it can't read.
                    // The other colors go through Utility.parseColor.
                    if (!TextUtils.isEmpty(offerModel.getLogoBarArrowPGOfferLayout2())) {
                        ivNavigateBack.setColorFilter(Color.parseColor(offerModel.getLogoBarArrowPGOfferLayout2()));
                        tvBack.setTextColor(Color.parseColor(offerModel.getLogoBarArrowPGOfferLayout2()));
                    }
                    if (!TextUtils.isEmpty(offerModel.getPGOfferSubTitleTextColor())) {
                        tvCongratulation.setTextColor(Utility.parseColor(offerModel.getPGOfferSubTitleTextColor()));

                    }
                    if (!TextUtils.isEmpty(offerModel.getPGOfferTitleTextColor())) {
                        tvMyOffer.setTextColor(Utility.parseColor(offerModel.getPGOfferTitleTextColor()));

                    }
                    if (!TextUtils.isEmpty(offerModel.getPGOfferPointsTextColor())) {
                        btnPoints.setTextColor(Utility.parseColor(offerModel.getPGOfferPointsTextColor()));
                        tvYourPoint.setTextColor(Utility.parseColor(offerModel.getPGOfferPointsTextColor()));

                    }
                    if(offerModel!=null)
                    {
                        // Swaps the default word "Points" for the program's own term in text that
                        // the "Offer" block already set above. So this must run after that block.
                        // Example: title "Earn 50 Points" with term "Stars" becomes "Earn 50
                        // Stars".
                        if(!TextUtils.isEmpty(offerModel.getPointsTerm()))
                        {
                            String title=tvOfferTitle.getText().toString();
                            title=title.replace("Points",offerModel.getPointsTerm());
                            tvOfferTitle.setText(title);
                            String desc=tvDescription.getText().toString();
                            desc=desc.replace("Points",offerModel.getPointsTerm());
                            tvDescription.setText(desc);

                        }
                    }
                    if (!isAllLocked) {
                        // Only one placeholder is filled. "Hi %%FirstName%%!" with first name
                        // "Ann" becomes "Hi Ann!". If the first name is empty, the last-name
                        // branch is tried. In the fallback both tokens are removed, so "Hi
                        // %%FirstName%%!" becomes "Hi !".
                        if(offerModel.getPgOfferToptext().contains("FirstName")&&!TextUtils.isEmpty(offerModel.getFirstname()))
                        {
                            tvCongratulation.setText(offerModel.getPgOfferToptext().replace("%%FirstName%%",offerModel.getFirstname()));
                        }
                        else if(offerModel.getPgOfferToptext().contains("LastName")&&!TextUtils.isEmpty(offerModel.getLastname()))
                        {
                            tvCongratulation.setText(offerModel.getPgOfferToptext().replace("%%LastName%%",offerModel.getLastname()));
                        }
                       else
                        {
                            tvCongratulation.setText(offerModel.getPgOfferToptext().replace("%%FirstName%%","").replace("%%LastName%%",""));
                        }

                    } else {
                        // Shown when every offer is locked, and it replaces the configured top
                        // text.
                        tvCongratulation.setText("You're almost there...");
                    }

                    // Each gradient section below needs both its top and bottom colors. If either
                    // is empty, the view keeps its layout background.
                    if (!TextUtils.isEmpty(offerModel.getPGOfferLogoBarGrdientTopColor()) && !TextUtils.isEmpty(offerModel.getPGOfferLogoBarGrdientBottomColor())) {
                        GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Utility.parseColor(offerModel.getPGOfferLogoBarGrdientTopColor()), Utility.parseColor(offerModel.getPGOfferLogoBarGrdientBottomColor())});

                        loginBtnDrawable.setCornerRadius(2);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            toolbar.setBackground(loginBtnDrawable);
                        }

                    }
                    if (!TextUtils.isEmpty(offerModel.getPGOfferMiddleBarGrdientTopColor()) && !TextUtils.isEmpty(offerModel.getPGOfferMiddleBarGrdientBottomColor())) {
                        GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Utility.parseColor(offerModel.getPGOfferMiddleBarGrdientTopColor()), Utility.parseColor(offerModel.getPGOfferMiddleBarGrdientBottomColor())});

                        loginBtnDrawable.setCornerRadius(2);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rlCongratulation.setBackground(loginBtnDrawable);
                        }

                    }
                    if (!TextUtils.isEmpty(offerModel.getPGOfferMyofferBarGrdientTopColor()) && !TextUtils.isEmpty(offerModel.getPGOfferMyofferBarGrdientBottomColor())) {
                        GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Utility.parseColor(offerModel.getPGOfferMyofferBarGrdientTopColor()), Utility.parseColor(offerModel.getPGOfferMyofferBarGrdientBottomColor())});

                        loginBtnDrawable.setCornerRadius(2);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            tvMyOffer.setBackground(loginBtnDrawable);
                        }

                    }
                    // A background image URL wins over the gradient colors. It is loaded as given,
                    // with no rootUrl prefix.
                    if (!TextUtils.isEmpty(offerModel.getPGOfferLayoutBackgroundImage())) {
                        Picasso.with(getApplicationContext()).load(offerModel.getPGOfferLayoutBackgroundImage()).into(ivBg);
                    } else if (!TextUtils.isEmpty(offerModel.getBackgroundTopColorPGOfferLayout2()) && !TextUtils.isEmpty(offerModel.getBackgroundBottomColorPGOfferLayout2())) {
                        GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Utility.parseColor(offerModel.getBackgroundTopColorPGOfferLayout2()), Utility.parseColor(offerModel.getBackgroundBottomColorPGOfferLayout2())});

                        loginBtnDrawable.setCornerRadius(2);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            llMain.setBackground(loginBtnDrawable);
                        }

                    }

                    if (!TextUtils.isEmpty(offerModel.getCheckinRedeemButtonTopColor()) && !TextUtils.isEmpty(offerModel.getCheckinRedeemButtonBottomColor())) {
                        GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Utility.parseColor(offerModel.getCheckinRedeemButtonTopColor()), Utility.parseColor(offerModel.getCheckinRedeemButtonBottomColor())});

                        loginBtnDrawable.setCornerRadius(2);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btnRedeem.setBackground(loginBtnDrawable);
                        }

                    }
                    if (!TextUtils.isEmpty(offerModel.getCheckinRedeemButtonTextColor())) {
                        btnRedeem.setTextColor(Utility.parseColor(offerModel.getCheckinRedeemButtonTextColor()));
                    }
                    // When both a logo image and logo text exist, the text is used as the toolbar
                    // title and the image is hidden without being loaded.
                    if (!TextUtils.isEmpty(offerModel.getApplicationLogoImage()) && !TextUtils.isEmpty(offerModel.getApplicationLogoText())) {
                        toolbar.setTitle(Html.fromHtml(offerModel.getApplicationLogoText()));
                        ivLogo.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(offerModel.getApplicationLogoImage())) {
                        ivLogo.setVisibility(View.VISIBLE);
                        Picasso.with(getApplicationContext()).load(offerModel.getApplicationLogoImage()).into(ivLogo);

                    } else if (!TextUtils.isEmpty(offerModel.getApplicationLogoText())) {
                        ivLogo.setVisibility(View.GONE);
                        toolbar.setTitle(Html.fromHtml(offerModel.getApplicationLogoText()));
                    }
                    // Hidden entirely when no total is known, so no empty badge is shown.
                    if (!TextUtils.isEmpty(offerModel.getTotalPoint())) {
                        btnPoints.setText(offerModel.getTotalPoint());
                    } else {
                        btnPoints.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(offerModel.getAddress())) {
                        // Built only when the address is set. The other parts are added as they
                        // are, so a missing value from those getters shows up directly in the
                        // text.
                        tvAddress.setText(offerModel.getRewardProgramName() + "\n" + offerModel.getAddress() + "\n" + offerModel.getCity() + " " + offerModel.getZipCode() + " " + offerModel.getState() + "\n" + offerModel.getBuisnessPhone() + "\n" + offerModel.getWebsiteURL());
                    }

                if (!TextUtils.isEmpty(offerModel.getPrimaryColorPGOffer2())) {

                    // mutate() gives this screen its own copy of the shared drawable, so
                    // recoloring it doesn't change the same resource used elsewhere.
                    GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.background).mutate();
                    drawable.setColor(Utility.parseColor(offerModel.getPrimaryColorPGOffer2()));
                    btnPoints.setBackgroundDrawable(drawable);


                }

                // Falls back to the literal "Points" label when the program has no custom term.
                if (!TextUtils.isEmpty(offerModel.getPointsTerm())) {
                    tvYourPoint.setText(offerModel.getPointsTerm());
                } else {
                    tvYourPoint.setText("Points");
                }

            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes any dialog still showing on return from the check-in screen.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Each recognised result code (1001, 511, 111) sends the returned "msg" extra back to this
        // activity's caller under the same code and closes this screen. Any other code leaves it
        // open.
        if (resultCode == 1001) {
            Intent intent = new Intent();
            intent.putExtra("msg", data.getStringExtra("msg"));
            setResult(1001, intent);
            finish();
        }
        if (resultCode == direct_result_code) {
            Intent intent = new Intent();
            intent.putExtra("msg", data.getStringExtra("msg"));
            setResult(direct_result_code, intent);
            finish();
        }
        if (resultCode == 111) {
            Intent intent = new Intent();
            intent.putExtra("msg", data.getStringExtra("msg"));
            setResult(111, intent);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        // Leaving by the system back key, or by the toolbar arrow, needs the session flag
        // "is_user_exit". Otherwise only playAlertSound runs and the user stays on this screen.
        if(Global_Application.getSession().getBoolean("is_user_exit",false)) {
            super.onBackPressed();
        }
        else
        {
            playAlertSound();
        }
    }
}
