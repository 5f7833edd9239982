package app.kam.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the picked date into the text view as dd-MM-yyyy.
 */
public final class DateSetTextListener2 implements DatePickerDialog.OnDateSetListener {
    public final TextView textView;

    public DateSetTextListener2(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int i3) {
        TextView textView = this.textView;
        int i4 = CreateKamMultiOrderActivity.DEFAULT_INT;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = null;
        try {
            // The picker's month starts at 0, hence the +1; parsing and reformatting pads the
            // fields, so 5, 2 and 2024 become 05-03-2024.
            date = simpleDateFormat.parse(i3 + "-" + (month + 1) + "-" + year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves the text unchanged.
        if (date != null) {
            textView.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date));
        }
    }
}
