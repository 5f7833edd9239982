/*
 * Lists the subcategories passed in the launching intent and sends a tap either to MatrixActivity
 * or to a MatrixCategoryFragment for the next level. onCreate reads the "list" and "selectedCat"
 * extras and builds label/count pairs in displayItems in the same order as that list. It then sets
 * a SubCatAdapter, and the item click listener maps each position back to the list. Before
 * navigating, each tap stores the category's code, note, price and unit in the activity's string
 * fields.
 */
package com.evravan.jewelflowpro.feature_category;

import app.ui.AppConfig;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;
import app.category.ui.MatrixCategoryFragment;
import app.category.adapters.SubCatAdapter;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.KeyValuePair;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

import app.util.MapUtils;
import app.compat.ContextCompatHelper;

/**
 * SubCatActivity — Category navigation activity for the subcategories passed in the intent.
 * Clicking a leaf category launches MatrixActivity; a category with subcategories opens them in a fragment.
 */
public class SubCatActivity extends BaseActivity {

	public RelativeLayout headerLayout;
	public ImageView backButton;
	public ListView listView;
	public ArrayList displayItems;
	/**
	 * Set from the tapped category on each click and passed to MatrixActivity; empty until the
	 * first tap.
	 */
	public String categoryId = "";
	public String categoryPosition = "";
	public String categoryGroup = "";
	public String categoryFlag = "";
	/**
	 * Static; holds the latest list passed in by intent, even from another instance. The click
	 * listener reads this instance's own list.
	 */
	public static ArrayList<DesignCategory> subCategories;
	public FragmentManager fragmentManager;
	public androidx.fragment.app.FragmentTransaction fragmentTransaction;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_sub_category);
		TextView title = findViewById(R.id.txt_category_header_title);
		backButton = findViewById(R.id.toolbar_back_button);
		Drawable backArrow = ContextCompatHelper.getDrawable(this, R.drawable.ic_arrow_back);
		backArrow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark),
				PorterDuff.Mode.SRC_ATOP);
		backArrow
				.setColorFilter(
						ThemeColors.getColor(
								"nav_bar_foreground_color"),
						PorterDuff.Mode.SRC_ATOP);
		backButton.setImageDrawable(backArrow);
		headerLayout = findViewById(R.id.toolbar_layout);
		String selectedCategory;
		// Neither the bundle nor "list" is null-checked, so the launching intent must supply both;
		// "selectedCat" falls back to "Categories" as the title.
		Bundle bundle = getIntent().getExtras();
		subCategories = bundle.getParcelableArrayList("list");
		selectedCategory = bundle.getString("selectedCat", "Categories");

		title.setText(selectedCategory);
		headerLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
		title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		displayItems = new ArrayList();
		listView = findViewById(R.id.subcategory_list);
		listView.setDividerHeight(1);

		ArrayList<DesignCategory> allCategories = subCategories;
		displayItems.clear();

		for (int i = 0; i < allCategories.size(); i++) {
			DesignCategory cat = allCategories.get(i);

			// Unlike the top-level screen, this has no null check, so the setting must exist. "no"
			// in any case shows just the name; otherwise it shows "Name (CODE)" with the
			// description upper-cased. The count is the note.
			if (AppConfig.getInstance().settings.get("show_short_code_in_category")
					.toLowerCase().equals("no")) {
				displayItems.add(new KeyValuePair(cat.name, "" + cat.note));
			} else {
				displayItems.add(new KeyValuePair(
						cat.name + " (" + cat.description.toUpperCase() + ")", "" + cat.note));
			}
		}
		SubCatAdapter subCatAdapter = new SubCatAdapter(this, displayItems);
		listView.setAdapter(subCatAdapter);

		ListView listView2 = listView;
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the current list.
				if (position >= SubCatActivity.this.displayItems.size()) {
					return;
				}

				String selectedCatName = ((KeyValuePair) SubCatActivity.this.displayItems.get(position)).key;
				// The children decide the route: none opens the product matrix, otherwise another
				// level is shown.
				ArrayList<DesignCategory> list = allCategories.get(position).children;
				categoryId = allCategories.get(position).code;
				categoryPosition = "" + allCategories.get(position).note;

				categoryGroup = "" + allCategories.get(position).price;

				categoryFlag = "" + allCategories.get(position).unit;

				if (list == null || list.isEmpty()) {

					if (!AppConfig.getInstance().settings.get("show_short_code_in_category")
							.equalsIgnoreCase("no")
							&& selectedCatName.contains("(")) {
						// Cuts the label at the space before the last "(", so "Rings (RG)" becomes "Rings".
						selectedCatName = selectedCatName.substring(0, selectedCatName.lastIndexOf('(') - 1);
					}

					// A first item named "all" clears the filter
					String item = (position == 0 && selectedCatName.equalsIgnoreCase("all")) ? "all_filter" : "filter";
					// The mode is "all_filter" or "filter", and the trailing flag is empty, where
					// the top-level screen passes "No".
					MatrixActivity.startCollection(SubCatActivity.this, item, categoryId, "", selectedCatName, categoryPosition,
							allCategories.get(position).groupName, categoryFlag, categoryGroup, "", AppConfig.getInstance().storeId);
				} else {
					// The children go to a MatrixCategoryFragment under "subcat" with mode "cat".
					// It replaces the container and is pushed on the back stack, so back returns
					// to this list.
					fragmentManager = getSupportFragmentManager();
					MatrixCategoryFragment matrixCategoryFragment = new MatrixCategoryFragment();
					fragmentTransaction = MapUtils.beginTransaction(fragmentManager, fragmentManager);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("subcat", list);
					bundle.putString("selectedCatName", selectedCatName);
					bundle.putString("mode", "cat");
					matrixCategoryFragment.setArguments(bundle);
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
					fragmentTransaction.replace(R.id.subcategory_fragment_container, matrixCategoryFragment, null);
					fragmentTransaction.addToBackStack("subcat1");
					fragmentTransaction.commit();
					// Runs the commit at once instead of on a later main-loop pass.
					getSupportFragmentManager().executePendingTransactions();
				}
				// The options menu is rebuilt after either route.
				invalidateOptionsMenu();
			}
		});
	}
}
