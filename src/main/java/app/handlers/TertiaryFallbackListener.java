/*
 * Handles the billing state spinner: it stores the chosen state's label as billingStateId and
 * loads its cities with "1" for billing.
 */
package app.handlers;

import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class TertiaryFallbackListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final FinalizeOrderActivity activity;

    public TertiaryFallbackListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        // With an empty billingStates list nothing is stored or fetched.
        if (!AppConfig.getInstance().billingStates.isEmpty()) {
            activity.billingStateId = AppConfig.getInstance().billingStates.get(pos).label;
            activity.fetchCities(activity.billingStateId, "1");
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) { }
}
