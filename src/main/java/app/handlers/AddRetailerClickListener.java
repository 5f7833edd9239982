/*
 * Opens the add-client screen in retailer mode, with the same ordersMode block and client_type
 * default as the add-client button. Type "4" needs a distributor chosen first. The screen starts
 * through pickerLauncher, the launcher the retailer picker touch also uses, so both results reach
 * the same callback.
 */
package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import app.theme.ThemeColors;
import app.ui.AppConfig;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

public final class AddRetailerClickListener implements android.view.View.OnClickListener {

    private final FinalizeOrderActivity activity;

    public AddRetailerClickListener(FinalizeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        if (activity.ordersMode == 1) {
            return;
        }
        final String defaultCType = "1";
        String clientType = AppConfig.getInstance().settings.get("client_type");
        String cType = (clientType != null) ? clientType : "";
        if (cType.length() == 0) {
            cType = defaultCType;
        }

        // Type "4" with no distributor chosen stops here with a toast, so client_id is never sent
        // empty.
        if (cType.equalsIgnoreCase("4") && activity.distributorId.isEmpty()) {
            ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.select_dis_first));
            return;
        }

        Intent intent = new Intent(activity, AddClient.class);
        if (cType.equalsIgnoreCase("4")) {
            intent.putExtra("client_id", activity.distributorId);
        }
        intent.putExtra("mode", "Add Retailer");
        activity.pickerLauncher.launch(intent);
    }
}
