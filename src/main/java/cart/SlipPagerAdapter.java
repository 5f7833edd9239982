package cart;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import app.slip.listeners.SlipFragment;
import kotlin.Pair;

/**
 * Pages of the print-slip screen: one SlipFragment per tab pair, given the pair's first element
 * as its product id and the master it belongs to.
 */
public final class SlipPagerAdapter extends FragmentStateAdapter {

    public final ArrayList<Pair<String, String>> items;
    public final String master;

    public SlipPagerAdapter(FragmentActivity activity, ArrayList<Pair<String, String>> items, String whichMaster) {
        super(activity);
        this.items = items;
        this.master = whichMaster;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = new SlipFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", items.get(position).getFirst());
        bundle.putString("which_master", master);
        fragment.setArguments(bundle);
        return fragment;
    }
}
