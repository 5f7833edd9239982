/*
 * Switches the home screen to the inventory master. The inventory tab takes the active text colour
 * and background, and the design tab takes the inactive ones. AppConfig records
 * "inventory_master", and then the host MainActivity and the static master-change listener are
 * told of the switch. DesignTabClickListener does the same with the roles swapped.
 */
package app.home;

import app.ui.AppConfig;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class InventoryTabClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;
    public InventoryTabClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = homeFragment;
        fragment.inventoryTabButton.setTextColor(fragment.activeTabTextColor);
        fragment.inventoryTabButton.setBackground(HomeFragment.createTabBackground(fragment.activeTabColor, fragment.activeTabBorderColor));
        fragment.designTabButton.setTextColor(fragment.inactiveTabTextColor);
        fragment.designTabButton.setBackground(HomeFragment.createTabBackground(fragment.inactiveTabColor, fragment.inactiveTabBorderColor));
        // The shared setting is written before the MainActivity calls. Each cast below needs the
        // fragment's host to be a MainActivity.
        AppConfig.getInstance().whichMaster = "inventory_master";
        ((MainActivity) fragment.getActivity()).highlightSegment("inventory_master");
        ((MainActivity) fragment.getActivity()).loadCategoryMenu("inventory_master");
        ((MainActivity) fragment.getActivity()).updateSearchMenuVisibility();
        // Notified last, after the segment highlight, the category menu and the search menu
        // visibility are updated.
        HomeFragment.masterChangeListener.onMasterChanged();
    }
}
