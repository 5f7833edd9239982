/*
 * Switches the home screen to the design master. It gives the design tab the active colours and
 * rounded background and resets the inventory tab to the inactive look. It then reloads the
 * category menu, refreshes the static home refresh task and updates the search menu.
 */
package app.home.click;

import android.graphics.Color;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;

import app.home.HomeFragment;
import app.ui.AppConfig;

public final class DesignMasterTabClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DesignMasterTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity ma = activity;
        ma.designButton.setTextColor(ma.segmentActiveFg);
        ma.designButton.setBackground(ma.createRoundedBackground(ma.segmentActiveBg));
        // Removing the background first drops the rounded active drawable, and the transparent
        // colour then leaves the inactive tab with no fill.
        ma.inventoryButton.setBackground(null);
        ma.inventoryButton.setTextColor(ma.segmentInactiveFg);
        ma.inventoryButton.setBackgroundColor(Color.TRANSPARENT);
        // Stored before the reload and refresh, so anything reading whichMaster from here on,
        // including the matrix launch listeners, sees the design master.
        AppConfig.getInstance().whichMaster = "design_master";
        ma.loadCategoryMenu("design_master");
        HomeFragment.refreshTask.refresh();
        ma.updateSearchMenuVisibility();
    }
}
