/*
 * Handles a tap that opens the matrix screen from a push alert. It clears the activity's
 * pushHandler, picks the mode and the slot for valueA from featureKey, starts MatrixActivity and
 * dismisses the dialog, with no login check.
 */
package app.pushalert.ui;

import android.view.View;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

public final class FilterMatrixClickListener implements View.OnClickListener {
    
    public final PushAlertActivity activity;
    public final String featureKey;
    public final String valueA;
    public final String valueB;
    public final String valueC;
    public final String valueD;
    public final String valueE;
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public FilterMatrixClickListener(PushAlertActivity activity, String featureKey, String valueA, String valueB, String valueC, String valueD, String valueE, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.featureKey = featureKey;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        activity.pushHandler.clear();
        String str1;
        String str2;
        String str3;
        // featured notices pass valueA in the third slot, all others in the second
        if (featureKey.equalsIgnoreCase("featured")) {
            str1 = "featuredBased";
            str2 = valueA;
            str3 = "";
        } else {
            str1 = "filter";
            str2 = "";
            str3 = valueA;
        }
        // The trailing values go in the order valueB, valueD, valueE, valueC, not in field order.
        MatrixActivity.startFeature(activity, str1, str3, str2, "", valueB, valueD, valueE, valueC);
        dialog.dismiss();
    }
}
