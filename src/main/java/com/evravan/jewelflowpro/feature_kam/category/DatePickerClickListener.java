/*
 * On each tap, opens a DatePickerDialog preset to today's date from Calendar.getInstance. Once a
 * date is set, it is written into dateView and the text is recoloured with R.color.green. A dialog
 * closed without setting a date leaves the view untouched.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import java.util.Calendar;

/**
 * Opens a DatePickerDialog, writes the picked date as year-month-day into the TextView
 * and recolours its text.
 */
public final class DatePickerClickListener implements View.OnClickListener {
    public final AddOrderFieldActivity activity;
    public final TextView dateView;

    public DatePickerClickListener(AddOrderFieldActivity activity, TextView dateView) {
        this.activity = activity;
        this.dateView = dateView;
    }

    @Override
    public final void onClick(View view) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the same form DatePickerDialog takes, so the
        // value is passed on unchanged.
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public final void onDateSet(DatePicker datePicker, int selectedYear, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1, and no part is zero-padded: the fifth
                // day of the third month of year Y is written as Y-3-5.
                DatePickerClickListener.this.dateView.setText(selectedYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                DatePickerClickListener.this.dateView.setTextColor(DatePickerClickListener.this.activity.getResources().getColor(R.color.green));
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(this.activity, dateListener, year, month, day);
        dialog.show();
    }
}
