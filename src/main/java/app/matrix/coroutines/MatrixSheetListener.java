/*
 * Sort listener for the matrix screen that keeps the activity and the bottom sheet dialog passed
 * to its constructor as final fields.
 */
package app.matrix.coroutines;

import app.productmatrix.SortOptionAdapter;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

public final class MatrixSheetListener implements SortOptionAdapter.SortListener {

	public final MatrixActivity activity;
	public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

	public MatrixSheetListener(MatrixActivity activity, com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}
}
