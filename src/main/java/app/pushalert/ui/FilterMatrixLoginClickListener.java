/*
 * Launches the matrix screen in the same way as FilterMatrixClickListener, but only for a
 * logged-in user. When loginData's "is_logged_in" is not "1", it sets AppConfig's extraValueTwo
 * flag and opens LoginActivity instead, leaving pushHandler untouched.
 */
package app.pushalert.ui;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import checks.Preconditions;
import app.ui.AppConfig;

public final class FilterMatrixLoginClickListener implements View.OnClickListener {
    
    public final PushAlertActivity activity;
    public final String featureKey;
    public final String valueA;
    public final String valueB;
    public final String valueC;
    public final String valueD;
    public final String valueE;
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public FilterMatrixLoginClickListener(PushAlertActivity activity, String featureKey, String valueA, String valueB, String valueC, String valueD, String valueE, androidx.appcompat.app.AlertDialog dialog) {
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
        // Any value other than "1" counts as logged out, so "0" and "true" both send the user to
        // login.
        if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            AppConfig.getInstance().extraValueTwo = true;
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            activity.startActivity(loginIntent);
        } else {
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
            MatrixActivity.startFeature(activity, str1, str3, str2, "", valueB, valueD, valueE, valueC);
        }
        // Runs after either branch, so the alert closes whether the user went to login or to the
        // matrix screen.
        dialog.dismiss();
    }
}
