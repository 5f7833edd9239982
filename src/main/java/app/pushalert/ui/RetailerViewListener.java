/*
 * On click, clears the activity's pushHandler, starts RetailerListActivity with the notice's
 * retailerId under the "retailerId" extra key, and dismisses the alert. The dismissal comes after
 * the launch, so any dismiss listener that finishes the activity runs only once the retailer list
 * has been started.
 */
package app.pushalert.ui;

import android.content.Intent;
import android.view.View;

import app.notice.RetailerNotice;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;

public final class RetailerViewListener implements View.OnClickListener {
    public final PushAlertActivity activity;
    public final RetailerNotice retailer;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RetailerViewListener(PushAlertActivity activity, RetailerNotice retailer, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.retailer = retailer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.pushHandler.clear();
        Intent intent = new Intent(activity, RetailerListActivity.class);
        intent.putExtra("retailerId", retailer.retailerId);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
