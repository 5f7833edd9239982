/*
 * Handles a tap on a running-style category row. It copies the row's code, note, price and unit
 * into the activity's search and selection fields. A category without children opens the matrix
 * collection of past orders. Otherwise a MatrixCategoryFragment listing the subcategories is
 * pushed onto the back stack, and the options menu is rebuilt afterwards in both cases.
 */
package app.home.click;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.RunningStyleCatActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

import app.category.ui.MatrixCategoryFragment;
import app.ui.AppConfig;
import app.util.MapUtils;

public final class RunningStyleCatItemClickListener implements AdapterView.OnItemClickListener {

    public final RunningStyleCatActivity activity;

    public RunningStyleCatItemClickListener(RunningStyleCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View v, int pos, long id) {
        RunningStyleCatActivity runningStyleCatActivity = activity;
        // Taps past the end of categories are ignored. The key comes from categories while the
        // data comes from categoryModels at the same index, so both lists must share order and
        // categoryModels must be at least as long.
        if (pos < runningStyleCatActivity.categories.size()) {
            String category = runningStyleCatActivity.categories.get(pos).key;
            ArrayList<DesignCategory> categoryItems = runningStyleCatActivity.categoryModels;
            ArrayList<DesignCategory> subCategory = runningStyleCatActivity.categoryModels.get(pos).children;
            runningStyleCatActivity.searchQuery = categoryItems.get(pos).code;
            // The "" prefix stores a null field as the text "null" rather than null.
            runningStyleCatActivity.selectedId = categoryItems.get(pos).note + "";
            runningStyleCatActivity.selectedName = categoryItems.get(pos).price + "";
            runningStyleCatActivity.selectedCode = categoryItems.get(pos).unit + "";

            if (subCategory == null || subCategory.isEmpty()) {
                String displayCategoryName = category;
                // Strip the trailing " (short code)" part when short codes are shown
                if (!AppConfig.getInstance().settings.get("show_short_code_in_category").equalsIgnoreCase("no")) {
                    if (category.contains("(")) {
                        displayCategoryName = category.substring(0, category.indexOf('(') - 1);
                    }
                }
                // designType "all" (any case) selects "all_past_orders", and any other value
                // selects "past_orders". The id, group name, code and name set above go along with
                // the active master.
                MatrixActivity.startCollection(runningStyleCatActivity, (categoryItems.get(pos).designType.equalsIgnoreCase("all")) ? "all_past_orders" : "past_orders", runningStyleCatActivity.searchQuery, "", displayCategoryName, runningStyleCatActivity.selectedId, categoryItems.get(pos).groupName, runningStyleCatActivity.selectedCode, runningStyleCatActivity.selectedName, "", AppConfig.getInstance().whichMaster);
            } else {
                runningStyleCatActivity.fragmentManager = runningStyleCatActivity.getSupportFragmentManager();
                MatrixCategoryFragment fragment = new MatrixCategoryFragment();
                runningStyleCatActivity.fragmentTransaction = MapUtils.beginTransaction(runningStyleCatActivity.fragmentManager, runningStyleCatActivity.fragmentManager);
                Bundle data = new Bundle();
                data.putParcelableArrayList("subcat", subCategory);
                data.putString("selectedCatName", category);
                data.putString("mode", "running_style_cat");
                fragment.setArguments(data);
                // The replacement slides in, and the pop animations play when the "subcat1" back
                // stack entry is popped.
                runningStyleCatActivity.fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.pop_in, R.anim.pop_out);
                runningStyleCatActivity.fragmentTransaction.replace(R.id.fragment_container, fragment, null);
                runningStyleCatActivity.fragmentTransaction.addToBackStack("subcat1");
                runningStyleCatActivity.fragmentTransaction.commit();
                // executePendingTransactions applies the commit synchronously instead of on a
                // later main-thread pass, so the fragment is in place when this method returns.
                runningStyleCatActivity.getSupportFragmentManager().executePendingTransactions();
            }
            // Rebuilds the options menu after either branch, because the search and selection
            // fields have just changed.
            runningStyleCatActivity.invalidateOptionsMenu();
        }
    }
}
