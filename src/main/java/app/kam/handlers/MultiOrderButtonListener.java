package app.kam.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamOrderActivity;

/**
 * Action code 0 adds a retailer; any other value starts a new item in the multi-order.
 */
public final class MultiOrderButtonListener implements View.OnClickListener {
    public final int action;
    public final CreateKamMultiOrderActivity activity;

    public MultiOrderButtonListener(CreateKamMultiOrderActivity createKamMultiOrderActivity, int action) {
        this.action = action;
        this.activity = createKamMultiOrderActivity;
    }

    @Override
    public final void onClick(View view) {
        CreateKamMultiOrderActivity activity = this.activity;
        switch (this.action) {
            case 0:
                int i = CreateKamMultiOrderActivity.DEFAULT_INT;
                String strM = AppConfig.getInstance().loginData.get("client_type");
                if (strM == null) {
                    strM = "";
                }
                // A missing or empty client_type counts as "1".
                if (strM.length() == 0) {
                    strM = "1";
                }
                // For client type "4" a distributor must be chosen first, because its id goes to
                // the add-client form.
                if (strM.equalsIgnoreCase("4") && activity.selectedDistributorId.length() == 0) {
                    ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.plese_select_client));
                } else {
                    Intent intent = new Intent(activity, (Class<?>) AddClient.class);
                    String strM2 = AppConfig.getInstance().loginData.get("client_type");
                    if (strM2 == null) {
                        strM2 = "";
                    }
                    if (strM2.length() == 0) {
                        strM2 = "1";
                    }
                    if (strM2.equalsIgnoreCase("4")) {
                        intent.putExtra("client_id", activity.selectedDistributorId);
                    }
                    intent.putExtra("mode", "Add Retailer JewelKam");
                    activity.startActivity(intent);
                }
                break;
            default:
                ActivityResultLauncher<Intent> activityResultLauncher = activity.createOrderLauncher;
                Intent intent2 = new Intent(activity, (Class<?>) CreateKamOrderActivity.class);
                // Uses the result launcher so the new item comes back to this screen.
                intent2.putExtra("mode", "MULTI_NEW_ORDER");
                activityResultLauncher.launch(intent2);
                break;
        }
    }
}
