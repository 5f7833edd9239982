/*
 * Applies a time chosen in the picker to the add catalogue screen. It stores hour and minute on
 * the activity, sets expiryDateTime to selectedDate plus the 24-hour time, and shows the same
 * moment in 12-hour form with AM or PM.
 */
package app.catalogue;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import app.async.FormValueWriter;
import com.evravan.jewelflowpro.feature_catalogue.AddCatalogueActivity;

import java.util.Calendar;

public final class CatalogueTimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final AddCatalogueActivity activity;

    public CatalogueTimePickerListener(AddCatalogueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        AddCatalogueActivity activity = this.activity;
        activity.hour = hour;
        activity.minute = minute;
        // Calendar only splits the 24-hour value into 12-hour parts; its date is today and plays
        // no part in the result.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        String amPm;
        if (calendar.get(Calendar.AM_PM) == 0) {
            amPm = "AM";
        } else if (calendar.get(Calendar.AM_PM) == 1) {
            amPm = "PM";
        } else {
            amPm = "";
        }
        String h = "" + calendar.get(Calendar.HOUR);
        // Calendar.HOUR is 0 for both midnight and noon, so it is shown as 12: hour 0 gives "12
        // AM" and hour 12 gives "12 PM".
        if (calendar.get(Calendar.HOUR) == 0) {
            h = "12";
        }
        // Minutes are not zero-padded, so 9:05 is stored as "9:5" and shown as "9:5 AM".
        activity.expiryDateTime = activity.selectedDate + " " + hour + ":" + minute;
        TextView expiryDateView = activity.expiryDateView;
        StringBuilder builder = new StringBuilder();
        FormValueWriter.appendParts(builder, activity.selectedDate, " ", h, ":");
        expiryDateView.setText(builder.append(calendar.get(Calendar.MINUTE)).append(" ").append(amPm).toString());
    }
}
