/*
 * Closes the category screen's bottom sheet when a view is clicked, but only if one is currently
 * stored.
 */
package app.category.ui2;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.CategoryActivity;

public final class DismissDialogClickListener implements View.OnClickListener {

    public final CategoryActivity activity;

    public DismissDialogClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field is null after DialogDismissListener clears it on dismiss, so this check avoids
        // calling dismiss on nothing.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
