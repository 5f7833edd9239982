/*
 * Writes a date picked in a DatePickerDialog into a TextView as dd-MM-yyyy text. It builds an
 * unpadded day-month-year string, parses it with that pattern, and formats the result back, so day
 * and month gain leading zeros.
 */
package app.feature.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final TextView dateField;

    public DateSetListener(TextView dateField){
        this.dateField = dateField;
    }

    @Override
    public final void onDateSet(DatePicker s, int year, int month, int day){
        TextView editText = dateField;

        /* Prepare for parsing/formatting */
        DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // DatePicker months start at zero, so the first month arrives as 0 and has to become 1
        // before parsing.
        int monthIndex = month + 1;

        try {
            // For example, day 5, month 2 and year Y give "5-3-Y". That parses under dd-MM-yyyy
            // and is written out as "05-03-Y".
            Date notificationDate = simpleDateFormat.parse(day + "-" + monthIndex + "-" + year);

            if (notificationDate != null) {
                SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                editText.setText(displayFormat.format(notificationDate));
            }
        } catch (ParseException e) {
            // A parse failure only prints the stack trace and leaves the field's text as it was.
            e.printStackTrace();
        }
    }
}
