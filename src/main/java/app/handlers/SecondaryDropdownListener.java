/*
 * Handles the shipping state spinner: it stores the chosen state's label, not an id, as
 * shippingStateId and loads that state's cities with "0" for shipping.
 */
package app.handlers;

import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class SecondaryDropdownListener implements android.widget.AdapterView.OnItemSelectedListener {

    private final FinalizeOrderActivity activity;

    public SecondaryDropdownListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int pos, long id) {
        // pos must lie within states, since there is no empty or range check here, unlike the
        // billing state listener.
        activity.shippingStateId = AppConfig.getInstance().states.get(pos).label;
        activity.fetchCities(activity.shippingStateId, "0");
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> parent) { }
}
