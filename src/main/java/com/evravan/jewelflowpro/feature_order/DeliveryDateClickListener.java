/*
 * Opens a date picker whose earliest selectable day is today plus a configured number of days.
 * When a date is chosen, it writes a raw year-month-day string to one text view and a reformatted
 * version to a second view, which is also recoloured from the theme. Each click builds a fresh
 * picker from the current time.
 */
package com.evravan.jewelflowpro.feature_order;

import app.ui.AppConfig;
import app.theme.ThemeColors;
import dates.DateFormatter;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public final class DeliveryDateClickListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final TextView isoDateView;
    public final TextView displayDateView;

    public DeliveryDateClickListener(FinalizeOrderActivity activity, TextView isoDateView, TextView displayDateView) {
        this.activity = activity;
        this.isoDateView = isoDateView;
        this.displayDateView = displayDateView;
    }

    @Override
    public void onClick(View v) {
        final Calendar calendar = Calendar.getInstance();
        // The gap is read from the settings key finalize_delivery_date_min_date_gap, and
        // Integer.parseInt throws if the value is missing or not a whole number. A gap of 3 moves
        // the calendar three days ahead, rolling over month and year as needed.
        calendar.add(Calendar.DATE, Integer.parseInt(AppConfig.getInstance().settings.get("finalize_delivery_date_min_date_gap")));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        DatePickerDialog.OnDateSetListener delListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. Parts are not zero-padded, so
                // monthOfYear 0 and dayOfMonth 5 give year-1-5.
                String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                isoDateView.setText(date);
                String formattedDate = DateFormatter.convert("yyyy-MM-dd", "dd-MMM-yyyy", date);
                displayDateView.setText(formattedDate);
                displayDateView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
            }
        };
        DatePickerDialog datePicker = new DatePickerDialog(activity,
                delListener, year, month, day);
        // The picker opens on the same day it uses as its minimum, so no earlier day can be
        // picked.
        datePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePicker.show();
    }
}
