package app.home;

import app.adapter3.BrandingAdapter;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the banner indicator, the stored index and the auto-advance timer in step with the page
 * shown.
 */
public final class SectionPageChangeListener implements ViewPager.OnPageChangeListener {
    public final HomeResponseListener owner;

    public SectionPageChangeListener(HomeResponseListener homeResponseListener) {
        this.owner = homeResponseListener;
    }

    @Override
    public void a(float f, int i, int i2) {
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void c(int i) {
        ((BrandingAdapter) this.owner.fragment.bannerPager.getAdapter()).updateIndicator(i);
        this.owner.fragment.bannerIndex = i;
        // Restarts the timer after a page change so the next auto-advance counts from this page.
        HomeFragment.restartBannerTimer(this.owner.fragment);
    }
}
