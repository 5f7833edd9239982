/*
 * Opens the dropdown options list for the tapped field, passing its fieldId. Unlike the other
 * listeners, the new screen starts only when a bottom sheet is held: if bottomSheetDialog is null
 * the tap does nothing. It is started with startActivity, so no result comes back.
 */
package app.kam.listeners;

import android.content.Intent;
import android.view.View;

import app.category.ui2.OrderFieldData;

import com.evravan.jewelflowpro.feature_kam.generalorder.DropdownGeneralOptionsListActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;

public final class DropdownOptionsClickListener implements View.OnClickListener {

    public final GeneralOrderFieldsActivity activity;
    public final OrderFieldData fieldItem;

    public DropdownOptionsClickListener(GeneralOrderFieldsActivity activity, OrderFieldData fieldItem) {
        this.activity = activity;
        this.fieldItem = fieldItem;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();

            Intent intent = new Intent(activity, DropdownGeneralOptionsListActivity.class);
            intent.putExtra("com.evravan.jewelflowpro.feature_kam.field.id", fieldItem.fieldId);
            activity.startActivity(intent);
        }
    }
}
