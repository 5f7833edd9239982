/*
 * Opens a date picker preset to today's date when its view is clicked, and writes the picked date
 * into a text field of AddDropdownItemActivity as year-month-day.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

import java.util.Calendar;

public final class DropdownDatePickerListener implements View.OnClickListener {
    public final AddDropdownItemActivity activity;
    public final TextView dateField;

    public DropdownDatePickerListener(AddDropdownItemActivity activity, TextView dateField) {
        this.activity = activity;
        this.dateField = dateField;
    }

    @Override
    public void onClick(View v) {
        // The current date from Calendar, in the default time zone, is what the dialog shows
        // first.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The callback adds 1 to the picker's zero-based month and pads nothing, so month index 2
        // and day 5 end the text in -3-5.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Set the chosen date to the TextView
                        dateField.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        // The field is recolored with gray_inactive each time a date is set.
                        dateField.setTextColor(activity.getResources().getColor(R.color.gray_inactive));
                    }
                }, year, month, day);
        datePickerDialog.show();
    }
}
