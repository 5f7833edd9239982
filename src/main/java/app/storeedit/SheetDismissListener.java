/*
 * Click listener that closes a bottom sheet; ImagePickerCallback attaches it to the sheet's cancel
 * row. A null sheet is ignored.
 */
package app.storeedit;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetDismissListener implements View.OnClickListener {

    public final BottomSheetDialog sheet;

    public SheetDismissListener(BottomSheetDialog dialog) {
        this.sheet = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (sheet != null) {
            sheet.dismiss();
        }
    }
}
