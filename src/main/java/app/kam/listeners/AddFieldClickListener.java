/*
 * Closes the fields bottom sheet if open and starts the add-field screen for the tapped field,
 * passing mode "1" and the field's fieldId under the category extras. It launches through the
 * activity's addFieldLauncher so the result returns to the fields activity;
 * GeneralOrderSubmitListener2 later reads that same id extra as the edit id.
 */
package app.kam.listeners;

import android.content.Intent;
import android.view.View;

import app.category.ui2.OrderFieldData;

import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;
import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity;

public final class AddFieldClickListener implements View.OnClickListener {

    public final GeneralOrderFieldsActivity activity;
    public final OrderFieldData fieldItem;

    public AddFieldClickListener(GeneralOrderFieldsActivity activity, OrderFieldData fieldItem) {
        this.activity = activity;
        this.fieldItem = fieldItem;
    }

    @Override
    public void onClick(View v) {
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }

        Intent intent = new Intent(activity, AddGeneralOrderFieldsActivity.class);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "1");
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.id", fieldItem.fieldId);
        activity.addFieldLauncher.launch(intent);
    }
}
