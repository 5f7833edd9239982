package printer;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import kotlin.Pair;

/**
 * Names each tab of the print screens after its product: the first element of the page's
 * (name, collection) pair.
 */
public final class ProductTabTitles implements TabLayoutMediator.TabConfigurationStrategy {
    public final List<Pair<String, String>> tabs;

    public ProductTabTitles(List<Pair<String, String>> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(tabs.get(position).getFirst());
    }
}
