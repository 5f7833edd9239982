/*
 * Spinner listener for the lead-through choice. Each pick recolours the visible item with the
 * theme colour and writes to AddLead's selectedLeadThroughId, with no network call.
 */
package app.addlead.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.theme.ThemeColors;

import com.evravan.jewelflowpro.feature_lead.AddLead;

/**
 * Stores the selected lead-through id, taken from namePairs by position.
 */
public final class LeadThroughSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddLead activity;

    public LeadThroughSpinnerListener(AddLead activity) {
        this.activity = activity;
    }

    @Override public void onItemSelected(android.widget.AdapterView<?> parent, View view, int i, long id) {
        // Child 0 can be null before the spinner lays out its selected view, so the colour is
        // applied only when it exists.
        if (parent.getChildAt(0) != null) {
            ((TextView)parent.getChildAt(0)).setTextColor(ThemeColors.getColor("login_register_fg_color"));
        }
        // Assumes namePairs lines up with the spinner's items.
        activity.selectedLeadThroughId = activity.namePairs.get(i).key;
    }
    @Override public void onNothingSelected(android.widget.AdapterView<?> parent) {}
}
