/*
 * Filters the SelectRetailer list through the activity adapter's filterRetailers, both as the
 * query text changes and when it is submitted.
 */
package app.handlers;

import androidx.appcompat.widget.SearchView;

import com.evravan.jewelflowpro.feature_order.SelectRetailer;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    public final SelectRetailer activity;

    public SearchQueryListener(SelectRetailer activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        activity.adapter.filterRetailers(query);
        // Returning true reports the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.adapter.filterRetailers(query);
        // Returning true marks the submit as handled, so SearchView skips its default submit
        // action.
        return true;
    }
}
