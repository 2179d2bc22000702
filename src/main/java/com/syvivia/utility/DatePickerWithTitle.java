/*
 * Shows a date picker dialog fragment and passes the picked date to either a callback or a
 * TextView. Callers configure it through the setters before the dialog is created. setDate seeds
 * the start date, setTitle adds a custom centred header, and setErrorMessage adds a message line
 * and recolours that header. into or setListner choose where the result goes. onCreateDialog reads
 * that state once, and onDateSet is the single exit point for the chosen date.
 */
package com.syvivia.utility;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.pagovision.R;

import java.util.Calendar;

public class DatePickerWithTitle extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private TextView tvField, tvLabel;
    private Context context;
    /**
     * A zero day means no start date was given, so onCreateDialog falls back to today; month is
     * zero-based, as Calendar and DatePickerDialog use it.
     */
    private int day = 0;
    private int month = 0;
    private int year = 0;
    private int minDay = 0;
    private int minMonth = 0;
    private int minYear = 0;
    private SelectedDate listner;
    private DatePickerDialog dpd;
    private String errorMessage;
    private boolean isAllowFutureDate = true;
    private String title;

    /**
     * Takes effect only if called before the dialog is created; pass the month zero-based, so 5
     * March 2020 is setDate(5, 2, 2020).
     */
    public void setDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;

    }

    public void setValidation(int day, int month, int year) {
        this.minDay = day;
        this.minMonth = month;
        this.minYear = year;
    }

    public void into(TextView tvField) {
        this.tvField = tvField;
    }

    public void placeholder(TextView tvLabel) {
        this.tvLabel = tvLabel;
    }

    public void setAllowFutureDate(boolean allowFutureDate) {
        isAllowFutureDate = allowFutureDate;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        // Only day is tested, so setDate(0, 2, 2020) is ignored entirely and all three parts come
        // from the current date.
        if (day == 0) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,
                this, year, month, day);
        // The custom header is built only for a non-empty title; without one the dialog keeps its
        // default header.
        if (title != null && !TextUtils.isEmpty(title))
        {
            TextView tv = new TextView(getActivity());
            // Create some nice LayoutParams for our TextView
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);

            // Set some padding
            tv.setPadding(10, 20, 10, 20);
            // Set up gravity
            tv.setGravity(Gravity.CENTER);
            // getDimension already returns pixels, so the size is applied in PX units to avoid
            // scaling it a second time.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_24sp));
            tv.setText(title);
            // With an error message set, the header uses a different text and background colour
            // pair from the normal one.
            if (errorMessage != null)
            {
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setBackgroundColor(Color.parseColor("#59FE2209"));
            }
            else
            {
                tv.setTextColor(Color.parseColor("#009688"));
                tv.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            dpd.setCustomTitle(tv);
        }

        // The message line is added whether or not a title was set.
        if (errorMessage != null)
            dpd.setMessage(errorMessage);
        return dpd;
    }


    /**
     * The listener takes precedence, and the TextView is only written when no listener is set. The
     * month arrives zero-based and is written one-based, so 5 March 2020 is written as "2020 / 3 / 5".
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Do something with the date chosen by the user
        if (listner != null) {
            // The listener gets the picker's zero-based month unchanged, unlike the TextView path.
            listner.onSetDate(day, month, year);
        } else if (tvField != null) {
            tvField.setText(year + " / " + (month + 1) + " / " + day);
            tvField.setTextColor(getActivity().getResources().getColor(android.R.color.black));
        }
    }

    private boolean isValidDate(int day, int month, int year) {
        Calendar cSelected = Calendar.getInstance();
        cSelected.set(year, month, day);
        int i = year + minYear;
        if (i > (Calendar.getInstance().get(Calendar.YEAR))) {
            Toast.makeText(getActivity(), "Age must be above 12", Toast.LENGTH_SHORT).show();
        }
        boolean flag = false;
        if (minDay > 0 && day + minDay > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            Toast.makeText(getActivity(), "Date must be before " + minDay + " Days", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    public void setListner(SelectedDate listner) {
        this.listner = listner;
    }

    /**
     * Receives day, month and year in that order, with month zero-based as delivered by the
     * picker.
     */
    public interface SelectedDate {
        void onSetDate(int day, int month, int year);
    }
}
