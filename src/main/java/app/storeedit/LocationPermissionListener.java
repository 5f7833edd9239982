/*
 * Allow button handler for the location prompt that asks the system for the permissions listed in
 * StoreLocationBottomSheetActivity.LOCATION_PERMISSIONS.
 */
package app.storeedit;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

import androidx.core.app.ActivityCompat;

public final class LocationPermissionListener implements DialogInterface.OnClickListener {
    public final StoreLocationBottomSheetActivity activity;

    public LocationPermissionListener(StoreLocationBottomSheetActivity storeLocationBottomSheetActivity) {
        this.activity = storeLocationBottomSheetActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Request code 10 is what the activity's permission result callback receives for this
        // request.
        ActivityCompat.requestPermissions(this.activity, StoreLocationBottomSheetActivity.LOCATION_PERMISSIONS, 10);
    }
}
