/*
 * Switches the home screen to the design master. The design tab takes the active text colour and
 * background, and the inventory tab takes the inactive ones. The shared AppConfig records
 * "design_master", and then the host MainActivity and the static master-change listener are told
 * of the switch. InventoryTabClickListener does the same with the roles swapped.
 */
package app.home;

import app.ui.AppConfig;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class DesignTabClickListener implements View.OnClickListener {
    public final HomeFragment homeFragment;
    public DesignTabClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = homeFragment;
        fragment.designTabButton.setTextColor(fragment.activeTabTextColor);
        fragment.designTabButton.setBackground(HomeFragment.createTabBackground(fragment.activeTabColor, fragment.activeTabBorderColor));
        fragment.inventoryTabButton.setTextColor(fragment.inactiveTabTextColor);
        fragment.inventoryTabButton.setBackground(HomeFragment.createTabBackground(fragment.inactiveTabColor, fragment.inactiveTabBorderColor));
        // The shared setting is written before the MainActivity calls. The casts below need the
        // fragment's host to be a MainActivity.
        AppConfig.getInstance().whichMaster = "design_master";
        ((MainActivity) fragment.getActivity()).highlightSegment("design_master");
        ((MainActivity) fragment.getActivity()).loadCategoryMenu("design_master");
        ((MainActivity) fragment.getActivity()).updateSearchMenuVisibility();
        // Notified last, after the segment is highlighted and the category and search menus have
        // been updated for the new master.
        HomeFragment.masterChangeListener.onMasterChanged();
    }
}
