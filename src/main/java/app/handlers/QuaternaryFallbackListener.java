/*
 * Handles the billing city spinner. If billingCities is empty, selecting triggers a reload of
 * cities for the current billingStateId, with "1" marking billing.
 */
package app.handlers;

import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class QuaternaryFallbackListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final FinalizeOrderActivity activity;

    public QuaternaryFallbackListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        if (!AppConfig.getInstance().billingCities.isEmpty()) {
            // The selected id is read but not stored.
            String selectedId = AppConfig.getInstance().billingCities.get(pos).label;
        } else {
            // The retry uses billingStateId as the state selection left it, and may be empty if no
            // state was chosen.
            activity.fetchCities(activity.billingStateId, "1");
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) { }
}
