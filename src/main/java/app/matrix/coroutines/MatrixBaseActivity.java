/*
 * Base for the matrix activity: its constructor registers a kind-0 ContextReadyListener, so
 * inject() runs once a context is available. The injected flag makes every later call return at
 * once.
 */
package app.matrix.coroutines;

import app.base.BaseActivity;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

public abstract class MatrixBaseActivity extends BaseActivity {

	public boolean injected = false;

	public MatrixBaseActivity() {
		addOnContextAvailableListener(new ContextReadyListener(this, 0));
	}

	@Override
	public final void inject() {
		if (injected) {
			return;
		}

		injected = true;
		MatrixCallback callback = (MatrixCallback) generatedComponent();
		MatrixActivity activity = (MatrixActivity) this;
	}
}
