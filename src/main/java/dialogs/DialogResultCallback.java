package dialogs;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.evravan.jewelflowpro.common.models.Retailer;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import app.ui.AppConfig;

/**
 * Activity-result dispatcher: what happens with a result depends on resultId, and target must be
 * the type that case casts to, or the cast throws.
 */
public final class DialogResultCallback implements ActivityResultCallback<ActivityResult> {

    public final Object target;
    public final int resultId;

    public DialogResultCallback(Object target, int resultId) {
        this.target = target;
        this.resultId = resultId;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (resultId) {
            case 13: {
                // The finalize screen's retailer picker (SelectRetailer) or "add retailer" screen
                // (AddClient) returned a "selectedRetailer". A new retailer ("from" AddClient)
                // makes the retailer list reload with it preselected; a picked one is selected
                // in the spinner already holding the list.
                FinalizeOrderActivity activity = (FinalizeOrderActivity) target;
                Intent data = result.getData();
                if (result.getResultCode() != Activity.RESULT_OK || data == null) {
                    return;
                }
                Object extra = data.getSerializableExtra("selectedRetailer");
                if (!(extra instanceof Retailer)) {
                    return;
                }
                Retailer retailer = (Retailer) extra;
                activity.retailerId = retailer.id;
                if ("AddClient".equals(data.getStringExtra("from"))) {
                    activity.fetchRetailersOrDistributors("R", retailer.id);
                    return;
                }
                if (activity.retailerSpinner != null) {
                    for (int i = 0; i < AppConfig.getInstance().retailers.size(); i++) {
                        if (AppConfig.getInstance().retailers.get(i).id.equals(retailer.id)) {
                            activity.retailerSpinner.setSelection(i);
                            break;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
