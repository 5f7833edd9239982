/*
 * Decides where to go after the user picks items from a category or collection list. Several
 * items, or any type other than collection, open a subcategory screen. A single collection item
 * either opens the matrix screen for the whole collection or asks the main activity to fetch that
 * item's collection category, depending on the collection_flow_on_app setting.
 */
package app.home;

import app.callbacks2.ItemsCallback;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.ArrayList;

public final class CollectionSelectionListener implements ItemsCallback {
    public final HomeFragment fragment;

    public CollectionSelectionListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onItemsChosen(DesignCategory parent, ArrayList<DesignCategory> items, String type) {
        // The type test ignores case, so COLLECTION and Collection count as a collection too.
        if (items.size() != 1 || !type.equalsIgnoreCase("collection")) {
            HomeFragment.openSubcategories(this.fragment, items, type, "category");
        } else if (AppConfig.getInstance().settings.get("collection_flow_on_app") == null || !AppConfig.getInstance().settings.get("collection_flow_on_app").equalsIgnoreCase("collection_to_category")) {
            // The collection's whole list: category "0" of the collection (as CategoryGridFragment opens a collection).
            MatrixActivity.startCollection(this.fragment.getActivity(), "filter", "0", parent.code, parent.name, parent.note, "", parent.unit, parent.price, "No", AppConfig.getInstance().companyCode);
        } else {
            ((MainActivity) this.fragment.getActivity()).fetchCollectionCategory(items.get(0), items.get(0).code, items.get(0).name, "homeScreen", new CollectionFlowCallback(this));
        }
    }
}
