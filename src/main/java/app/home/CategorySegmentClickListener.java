/*
 * Handles a tap on the category segment button. If the shared category list is missing or empty,
 * it shows a loader and asks the main activity to fetch categories for the stored user and
 * company. Otherwise it restyles the two segment buttons with theme colours and has the home
 * fragment build category views from that list. The activity and fragment are both reached through
 * the HomeResponseListener owner.
 */
package app.home;

import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.ui.UserSession.UserPrefs;

import android.view.View;
import android.widget.Button;

import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class CategorySegmentClickListener implements View.OnClickListener {
    public final Button activeButton;
    public final Button inactiveButton;
    public final HomeResponseListener owner;

    public CategorySegmentClickListener(HomeResponseListener homeResponseListener, Button button, Button button2) {
        this.owner = homeResponseListener;
        this.activeButton = button;
        this.inactiveButton = button2;
    }

    @Override
    public void onClick(View view) {
        // Categories not loaded yet: fetch them first
        if (AppConfig.getInstance().categoryList == null || AppConfig.getInstance().categoryList.size() == 0) {
            // The loader shown here is dismissed by CategoryLoaderDismissCallback.
            LoadingDialogManager.getInstance().showLoader(this.owner.fragment.getActivity());
            ((MainActivity) this.owner.fragment.getActivity()).fetchCategories(UserPrefs.resolveSetting(UserSession.prefs, "user_id"), AppConfig.getInstance().companyCode, 1, true, false, new CategoryLoaderDismissCallback(this));
            // Returning here skips the restyling and view building for this tap, so only the fetch
            // is started.
            return;
        }
        this.activeButton.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));
        this.activeButton.setBackground(this.owner.fragment.createSolidBackground(ThemeColors.getColor("menu_segment_active_bg")));
        this.inactiveButton.setBackground(null);
        this.inactiveButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
        this.inactiveButton.setBackgroundColor(ThemeColors.getColor("menu_segment_inactive_bg"));
        // Builds from the same shared list checked above, so the list is non-empty at this point.
        this.owner.fragment.buildCategoryViews(AppConfig.getInstance().categoryList, true, "CATEGORY");
    }
}
