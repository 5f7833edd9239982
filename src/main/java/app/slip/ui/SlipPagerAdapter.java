package app.slip.ui;

import app.ui.AppConfig;
import app.product.Product;
import app.valvaro.dispatch.MultiPurposeHandler;
import app.util.MapUtils;

import android.os.Bundle;
import android.view.ViewGroup;

import app.slip.listeners.EstimateFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;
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
public final class SlipPagerAdapter extends FragmentStatePagerAdapter {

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

    /**
     * Page 0 is the estimate of the main product, page n that of relatedProducts[n - 1]; each page
     * is an EstimateFragment for that product, kept in fragments.
     */
    @Override
    public Fragment getItem(int position) {
        Product product = position == 0 || estimateProduct == null ? estimateProduct : estimateProduct.relatedProducts.get(position - 1);
        EstimateFragment page = new EstimateFragment();
        Bundle args = new Bundle();
        args.putString("productId", product == null ? "" : product.name);
        args.putString("which_master", type);
        page.setArguments(args);
        if (fragments != null) {
            while (fragments.size() <= position) fragments.add(null);
            fragments.set(position, page);
        }
        return page;
    }

    // page count: the main product plus its sub-products
    @Override
    public int getCount() {
        // With no estimate product there is still exactly one page; with two sub-products the
        // count is 3.
        if(estimateProduct != null)
            return (estimateProduct.relatedProducts == null ? 0 : estimateProduct.relatedProducts.size()) + 1;
        return  1;
    }

    // POSITION_NONE: pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        // -2 makes the pager treat every page as changed, so pages are rebuilt on each data change
        // instead of reused.
        return -2;
    }


    // page title
    @Override
    public CharSequence getPageTitle(int position) {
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
    public void setPrimaryItem(ViewGroup container,
                  int position,
                  Object object) {

        Fragment f = (Fragment) object;

        // The pager adapter switches the primary page: the old fragment's menu is hidden and the
        // new one's shown, and (with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) only the new primary
        // fragment reaches RESUMED; nothing is done when the same fragment is set again.
        super.setPrimaryItem(container, position, object);

        // The header view is swapped only when the page index changes or the page's view is not the
        // current header, which avoids a relayout on repeated calls for the same page.
        JfViewPager pager = (JfViewPager) container;
        if(position != selectedPosition || (f != null && pager.headerView != f.getView())) {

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
