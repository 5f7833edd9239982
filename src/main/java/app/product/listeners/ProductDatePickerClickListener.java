/*
 * Opens a date picker that starts on the date currently shown in a text field, and gives that
 * field to a DateSetListener, which receives the chosen date.
 */
package app.product.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.Calendar;

import dates.DateFormatter;

public final class ProductDatePickerClickListener implements View.OnClickListener {
    public final TextView dateField;
    public final AddUpdateProductActivity activity;

    public ProductDatePickerClickListener(AddUpdateProductActivity activity, TextView dateField) {
        this.activity = activity;
        this.dateField = dateField;
    }

    @Override
    public final void onClick(View v) {
        // The calendar is set from the field's parsed text so the picker opens on that date rather
        // than today.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateFormatter.parse(this.dateField.getText().toString()));

        AddUpdateProductActivity addUpdateProductActivity = this.activity;
        DateSetListener dateListener = new DateSetListener(this.dateField);

        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The month is zero-based,
        // which is what DatePickerDialog expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(addUpdateProductActivity, dateListener, selectedDate.get(1), selectedDate.get(2), selectedDate.get(5));
        // The minimum date is today, so a later date already in the field can still be changed to an earlier one.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
        // The minimum is set to the current instant, so days before today cannot be selected.
        datePickerDialog.show();
    }
}
