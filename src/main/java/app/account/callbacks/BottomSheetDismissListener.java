/*
 * Closes the bottom sheet it holds when the clicked view is tapped; a null sheet makes the click
 * do nothing.
 */
package app.account.callbacks;

import android.view.View;

public final class BottomSheetDismissListener implements View.OnClickListener {
    
    public final com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    
    public BottomSheetDismissListener(com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    @Override
    public void onClick(View view) {
        if (bottomSheet != null)
            bottomSheet.dismiss();
    }
}
