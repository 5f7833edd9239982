/*
 * Switches the home screen to the inventory master, mirroring DesignMasterTabClickListener with
 * the two tabs' roles swapped. It highlights the inventory tab, resets the design tab, reloads the
 * category menu, refreshes the home task and updates the search menu.
 */
package app.home.click;

import android.graphics.Color;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.home.HomeFragment;
import app.ui.AppConfig;

public final class InventoryMasterTabClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public InventoryMasterTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity ma = activity;
        ma.inventoryButton.setTextColor(ma.segmentActiveFg);
        ma.inventoryButton.setBackground(ma.createRoundedBackground(ma.segmentActiveBg));
        ma.designButton.setBackground(null);
        ma.designButton.setTextColor(ma.segmentInactiveFg);
        ma.designButton.setBackgroundColor(Color.TRANSPARENT);
        // Stored before the reload and refresh, so anything reading whichMaster from here on,
        // including the matrix launch listeners, sees the inventory master.
        AppConfig.getInstance().whichMaster = "inventory_master";
        ma.loadCategoryMenu("inventory_master");
        HomeFragment.refreshTask.refresh();
        ma.updateSearchMenuVisibility();
    }
}
