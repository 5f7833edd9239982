/*
 * Writes a date picked in a DatePickerDialog into the given TextView in dd-MM-yyyy form.
 */
package app.bulkorder;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFieldSetListener implements DatePickerDialog.OnDateSetListener {
    private final TextView dateView;

    public DateFieldSetListener(TextView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Date date;
        SimpleDateFormat sdf;
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            // The picker's month is zero-based, so 1 is added. The unpadded string is then parsed
            // and re-formatted to pad it: day 5 with month 2 gives "5-3-" plus the year, which is
            // shown as "05-03-" plus the year.
            date = outputFormat.parse(day + "-" + (month + 1) + "-" + year);
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String dt = sdf.format(date);
        dateView.setText(dt);
    }
}
