/*
 * Builds the top-level category list from AppConfig's shared categories and sends a tap either to
 * MatrixActivity or to a subcategory fragment. onCreate themes the toolbar, turns each root
 * category into a label/count pair in displayItems and hands that list to CategoryAdapter. The
 * adapter's name-click listener maps the row position back to the same index in the static
 * allCategories, so both lists must keep the same order and length. Before navigating, each tap
 * records the category's code, note, price and unit in the activity's string fields.
 */
package com.evravan.jewelflowpro.feature_category;

import app.ui.AccountSession;
import app.ui.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;
import app.category.ui.CategoryListFragment;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.KeyValuePair;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.MapUtils;
import app.compat.ContextCompatHelper;
import app.work.Logger;

/**
 * SearchByCategoriesActivity — Top-level category browsing activity.
 * Shows category list with counts. Clicking a category without subcategories launches
 * MatrixActivity; a category with subcategories opens them in a fragment.
 */
public class SearchByCategoriesActivity extends BaseActivity {

    /**
     * Label/count pairs, one per root category, in the same order as allCategories.
     */
    public ArrayList displayItems;
    public RelativeLayout headerLayout;
    public ImageView backButton;
    public ListView listView;
    /**
     * Filled from the tapped category on each click and passed on to MatrixActivity; empty until
     * the first tap.
     */
    public String categoryId = "";
    public String categoryPosition = "";
    public String categoryGroup = "";
    public String categoryFlag = "";
    /**
     * Static, so the adapter's listener reads it through the class; onCreate assigns it the same
     * list object as AppConfig's categories.
     */
    public static ArrayList<DesignCategory> allCategories;
    public FragmentManager fragmentManager;
    public CategoryListFragment subCategoryFragment;
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    public ArrayList<DesignCategory> subCategories;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchby_categories);

        // Makes sure a session object exists before the screenshot setting is checked.
        if (AccountSession.instance == null) {
            AccountSession.instance = new AccountSession();
        }

        // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview when the
        // setting asks for it.
        if (AccountSession.isScreenshotBlocked()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        TextView title = findViewById(R.id.toolbar_title);
        backButton = findViewById(R.id.toolbar_back_button);

        Drawable backArrow = ContextCompatHelper.getDrawable(this, R.drawable.ic_arrow_back);
        backArrow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark),
                PorterDuff.Mode.SRC_ATOP);
        // This filter replaces the one set just above, so the arrow ends up in the theme's nav bar
        // foreground color.
        backArrow.setColorFilter(
                ThemeColors.getColor("nav_bar_foreground_color"),
                PorterDuff.Mode.SRC_ATOP);
        backButton.setImageDrawable(backArrow);

        headerLayout = findViewById(R.id.toolbar_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(getString(R.string.categories));
        headerLayout.setBackgroundColor(
                ThemeColors.getColor("nav_bar_bg_color"));
        title.setTextColor(
                ThemeColors.getColor("nav_bar_foreground_color"));

        listView = findViewById(R.id.category_name_list);

        ColorDrawable sage = new ColorDrawable(
                ThemeColors.getColor("menu_separator_color"));
        listView.setDivider(sage);
        // Separators are one pixel high, in the theme's menu separator color.
        listView.setDividerHeight(1);

        allCategories = AppConfig.getInstance().categories;
        ArrayList<DesignCategory> rootCategories = AppConfig.getInstance().categories;
        displayItems = new ArrayList();

        // With no categories, no adapter is set and the list stays empty.
        if (rootCategories != null) {
            for (int i = 0; i < rootCategories.size(); i++) {
                DesignCategory cat = rootCategories.get(i);

                // The setting is the same on every pass, so a missing value skips all categories.
                // This keeps displayItems either empty or index-aligned with allCategories.
                if (AppConfig.getInstance().settings.get("show_short_code_in_category") == null)
                    continue;

                // Any value other than "no" (in any case) adds the short code: name "Rings" with
                // description "rg" gives "Rings (RG)". The count is the category's note as text.
                if (AppConfig.getInstance().settings.get("show_short_code_in_category")
                        .toLowerCase().equals("no")) {
                    displayItems.add(new KeyValuePair(cat.name, "" + cat.note));
                } else {
                    displayItems.add(new KeyValuePair(
                            cat.name + " (" + cat.description.toUpperCase() + ")",
                            "" + cat.note));
                }
            }

            CategoryAdapter adapter = new CategoryAdapter(
                    SearchByCategoriesActivity.this, displayItems);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Adapter over the label/count pairs. Theme colors are read once in the constructor and
     * applied when a row view is first inflated.
     */
    public final class CategoryAdapter extends ArrayAdapter<KeyValuePair> {
        public final Context context;
        public final List<KeyValuePair> items;
        public final int resourceId;
        public final int textColor;
        public final int badgeBackground;
        public final int badgeForeground;
        /**
         * Checked state per list position; positions never set read as false.
         */
        private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

        public CategoryAdapter(Context context, ArrayList items) {
            super(context, R.layout.search_item, items);
            this.context = context;
            this.items = items;
            this.resourceId = R.layout.search_item;
            this.textColor = ThemeColors.getColor("menu_text_color");
            this.badgeBackground = ThemeColors.getColor("count_badge_background");
            this.badgeForeground = ThemeColors.getColor("count_badge_foreground");
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // For a new row, views are inflated, styled and given listeners once. The listeners
            // read the position from tags instead of capturing it, since the view is reused for
            // other positions.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(resourceId, parent, false);

                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.title);
                holder.countView = convertView.findViewById(R.id.category_count);
                holder.checkBox = convertView.findViewById(R.id.categroy_selected);
                // The checkbox tag holds the row's current position and is updated on every bind.
                holder.checkBox.setTag(position);
                holder.nameView.setTag(position);

                holder.nameView.setTextColor(textColor);
                holder.countView.setTextColor(badgeForeground);
                holder.countView.setBackgroundResource(R.drawable.count_background);

                // Checking a box shows a toast with the row's current position; the checked state
                // is kept per position so recycled rows show their own state.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int pos = (Integer) buttonView.getTag();
                        // The extra check skips the toast when the box moves to a state already
                        // stored, such as the restore at the end of getView.
                        if (isChecked && !checkedPositions.get(pos)) {
                            ThemeColors.showToast(context, Toast.LENGTH_LONG,
                                    SearchByCategoriesActivity.this.getString(R.string.category_checked) + pos);
                        }
                        checkedPositions.put(pos, isChecked);
                    }
                });

                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row view may be recycled, so the current position is read from its tag
                        int clicked = (Integer) v.getTag();
                        // Ignores a tag that points past the current list.
                        if (clicked < SearchByCategoriesActivity.this.displayItems.size()) {
                            String selectedCat = ((KeyValuePair) SearchByCategoriesActivity.this.displayItems
                                    .get(clicked)).key;

                            // Uses the same index as displayItems, which holds because onCreate's
                            // loop adds every category or none.
                            subCategories = SearchByCategoriesActivity.allCategories.get(clicked).children;
                            categoryId = SearchByCategoriesActivity.allCategories.get(clicked).code;
                            categoryPosition = "" + SearchByCategoriesActivity.allCategories.get(clicked).note;
                            categoryGroup = "" + SearchByCategoriesActivity.allCategories.get(clicked).price;
                            categoryFlag = "" + SearchByCategoriesActivity.allCategories.get(clicked).unit;

                            // A category with no children is a leaf and opens the product matrix
                            // directly.
                            if (subCategories == null || subCategories.isEmpty()) {
                                // This line runs only when displayItems is non-empty, which
                                // onCreate allows only if the setting exists, so the value read
                                // here is not null.
                                if (!AppConfig.getInstance().settings
                                        .get("show_short_code_in_category")
                                        .equalsIgnoreCase("no")) {
                                    if (selectedCat.contains("(")) {
                                        // Cuts at the space before the first "(", so "Rings (RG)"
                                        // becomes "Rings"; a name that has its own "(" is cut
                                        // there instead.
                                        selectedCat = selectedCat.substring(0,
                                                selectedCat.indexOf('(') - 1);
                                    }
                                }
                                // Opens the matrix in "simple" mode with the tapped category's
                                // fields and the store id from AppConfig.
                                MatrixActivity.startCollection(SearchByCategoriesActivity.this,
                                        "simple", categoryId, "",
                                        selectedCat, categoryPosition,
                                        SearchByCategoriesActivity.allCategories.get(clicked).groupName,
                                        categoryFlag, categoryGroup, "No",
                                        AppConfig.getInstance().storeId);
                            } else {
                                // The children go to a CategoryListFragment as the "subcat" list,
                                // with the tapped label under "selectedCatName".
                                ArrayList<DesignCategory> subCatsToPass = subCategories;
                                fragmentManager = getSupportFragmentManager();
                                subCategoryFragment = new CategoryListFragment();
                                fragmentTransaction = MapUtils.beginTransaction(
                                        fragmentManager, fragmentManager);

                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("subcat", subCatsToPass);
                                bundle.putString("selectedCatName", selectedCat);
                                subCategoryFragment.setArguments(bundle);

                                fragmentTransaction.setCustomAnimations(
                                        R.anim.slide_in_left, R.anim.slide_out_left,
                                        R.anim.slide_in_right, R.anim.slide_out_right);
                                fragmentTransaction.replace(R.id.category_fragment_container, subCategoryFragment, null);
                                // Adding to the back stack lets back pop the fragment and show
                                // this top list again.
                                fragmentTransaction.addToBackStack("subcat1");
                                fragmentTransaction.commit();
                                // Runs the commit right away instead of on a later main-loop pass.
                                getSupportFragmentManager().executePendingTransactions();
                            }
                            // The options menu is rebuilt after either route.
                            invalidateOptionsMenu();
                        }
                    }
                });
                ((GradientDrawable) holder.countView.getBackground())
                        .setColor(badgeBackground);
                // The holder is stored on the row so a recycled view skips the inflate branch.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // Retagging comes before setChecked below, so a listener fired by the restore
                // writes to the new position, not the old one.
                holder.nameView.setTag(position);
                holder.checkBox.setTag(position);
            }
            // Restores this position's stored state; otherwise a recycled view would keep the
            // previous row's check.
            holder.checkBox.setChecked(checkedPositions.get(position));

            KeyValuePair item = items.get(position);

            Logger.log("Category", "CatName : " + item.key);
            holder.nameView.setText(item.key);
            // The setting is read on every bind; "no" in any case hides the count badge.
            if (AppConfig.getInstance().settings.get("show_category_count")
                    .toLowerCase().equals("no")) {
                holder.countView.setVisibility(View.GONE);
            } else {
                holder.countView.setText(item.value);
            }
            return convertView;
        }

        /**
         * Caches the row's views so findViewById runs only when a row is inflated.
         */
        public final class ViewHolder {
            public TextView nameView;
            public TextView countView;
            public CheckBox checkBox;
        }
    }
}
