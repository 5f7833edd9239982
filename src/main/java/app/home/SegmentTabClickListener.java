/*
 * Handles a tap on the collection segment button. It styles the tapped button as active and the
 * other as inactive using theme colours, then asks the main activity to fetch collections for the
 * company. CollectionTabListener builds the collection views once they are ready.
 */
package app.home;

import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.view.View;
import android.widget.Button;

import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class SegmentTabClickListener implements View.OnClickListener {
    public final Button activeButton;
    public final Button inactiveButton;
    public final HomeResponseListener owner;

    public SegmentTabClickListener(HomeResponseListener homeResponseListener, Button button, Button button2) {
        this.owner = homeResponseListener;
        this.activeButton = button;
        this.inactiveButton = button2;
    }

    @Override
    public void onClick(View view) {
        this.activeButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
        this.activeButton.setBackground(this.owner.fragment.createSolidBackground(ThemeColors.getColor("menu_segment_active_bg")));
        this.inactiveButton.setBackground(null);
        this.inactiveButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
        this.inactiveButton.setBackgroundColor(ThemeColors.getColor("menu_segment_inactive_bg"));
        ((MainActivity) this.owner.fragment.getActivity()).fetchCollection(AppConfig.getInstance().companyCode, "homeScreen", new CollectionTabListener(this));
    }
}
