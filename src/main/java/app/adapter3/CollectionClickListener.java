/*
 * Handles a tap on a category cell in one of three ways. It can pass the category itself on as a
 * one-item list, or pass its children to the owning adapter's click listener so the next level can
 * be shown. Otherwise it opens MatrixActivity filtered by the category's code and details. The
 * first path needs the show_collection_on_app setting to be yes and the category name to be
 * collection.
 */
package app.adapter3;

import app.ui.AppConfig;

import android.view.View;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.common.models.DesignCategory;

import java.util.ArrayList;

public final class CollectionClickListener implements View.OnClickListener {
    public final CategoryAdapter owner;
    public final DesignCategory item;

    public CollectionClickListener(CategoryAdapter owner, DesignCategory item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The setting is compared without regard to case, so Yes, YES and yes all enable the
        // collection path.
        boolean bb = AppConfig.getInstance().settings.get("show_collection_on_app").equalsIgnoreCase("Yes");
        CategoryAdapter p = owner;
        DesignCategory obj = item;
        if (bb && obj.categoryName.equalsIgnoreCase("collection")) {
            ArrayList<DesignCategory> categoryArrayList = new ArrayList<>();
            categoryArrayList.add(obj);
            p.clickListener.onItemsChosen(obj, categoryArrayList, "collection");
        } else {
            ArrayList<DesignCategory> categoryArrayList2 = obj.children;
            // Drilling down needs a non-empty child list and a visibleFlag of YES; a null or empty
            // list, or any other flag, opens the product screen instead.
            if (categoryArrayList2 == null || categoryArrayList2.isEmpty() || !obj.visibleFlag.equalsIgnoreCase("YES")) {
                p.getClass();
                String name = obj.name;
                String stone;
                String categoryName = obj.categoryName;
                // Only collection categories pass their stone value on; every other category sends
                // an empty stone.
                if (categoryName.equalsIgnoreCase("collection")) {
                    stone = obj.stone;
                } else {
                    stone = "";
                }
                String code = obj.code;
                String note = obj.note;
                String unit = obj.unit;
                String price = obj.price;
                String sessionKey = AppConfig.getInstance().sessionKey;
                MatrixActivity.startCollection(p.context, "filter", code, stone, name, note, "", unit, price, "", sessionKey);
            } else {
                p.clickListener.onItemsChosen(obj, obj.children, obj.name);
            }
        }
    }
}
