package app.slip.ui;

import app.ui.AppConfig;
import app.product.Product;
import app.valvaro.dispatch.MultiPurposeHandler;
import app.util.MapUtils;

import android.view.ViewGroup;

import androidx.fragment.app.D_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.utils.jfview.JfViewPager;

import java.util.ArrayList;

/**
 * Pager adapter for the slip screen: one page for the estimate product and one per sub-product,
 * with the current page's view handed to the pager as its header.
 */
public final class SlipPagerAdapter extends D_2 {

    public final ArrayList<Fragment> fragments;
    public final MultiPurposeHandler handler;
    public int selectedPosition = -1;
    public boolean initialized = false;

    public final String name, code, category, type;
    public final int pageCount;
    public final ArrayList<CartItem.CartProduct> items;
    public final ArrayList<Boolean> selections;
    public final ArrayList<String> labels;
    public final String title;
    public String current_title = "";
    public final Product estimateProduct;


    public SlipPagerAdapter(FragmentManager fm, Product estimateProduct, String name, String code, String category, int pageCount,
                            String type, ArrayList<CartItem.CartProduct> items, ArrayList<Boolean> selections, ArrayList<Fragment> fragments, ArrayList<String> labels, String title, MultiPurposeHandler handler) {
        super(fm);
        this.estimateProduct = estimateProduct;
        this.name = name;
        this.code = code;
        this.category = category;
        this.type = type;
        this.pageCount = pageCount;
        this.items = items;
        this.selections = selections;
        this.labels = labels;
        this.handler = handler;
        this.fragments = fragments;
        this.title = title;

        // The caller's fragment list is emptied here, so any fragments it held before are dropped
        // from that shared list.
        if (this.fragments != null) this.fragments.clear();
    }

    // page count: the main product plus its sub-products
    @Override
    public int c() {
        // With no estimate product there is still exactly one page; with two sub-products the
        // count is 3.
        if(estimateProduct != null)
            return estimateProduct.subProductCount + 1;
        return  1;
    }

    // POSITION_NONE: pages are always recreated
    @Override
    public int d() {
        // -2 makes the pager treat every page as changed, so pages are rebuilt on each data change
        // instead of reused.
        return -2;
    }


    // page title
    @Override
    public CharSequence e(int position) {
        if (estimateProduct!=null){
            String metal="";
            // Each settings.get result is dereferenced directly, so these keys must be present in
            // the settings map.
            if(AppConfig.getInstance().settings.get("subproduct_title_type").equalsIgnoreCase("static")){
                // In static mode every page gets the same configured title; both branches read the
                // same key.
                if(position==0)
                    metal = AppConfig.getInstance().settings.get("subproduct_title_type_static");
                else
                    metal=AppConfig.getInstance().settings.get("subproduct_title_type_static");
            }
            else {
                // Page 0 is the main product; page n uses relatedProducts[n - 1], so
                // relatedProducts needs at least subProductCount entries.
                if(position==0)
                    metal = estimateProduct.collection;
                else
                    metal = estimateProduct.relatedProducts.get(position - 1).collection;
            }
            return metal;

        }
        return "";
    }

    // set primary item
    @Override
    public void k(ViewGroup container,
                  int position,
                  Object object) {

        Fragment f = (Fragment) object;

        // Switching the primary page hides the old fragment's menu and shows the new one's;
        // nothing is done when the same fragment is set again.
        if (f != h) {
            if (h != null) {
                h.setMenuVisibility(false);
                // 1: only the current fragment is resumed
                if (d != 1) {
                    h.setUserVisibleHint(false);
                } else {
                    // The transaction is created lazily and shared, so the old and new fragment
                    // state changes land in one transaction.
                    if (e == null) {
                        e = MapUtils.beginTransaction(c, c);
                    }
                    // The outgoing fragment is capped at STARTED so only the new primary fragment
                    // reaches RESUMED.
                    e.n(h, Lifecycle.State.STARTED);
                }
            }
            f.setMenuVisibility(true);
            if (d != 1) {
               f.setUserVisibleHint(true);
            } else {
                if (e == null) {
                    e = MapUtils.beginTransaction(c, c);
                }
                e.n(f,  Lifecycle.State.RESUMED);
            }

            // h is updated only after both fragments have been switched, so the next call compares
            // against this fragment.
            h = f;
        }

        // The header view is swapped only when the page index changes, which avoids a relayout on
        // repeated calls for the same page.
        if(position != selectedPosition) {
            JfViewPager pager = (JfViewPager) container;

            // If the fragment has no view yet, selectedPosition is left unchanged so a later call
            // for the same position tries again.
            if (f == null || f.getView() == null) {
                return;
            }
            this.selectedPosition = position;
            pager.headerView = f.getView();
            pager.requestLayout();
        }
    }
}
