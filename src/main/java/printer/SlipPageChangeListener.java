package printer;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.evravan.jewelflowpro.feature_printer.PrintSlipActivity;

/**
 * Keeps the product tab strip of the PrintSlipActivity on the page the user swiped to.
 */
public final class SlipPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final PrintSlipActivity activity;

    public SlipPageChangeListener(PrintSlipActivity activity) {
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
