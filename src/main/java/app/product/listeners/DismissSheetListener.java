/*
 * Click handler that closes a bottom sheet; the null check lets it be built with no sheet, and it
 * then does nothing.
 */
package app.product.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DismissSheetListener implements View.OnClickListener {
    public final BottomSheetDialog sheet;

    public DismissSheetListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        if (sheet != null) {
            sheet.dismiss();
        }
    }
}
