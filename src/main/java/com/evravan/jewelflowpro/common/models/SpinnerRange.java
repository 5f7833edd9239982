/*
 * Pairs two spinners that pick the ends of a range. It checks that neither still shows its "From"
 * or "To" placeholder, and formats the pick as "A to B".
 */
package com.evravan.jewelflowpro.common.models;

import android.widget.Spinner;

public final class SpinnerRange {
    public final Spinner fromSpinner;
    public final Spinner toSpinner;

    public SpinnerRange(Spinner fromSpinner, Spinner toSpinner) {
        this.fromSpinner = fromSpinner;
        this.toSpinner = toSpinner;
    }

    /**
     * Both spinners need a selected item, because equals is called on getSelectedItem().
     */
    public boolean isSelectionValid() {
        return fromSpinner != null && toSpinner != null &&
                !fromSpinner.getSelectedItem().equals("From") &&
                !toSpinner.getSelectedItem().equals("To");
    }

    public String getRangeText() {
        String start = fromSpinner != null
                ? fromSpinner.getSelectedItem() + " to "
                : "";
        String end = toSpinner != null
                ? String.valueOf(toSpinner.getSelectedItem())
                : "";
        return start + end;
    }
}
