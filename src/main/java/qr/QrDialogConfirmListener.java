/*
 * View click handler that forwards each click to refresh() on the listener it wraps.
 */
package qr;

import android.view.View;

import app.account.callbacks.CategoryClickListener;
import app.callbacks2.Refreshable;

public final class QrDialogConfirmListener implements View.OnClickListener {

	public final Refreshable listener;

	public QrDialogConfirmListener(CategoryClickListener listener) { this.listener = listener; }

	@Override
	public void onClick(View v) {
		// With a null listener, the click does nothing.
		if (listener != null) {
			listener.refresh();
		}
	}
}
