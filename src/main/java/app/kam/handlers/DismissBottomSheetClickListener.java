package app.kam.handlers;

import android.view.View;

/** Dismisses the given bottom sheet when clicked. */
public final class DismissBottomSheetClickListener implements View.OnClickListener {
    /**
     * Holds the bottom sheet to close; it may be null.
     */
    public final com.google.android.material.bottomsheet.b_2 bottomSheet;

    public DismissBottomSheetClickListener(com.google.android.material.bottomsheet.b_2 bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        j.n_2 dialog = this.bottomSheet;
        // A null sheet is skipped instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
