/*
 * Opens a date picker dialog over the completion-order screen when a view is clicked, starting at
 * the date shown in a text view. A DateSetTextListener writes the chosen date back into that same
 * text view. The picker blocks dates before the moment of the click.
 */
package app.kam.handlers;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.KamCompleteOrder;

import dates.DateFormatter;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {

    public final KamCompleteOrder activity;
    public final TextView dateView;

    public DatePickerClickListener(KamCompleteOrder kamCompleteOrder, TextView textView) {
        this.activity = kamCompleteOrder;
        this.dateView = textView;
    }

    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        TextView textView = this.dateView;
        // The text view's current text is parsed so that the dialog opens on the date already
        // shown in the field.
        calendar.setTime(DateFormatter.parse(textView.getText().toString()));
        int i = KamCompleteOrder.DEFAULT_INDEX;
        KamCompleteOrder kamCompleteOrder = this.activity;
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes;
        // DateSetTextListener adds one back when it formats the result.
        DatePickerDialog datePickerDialog = new DatePickerDialog(kamCompleteOrder, new DateSetTextListener(textView), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum date is today, so a later date already shown can still be changed to an
        // earlier one.
        datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
        datePickerDialog.show();
    }
}
