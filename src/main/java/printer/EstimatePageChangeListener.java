package printer;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.evravan.jewelflowpro.feature_printer.PrintEstimateActivity;

/**
 * Keeps the product tab strip of the PrintEstimateActivity on the page the user swiped to.
 */
public final class EstimatePageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final PrintEstimateActivity activity;

    public EstimatePageChangeListener(PrintEstimateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        TabLayout tabs = (TabLayout) activity.binding.tabs;
        TabLayout.Tab tab = tabs.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }
}
