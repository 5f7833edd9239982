/*
 * Reacts to a page selection in the view pager. Page 0 jumps to the first page whenever pageTitles
 * is non-empty. Any other page i takes the media ids of related product i - 1 and jumps to the
 * page whose title equals the first id; if several titles match, the last one wins. Afterwards,
 * the current product fragment's view becomes the pager's header view, and a layout pass is
 * requested so the new header is measured.
 */
package app.cart.listeners;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Handles page rendering.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final CatalogueFragment fragment;
    public PageChangeListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onPageScrolled(int i, float v, int i1) {  }
    @Override public final void onPageScrollStateChanged(int i) { }
    @Override public final void onPageSelected(int i) {
        CatalogueFragment x = fragment;
        CatalogueFragment y = fragment;
        if (i == 0) {
            if (x.pageTitles.size() > 0) {
                fragment.viewPager.setCurrentItem(0);
            }
        } else {
            ArrayList<String> relatedProductIds = y.product.relatedProducts.get(i - 1).mediaIds;
            for (i = 0; i < x.pageTitles.size(); i++) {
                if (relatedProductIds != null && relatedProductIds.size() > 0 && x.pageTitles.get(i).equals(relatedProductIds.get(0))) {
                    fragment.viewPager.setCurrentItem(i);
                }
            }
        }
        Fragment currentFragment = x.getCurrentProductFragment();
        fragment.pager.headerView = currentFragment.getView();
        fragment.pager.requestLayout();
    }
}
