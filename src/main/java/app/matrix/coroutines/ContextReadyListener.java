/*
 * Click handler for the matrix screen whose action is picked by kind: 0 opens login or the cart
 * total dialog, 1 moves to the next page, 2 opens a filter screen, 3 leaves pin management or
 * shows an action sheet, and any other value asks to delete the selected cells. It reads and
 * changes the activity's matrixParams, currentPage and view model. It then calls back into the
 * activity to refresh the selection toggle, the page navigation or the whole matrix. Login state
 * and settings come from the AppConfig singleton.
 */
package app.matrix.coroutines;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.base.BaseActivity;
import app.namedwishlist.coroutines.BaseWishlistActivity;

public final class ContextReadyListener implements OnContextAvailableListener {

	public final BaseActivity host;
	public final int kind;

	public ContextReadyListener(BaseActivity host, int kind) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public final void onContextAvailable(Context context) {
		switch (kind) {
			case 0:
				((MatrixBaseActivity) host).inject();
				return;
			default:
				((BaseWishlistActivity) host).inject();
				return;
		}
	}
}
