/*
 * On click, closes the activity's bottom sheet if one is present.
 */
package app.category.ui2;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.ViewOrderFieldsActivity;

public final class OrderFieldDismissClickListener
        implements View.OnClickListener {

    public final ViewOrderFieldsActivity activity;

    public OrderFieldDismissClickListener(ViewOrderFieldsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // OrderFieldDismissListener clears this field on dismiss, so null means there is nothing
        // to close.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
