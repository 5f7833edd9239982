/*
 * Opens a date picker preset to today and, when a date is chosen, writes it in two forms: a raw
 * year-month-day string into one field, and a dd-MMM-yyyy version converted by DateFormatter into
 * another field shown in the themed foreground color.
 */
package com.evravan.jewelflowpro.feature_account;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import app.theme.ThemeColors;

import dates.DateFormatter;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener
{
    public final EditProfile profileActivity;
    public final TextView formattedDateField;
    public final TextView dateField;

    public DatePickerClickListener(EditProfile profileActivity, TextView dateField, TextView formattedDateField) {
        this.profileActivity = profileActivity;
        this.dateField = dateField;
        this.formattedDateField = formattedDateField;
    }

    @Override
    public final void onClick(View view)
    {
        Calendar calendar = Calendar.getInstance();
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, as the
        // dialog expects.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);

        DatePickerDialog dialog = new DatePickerDialog(
                profileActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The picker's month is zero-based, so one is added; the parts are not
                        // zero-padded, so the sixth day of the third month gives year-3-6.
                        String selectedDate = year + "-" + (month + 1) + "-" + day;
                        dateField.setText(selectedDate);

                        String formattedDate = DateFormatter.convert("yyyy-MM-dd", "dd-MMM-yyyy", selectedDate);
                        formattedDateField.setText(formattedDate);

                        formattedDateField.setTextColor(ThemeColors.getColor("login_register_fg_color"));
                    }
                },
                year, month, day
        );

        dialog.show();
    }
}
