/*
 * Click listener that dismisses the bottom sheet dialog it was built with. Both kind branches run
 * the same dismiss(), so any kind value gives the same result: the sheet closes on click.
 */
package app.matrix.coroutines;

import android.view.View;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

public final class SheetDismissListener implements View.OnClickListener {

	public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;
	public final int kind;

	public SheetDismissListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet, int kind) {
		this.kind = kind;
		this.sheet = sheet;
	}

	@Override
	public final void onClick(View view) {
		com.google.android.material.bottomsheet.BottomSheetDialog dialog = sheet;

		switch (kind) {
			case 0:
				int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
				dialog.dismiss();
				break;
			default:
				int defaultFlags2 = MatrixActivity.DEFAULT_FLAGS;
				dialog.dismiss();
		}

	}
}
