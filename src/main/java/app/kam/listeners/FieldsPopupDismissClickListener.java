/*
 * Dismisses the general order fields bottom sheet on click, skipping the call when no sheet is
 * held. The activity's reference itself is not cleared here.
 */
package app.kam.listeners;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;

public final class FieldsPopupDismissClickListener implements View.OnClickListener {

    public final GeneralOrderFieldsActivity activity;

    public FieldsPopupDismissClickListener(GeneralOrderFieldsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
    }
}
