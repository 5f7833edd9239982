/*
 * Feeds pages to a ViewPager2 in one of two modes, fixed by which constructor is used. Mode 0
 * serves fragments added through addFragment, with a title string kept alongside each one in
 * whichMaster. Mode 1 holds kotlin Pairs whose first value is a product id. For each page it
 * builds a new SlipFragment carrying that id and the single whichMaster string as arguments.
 */
package cart;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.slip.listeners.SlipFragment;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public final class ProductPagerAdapter extends FragmentStateAdapter {
    public final int mode;
    public final List items;
    /**
     * In mode 0 this is a list of strings, and in mode 1 it is a single String, so its cast
     * depends on mode.
     */
    public final Serializable whichMaster;

    public ProductPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.mode = 0;
        this.items = new ArrayList();
        this.whichMaster = new ArrayList();
    }

    /**
     * Valid only for adapters built in mode 0. In mode 1, whichMaster is a String, so the
     * ArrayList cast throws ClassCastException.
     */
    public void addFragment(Fragment fragment, String string) {
        ((ArrayList) this.items).add(fragment);
        ((ArrayList) this.whichMaster).add(string);
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Fragment createFragment(int i) {
        switch (this.mode) {
            case 0:
                return (Fragment) ((ArrayList) this.items).get(i);
            default:
                // Each entry must be a Pair with a String first value, or the casts here throw.
                String productId = (String) ((Pair) this.items.get(i)).getFirst();
                SlipFragment slipFragment = new SlipFragment();
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                bundle.putString("which_master", (String) this.whichMaster);
                slipFragment.setArguments(bundle);
                return slipFragment;
        }
    }

    public ProductPagerAdapter(FragmentActivity fragmentActivity, ArrayList arrayList, String string) {
        super(fragmentActivity);
        this.mode = 1;
        List list = arrayList;
        this.items = list;
        this.whichMaster = string;
    }
}
