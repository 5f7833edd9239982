package tabs;

import androidx.annotation.NonNull;

import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Names each tab of the cart/shortlist screen (v3) after the title its page was added with.
 */
public final class TabTitleProvider implements TabLayoutMediator.TabConfigurationStrategy {
    public final ProductCartShortlistV3Activity activity;

    public TabTitleProvider(ProductCartShortlistV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(activity.pagerAdapter.titles.get(position));
    }
}
