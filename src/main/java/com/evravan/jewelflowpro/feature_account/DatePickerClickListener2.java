/*
 * Opens a date picker set to the current date when its view is clicked, then writes the chosen
 * date into the given TextView as year-month-day and changes that text's colour.
 */
package com.evravan.jewelflowpro.feature_account;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public final class DatePickerClickListener2 implements View.OnClickListener {
    public final TextView dateView;
    public final RegistrationActivity activity;

    public DatePickerClickListener2(RegistrationActivity registrationActivity, TextView textView) {
        this.activity = registrationActivity;
        this.dateView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The picker starts on the device's current date in the default time zone.
        Calendar calendarInstanceFromClock = Calendar.getInstance();
        int yearField = calendarInstanceFromClock.get(Calendar.YEAR);
        int monthField = calendarInstanceFromClock.get(Calendar.MONTH);
        int dayOfMonth = calendarInstanceFromClock.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this.activity, new DatePickerDialog.OnDateSetListener() {
            @Override // android.app.DatePickerDialog.OnDateSetListener
            public final void onDateSet(DatePicker datePicker, int i10, int i11, int i12) {
                StringBuilder sb = new StringBuilder();
                // Parts are joined with no zero padding, so month index 2 and day 5 end the text
                // as "-3-5".
                sb.append(i10);
                sb.append("-");
                i11++; // Increment month to make it non-zero based.
                sb.append(i11);
                sb.append("-");
                sb.append(i12);
                dateView.setText(sb.toString());
                // Sets the text colour from a colour resource once a date has been picked.
                dateView.setTextColor(activity.getResources().getColor(2131099687));
            }
        }, yearField, monthField, dayOfMonth).show();
    }
}
