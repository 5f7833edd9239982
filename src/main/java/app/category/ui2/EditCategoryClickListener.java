/*
 * Closes any open bottom sheet, then opens AddCategoryActivity for the chosen category in mode
 * "1", passing its id.
 */
package app.category.ui2;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.AddCategoryActivity;
import com.evravan.jewelflowpro.feature_kam.category.CategoryActivity;

public final class EditCategoryClickListener implements View.OnClickListener {

    public final CategoryActivity activity;
    public final CategoryEntry category;

    public EditCategoryClickListener(CategoryActivity activity, CategoryEntry category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }

        // The mode and the id travel as string extras under the category package keys that
        // AddCategoryActivity reads.
        Intent addCategory = new Intent(activity, AddCategoryActivity.class);
        addCategory.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "1");
        addCategory.putExtra("com.evravan.jewelflowpro.feature_kam.category.id", category.id);
        // Launching through addCategoryLauncher instead of startActivity lets the category screen
        // receive the result when the edit screen finishes.
        activity.addCategoryLauncher.launch(addCategory);
    }
}
