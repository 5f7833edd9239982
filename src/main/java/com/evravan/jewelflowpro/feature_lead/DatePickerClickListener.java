package com.evravan.jewelflowpro.feature_lead;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 *
 * Opens a date picker dialog and writes the chosen date into the given field.
 */
public final class DatePickerClickListener implements View.OnClickListener 
{

	/**
	 * Opens a date picker set to today and writes the chosen date into dateField.
	 */
	@Override 
	public final void onClick(View view) {

		final Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog.OnDateSetListener datePickerListener = (picker, selectedYear, selectedMonth, selectedDay) -> {
			// The picker's month starts at 0, so 1 is added; March 5, 2024 comes out as
			// "2024-3-5", with no zero padding.
			dateField.setText(selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay);
			// After a date is picked, the text colour changes from the hint style to the entered
			// style.
			dateField.setTextColor(activity.getResources().getColor(2131099687));
		};

		DatePickerDialog datePickerDialog = new DatePickerDialog(activity, datePickerListener, year, month, day);
		datePickerDialog.show();
	}

	public final AddLead activity;

	public final TextView dateField;

	/**
	 * Constructor to initialize the AddLead activity and the date field.
	 *
	 * @param activity   The AddLead activity.
	 * @param dateField  The TextView to display the selected date.
	 */
	public DatePickerClickListener(AddLead activity, TextView dateField) {
		this.activity = activity;
		this.dateField = dateField;
	}

}
