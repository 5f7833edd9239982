/*
 * Shows the print-slip screen with one pager page per product: the main product and then each of
 * its related products. onCreate inflates the layout, finds four required views in order and
 * throws if one is missing. It then reads the product, the estimate flag and the master name from
 * the intent, builds the shared list of (name, collection) pairs, and applies theme colours.
 * Finally it wires the slip pager adapter, the tab mediator, a page-change listener and the bottom
 * button listener, each of which gets either this activity or the list. getCurrentFragment locates
 * the page currently shown and needs binding from onCreate.
 */
package com.evravan.jewelflowpro.feature_printer;

import printer.ProductTabTitles;

import app.ui.AppConfig;

import app.theme.ThemeColors;

import app.theme.ToolbarHelper;

import app.base.BaseActivity;

import app.product.Product;

import app.slip.listeners.SlipFragment;

import kotlin.Pair;

import cart.SlipPagerAdapter;

import app.work.Logger;

import printer.SlipPageChangeListener;

import printer.SlipClickListener;

import sheets.PrintSlipBinding;

import com.evravan.jewelflowpro.R;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

/**
 * Activity to present slip print pages, one tab for the product and one for each of its related products.
 */
public class PrintSlipActivity extends BaseActivity {
    /**
     * Stays null until every required child view has been located in onCreate.
     */
    public PrintSlipBinding binding;
	/**
	 * Index i matches pager page i; index 0 holds the main product's name and collection.
	 */
	public final ArrayList<Pair<String, String>> tabs = new ArrayList<>();
    public String masterName = "";
    public Product product;
    /**
     * Set from the "is_estimate_2" extra and defaulting to false; in this class it only picks the
     * toolbar title.
     */
    public boolean isEstimate = false;
    public static final int defaultValue = 0;

	/**
	 * Returns null when the fragment for the current position has not been created yet.
	 */
	public static SlipFragment getCurrentFragment(PrintSlipActivity activity) {
		// ViewPager2 tags its fragments with "f" followed by the page position
		return (SlipFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + ((ViewPager2) activity.binding.pager).getCurrentItem());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = getLayoutInflater();
		// Inflated detached from any parent, then set as content only after the required views are
		// confirmed.
		View view = layoutInflater.inflate(2131558498, null, false);
		// id of the view looked up last, reported when it is missing
		int missingId = 2131362130;
		// Each lookup first records its id in missingId, so a failure reports exactly the view
		// that was absent.
		Button button = (Button) Logger.findChildViewById(view, 2131362130);
		if (button != null) {
			missingId = 2131363114;
			LinearLayout bottomBar = (LinearLayout) Logger.findChildViewById(view, 2131363114);
			if (bottomBar != null) {
				LinearLayout body = (LinearLayout) view;
				missingId = 2131363993;
				TabLayout tabLayout = (TabLayout) Logger.findChildViewById(view, 2131363993);
				if (tabLayout != null) {
					missingId = 2131364598;
					ViewPager2 pager = (ViewPager2) Logger.findChildViewById(view, 2131364598);
					if (pager != null) {
						binding = new PrintSlipBinding(body, button, bottomBar, body, tabLayout, pager);
						setContentView(body);

						// A missing "product" extra leaves product null, which makes the activity
						// finish further down.
						if(getIntent() != null && getIntent().hasExtra("product")){
							product = getIntent().getParcelableExtra("product");
						}
						if(getIntent() != null && getIntent().hasExtra("is_estimate_2")){
							isEstimate = getIntent().getBooleanExtra("is_estimate_2", false);
						}
						// The intent's master name wins; otherwise AppConfig's default master is
						// used.
						if(getIntent() != null && getIntent().hasExtra("whichMaster")){
							masterName = getIntent().getStringExtra("whichMaster");
						}
						else {
							masterName = AppConfig.getInstance().defaultMaster;
						}
						// Returning right after finish skips every remaining setup step.
						if(product == null) {
							finish();
							return;
						}
						else {
							// For a product with one related item, tabs becomes two pairs: the
							// product first, then the related one.
							tabs.add(new Pair<>(product.name, product.collection));
							if(product.relatedProducts != null) {
								for (Product p : product.relatedProducts) {
									tabs.add(new Pair<>(p.name, p.collection));
								}
							}
						}

						((LinearLayout) binding.body).setBackgroundColor(ThemeColors.getColor("body_background"));
						((TabLayout) binding.tabs).setBackgroundColor(ThemeColors.getColor("body_background"));

						((TabLayout) binding.tabs).setSelectedTabIndicatorColor(ThemeColors.getColor("nav_bar_foreground_color"));
						((TabLayout) binding.tabs).setTabTextColors(ThemeColors.getColor("nav_bar_foreground_color"),
								ThemeColors.getColor("nav_bar_foreground_color"));

						((LinearLayout) binding.bottomBar).setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
						((Button) binding.button).setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
						((Button) binding.button).getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
						// When the flag is true, the title is the literal "Estimate"; otherwise it
						// is the select_slip string.
						if(isEstimate) {
							new ToolbarHelper().setup(this, null, "Estimate");
						}
						else {
							new ToolbarHelper().setup(this, null, getString(R.string.select_slip));
						}

						// Tabs are visible only with at least one related product; with a single
						// page, the strip is hidden.
						if(product.relatedProducts != null && !product.relatedProducts.isEmpty()) {
							((TabLayout) binding.tabs).setVisibility(View.VISIBLE);
							for (int i = 0; i < tabs.size(); i++) {
								TabLayout.Tab tab = ((TabLayout) binding.tabs).newTab();
								tab.setText(tabs.get(i).getFirst());
								((TabLayout) binding.tabs).addTab(tab, ((TabLayout) binding.tabs).getTabCount() == 0);
							}
						}
						else {
							((TabLayout) binding.tabs).setVisibility(View.GONE);
						}

						((ViewPager2) binding.pager).setAdapter(new SlipPagerAdapter(this, tabs, masterName));
						// The mediator regenerates tabs from the adapter's page count and titles
						// them from the same pair list.
						new TabLayoutMediator((TabLayout) binding.tabs, (ViewPager2) binding.pager, new ProductTabTitles(tabs)).attach();
						((ViewPager2) binding.pager).registerOnPageChangeCallback(new SlipPageChangeListener(this));

						((Button) binding.button).setOnClickListener(new SlipClickListener(this));
						// Returning here keeps the missing-view exception for the failure path
						// only.
						return;
					}
				}
			}
		}
		// The message carries the resource name of the view recorded last in missingId.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}
}
