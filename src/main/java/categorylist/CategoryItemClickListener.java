/*
 * Handles a tap on a category row. It looks up the tapped category by its position in the
 * activity's categories list. A category with no children returns its code, name and note to the
 * activity. A category with children gets a CategoryFragment holding those children, placed in the
 * activity's fragment container. Each tap that opens a level overwrites the activity's
 * fragmentManager and fragmentTransaction fields.
 */
package categorylist;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import app.category.ui.CategoryFragment;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;

/**
 * A tap on a top-level row of CatSelectionActivity: a leaf returns the selection at once, a
 * category with children opens CategoryFragment on them (which walks the deeper levels).
 */
public final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final CatSelectionActivity activity;

    public CategoryItemClickListener(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The position i indexes activity.categories directly, so the adapter must show that same
        // list in the same order, or the wrong category is read.
        DesignCategory category = activity.categories.get(i);
        ArrayList<DesignCategory> children = category.children;
        // A null list and an empty list both count as a leaf. The code is passed twice, as tree
        // ids and as id, because at the top level the path is just this one category.
        if (children == null || children.isEmpty()) {
            activity.returnSelection(category.code, category.code, category.name, category.note);
            return;
        }
        activity.fragmentManager = activity.getSupportFragmentManager();
        CategoryFragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("subcat", children);
        bundle.putString("catTreeIds", category.code);
        bundle.putString("catId", category.code);
        bundle.putString("catName", category.name);
        bundle.putString("selectedCatTreeIds", activity.selectedCatTreeIds);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        activity.fragmentTransaction = transaction;
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out_left);
        transaction.replace(R.id.catFrgamentId, fragment, null);
        // The back stack entry "subcat" lets back pop the fragment and show the list again. The
        // four animations are, in order: enter, exit, pop enter and pop exit.
        transaction.addToBackStack("subcat");
        transaction.commit();
    }
}
