/*
 * Shows one level of a category tree as a ListView in the side menu, with a count badge and a
 * checkbox on each row. onCreateView reads the "subcat" list and title from the arguments, turns
 * each category into a label and count pair, and hands the pairs to CategoryListAdapter. The
 * adapter keeps checkbox states by position, so recycled rows show the right state.
 * CategoryItemClickListener uses the tapped position to index both the labels and the category
 * list. A category with children replaces this fragment with a new CategoryListFragment on the
 * back stack. A leaf category starts MatrixActivity with its code and fields.
 */
package app.category.ui;

import app.ui.AppConfig;

import app.theme.ThemeColors;

import app.compat.ContextCompatHelper;

import app.work.Logger;

import server.config.ApiConfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.KeyValuePair;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends Fragment {

    public CategoryListAdapter adapter;
    /**
     * Raw list of KeyValuePair labels; the click listener casts elements back to KeyValuePair.
     */
    public ArrayList items = new ArrayList<>();
    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;
    public View rootView;
    /**
     * Set from the arguments; left null when there are none, which leaves the list empty.
     */
    public ArrayList<DesignCategory> categoryNames;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_category_list, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        // The margin value is in pixels, not dp.
        toolbar.setTitleMarginTop(20);

        // Set title on toolbar
        TextView title_txt = toolbar.findViewById(R.id.textViewItem);
        title_txt.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        // Setting back button
        ImageView backButton = toolbar.findViewById(R.id.back_btn);
        Drawable backIcon =
                ContextCompatHelper.getDrawable(getActivity(), R.drawable.back_icon);
        backIcon.setColorFilter(
                ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        backButton.setImageDrawable(backIcon);
        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pops the back-stack entry added when this level was pushed, returning to
                        // the parent level.
                        getActivity().onBackPressed();
                    }
                });

        LinearLayout menuContainer = rootView.findViewById(R.id.sideBar);
        menuContainer.setBackgroundColor(ThemeColors.getColor("menu_bg_color"));

        // Building sidebar
        ListView listView = rootView.findViewById(R.id.left_drawer);
        // Separator is a 1-pixel line in the theme's separator colour.
        listView.setDivider(new ColorDrawable(ThemeColors.getColor("menu_separator_color")));
        listView.setDividerHeight(1);
        AppConfig.getInstance().cartCount = 1;

        // The listener reads items and categoryNames when a row is tapped, so both must be filled
        // by then.
        listView.setOnItemClickListener(new CategoryItemClickListener());
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Requires "selectedCatName" as well, because the title code below calls contains and
            // toUpperCase on it.
            categoryNames = getArguments().getParcelableArrayList("subcat");
            String categoryTitle = "";

            // The same null-guarded check is repeated in the loop but not in the click handler
            // below, which calls equalsIgnoreCase on the setting directly.
            if (!(AppConfig.getInstance().settings == null)
                    && !(AppConfig.getInstance().settings.get("show_short_code_in_category") == null)
                    && !AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {

                // For "Ring (RNG)" indexOf('(') is 5, so substring(0, 4) yields "Ring" without the
                // trailing space.
                if (getArguments().getString("selectedCatName").contains("(")) {
                    categoryTitle =
                            getArguments()
                                    .getString("selectedCatName")
                                    .substring(
                                            0, getArguments().getString("selectedCatName").indexOf('(') - 1); // strip the short code suffix like " (RING)"
                } else {
                    categoryTitle = getArguments().getString("selectedCatName");
                }
            } else {
                categoryTitle = getArguments().getString("selectedCatName");
            }
            title_txt.setText("" + categoryTitle.toUpperCase());
        }

        items = new ArrayList();
        if (categoryNames != null && categoryNames.size() > 0) {
            for (int k = 0; k < categoryNames.size(); k++) {
                KeyValuePair newCategory = null;
                // Same labelling as the grid: an empty or "ALL" description keeps the bare name;
                // otherwise " (CODE)" is appended in upper case.
                if (categoryNames.get(k).description.equals("")
                        || categoryNames.get(k).description.toUpperCase().equals("ALL")) {
                    newCategory = new KeyValuePair(categoryNames.get(k).name, categoryNames.get(k).note);
                } else {
                    // The constant comes first, so a missing setting compares false and the short
                    // code is shown.
                    if (AppConfig.getInstance().settings != null
                            && "no".equalsIgnoreCase(AppConfig.getInstance().settings.get("show_short_code_in_category"))) {
                        newCategory = new KeyValuePair(categoryNames.get(k).name, categoryNames.get(k).note);
                    } else {
                        newCategory =
                                new KeyValuePair(
                                        categoryNames.get(k).name
                                                + " ("
                                                + categoryNames.get(k).description.toUpperCase()
                                                + ")",
                                        categoryNames.get(k).note);
                    }
                }

                items.add(newCategory);
            }
        }

        // Labels and categoryNames share positions, because no entry is skipped while building
        // items.
        adapter = new CategoryListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        new ApiConfig(getActivity());

        return rootView;
    }

    /**
     * Binds each KeyValuePair to a row_category_item row: the key as the title and the value as
     * the count badge.
     */
    public final class CategoryListAdapter extends ArrayAdapter<KeyValuePair> {
        public final Context context;
        public final List<KeyValuePair> items;
        public final int layoutResourceId;
        /**
         * Theme colours are resolved once, when the adapter is constructed, and reused for every
         * row.
         */
        public final int menu_text_color = ThemeColors.getColor("menu_text_color");
        public final int badge_bg = ThemeColors.getColor("count_badge_background");
        public final int badge_foreground = ThemeColors.getColor("count_badge_foreground");
        /**
         * Checkbox state keyed by list position; unset positions read as false.
         */
        private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

        public CategoryListAdapter(FragmentActivity context, ArrayList items) {
            super(context, R.layout.row_category_item, items);
            this.context = context;
            this.items = items;
            this.layoutResourceId = R.layout.row_category_item;
        }

        public CategoryListFragment getFragment() {
            // Returns the enclosing fragment.
            return CategoryListFragment.this;
        }

        /**
         * Inflates and wires a row only when no recycled view is given; otherwise it reuses the
         * stored ViewHolder and only rebinds the position, checked state, title and count.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_category_item, parent, false);
                holder = new ViewHolder();

                holder.titleView = convertView.findViewById(R.id.menuListItem);
                holder.countView = convertView.findViewById(R.id.menuCount);
                holder.checkBox = convertView.findViewById(R.id.cbLike);
                // Listeners are set only when a row is inflated. Tags and the checked state are
                // refreshed for every position below.
                holder.checkBox.setTag(position);
                holder.titleView.setTag(position);
                holder.titleView.setTextColor(menu_text_color);
                holder.countView.setTextColor(badge_foreground);
                holder.countView.setBackgroundResource(R.drawable.shopping_cart_bage);
                // The listener reads the position from the checkbox tag when the event fires, so a
                // recycled row reports whichever position it was last bound to.
                holder.checkBox.setOnCheckedChangeListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                int checkedPosition = (Integer) buttonView.getTag();
                                // The toast shows the favourite-status text followed by the
                                // position, and only when a box becomes checked for a position not
                                // already stored as checked.
                                if (isChecked && !checkedPositions.get(checkedPosition)) {
                                    ThemeColors.showToast(
                                            context, 1, getFragment().getString(R.string.
                                                    status_updated_user_favourite_coll) + checkedPosition);
                                }
                                checkedPositions.put(checkedPosition, isChecked);
                            }
                        });

                // Setting a click listener makes the view clickable, so clickable is turned off
                // again right after.
                holder.titleView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {}
                        });
                holder.titleView.setClickable(false);

                // The badge background must be a GradientDrawable for this cast; its fill is set
                // to the theme badge colour.
                GradientDrawable drawable = (GradientDrawable) holder.countView.getBackground();
                drawable.setColor(badge_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tags are updated before setChecked because setChecked can fire the listener. The
            // listener then records and toasts the new position; rebinding a stored-true row fires
            // no toast, since the stored value is already true.
            holder.checkBox.setTag(position);
            holder.titleView.setTag(position);
            holder.checkBox.setChecked(checkedPositions.get(position));

            KeyValuePair itemName = items.get(position);

            Logger.log("Category", "CatName : " + itemName.key);

            holder.titleView.setText(itemName.key);
            // The badge is hidden when show_category_count is "no" in any case; otherwise it shows
            // the pair's value.
            if (AppConfig.getInstance().settings.get("show_category_count").toLowerCase().equals("no")) {
                holder.countView.setVisibility(View.GONE);
            } else {
                holder.countView.setText(itemName.value);
            }
            return convertView;
        }

        // This class stores all the references to the widgets on our custom ListView; so that when the
        // ListView
        // is scrolled, only the transient values get changed instead of reloading all items each time
        // via
        // something like the findViewById() method which is a computationally intensive process.
        public final class ViewHolder {
            public CheckBox checkBox;
            public TextView titleView, countView;
        }
    }

    /**
     * Inner class, so it reads the fragment's items and categoryNames directly and uses the tapped
     * position for both.
     */
    public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.log("In MainActivity", "Position :: " + position);

            String catName = ((KeyValuePair) items.get(position)).key;
            ArrayList<DesignCategory> children = categoryNames.get(position).children;
            String catCode = categoryNames.get(position).code;
            // Concatenating with "" turns a null field into the text "null" instead of passing
            // null on.
            String noteStr = "" + categoryNames.get(position).note;
            String priceStr = "" + categoryNames.get(position).price;
            String categoryUnitStr = "" + categoryNames.get(position).unit;
            Log.wtf("!!!imagetypehome", priceStr);
            CategoryListFragment subMenuFragment;

            // Only the child list and label go into the new level's arguments.
            if (children != null && !children.isEmpty()) {
                fragmentManager = getFragmentManager();
                subMenuFragment = new CategoryListFragment();

                transaction = fragmentManager.beginTransaction();
                Bundle args = new Bundle();
                args.putParcelableArrayList("subcat", children);
                args.putString("selectedCatName", catName);
                subMenuFragment.setArguments(args);

                transaction.setCustomAnimations(
                        R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left,
                        R.anim.anim_slide_in_right,
                        R.anim.anim_slide_out_right);

                // Replaces the fragment in the container this fragment occupies, so every level
                // stacks in the same place.
                transaction.replace(CategoryListFragment.this.getId(), subMenuFragment, null);
                transaction.addToBackStack("subcat1");
                transaction.commit();
                // Commits the transaction immediately so the new level is present before the click
                // handler returns.
                getFragmentManager().executePendingTransactions();

            } else {
                // Strips the short-code suffix so MatrixActivity gets the bare category name.
                if (!AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                    if (catName.contains("(")) {
                        catName =
                                catName.substring(0, catName.indexOf('(') - 1); // strip the short code suffix like " (RING)"
                    }
                }

                String Category_from_click = "filter"; // This is where category From click will open Filter Type Screen.

                // Only an "All" entry in the first row opens the unfiltered "all_filter" screen.
                if (position == 0 && categoryNames.get(position).name.equalsIgnoreCase("all")) {
                    Category_from_click = "all_filter";
                }

                // Sends the category code as the shape code with an empty stone code, and passes
                // "No" where the grid fragment passes an empty string.
                MatrixActivity.startCollection(
                        getActivity(),
                        Category_from_click,
                        catCode,
                        "",
                        catName,
                        noteStr,
                        categoryNames.get(position).groupName,
                        categoryUnitStr,
                        priceStr,
                        "No",
                        AppConfig.getInstance().matrixOption);
            }
        }
    }
}
