/*
 * Handles the shipping country spinner: it takes the id of the chosen customFields entry and asks
 * the activity to load that country's states. "0" marks shipping, while billing uses "1".
 */
package app.handlers;

import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class PrimaryDropdownListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final FinalizeOrderActivity activity;

    public PrimaryDropdownListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        // pos must lie within customFields; there is no range check here.
        activity.shippingCountryId = AppConfig.getInstance().customFields.get(pos).id;
        activity.fetchStates(activity.shippingCountryId, "0");
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) { }
}
