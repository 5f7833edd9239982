/*
 * Click handler that passes the held activity to
 * StoreLocationBottomSheetActivity.launchStoreListing and keeps no other state.
 */
package app.storeedit;

import android.view.View;

import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;

public final class LocationSheetClickListener implements View.OnClickListener {
    public final StoreLocationBottomSheetActivity activity;

    public LocationSheetClickListener(StoreLocationBottomSheetActivity storeLocationBottomSheetActivity) {
        this.activity = storeLocationBottomSheetActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StoreLocationBottomSheetActivity.launchStoreListing(this.activity);
    }
}
