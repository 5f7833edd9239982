/*
 * On click, asks the bottom sheet activity for the current location when fine or coarse location
 * permission is already granted. Otherwise it shows a non-cancelable explanation dialog. Its Allow
 * button starts the permission request through LocationPermissionListener, and its Cancel button
 * just closes it.
 */
package app.storeedit;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

import app.compat.ContextCompatHelper;

public final class LocationAccessClickListener implements View.OnClickListener {
    public final StoreLocationBottomSheetActivity activity;

    public LocationAccessClickListener(StoreLocationBottomSheetActivity storeLocationBottomSheetActivity) {
        this.activity = storeLocationBottomSheetActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StoreLocationBottomSheetActivity storeLocationBottomSheetActivity = this.activity;
        // Either permission is enough, so coarse permission alone still leads to
        // requestCurrentLocation.
        if (ContextCompatHelper.checkSelfPermission(storeLocationBottomSheetActivity.activity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompatHelper.checkSelfPermission(storeLocationBottomSheetActivity.activity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            storeLocationBottomSheetActivity.requestCurrentLocation();
            return;
        }
        // The message begins with a string resource read through the activity's context.
        String str = storeLocationBottomSheetActivity.activity.getString(2131951755) + " collects location data to show you our stores closest to you for a quick and better purchase experience";
        AlertDialog.Builder builder = new AlertDialog.Builder(storeLocationBottomSheetActivity);
        // A back press or an outside tap does not close the dialog; only Allow or Cancel does.
        builder.setCancelable(false);
        AlertDialog.Builder title = builder.setTitle("Location Access");
        title.setMessage(str);
        title.setPositiveButton("Allow", new LocationPermissionListener(storeLocationBottomSheetActivity));
        DismissDialogListener dismissDialogListener = new DismissDialogListener();
        title.setNegativeButton("Cancel", dismissDialogListener);
        title.show();
    }
}
