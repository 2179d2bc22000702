/*
 * Shows a horizontally paged list of offers from a MainOfferModel passed in the launching Intent,
 * styles the screen from that model, and runs an inactivity exit prompt. onCreate binds the views,
 * builds the exit popup and its button handlers, and then calls parseIntent. parseIntent reads the
 * model_checkin extra, calls setData, and attaches an OfferAdapter with a pager manager sized by
 * screen width and orientation. setData turns the model's timer seconds into milliseconds and
 * applies colors and texts, then always starts exitTimer. When exitTimer ends, the popup appears
 * and popupTimer counts down: Stay Logged In restarts exitTimer, while Log Out or timing out leave
 * through ivNavigateBack with result 1001. onActivityResult passes child results back to the
 * caller or shows them in a dialog, and onDestroy stops both timers.
 */
package com.app.pelsarix;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvivia.adapters.OfferAdapter;
import com.syvivia.model.MainOfferModel;
import com.syvivia.model.ReedemOfferModel;
import com.syvivia.utility.Global_Application;
import com.syvivia.utility.LinearLayoutPagerManager;
import com.syvivia.utility.Utility;
import com.squareup.picasso.Picasso;

import pelsarix.com.BaseActivity;

public class AvailableOfferActivity extends BaseActivity
{


    private static final String TAG = "AvailableOfferActivity";
    /**
     * Model read from the launching Intent in parseIntent; it drives the styling, the timer
     * lengths and the adapter's content.
     */
    MainOfferModel offerModel;
    RecyclerView offerGrid;
    OfferAdapter adapter;
    ImageView ivBg, ivRight, ivLeft, ivLogo, ivNavigateBack;
    RelativeLayout llMain, rlCongratulation;
    Toolbar toolbar;
    TextView tvYourPoint, tvMyOffer, tvCongratulation, btnPoints, tvBack;
    /**
     * Replaced on each configuration change; the arrow click handlers read this field at click
     * time, so they always use the current manager.
     */
    LinearLayoutPagerManager layoutManager;
    private Button btnLogOut, btnLogin;
    private TextView tvPopupMessage, tvPopupTitle;
    /**
     * Built once in onCreate and reused for every inactivity prompt; setData fills its title and
     * message from the model.
     */
    private Dialog exitPopup;
    /**
     * exitTimer counts the time on screen before the popup appears; popupTimer counts how long the
     * popup waits before logging out. Each is created at most once and is restarted after that.
     */
    private CountDownTimer exitTimer, popupTimer;
    /**
     * The timer lengths start at 20 and are overwritten in milliseconds by setData;
     * direct_result_code 511 is one of the result codes passed straight back to the caller in
     * onActivityResult.
     */
    private int direct_result_code = 511, exitTimerTime = 20, popupTimerTime = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availableoffer);
        // All views are looked up before parseIntent runs at the end of onCreate, because setData
        // styles them and the timer and popup handlers use them.
        toolbar = findViewById(R.id.toolbar);
        tvCongratulation = findViewById(R.id.tvCongratulation);
        tvMyOffer = findViewById(R.id.tvMyOffer);
        offerGrid = findViewById(R.id.offer_grid);
        btnPoints = findViewById(R.id.btnPoints);
        ivLogo = findViewById(R.id.ivLogo);
        ivNavigateBack = findViewById(R.id.iv_navigateBack);
        llMain = findViewById(R.id.llMain);
        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        rlCongratulation = findViewById(R.id.rlCongratulation);
        ivBg = findViewById(R.id.ivBg);
        tvYourPoint = findViewById(R.id.tvYourPoint);
        tvBack = findViewById(R.id.tv_back);

        // The toolbar navigation icon goes through onBackPressed, so it is subject to the same
        // is_user_exit session check as the hardware back key.
        toolbar.setNavigationOnClickListener(new OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        onBackPressed();
                }
        });

        // The exit popup is created here, before parseIntent, so setData can set its texts and the
        // exit timer can show it. A value of -1 for both layout dimensions is MATCH_PARENT, so the
        // translucent dialog fills the window and its content is centered.
        exitPopup = new Dialog(AvailableOfferActivity.this , android.R.style.Theme_Translucent);
        exitPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitPopup.setContentView(R.layout.custom_alert);

            Window window = exitPopup.getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.CENTER);
                window.setLayout(-1, -1);
        }
        tvPopupTitle = exitPopup.findViewById(R.id.txt_title);
        tvPopupMessage = exitPopup.findViewById(R.id.txt_msg);
        btnLogin = exitPopup.findViewById(R.id.btn_submit);
        btnLogOut = exitPopup.findViewById(R.id.btn_cancel);
        // The close icon is hidden so the user has to pick one of the two buttons.
        exitPopup.findViewById(R.id.ivCancel).setVisibility(View.GONE);
        btnLogOut.setVisibility(View.VISIBLE);
        // This label is replaced every second by the countdown text from popupTimer while the
        // popup is open.
        btnLogOut.setText("Log Out");
        btnLogin.setText("Stay Logged In");

        // Log Out stops the countdown and leaves through the same path as the back arrow.
        // popupTimer is non-null here because the popup is only shown by exitTimer's onFinish,
        // which calls preparePopupTimer right after show().
        btnLogOut.setOnClickListener(new OnClickListener()
        {
                @Override
                public void onClick(View view)
                {
                        popupTimer.cancel();
                        exitPopup.dismiss();
                        ivNavigateBack.performClick();
                }
        });

        // Stay Logged In stops the countdown and restarts exitTimer from its full length, so the
        // popup comes back after another full period. exitTimer exists by then because only
        // exitTimer itself shows this popup.
        btnLogin.setOnClickListener(new OnClickListener()
        {
                @Override
                public void onClick(View view)
                {
                        popupTimer.cancel();
                        exitPopup.dismiss();
                        exitTimer.start();
                }
        });

        // Steps back by scrolling to the item before the first fully visible one; scrollToPosition
        // moves just far enough to bring that item on screen. For example, with items 4 and 5
        // fully visible, position 3 is targeted.
        ivLeft.setOnClickListener(new OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        offerGrid.scrollToPosition(layoutManager.findFirstCompletelyVisibleItemPosition() - 1);
                }
        });

        // Steps forward the same way: with items 4 and 5 fully visible, position 6 is targeted.
        ivRight.setOnClickListener(new OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        offerGrid.scrollToPosition(layoutManager.findLastCompletelyVisibleItemPosition() + 1);
                }
        });

        // The text label next to the arrow reuses the arrow's handler, so both exits behave the
        // same.
        tvBack.setOnClickListener(new OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        ivNavigateBack.performClick();
                }
        });
        // Central exit path, used by the back label and by both popup outcomes. It returns result
        // code 1001 with an empty Intent and finishes, without the is_user_exit check that
        // onBackPressed applies.
        ivNavigateBack.setOnClickListener(new OnClickListener()
        {
                @Override
                public void onClick(View v)
                {
                        Intent intent = new Intent();
                        setResult(1001, intent);
                        finish();
                }
        });
        // Must run last, because it needs the views and exitPopup set up above.
        parseIntent();
    }

    // Shows the exit popup once the offer screen timer runs out
    private void prepareExitTimer()
    {
        // The null check makes this a one-time setup; later restarts come from Stay Logged In
        // calling exitTimer.start() directly.
        if ( exitTimer == null )
        {
            // Passing exitTimerTime as both the duration and the tick interval leaves onTick with
            // no work, so the timer matters only for its onFinish. For example, a model screen
            // timer of 30 gives 30000 ms before the popup.
            exitTimer = new CountDownTimer(exitTimerTime, exitTimerTime)
            {
                    @Override
                    public void onTick(long l)
                    {
                    }

                    @Override
                    public void onFinish()
                    {
                        if ( exitPopup != null )
                        {
                                // The popup is shown before its countdown is prepared, and both
                                // run in the same call, so the popup buttons find popupTimer
                                // already created.
                                exitPopup.show();
                                preparePopupTimer();
                        } else
                        {
                                Log.e(TAG, "onFinish: Something went  wrong");
                        }
                    }
            }.start();

        }

    }

    private void preparePopupTimer()
    {
        // The first call creates and starts the countdown; later calls restart the same timer, so
        // its length stays the value popupTimerTime had at the first call.
        if ( popupTimer == null )
        {
            popupTimer = new CountDownTimer(popupTimerTime, 1000)
            {
                @Override
                public void onTick(long timeRemaining)
                {
                    // The cast applies to the sum before the long division, so the remaining time
                    // is rounded up to whole seconds. For example, 19995 ms gives 20995 / 1000 =
                    // 20, and 995 ms gives 1, so the label reads 1 rather than 0 in the last
                    // second.
                    btnLogOut.setText("Log out " + "(" + (long) (timeRemaining + 1000) / 1000 + ")");
                }

                @Override
                public void onFinish()
                {
                    // Timing out without a choice dismisses the popup and leaves through the
                    // back-arrow path with result 1001.
                    exitPopup.dismiss();
                    ivNavigateBack.performClick();
                }
            }.start();
        } else
        {
            popupTimer.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // When the system delivers a configuration change here instead of recreating the activity,
        // a new pager manager is built using the same width and orientation rule as parseIntent.
        // Keep the two copies in step.
        super.onConfigurationChanged(newConfig);

        //Checks the screen width to determine how many items should be in each row if screen width <= 1024
        if ( getResources().getConfiguration().screenWidthDp <= 1024 )
        {
            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
            {
                // Linear manager with 3 in each row
                layoutManager = new LinearLayoutPagerManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 3);
            } else
            {
                // Linear manager with 2 in each row
                layoutManager = new LinearLayoutPagerManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 2);
            }
        }
        //Checks the screen width to determine how many items should be in each row if screen width > 1024
        else
        {
            if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
            {
                // Linear manager with 4 in each row
                layoutManager = new LinearLayoutPagerManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 4);
            } else
            {
                // Linear manager with 3 in each row
                layoutManager = new LinearLayoutPagerManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 3);
            }
        }

        // Setting a new manager makes the RecyclerView lay out its items again. For example, a
        // 600dp-wide screen turned to landscape moves from 2 to 3 per row.
        offerGrid.setLayoutManager(layoutManager);
    }

    private void parseIntent()
    {
        // Without extras, or without the model_checkin extra, nothing is shown and setData never
        // runs, so no exit timer starts.
        if ( getIntent().getExtras() != null )
        {
            if ( getIntent().getExtras().getSerializable("model_checkin") != null )
            {
                offerModel = (MainOfferModel) getIntent().getExtras().getSerializable("model_checkin");
                if ( offerModel != null )
                {
                    // An empty offer list ends the screen with result 1001. finish() only
                    // schedules the close, so the styling and adapter setup below still run in
                    // that case.
                    if ( offerModel.get_Offer_model().size() == 0 )
                    {
                        Intent intent = new Intent();
                        setResult(1001, intent);
                        finish();
                    }
                }
                // setData runs before the adapter is attached and ends by starting the exit timer,
                // so the styling, the timers and the list all come from the same model.
                setData(offerModel);
                adapter = new OfferAdapter(this, offerModel);
                //Checks the screen width to determine how many items should be in each row if screen width <= 1024
                if ( getResources().getConfiguration().screenWidthDp <= 1024 )
                {
                    if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
                    {
                        // Linear manager with 3 in each row
                        layoutManager = new LinearLayoutPagerManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 3);
                    } else
                    {
                        // Linear manager with 2 in each row
                        layoutManager = new LinearLayoutPagerManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 2);
                    }
                }
                //Checks the screen width to determine how many items should be in each row if screen width > 1024
                else
                {
                    if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
                    {
                        // Linear manager with 4 in each row
                        layoutManager = new LinearLayoutPagerManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 4);
                    } else
                    {
                        // Linear manager with 3 in each row
                        layoutManager = new LinearLayoutPagerManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false, 3);
                    }
                }
                // setHasFixedSize tells the RecyclerView that adapter changes will not alter its
                // own size, so item updates do not trigger a relayout of its parent.
                offerGrid.setLayoutManager(layoutManager);
                offerGrid.setAdapter(adapter);
                offerGrid.setHasFixedSize(true);
            }
        }
    }

    private void setData(MainOfferModel offerModel)
    {
        try
        {
            try
            {
                // The model's timer values are read as seconds and stored as milliseconds for
                // CountDownTimer, so 15 becomes 15000. If either read throws, both fall back to
                // 20000, which is 20 seconds.
                exitTimerTime = offerModel.getOfferScreenTimer() * 1000;
                popupTimerTime = offerModel.getAfterOfferScreenPopupTimer() * 1000;
            } catch (Exception e)
            {
                e.printStackTrace();
                exitTimerTime = 20000;
                popupTimerTime = 20000;
            }

            // is_locked ends true only when the list is non-empty and every offer is locked,
            // because the loop stops at the first unlocked offer with false. For [locked,
            // unlocked, locked] it stops at index 1 with false, and an empty list leaves it false.
            boolean is_locked = false;
            for (int i = 0; i < offerModel.get_Offer_model().size(); i++)
            {
                if ( ((ReedemOfferModel) offerModel.get_Offer_model().get(i)).isLocked() )
                {
                    is_locked = true;
                } else
                {
                    is_locked = false;
                    break;
                }
            }
            // Color.parseColor throws on a malformed string; the outer catch then skips all the
            // styling below this point.
            if ( !TextUtils.isEmpty(offerModel.getLogoBarArrowPGOfferLayout2()) )
            {
                ivNavigateBack.setColorFilter(Color.parseColor(offerModel.getLogoBarArrowPGOfferLayout2()));
                tvBack.setTextColor(Color.parseColor(offerModel.getLogoBarArrowPGOfferLayout2()));
            }
            //Sets the background image of the screen
            if ( !TextUtils.isEmpty(offerModel.getPGOfferLayoutBackgroundImage()) )
            {
                // A background image takes priority. The top-to-bottom gradient on llMain is used
                // only when there is no image and both gradient colors are set.
                Picasso.with(getApplicationContext()).load(offerModel.getPGOfferLayoutBackgroundImage()).into(ivBg);
            } else
            {
                if ( !TextUtils.isEmpty(offerModel.getBackgroundTopColorPGOfferLayout2()) && !TextUtils.isEmpty(offerModel.getBackgroundBottomColorPGOfferLayout2()) )
                {
                    GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                                                             new int[]{Utility.parseColor(offerModel.getBackgroundTopColorPGOfferLayout2()), Utility.parseColor(offerModel.getBackgroundBottomColorPGOfferLayout2())});
                    loginBtnDrawable.setCornerRadius(2);
                    /*Sets the drawable of the background*/
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                    {
                        // View.setBackground exists from API 16 (Jelly Bean), hence the version
                        // check; on older devices the gradient is not applied.
                        llMain.setBackground(loginBtnDrawable);
                    }
                }
            }

            // The same two-color gradient pattern styles the toolbar, the congratulation bar and
            // the My Offer label. Each gradient is applied only when both of its colors are
            // non-empty.
            if ( !TextUtils.isEmpty(offerModel.getPGOfferLogoBarGrdientTopColor()) && !TextUtils.isEmpty(offerModel.getPGOfferLogoBarGrdientBottomColor()) )
            {
                GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                                                         new int[]{Utility.parseColor(offerModel.getPGOfferLogoBarGrdientTopColor()), Utility.parseColor(offerModel.getPGOfferLogoBarGrdientBottomColor())});
                loginBtnDrawable.setCornerRadius(2);
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                {
                    toolbar.setBackground(loginBtnDrawable);
                }
            }
            if ( !TextUtils.isEmpty(offerModel.getPGOfferMiddleBarGrdientTopColor()) && !TextUtils.isEmpty(offerModel.getPGOfferMiddleBarGrdientBottomColor()) )
            {
                GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                                                         new int[]{Utility.parseColor(offerModel.getPGOfferMiddleBarGrdientTopColor()), Utility.parseColor(offerModel.getPGOfferMiddleBarGrdientBottomColor())});
                loginBtnDrawable.setCornerRadius(2);
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                {
                    rlCongratulation.setBackground(loginBtnDrawable);
                }
            }
            if ( !TextUtils.isEmpty(offerModel.getPGOfferMyofferBarGrdientTopColor()) && !TextUtils.isEmpty(offerModel.getPGOfferMyofferBarGrdientBottomColor()) )
            {
                GradientDrawable loginBtnDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                                                         new int[]{Utility.parseColor(offerModel.getPGOfferMyofferBarGrdientTopColor()), Utility.parseColor(offerModel.getPGOfferMyofferBarGrdientBottomColor())});
                loginBtnDrawable.setCornerRadius(2);
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
                {
                    tvMyOffer.setBackground(loginBtnDrawable);
                }
            }

            /*Setting  logo image and text*/
            if ( !TextUtils.isEmpty(offerModel.getApplicationLogoImage()) && !TextUtils.isEmpty(offerModel.getApplicationLogoText()) )
            {
                // When both a logo image and logo text are given, the text wins: it becomes the
                // toolbar title, parsed as HTML, and the image view is hidden. With neither, the
                // toolbar keeps its layout defaults.
                toolbar.setTitle((Html.fromHtml(offerModel.getApplicationLogoText())));
                ivLogo.setVisibility(View.GONE);
            } else
            {
                if ( !TextUtils.isEmpty(offerModel.getApplicationLogoImage()) )
                {
                    ivLogo.setVisibility(View.VISIBLE);
                    Picasso.with(getApplicationContext()).load(offerModel.getApplicationLogoImage()).into(ivLogo);
                } else if ( !TextUtils.isEmpty(offerModel.getApplicationLogoText()) )
                {
                    ivLogo.setVisibility(View.GONE);
                    toolbar.setTitle((Html.fromHtml(offerModel.getApplicationLogoText())));
                }
            }
            if ( !TextUtils.isEmpty(offerModel.getTotalPoint()) )
            {
                btnPoints.setText(offerModel.getTotalPoint());
            }

            if ( !TextUtils.isEmpty(offerModel.getPrimaryColorPGOffer2()) )
            {
                // mutate() gives this screen its own copy of the drawable's state, so recoloring
                // it does not change other views that use R.drawable.background. The cast expects
                // that resource to be a shape drawable.
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.background).mutate();
                drawable.setColor(Utility.parseColor(offerModel.getPrimaryColorPGOffer2()));
                btnPoints.setBackgroundDrawable(drawable);
            }
            // Unlocked offers get the model's greeting text; when every offer is locked, a fixed
            // encouragement line is shown instead.
            if ( !is_locked )
            {
                // Each placeholder is replaced by its name, or removed when that name is empty.
                // For example, "Welcome %%FirstName%%!" with "Ann" gives "Welcome Ann!".
                if ( offerModel.getPgOfferToptext().contains("FirstName") && !TextUtils.isEmpty(offerModel.getFirstname()) )
                {
                    tvCongratulation.setText(offerModel.getPgOfferToptext().replace("%%FirstName%%", offerModel.getFirstname()).replace("%%LastName%%", TextUtils.isEmpty(offerModel.getLastname()) ? "" : offerModel.getLastname()));
                } else if ( offerModel.getPgOfferToptext().contains("LastName") && !TextUtils.isEmpty(offerModel.getLastname()) )
                {
                    // Reached when there is no usable first name. With the text "Hi %%FirstName%%
                    // %%LastName%%" and last name "Lee", the result is "Hi  Lee", keeping both
                    // spaces.
                    tvCongratulation.setText(offerModel.getPgOfferToptext().replace("%%LastName%%", offerModel.getLastname()).replace("%%FirstName%%", ""));
                } else
                {
                    // Neither name applies, so both placeholders are removed.
                    tvCongratulation.setText(offerModel.getPgOfferToptext().replace("%%FirstName%%", "").replace("%%LastName%%", ""));
                }
            } else
            {
                tvCongratulation.setText("You're almost there...");
            }

            if ( !TextUtils.isEmpty(offerModel.getPGOfferSubTitleTextColor()) )
            {
                tvCongratulation.setTextColor(Utility.parseColor(offerModel.getPGOfferSubTitleTextColor()));
            }
            if ( !TextUtils.isEmpty(offerModel.getPGOfferTitleTextColor()) )
            {
                tvMyOffer.setTextColor(Utility.parseColor(offerModel.getPGOfferTitleTextColor()));
            }
            if ( !TextUtils.isEmpty(offerModel.getPGOfferPointsTextColor()) )
            {
                btnPoints.setTextColor(Utility.parseColor(offerModel.getPGOfferPointsTextColor()));
                tvYourPoint.setTextColor(Utility.parseColor(offerModel.getPGOfferPointsTextColor()));
            }
            if ( !TextUtils.isEmpty(offerModel.getPGOfferNavigationIconTextColor()) )
            {
                ivLeft.setColorFilter(Utility.parseColor(offerModel.getPGOfferNavigationIconTextColor()));
                ivRight.setColorFilter(Utility.parseColor(offerModel.getPGOfferNavigationIconTextColor()));
            }
            // The points label falls back to the word Points when the model gives no term.
            if ( !TextUtils.isEmpty(offerModel.getPointsTerm()) )
            {
                tvYourPoint.setText(offerModel.getPointsTerm());
            } else
            {
                tvYourPoint.setText("Points");
            }

            // The exit popup's title and message are filled here, so every later showing of the
            // popup uses this model's texts.
            tvPopupTitle.setText(offerModel.getAfterOfferScreenPopupTitle());
            tvPopupMessage.setText(offerModel.getAfterOfferScreenPopupMessage());

            Log.e(TAG, "setData: " + exitTimerTime + " : " + popupTimerTime);

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Runs even when an exception above skipped part of the styling, so the exit popup
            // still appears.
            prepareExitTimer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // If the dialog field holds a dialog that is still showing, it is closed before the result
        // is handled.
        if ( dialog != null )
        {
            if ( dialog.isShowing() )
            {
                dialog.dismiss();
            }
        }
        // Codes 1001 and 511 are passed straight through to this screen's caller along with the
        // child's msg extra, and this screen finishes. Both branches read data without a null
        // check, so the child must return an Intent with these codes.
        if ( resultCode == 1001 )
        {
            Intent intent = new Intent();
            intent.putExtra("msg", data.getStringExtra("msg"));
            setResult(1001, intent);
            finish();
        }
        if ( resultCode == direct_result_code )
        {
            Intent intent = new Intent();
            intent.putExtra("msg", data.getStringExtra("msg"));
            setResult(direct_result_code, intent);
            finish();
        }
        // Code 111 keeps this screen open and shows the child's msg in a full-screen dialog;
        // closing that dialog with either control then ends the screen with 1001.
        if ( resultCode == 111 )
        {
            if ( data != null )
            {
                if ( data.getStringExtra("msg") != null )
                {
                    if ( !isFinishing() )
                    {
                        String message = data.getStringExtra("msg");
                        final Dialog dialog = new Dialog(AvailableOfferActivity.this , android.R.style.Theme_Translucent);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_alert);

                        Window window = dialog.getWindow();
                        if (window != null)
                        {
                            window.setGravity(Gravity.CENTER);
                            window.setLayout(-1,-1);
                        }



                        TextView txt_title = dialog.findViewById(R.id.txt_title);
                        Button btn_submit = dialog.findViewById(R.id.btn_submit);
                        Button btn_offers = dialog.findViewById(R.id.btn_offers);
                        final TextView txt_msg = dialog.findViewById(R.id.txt_msg);
                        ImageView ivCancel = dialog.findViewById(R.id.ivCancel);
                        txt_title.setAllCaps(true);
                        // A message of the form title@&body is split at the first marker:
                        // "Reward@&You earned 10" gives the title "Reward" and the body "You
                        // earned 10", with the +2 skipping the two marker characters. Without the
                        // marker, the title is made INVISIBLE, which keeps its space in the
                        // layout, unlike GONE.
                        if ( message.contains("@&") )
                        {
                            txt_title.setText(message.substring(0, message.indexOf("@&")));
                            txt_msg.setText(message.substring(message.indexOf("@&") + 2));
                        } else
                        {
                            txt_msg.setText(message);
                            txt_title.setVisibility(View.INVISIBLE);
                        }
                        // For this exact refusal text, the offers button is hidden.
                        if ( message.contains("I'm sorry, we are unable to reward points") )
                        {
                            btn_offers.setVisibility(View.GONE);
                        }
                        ivCancel.setOnClickListener(new OnClickListener()
                        {
                                @Override
                                public void onClick(View v)
                                {
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        setResult(1001, intent);
                                        finish();
                                }
                        });
                        btn_submit.setOnClickListener(new OnClickListener()
                        {
                                @Override
                                public void onClick(View view)
                                {
                                        dialog.dismiss();
                                        Intent intent = new Intent();
                                        setResult(1001, intent);
                                        finish();
                                }
                        });
                        // The dialog can only be closed through its two controls, and both of them
                        // finish the screen.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        if ( !isFinishing() )
                        {
                                // The dialog is shown one second after the result arrives, through
                                // a Handler bound to the current thread's looper.
                                new Handler().postDelayed(new Runnable()
                                {
                                        @Override
                                        public void run()
                                        {
                                            dialog.show();
                                        }
                                }, 1000);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back is allowed only when the session flag is_user_exit is true, and it defaults to
        // false. Otherwise the key just plays the alert sound and the screen stays open.
        boolean back_pressed = Global_Application.getSession().getBoolean("is_user_exit", false);
        if ( back_pressed )
        {
            super.onBackPressed();
        } else
        {
            playAlertSound();
        }
    }

    @Override
    protected void onDestroy()
    {
            super.onDestroy();
            // Both timers are cancelled so that a pending onFinish cannot show the popup or click
            // the back arrow after the activity is destroyed. A visible popup is dismissed so its
            // window is not left attached to the destroyed activity.
            if ( exitTimer != null )
            {
                exitTimer.cancel();
            }
            if ( popupTimer != null )
            {
                    popupTimer.cancel();
            }
            if ( exitPopup != null && exitPopup.isShowing() )
            {
                    exitPopup.dismiss();
            }
    }
}
