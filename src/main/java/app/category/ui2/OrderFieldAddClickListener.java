/*
 * On click, closes any open bottom sheet and launches AddOrderFieldActivity through the activity's
 * result launcher. It passes the mode, the category id and this field's id as extras.
 */
package app.category.ui2;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.category.AddOrderFieldActivity;
import com.evravan.jewelflowpro.feature_kam.category.ViewOrderFieldsActivity;

public final class OrderFieldAddClickListener implements View.OnClickListener {

    public final ViewOrderFieldsActivity activity;
    public final OrderFieldData field;

    public OrderFieldAddClickListener(ViewOrderFieldsActivity activity, OrderFieldData field) {
        this.activity = activity;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // OrderFieldDismissListener sets this field to null on dismiss, so the check skips a sheet
        // that is already closed.
        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }
        Intent intent = new Intent(activity, AddOrderFieldActivity.class);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "1");
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.category.id", activity.categoryId);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.category.field.id", field.fieldId);
        // Launching through addFieldLauncher sends the new screen's result back to that launcher's
        // callback.
        activity.addFieldLauncher.launch(intent);
    }
}
