/*
 * Keeps the home banner pager in step with the selected page: only the selected page is played,
 * the fragment records its index, and the banner timer is restarted.
 */
package app.home;

import app.adapter3.BrandingAdapter;

import androidx.viewpager.widget.ViewPager;

public final class SectionPageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeResponseListener owner;

    public SectionPageChangeListener(HomeResponseListener homeResponseListener) {
        this.owner = homeResponseListener;
    }

    /**
     * Scroll progress and scroll state changes are ignored; only a settled page selection acts.
     */
    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        ((BrandingAdapter) this.owner.fragment.bannerPager.getAdapter()).playOnlyAt(i);
        this.owner.fragment.bannerIndex = i;
        HomeFragment.restartBannerTimer(this.owner.fragment);
    }
}
