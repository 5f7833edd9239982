/*
 * Handles the shipping city spinner. If the cities list is empty, selecting triggers a reload of
 * cities for the current shippingStateId.
 */
package app.handlers;

import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class SecondaryFallbackListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final FinalizeOrderActivity activity;

    public SecondaryFallbackListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        if (!AppConfig.getInstance().cities.isEmpty()) {
            // The selected id is read but not stored.
            String selectedId = AppConfig.getInstance().cities.get(pos).label;
        } else {
            // "0" keeps the reload on the shipping side, matching the shipping state listener that
            // set shippingStateId.
            activity.fetchCities(activity.shippingStateId, "0");
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) { }
}
