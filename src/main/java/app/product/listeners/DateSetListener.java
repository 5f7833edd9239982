/*
 * Writes a date chosen in a date picker into a text view as dd-MM-yyyy.
 */
package app.product.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TextView dateView;

    public DateSetListener(TextView dateView) {
        this.dateView = dateView;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Date date = null;
        try {
            // DatePicker months start at 0, hence the +1. Parsing and then formatting again pads a
            // single-digit day and month to two digits, so day 7 with month index 2 shows as 07-03
            // followed by the year.
            date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(dayOfMonth + "-" + (month + 1) + "-" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateView.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date));
    }
}
