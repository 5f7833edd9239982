/*
 * Reacts either to Result values or to a bottom-bar tab for a MatrixActivity, acting as a Kotlin
 * Function1 with one of four reactions chosen by caseId. Cases 0, 1 and the default expect a
 * Result: they release the wake lock, split on Success or Error, and throw
 * NoWhenBranchMatchedException for any other subtype. Case 2 expects a BottomBarTab instead. On
 * success, case 0 shows the returned string and closes the activity, case 1 refreshes the bottom
 * bar and the fragment's list, and the default only refreshes the bottom bar. Every case returns
 * Unit.
 */
package app.matrix.coroutines;

import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MenuItem2;
import app.products.MatrixFragment;
import app.tabbar.BottomBarTab;
import app.ui.AppConfig;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import kotlin.NoWhenBranchMatchedException;

public final class MatrixNavigationHandler implements kotlin.jvm.functions.Function1
{
    public final int caseId;
    public final MatrixActivity activity;

    public MatrixNavigationHandler(final MatrixActivity activity, final int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final Object invoke(final Object o) {
        final MatrixActivity activity = this.activity;
        // The cast of o happens inside each case because case 2 receives a BottomBarTab rather
        // than a Result.
        switch (this.caseId) {
            case 0: {
                final Result result = (Result)o;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, (String)((Result.Success)result).getData());
                    // finish runs only on success; an error keeps the activity open and shows the
                    // message instead.
                    activity.finish();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showSuccessMessage(activity, ((Result.Error)result).getMessage());
                }
                return kotlin.Unit.INSTANCE;
            }
            // WishlistSelectionHandler case 0 observes its add-to-cart LiveData with this case, so
            // that job's outcome arrives here.
            case 1: {
                final Result result = (Result)o;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, (String)((Result.Success)result).getData());
                    activity.refreshBottomBar();
                    final MatrixFragment matrixFragment = activity.matrixFragment;
                    // matrixFragment is late-initialised; if it is unset this throws
                    // UninitializedPropertyAccessException, and the toast and bottom-bar refresh
                    // above have already run.
                    if (matrixFragment == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("matrixFragment");
                        throw null;
                    }
                    final RecyclerView.Adapter adapter = matrixFragment.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showSuccessMessage(activity, ((Result.Error)result).getMessage());
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                final BottomBarTab bottomBarTab = (BottomBarTab)o;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                // A null tab throws here before any flag is changed.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bottomBarTab, "tab");
                final MenuItem2 home = MenuItem2.HOME;
                // Tabs other than HOME are ignored; for HOME, navigateHome is set first, so it is
                // already true when the back press is handled.
                if (bottomBarTab.getShortCode() == home) {
                    AppConfig.getInstance().navigateHome = true;
                    activity.onBackPressed();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final Result result = (Result)o;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, (String)((Result.Success)result).getData());
                    activity.refreshBottomBar();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Errors are resolved to a string against the activity and shown as a short
                    // toast, not passed to showSuccessMessage as in cases 0 and 1.
                    ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, ((Result.Error)result).getMessage().asString(activity));
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
