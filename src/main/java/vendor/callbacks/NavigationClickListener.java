package vendor.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_vendor.VendorSelectionActivity;

/**
 * The toolbar's back arrow on the vendor selection screen: leaves the screen the same way as the
 * system back button, without applying the selection.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final VendorSelectionActivity activity;

    public NavigationClickListener(VendorSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
