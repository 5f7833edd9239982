package app.matrix.coroutines;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MenuItem2;
import app.products.MatrixFragment;
import app.tabbar.BottomBarTab;
import app.ui.AppConfig;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import kotlin.NoWhenBranchMatchedException;

/**
 * Navigation and refresh callbacks for MatrixActivity; case 2 takes a BottomBarTab, the others
 * take a Result.
 */
public final class MatrixNavigationHandler implements Fc.l_2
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
        switch (this.caseId) {
            case 0: {
                final Result result = (Result)o;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, 0, (String)((Result.Success)result).data);
                    // On success, a toast is shown and then the activity closes.
                    activity.finish();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showSuccessMessage(activity, ((Result.Error)result).message);
                }
                return rc.m_2.a;
            }
            case 1: {
                final Result result = (Result)o;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, 0, (String)((Result.Success)result).data);
                    // The bottom bar is refreshed before the fragment check, so it updates even if
                    // that check throws.
                    activity.refreshBottomBar();
                    final MatrixFragment matrixFragment = activity.matrixFragment;
                    // Fails hard if the fragment property was never assigned.
                    if (matrixFragment == null) {
                        Gc.l_2.j("matrixFragment");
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
                    ViewExtensionsKt.showSuccessMessage(activity, ((Result.Error)result).message);
                }
                return rc.m_2.a;
            }
            case 2: {
                final BottomBarTab bottomBarTab = (BottomBarTab)o;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                Gc.l_2.e(bottomBarTab, "tab");
                final MenuItem2 home = MenuItem2.HOME;
                // Only the HOME tab acts here; other tabs are ignored.
                if (bottomBarTab.shortCode == home) {
                    // The navigateHome flag is set before going back so the earlier screen can
                    // keep unwinding toward home.
                    AppConfig.getInstance().navigateHome = true;
                    activity.onBackPressed();
                }
                return rc.m_2.a;
            }
            default: {
                final Result result = (Result)o;
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, 0, (String)((Result.Success)result).data);
                    activity.refreshBottomBar();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    ViewExtensionsKt.showToast(activity, 0, ((Result.Error)result).message.asString(activity));
                }
                return rc.m_2.a;
            }
        }
    }
}
