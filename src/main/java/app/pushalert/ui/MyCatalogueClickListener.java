/*
 * Opens the user's catalogue in the matrix screen from a push alert, but only for a logged-in
 * user; others get AppConfig's extraValueOne flag set and are sent to LoginActivity. The dialog
 * closes on both paths.
 */
package app.pushalert.ui;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import checks.Preconditions;
import app.ui.AppConfig;

public final class MyCatalogueClickListener implements View.OnClickListener {
    
    public final PushAlertActivity activity;
    public final String userField;
    public final String valueB;
    public final String valueC;
    public final String valueD;
    public final String valueE;
    public final androidx.appcompat.app.AlertDialog dialog;
    
    public MyCatalogueClickListener(PushAlertActivity activity, String userField, String valueB, String valueC, String valueD, String valueE, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.userField = userField;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        // Logged in means loginData's "is_logged_in" equals "1"; any other value takes the login
        // path, where pushHandler is left as it was.
        if (!Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            AppConfig.getInstance().extraValueOne = true;
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            activity.startActivity(loginIntent);
        } else {
            activity.pushHandler.clear();
            // The mode is fixed to "my_catalogue", the next two strings are empty and userField
            // goes fourth, with valueB to valueE in field order.
            MatrixActivity.startFeature(activity, "my_catalogue", "", "", userField, valueB, valueC, valueD, valueE);
        }
        dialog.dismiss();
    }
}
