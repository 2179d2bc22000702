package com.syvivia.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.pagovision.R;
import com.syvivia.model.CheckInTablateModel;

import java.security.MessageDigest;
import java.util.List;

/**
 * Helpers shared by the screens, and the values they pass to each other through static fields.
 */
public class Utility {

    /**
     * The member's mobile number as typed on the check-in keypad (digits only).
     */
    public static String MobileNumber = "";
    /**
     * "true" when the chosen location forbids mobile numbers starting with 0 or 1.
     */
    public static String IsValidateMobile = "false";
    public static CheckInTablateModel checkindata;

    /**
     * Parses a server colour such as "#RRGGBB", "#AARRGGBB", "#RGB" or the same without "#".
     * A value that still does not parse gives Color.TRANSPARENT instead of throwing.
     */
    public static int parseColor(String color) {
        try {
            String value = color.trim();
            if (!value.startsWith("#")) {
                value = "#" + value;
            }
            if (value.length() == 4) {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                        + value.charAt(3) + value.charAt(3);
            }
            return Color.parseColor(value);
        } catch (Exception e) {
            e.printStackTrace();
            return Color.TRANSPARENT;
        }
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * Shows the custom_alert dialog. "Title@&Message" shows a title above the message; without
     * "@&" the whole text is the message. showClose also offers the close icon.
     */
    public static void ShowCustomAlert(Activity activity, String message, boolean showClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.ivCancel);
        txt_title.setAllCaps(true);

        if (message.contains("@&")) {
            txt_title.setText(message.substring(0, message.indexOf("@&")));
            txt_msg.setText(message.substring(message.indexOf("@&") + 2));
        } else {
            txt_msg.setText(message);
            txt_title.setVisibility(View.INVISIBLE);
        }
        ivCancel.setVisibility(showClose ? View.VISIBLE : View.GONE);

        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        ivCancel.setOnClickListener(dismiss);
        btn_submit.setOnClickListener(dismiss);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public static void ShowAlert(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Fills the digits into the mask: each "x" takes the next digit, any other character is
     * copied. The text stops after the last digit, so ("(xxx) xxx-xxxx", "12345") gives
     * "(123) 45" and an empty number gives "".
     */
    public static String getMaskedNumber(String mask, String number) {
        StringBuilder masked = new StringBuilder();
        int digit = 0;
        for (int i = 0; i < mask.length() && digit < number.length(); i++) {
            char c = mask.charAt(i);
            if (c == 'x') {
                masked.append(number.charAt(digit++));
            } else {
                masked.append(c);
            }
        }
        return masked.toString();
    }

    /**
     * The number of digits the mask holds: its count of "x".
     */
    public static int getMaxAllowNumber(String mask) {
        int count = 0;
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == 'x') {
                count++;
            }
        }
        return count;
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when this app's process is in the foreground.
     */
    public static boolean isAppOpen(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An animator that sets the view's height from start to end.
     */
    public static ValueAnimator slideAnimator(int start, int end, final FrameLayout view) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Shows the view and opens it with the animator made by slideAnimator.
     */
    public static void expand(ValueAnimator animator, FrameLayout view) {
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Closes the view from its current height to 0, then hides it.
     */
    public static void collapse(final FrameLayout view) {
        ValueAnimator animator = slideAnimator(view.getHeight(), 0, view);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * The light sans-serif face used for list and detail text.
     */
    public static Typeface GetTextdetailFont(Activity activity) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
}
