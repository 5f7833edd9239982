/*
 * Closes the bottom sheet it was built with when the view is clicked.
 */
package app.kam.handlers;

import android.view.View;

/** Dismisses the given bottom sheet when clicked. */
public final class DismissBottomSheetClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;

    public DismissBottomSheetClickListener(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        android.app.Dialog dialog = this.bottomSheet;
        // A listener built with a null sheet does nothing on click instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
