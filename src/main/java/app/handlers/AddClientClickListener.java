/*
 * Opens the add-client screen from the order finalize screen unless ordersMode is 1. The
 * client_type setting decides whether the current distributor is sent along. The result returns to
 * the activity under request code 3666.
 */
package app.handlers;

import android.content.Intent;

import app.ui.AppConfig;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class AddClientClickListener implements android.view.View.OnClickListener {

    private final FinalizeOrderActivity activity;

    public AddClientClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (activity.ordersMode == 1) {
            return;
        }
        Intent intent = new Intent(activity, AddClient.class);
        final String defaultCType = "1";
        String clientType = AppConfig.getInstance().settings.get("client_type");
        // A missing or empty client_type setting falls back to type "1", so cType is never empty
        // when compared below.
        String cType = (clientType != null) ? clientType : "";
        if (cType.length() == 0) {
            cType = defaultCType;
        }

        // Only type "4" sends distributorId as client_id. Unlike the retailer button, this path
        // does not require a distributor to be chosen first.
        if (cType.equalsIgnoreCase("4")) {
            intent.putExtra("client_id", activity.distributorId);
        }
        intent.putExtra("mode", "Add Client");
        activity.startActivityForResult(intent, 3666);
    }
}
