/*
 * Forgets the activity's bottom sheet once it is dismissed.
 */
package app.category.ui2;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.category.ViewOrderFieldsActivity;

public final class OrderFieldDismissListener
        implements DialogInterface.OnDismissListener {

    public final ViewOrderFieldsActivity activity;

    public OrderFieldDismissListener(ViewOrderFieldsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Resetting to null lets the click listeners' null checks know that no sheet is open.
        activity.bottomSheetDialog = null;
    }
}
