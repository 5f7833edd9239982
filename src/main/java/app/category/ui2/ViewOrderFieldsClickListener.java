/*
 * Opens ViewOrderFieldsActivity for the chosen category from the category screen's bottom sheet.
 */
package app.category.ui2;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.CategoryActivity;
import com.evravan.jewelflowpro.feature_kam.category.ViewOrderFieldsActivity;

public final class ViewOrderFieldsClickListener implements View.OnClickListener {

    public final CategoryActivity activity;
    public final CategoryEntry category;

    public ViewOrderFieldsClickListener(CategoryActivity activity, CategoryEntry category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onClick(View view) {
        // The screen opens only while a bottom sheet is stored; after DialogDismissListener has
        // cleared it, clicks do nothing.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();

            Intent intent = new Intent(activity, ViewOrderFieldsActivity.class);
            // Only the category id is passed, under the same extra key the edit listener uses.
            intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.id", category.id);
            activity.startActivity(intent);
        }
    }
}
