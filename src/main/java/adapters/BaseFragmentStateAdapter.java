package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.HashMap;

/**
 * Fragment pager adapter that remembers the fragment it created for each position, so the screen
 * can reach the page it shows ({@code fragments.get(position)}; null for a page not created yet).
 * Subclasses say how a page is made in {@link #createPage(int)}.
 */
public abstract class BaseFragmentStateAdapter extends FragmentStateAdapter {

    public final HashMap<Integer, Fragment> fragments = new HashMap<>();

    public BaseFragmentStateAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /** Makes the fragment of the page at this position. */
    @NonNull
    public abstract Fragment createPage(int position);

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        Fragment page = createPage(position);
        fragments.put(position, page);
        return page;
    }
}
