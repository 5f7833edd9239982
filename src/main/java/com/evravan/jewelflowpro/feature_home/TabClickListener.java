package com.evravan.jewelflowpro.feature_home;

import app.callbacks2.CancelCallback;
import app.ui.AppConfig;
import app.ui.UserSession;

import android.view.View;

import com.evravan.jewelflowpro.R;

/**
 * Switches the home screen's segmented control to the browse tab and shows the category list in
 * place of collections. If AppConfig holds no cached categories, it shows the side menu with a
 * title and asks MainActivity to fetch them, hiding the menu again if that fetch is cancelled.
 */
public final class TabClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity = this.activity;
        mainActivity.browseTabButton.setTextColor(mainActivity.segmentActiveFg);
        mainActivity.browseTabButton.setBackground(mainActivity.createRoundedBackground(mainActivity.segmentActiveBg));
        mainActivity.syodTabButton.setBackground(null);
        mainActivity.syodTabButton.setTextColor(mainActivity.segmentInactiveFg);
        // The second tab loses both its drawable and its colour, which leaves it transparent.
        mainActivity.syodTabButton.setBackgroundColor(0);
        mainActivity.browseByText.setText(mainActivity.getString(R.string.label_13));
        mainActivity.categoryRecyclerView.setVisibility(View.VISIBLE);
        mainActivity.collectionRecyclerView.setVisibility(View.GONE);
        // A null or empty cached list triggers the fetch, while a filled list skips it, so
        // repeated taps do not fetch again.
        if (AppConfig.getInstance().categoryList == null || AppConfig.getInstance().categoryList.size() == 0) {
            mainActivity.sideMenu.setVisibility(View.VISIBLE);
            mainActivity.sideMenuTitleText.setText(mainActivity.getString(R.string.label_56));
            String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
            String companyCode = AppConfig.getInstance().companyCode;
            this.activity.fetchCategories(userId, companyCode, 1, true, false, new CancelCallback() {
                @Override
                public void onCancel() {
                    activity.sideMenu.setVisibility(View.GONE);
                }
            });
        }
    }

    public final MainActivity activity;
    public TabClickListener(MainActivity activity) {
        this.activity = activity;
    }


}
