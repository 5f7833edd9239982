/*
 * Writes the date chosen in the filter screen's date picker into a text view as a day-month-year
 * string with a two-digit day and month.
 */
package app.kam.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FilterDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final TextView dateView;

    public FilterDateSetListener(TextView textView) {
        this.dateView = textView;
    }

    public final void onDateSet(DatePicker view, int i, int i2, int i3) {
        TextView textView = this.dateView;
        int i4 = KamFilterActivity.DEFAULT_POSITION;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            // The picker's zero-based month gets one added before parsing. If parsing fails or
            // returns null, the text view keeps its old text, and the failure case only prints a
            // stack trace.
            Date parse = simpleDateFormat.parse(i3 + "-" + (i2 + 1) + "-" + i);
            if (parse != null) {
                textView.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(parse));
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
    }
}
