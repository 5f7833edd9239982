package com.evravan.jewelflowpro.common.models;

import android.widget.AdapterView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A from/to pair of a filter form: either two date boxes (fromView/toView, showing "SELECT" or a
 * dd-MM-yyyy date) or two spinners (fromSpinner/toSpinner, whose first entries are "From" and
 * "To").
 */
public final class DateRangeControl {
    public TextView fromView;
    public TextView toView;
    public AdapterView fromSpinner;
    public AdapterView toSpinner;

    private static boolean hasDate(TextView view) {
        if (view == null || view.getText() == null) {
            return false;
        }
        String text = view.getText().toString().trim();
        return !text.isEmpty() && !text.equalsIgnoreCase("SELECT");
    }

    private static Date parse(TextView view) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(view.getText().toString().trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public boolean hasFromDate() {
        return hasDate(fromView);
    }

    public boolean hasToDate() {
        return hasDate(toView);
    }

    /** Both dates are chosen and the from date is not after the to date. */
    public boolean isValidRange() {
        if (!hasFromDate() || !hasToDate()) {
            return false;
        }
        Date from = parse(fromView);
        Date to = parse(toView);
        return from != null && to != null && !from.after(to);
    }

    /** The spinners are either both left on their placeholder or both chosen. */
    public boolean isSelectionValid() {
        boolean fromChosen = fromSpinner != null && fromSpinner.getSelectedItem() != null
                && !"From".equals(fromSpinner.getSelectedItem());
        boolean toChosen = toSpinner != null && toSpinner.getSelectedItem() != null
                && !"To".equals(toSpinner.getSelectedItem());
        return fromChosen == toChosen;
    }
}
