/*
 * Writes the date chosen in a DatePickerDialog into a text field as dd-MM-yyyy. onDateSet builds a
 * string from the picker's values, parses it and formats it again, which pads day and month to two
 * digits.
 */
package app.storeedit;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final TextView dateField;

    public DatePickerListener(TextView editText) {
        this.dateField = editText;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date selectedDate = null;
        try {
            // The picker's month is zero based, hence the +1. For example, day 5 with month 2 is
            // parsed from "5-3-<year>" and written back as "05-03-<year>".
            selectedDate = df.parse(dayOfMonth + "-" + (month + 1) + "-" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String strdate = sdf1.format(selectedDate);
        dateField.setText(strdate);
    }
}
