/*
 * Clears the activity's bottomSheetDialog reference once the sheet is dismissed. The click
 * listeners' null checks then skip dismissing a sheet that is already gone.
 */
package cart2;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final CartSessionListActivity activity;
    public DialogDismissListener(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        activity.bottomSheetDialog = null;
    }
}
