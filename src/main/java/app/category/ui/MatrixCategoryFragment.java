/*
 * Shows one level of a category tree as a themed list and opens a collection screen when a leaf is
 * tapped. Tapping a row with children pushes another MatrixCategoryFragment for those children
 * onto the back stack, passing the row label as its title and the current mode. Tapping a leaf
 * calls MatrixActivity.startCollection with a mode string picked from the fragment's mode and the
 * row's name. Row labels may carry a short code in parentheses, which is stripped again before it
 * is used as a title or passed on. The items and subCategories lists share indexes, which the
 * click handler relies on.
 */
package app.category.ui;

import app.category.adapters.SubCatAdapter;

import app.compat.ContextCompatHelper;

import app.util.MapUtils;

import app.theme.ThemeColors;

import app.ui.AppConfig;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.KeyValuePair;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

public class MatrixCategoryFragment extends Fragment {

    /**
     * Reads the label from items and the category data from subCategories at the same position i.
     */
    public final class MatrixCategoryClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            String str;
            String str2;
            String str3;
            MatrixCategoryFragment matrixCategoryFragment = MatrixCategoryFragment.this;
            String str4 = ((KeyValuePair) matrixCategoryFragment.items.get(i)).key;
            matrixCategoryFragment.nextSubCategories = matrixCategoryFragment.subCategories.get(i).children;
            String model = matrixCategoryFragment.subCategories.get(i).code;
            // note, price and unit are turned into strings by concatenation; qty is the note,
            // which the filter path below parses as an integer.
            String qty = "" + matrixCategoryFragment.subCategories.get(i).note;
            String pricing_group_id = "" + matrixCategoryFragment.subCategories.get(i).price;
            String unit = "" + matrixCategoryFragment.subCategories.get(i).unit;
            ArrayList<DesignCategory> arrayList = matrixCategoryFragment.nextSubCategories;
            if (arrayList == null || arrayList.isEmpty()) {
                if (matrixCategoryFragment.mode.equalsIgnoreCase("running_style_cat")) {
                    if (!AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") && str4.contains("(")) {
                        // Drops the space and parenthesised short code added in onCreateView, e.g.
                        // "Rings (RG)" has "(" at index 6 and yields substring(0, 5), "Rings".
                        str = str4.substring(0, str4.indexOf(40) - 1);
                    } else {
                        str = str4;
                    }
                    // In running_style_cat mode a row named "all" at any position picks
                    // all_past_orders, and the collection opens whatever the note's count.
                    if (matrixCategoryFragment.subCategories.get(i).name.equalsIgnoreCase("all")) {
                        str3 = "all_past_orders";
                    } else {
                        str3 = "past_orders";
                    }
                    MatrixActivity.startCollection(matrixCategoryFragment.getActivity(), str3, model, "", str, qty, matrixCategoryFragment.subCategories.get(i).groupName, unit, pricing_group_id, "", AppConfig.getInstance().matrixContext);
                } else if (Integer.parseInt(qty) > 0) {
                    // all_filter needs the "all" row to be the first one; an "all" row elsewhere
                    // uses filter.
                    if (i == 0 && matrixCategoryFragment.subCategories.get(i).name.equalsIgnoreCase("all")) {
                        str2 = "all_filter";
                    } else {
                        str2 = "filter";
                    }
                    if (!AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no") && str4.contains("(")) {
                        str4 = str4.substring(0, str4.indexOf(40) - 1);
                    }
                    MatrixActivity.startCollection(matrixCategoryFragment.getActivity(), str2, model, "", str4, qty, matrixCategoryFragment.subCategories.get(i).groupName, unit, pricing_group_id, "", AppConfig.getInstance().matrixContext);
                }
            } else {
                ArrayList<DesignCategory> arrayList2 = matrixCategoryFragment.nextSubCategories;
                matrixCategoryFragment.fragmentManager = matrixCategoryFragment.getFragmentManager();
                MatrixCategoryFragment matrixCategoryFragment2 = new MatrixCategoryFragment();
                matrixCategoryFragment.subFragment = matrixCategoryFragment2;
                matrixCategoryFragment.transaction = MapUtils.beginTransaction(matrixCategoryFragment.fragmentManager, matrixCategoryFragment.fragmentManager);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("subcat", arrayList2);
                // The child's title is this row's label, which may still hold the short code; the
                // child strips it when setting its toolbar.
                bundle.putString("selectedCatName", str4);
                // mode is handed down so every level of the walk uses the same leaf behaviour.
                bundle.putString("mode", matrixCategoryFragment.mode);
                matrixCategoryFragment.subFragment.setArguments(bundle);
                matrixCategoryFragment.transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_left);
                matrixCategoryFragment.transaction.replace(R.id.catFrgamentId, matrixCategoryFragment.subFragment, null);
                matrixCategoryFragment.transaction.addToBackStack("subcat1");
                matrixCategoryFragment.transaction.commit();
                // Runs the replace at once, so the child is in place before the handler returns.
                matrixCategoryFragment.getFragmentManager().executePendingTransactions();
            }
        }
    }

    public SubCatAdapter adapter;
    public FragmentManager fragmentManager;
    public ArrayList items = new ArrayList();
    /**
     * Leaf behaviour switch; "cat" stays only for a fragment built without arguments, since any
     * arguments overwrite it, with null if the key is missing.
     */
    public String mode = "cat";
    /**
     * Children of the most recently tapped row; set on every tap, leaf or not.
     */
    public ArrayList<DesignCategory> nextSubCategories;
    public androidx.fragment.app.FragmentTransaction transaction;
    public ListView listView;
    public MatrixCategoryFragment subFragment;
    public ArrayList<DesignCategory> subCategories;
    public Toolbar toolbar_new;

    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.activity_category_2, viewGroup, false);
        this.rootView = inflate;
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.my_toolbar_id);
        this.toolbar_new = toolbar;
        toolbar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        TextView textView = (TextView) this.toolbar_new.findViewById(R.id.title);
        textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        ImageView imageView = (ImageView) this.toolbar_new.findViewById(R.id.back_arrow);
        Drawable drawable = ContextCompatHelper.getDrawable(getActivity(), R.drawable.back_arrow_3);
        drawable.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MatrixCategoryFragment.this.getActivity().onBackPressed();
            }
        });
        ((LinearLayout) this.rootView.findViewById(R.id.main_catList)).setBackgroundColor(getResources().getColor(R.color.category_bg_color));
        this.listView = (ListView) this.rootView.findViewById(R.id.catList);
        ColorDrawable colorDrawable = new ColorDrawable(ThemeColors.getColor("menu_separator_color"));
        this.listView.setDivider(colorDrawable);
        this.listView.setDividerHeight(1);
        AppConfig.getInstance().currentScreen = 1;
        this.listView.setOnItemClickListener(new MatrixCategoryClickListener());
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.subCategories = arguments.getParcelableArrayList("subcat");
            String str;
            // Settings and the key are null-checked here; unless the setting is "no", a "(" in
            // selectedCatName is cut off the same way as in the click handler.
            if (AppConfig.getInstance().settings != null && AppConfig.getInstance().settings.get("show_short_code_in_category") != null && !AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                if (getArguments().getString("selectedCatName").contains("(")) {
                    str = getArguments().getString("selectedCatName").substring(0, getArguments().getString("selectedCatName").indexOf(40) - 1);
                } else {
                    str = getArguments().getString("selectedCatName");
                }
            } else {
                str = getArguments().getString("selectedCatName");
            }
            // selectedCatName must be present when arguments exist, since it is upper-cased for
            // the title.
            textView.setText("" + str.toUpperCase());
            this.mode = arguments.getString("mode");
        }
        this.items = new ArrayList();
        ArrayList<DesignCategory> arrayList = this.subCategories;
        if (arrayList != null && arrayList.size() > 0) {
            for (int i2 = 0; i2 < this.subCategories.size(); i2++) {
                // An empty description or "ALL" gives the bare name; otherwise the description is
                // shown upper-cased in parentheses unless the setting is "no", e.g. name "Rings",
                // description "rg" gives "Rings (RG)". The value is always the note.
                if (this.subCategories.get(i2).description.equals("") || this.subCategories.get(i2).description.toUpperCase().equals("ALL")) {
                    this.items.add(new KeyValuePair(this.subCategories.get(i2).name, this.subCategories.get(i2).note));
                } else if (AppConfig.getInstance().settings.get("show_short_code_in_category").toLowerCase().equals("no")) {
                    this.items.add(new KeyValuePair(this.subCategories.get(i2).name, this.subCategories.get(i2).note));
                } else {
                    this.items.add(new KeyValuePair(this.subCategories.get(i2).name + " (" + this.subCategories.get(i2).description.toUpperCase() + ")", this.subCategories.get(i2).note));
                }
            }
        }

        SubCatAdapter subCatAdapter = new SubCatAdapter(getActivity(), this.items);
        this.adapter = subCatAdapter;
        this.listView.setAdapter(subCatAdapter);
        this.adapter.notifyDataSetChanged();
        return this.rootView;
    }
}
