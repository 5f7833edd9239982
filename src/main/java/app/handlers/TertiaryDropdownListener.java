/*
 * Handles the billing country spinner: it takes the id of the chosen customFields entry and loads
 * that country's states with "1" for billing.
 */
package app.handlers;

import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class TertiaryDropdownListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final FinalizeOrderActivity activity;

    public TertiaryDropdownListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        activity.billingCountryId = AppConfig.getInstance().customFields.get(pos).id;
        // Shares customFields with the shipping country spinner, so both spinners index one list.
        activity.fetchStates(activity.billingCountryId, "1");
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) { }
}
