/*
 * Opens a date picker for the current order, initially set to today. The chosen date goes to
 * KarigarAcceptDateListener together with the order id. When the order summary holds a due date,
 * the range of selectable dates is limited by it.
 */
package app.kam.handlers;

import android.app.DatePickerDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Shows a date picker for the order, bounded by the client due date when one is set. */
public final class DeliveryDatePickerClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public DeliveryDatePickerClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        KamOrderTrackingActivity activity = this.activity;
        String kamOrderId = activity.orderDetails.title;
        Calendar now = Calendar.getInstance();
        KarigarAcceptDateListener karigarAcceptDateListener = new KarigarAcceptDateListener(activity, kamOrderId);

        DatePickerDialog dialog = new DatePickerDialog(activity, karigarAcceptDateListener, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // This is the current instant in milliseconds. The parsed due date has no time part, so it
        // falls at the start of that day in the default time zone.
        long today = Calendar.getInstance().getTime().getTime();
        // With an empty summary the picker stays unbounded in both directions.
        if (!this.activity.orderDetails.summary.isEmpty()) {
            try {
                // The due date must be in dd-MM-yyyy; any other form makes parse throw, and the
                // picker is left unbounded.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                Date dueDate = format.parse(this.activity.orderDetails.summary);

                long clientDue = dueDate.getTime();
                // If the due date is still ahead, the range runs from now up to the due date. For
                // example, a due date five days out allows only those five days. If the due date
                // has passed, only the upper bound of today is set, so earlier dates can still be
                // picked.
                if (today < clientDue) {
                    dialog.getDatePicker().setMinDate(today);
                    dialog.getDatePicker().setMaxDate(clientDue);
                } else {
                    dialog.getDatePicker().setMaxDate(today);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dialog.show();
    }
}
