/*
 * On click, closes the activity's bottom sheet if one is present.
 */
package app.category.ui2;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.DropdownOptionListActivity;

public final class DropdownDismissClickListener implements View.OnClickListener {

    public final DropdownOptionListActivity activity;

    public DropdownDismissClickListener(DropdownOptionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // DropdownDismissListener clears this field on dismiss, so null means there is nothing to
        // close.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
