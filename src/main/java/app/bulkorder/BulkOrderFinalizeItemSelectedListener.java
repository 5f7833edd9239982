/*
 * Keeps BulkOrderFinalize.selectedClient in step with the client spinner. It looks up the chosen
 * position in the activity's clients list, so the spinner's entries must follow that list's order.
 * Position 0 gives the "-1" placeholder added by the load callback.
 */
package app.bulkorder;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.feature_bulkorder.BulkOrderFinalize;

public final class BulkOrderFinalizeItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final BulkOrderFinalize activity;

    public BulkOrderFinalizeItemSelectedListener(BulkOrderFinalize activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        BulkOrderFinalize activity = this.activity;
        activity.selectedClient = activity.clients.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
