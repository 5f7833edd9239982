/*
 * Opens a date picker for a StoreEdit date field, starting at the date the field shows;
 * DatePickerListener, given the same text view, receives the chosen date.
 */
package app.storeedit;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.Calendar;

import dates.DateFormatter;

public final class DatePickerClickListener implements View.OnClickListener {
    public final StoreEdit storeEdit;
    public final TextView dateView;

    public DatePickerClickListener(StoreEdit storeEdit, TextView textView) {
        this.storeEdit = storeEdit;
        this.dateView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Calendar instance = Calendar.getInstance();
        TextView textView = this.dateView;
        // The field's current text is parsed by DateFormatter, and the picker opens on that date.
        instance.setTime(DateFormatter.parse(textView.getText().toString()));
        int i = StoreEdit.DEFAULT_FLAG;
        StoreEdit storeEdit = this.storeEdit;
        storeEdit.getClass();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, as
        // DatePickerDialog expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(storeEdit, new DatePickerListener(textView), instance.get(1), instance.get(2), instance.get(5));
        // The minimum date is today, so a later date already shown can still be changed to an
        // earlier one.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
        datePickerDialog.show();
    }
}
