package com.evravan.jewelflowpro.feature_kam.generalorder;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import com.evravan.jewelflowpro.R;

/**
 * A date field of the general-order option form: opens a date picker on today's date and writes
 * the chosen date (year-month-day) into the field.
 */
public final class DropdownDatePickerClickListener implements View.OnClickListener {
    public final AddDropdownItemGeneralActivity activity;
    public final TextView dateField;

    public DropdownDatePickerClickListener(AddDropdownItemGeneralActivity activity, TextView dateField) {
        this.activity = activity;
        this.dateField = dateField;
    }

    @Override
    public void onClick(View v) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            dateField.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            dateField.setTextColor(activity.getResources().getColor(R.color.gray_inactive));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
