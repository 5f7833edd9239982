package app.cart.tabs;

import androidx.annotation.NonNull;

import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

/**
 * Names each tab of the cart/shortlist screen (v2) after the title its page was added with
 * (the adapter keeps the titles in "master", parallel to its pages).
 */
public final class TabConfigStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final ProductCartShortlistV2Activity activity;

    public TabConfigStrategy(ProductCartShortlistV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        List titles = (List) activity.pagerAdapter.master;
        tab.setText((String) titles.get(position));
    }
}
