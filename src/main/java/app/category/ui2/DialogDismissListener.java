/*
 * Clears the category screen's stored bottom sheet once that dialog is dismissed.
 */
package app.category.ui2;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_kam.category.CategoryActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final CategoryActivity activity;

    public DialogDismissListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // With the field null, the other listeners' null checks skip a dialog that is already
        // closed.
        activity.bottomSheetDialog = null;
    }
}
