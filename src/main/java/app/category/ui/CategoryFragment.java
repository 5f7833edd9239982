/*
 * Shows one level of a category tree as a themed list and walks the user down it. A row with
 * children pushes a new CategoryFragment for those children through a replace transaction on the
 * back stack, handing on the path of codes so far in catTreeIds. A row without children ends the
 * walk by passing that path, its code, name and note to CatSelectionActivity.returnSelection. When
 * the view is built, each row's code is compared with the comma-separated selectedCatTreeIds:
 * matching branches are clicked programmatically, so an earlier selection reopens level by level,
 * and the matching leaf is highlighted and scrolled to.
 */
package app.category.ui;

import app.category.adapters.CategoryAdapter;

import app.compat.ContextCompatHelper;

import app.util.MapUtils;

import app.style.SwitchCallback;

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
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {
    public ArrayList<DesignCategory> categories;
    public FragmentManager fragmentManager;
    /**
     * Display rows as KeyValuePair objects, one per category in the same order, holding the name
     * and the child count as a string; rebuilt on each onCreateView.
     */
    public ArrayList items = new ArrayList();
    public CategoryFragment subCategoryFragment;
    public androidx.fragment.app.FragmentTransaction transaction;

    /**
     * Handles a tap on row i, which indexes categories directly because items is built in the same
     * order.
     */
    public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            CategoryFragment categoryFragment = CategoryFragment.this;
            ArrayList<DesignCategory> arrayList = categoryFragment.categories.get(i).children;
            String str = categoryFragment.categories.get(i).code;
            String str2 = categoryFragment.categories.get(i).name;
            // A null or empty children list marks a leaf. The returned path appends the code to
            // the parent path, e.g. catTreeIds "3,17" and code "42" give "3,17,42".
            if (arrayList == null || arrayList.isEmpty()) {
                ((CatSelectionActivity) categoryFragment.getActivity()).returnSelection(categoryFragment.catTreeIds + "," + str, str, str2, categoryFragment.categories.get(i).note);
                return;
            }
            categoryFragment.fragmentManager = categoryFragment.getFragmentManager();
            CategoryFragment categoryFragment2 = new CategoryFragment();
            categoryFragment.subCategoryFragment = categoryFragment2;
            categoryFragment.transaction = MapUtils.beginTransaction(categoryFragment.fragmentManager, categoryFragment.fragmentManager);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("subcat", arrayList);
            // The child receives the extended path so its own leaves return the full chain, and
            // the unchanged selectedCatTreeIds so it can keep auto-opening the earlier selection.
            bundle.putString("catTreeIds", categoryFragment.catTreeIds + "," + str);
            bundle.putString("catId", str);
            bundle.putString("catName", str2);
            bundle.putString("selectedCatTreeIds", categoryFragment.selectedCatTreeIds);
            categoryFragment.subCategoryFragment.setArguments(bundle);
            categoryFragment.transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_left);
            androidx.fragment.app.FragmentTransaction backStackRecord = categoryFragment.transaction;
            backStackRecord.replace(R.id.catFrgamentId, categoryFragment.subCategoryFragment, null);
            categoryFragment.transaction.addToBackStack("subcat1");
            categoryFragment.transaction.commit();
            // Runs the replace at once only while resumed; during onCreateView the programmatic
            // click below reaches here before the fragment resumes, and the committed transaction
            // is left to run later.
            if (categoryFragment.isResumed()) {
                categoryFragment.getFragmentManager().executePendingTransactions();
            }
        }
    }

    public String catName;
    public ListView listView;
    public String selectedCatTreeIds;
    public Toolbar toolbar_new;
    public String catTreeIds;

    public View rootView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.activity_category_2, viewGroup, false);
        Toolbar toolbar = (Toolbar) this.rootView.findViewById(R.id.my_toolbar_id);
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
                CategoryFragment.this.getActivity().onBackPressed();
            }
        });

        ((LinearLayout) this.rootView.findViewById(R.id.main_catList)).setBackgroundColor(ThemeColors.getColor("mycatalogue_bg_color"));

        this.listView = (ListView) this.rootView.findViewById(R.id.catList);
        ColorDrawable colorDrawable = new ColorDrawable(ThemeColors.getColor("menu_separator_color"));
        this.listView.setDivider(colorDrawable);
        this.listView.setDividerHeight(1);
        // Writes 1 to the shared AppConfig currentScreen field, as MatrixCategoryFragment also
        // does.
        AppConfig.getInstance().currentScreen = 1;
        this.listView.setOnItemClickListener(new CategoryItemClickListener());
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.categories = arguments.getParcelableArrayList("subcat");
            this.catTreeIds = arguments.getString("catTreeIds");
            this.catName = arguments.getString("catName");
            this.selectedCatTreeIds = arguments.getString("selectedCatTreeIds");
            // When arguments exist, catName must be present, since its upper-case form becomes the
            // toolbar title.
            textView.setText("" + this.catName.toUpperCase());
        }
        this.items = new ArrayList();
        ArrayList<DesignCategory> arrayList = this.categories;
        // Row to highlight, -1 for none; if several leaves match, the last one wins.
        int i2 = -1;
        if (arrayList != null && arrayList.size() > 0) {
            int i3 = 0;
            while (i3 < this.categories.size()) {
                // Each category's children must be non-null here, since the row value is its child
                // count.
                this.items.add(new KeyValuePair(this.categories.get(i3).name, "" + this.categories.get(i3).children.size()));
                // The code is wrapped in commas so it matches only a whole entry of the selected
                // path, e.g. ",12," does not match inside ",112,".
                if (SwitchCallback.appendPair(new StringBuilder(","), this.selectedCatTreeIds, ",").contains("," + this.categories.get(i3).code + ",") && this.categories.get(i3).children.size() == 0) {
                    i2 = i3;
                }
                i3++;
            }
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(), i2, this.items);
        this.listView.setAdapter(categoryAdapter);
        for (int i4 = 0; i4 < this.categories.size(); i4++) {
            if (SwitchCallback.appendPair(new StringBuilder(","), this.selectedCatTreeIds, ",").contains("," + this.categories.get(i4).code + ",")) {
                if (this.categories.get(i4).children.size() > 0) {
                    ListView listView = this.listView;
                    // Builds a throwaway row view and fires the item click, which runs
                    // CategoryItemClickListener and pushes the child level.
                    listView.performItemClick(listView.getAdapter().getView(i4, null, null), i4, this.listView.getAdapter().getItemId(i4));
                } else {
                    // A selected leaf is scrolled into view.
                    this.listView.setSelection(i4);
                }
            }
        }
        return this.rootView;
    }
}
