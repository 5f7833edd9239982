/*
 * Opens a date picker preset to today when the given view is tapped, then writes the picked date
 * into the target text view as year-month-day and recolours that text.
 */
package com.evravan.jewelflowpro.feature_vendor;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final AddClientVendorActivity activity;
    public final TextView dateView;

    public DatePickerClickListener(AddClientVendorActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View v) {
        // Only the starting selection comes from the current date in the default time zone; the
        // user can pick any other day.
        Calendar cal = Calendar.getInstance();

        // The listener runs only when the user confirms a date, and the numbers are not
        // zero-padded: month index 2 and day 5 are written as -3-5.
        DatePickerDialog datePicker = new DatePickerDialog(
                activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based
                        dateView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        dateView.setTextColor(activity.getResources().getColor(2131099687));
                    }
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );

        datePicker.show();
    }
}
