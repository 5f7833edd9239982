package app.matrix.coroutines;

import androidx.recyclerview.widget.RecyclerView;

import app.products.MatrixFragment;
import app.ui.AppConfig;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import kotlin.NoWhenBranchMatchedException;

/**
 * Applies result outcomes to MatrixActivity, with caseId selecting the operation.
 */
public final class MatrixFragmentStateHandler implements Fc.l_2
{
    public final int caseId;
    public final MatrixActivity activity;

    public MatrixFragmentStateHandler(final MatrixActivity activity, final int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object o) {
        final MatrixActivity activity = this.activity;
        final int caseId = this.caseId;
        final Result result = (Result)o;
        switch (caseId) {
            case 0: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    // itemCount is kept as a string; controls are enabled only when it is not
                    // exactly "0".
                    activity.matrixParams.itemCount = (String)((Result.Success)result).data;
                    activity.setControlsEnabled(!Gc.l_2.a(activity.matrixParams.itemCount, "0"));
                    activity.refreshControls();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // On error the count falls back to "0", so controls stay disabled until a
                    // later success.
                    activity.matrixParams.itemCount = "0";
                    activity.setControlsEnabled(false);
                    activity.matrixParams.itemCount = "0";
                    activity.refreshControls();
                }
                return rc.m_2.a;
            }
            case 1: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, 0, (String)((Result.Success)result).data);
                    AppConfig.getInstance().listUpdated = true;
                    activity.exitMultiSelect();
                    activity.reloadMatrix();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showToast(activity, 0, ((Result.Error)result).message.asString(activity));
                }
                return rc.m_2.a;
            }
            default: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, 0, (String)((Result.Success)result).data);
                    final MatrixFragment matrixFragment = activity.matrixFragment;
                    // An unset matrixFragment is treated as an uninitialised property and throws
                    // rather than being skipped.
                    if (matrixFragment == null) {
                        Gc.l_2.j("matrixFragment");
                        throw null;
                    }
                    final RecyclerView.Adapter adapter = matrixFragment.adapter;
                    if (adapter != null) {
                        // Redraws the whole list, because which rows changed is not known here.
                        adapter.notifyDataSetChanged();
                    }
                    activity.refreshBottomBar();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showSuccessMessage(activity, ((Result.Error)result).message);
                }
                return rc.m_2.a;
            }
        }
    }
}
