/*
 * Receives the date picked in a DatePickerDialog and writes it into a text view as a
 * day-month-year string with a two-digit day and month.
 */
package app.kam.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateSetTextListener implements DatePickerDialog.OnDateSetListener {

    public final TextView dateView;

    public DateSetTextListener(TextView textView) {
        this.dateView = textView;
    }

    /**
     * i is the year, i2 the zero-based month and i3 the day of month, as the picker passes them.
     */
    public final void onDateSet(DatePicker view, int i, int i2, int i3) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = null;
        try {
            // The month is incremented because the picker counts from zero; for example month 0
            // and day 5 give "5-1-" plus the year, which is parsed and then reformatted as
            // "05-01-" plus the year.
            date = simpleDateFormat.parse(i3 + "-" + (i2 + 1) + "-" + i);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        this.dateView.setText(simpleDateFormat2.format(date));
    }
}
