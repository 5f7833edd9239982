/*
 * Supplies ViewPager2 pages in one of two modes, fixed by which constructor is used. The
 * three-argument constructor sets mode 1. In mode 1, items holds pairs whose first value is a
 * product id, and each page is a new EstimateFragment built from that id and the shared master
 * string. The one-argument constructor sets mode 0. In mode 0, items and master start as empty
 * lists, addFragment appends to them, and the stored fragments are returned as pages. getItemCount
 * and createFragment both branch on mode, so the list contents must match the mode.
 */
package app.cart.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.slip.listeners.EstimateFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ProductPairPagerAdapter extends FragmentStateAdapter {

    public final List items;
    public final Serializable master;

    // 0: fragments added with their titles; 1: one product page per pair
    public final int mode;

    /**
     * The list is stored by reference, so the pager reads whatever it holds each time it asks for
     * a count or a page.
     */
    public ProductPairPagerAdapter(FragmentActivity fragmentActivity, ArrayList productPairList, String whichMaster) {
        super(fragmentActivity);
        this.mode = 1;
        Intrinsics.checkNotNullParameter(fragmentActivity, "fragmentActivity");
        Intrinsics.checkNotNullParameter(productPairList, "productPairList");
        Intrinsics.checkNotNullParameter(whichMaster, "whichMaster");
        this.items = productPairList;
        this.master = whichMaster;
    }

    @Override
    public int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.items).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public Fragment createFragment(int position) {
        switch (this.mode) {
            case 0:
                return (Fragment) ((ArrayList) this.items).get(position);
            default: {
                // Only the pair's first value is read; for example, a pair ("P12", x) gives a page
                // whose productId argument is "P12".
                String pairId = (String) ((Pair) this.items.get(position)).getFirst();
                Fragment fragment = new EstimateFragment();
                Bundle bundle = new Bundle();
                bundle.putString("productId", pairId);
                bundle.putString("which_master", (String) this.master);
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }

    public void addFragment(Fragment fragment, String master) {
        ((ArrayList) this.items).add(fragment);
        ((ArrayList) this.master).add(master);
    }

    public ProductPairPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.mode = 0;
        List arrayList = new ArrayList();
        this.items = arrayList;
        ArrayList arrayList2 = new ArrayList();
        this.master = arrayList2;
    }
}
