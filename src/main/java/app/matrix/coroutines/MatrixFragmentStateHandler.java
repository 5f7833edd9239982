/*
 * Handles Result values for a MatrixActivity, acting as a Kotlin Function1 whose reaction is
 * chosen by caseId. Every branch first releases the wake lock, then splits on Result.Success
 * versus Result.Error, and throws NoWhenBranchMatchedException for any other Result subtype. On
 * success, case 0 stores a matrix count and enables controls unless that count is "0". Case 1
 * shows a string and reloads the matrix after leaving multi-select. Any other case shows a string
 * and refreshes the fragment's list and the bottom bar. Each branch returns Unit.
 */
package app.matrix.coroutines;

import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import app.products.MatrixFragment;
import app.ui.AppConfig;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import kotlin.NoWhenBranchMatchedException;

public final class MatrixFragmentStateHandler implements kotlin.jvm.functions.Function1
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
        // The argument must be a Result; any other type fails this cast before any case runs.
        final Result result = (Result)o;
        switch (caseId) {
            case 0: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    activity.matrixParams.setMatrixCount((String)((Result.Success)result).getData());
                    // The count is read back from matrixParams and compared with "0": for example,
                    // success data "12" enables the controls while "0" disables them.
                    activity.setControlsEnabled(!kotlin.jvm.internal.Intrinsics.areEqual(activity.matrixParams.getMatrixCount(), "0"));
                    activity.refreshControls();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // On error the count is forced to "0" and the controls are disabled, matching
                    // what a success carrying "0" would produce.
                    activity.matrixParams.setMatrixCount("0");
                    activity.setControlsEnabled(false);
                    activity.matrixParams.setMatrixCount("0");
                    activity.refreshControls();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, (String)((Result.Success)result).getData());
                    // Sets the shared AppConfig listUpdated flag, which lives outside this
                    // activity, before leaving multi-select and reloading.
                    AppConfig.getInstance().listUpdated = true;
                    activity.exitMultiSelect();
                    activity.reloadMatrix();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, ((Result.Error)result).getMessage().asString(activity));
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, (String)((Result.Success)result).getData());
                    final MatrixFragment matrixFragment = activity.matrixFragment;
                    // matrixFragment is a late-initialised property; reaching here before it is
                    // set throws UninitializedPropertyAccessException after the toast has already
                    // been shown.
                    if (matrixFragment == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("matrixFragment");
                        throw null;
                    }
                    final RecyclerView.Adapter adapter = matrixFragment.adapter;
                    // A fragment without an adapter skips the redraw, but the bottom bar is still
                    // refreshed.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    activity.refreshBottomBar();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Errors go through showSuccessMessage with the error's message object, unlike
                    // case 1, which resolves it to a string for a toast.
                    ViewExtensionsKt.showSuccessMessage(activity, ((Result.Error)result).getMessage());
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
