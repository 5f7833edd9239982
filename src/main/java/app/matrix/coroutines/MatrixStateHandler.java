/*
 * Handles Result values for a MatrixActivity, acting as a Kotlin Function1 with one of four
 * reactions chosen by caseId. Each case releases the wake lock, then splits on Result.Success and
 * Result.Error, throws NoWhenBranchMatchedException for any other subtype, and returns Unit. On
 * success, case 0 builds a CallUsDialog from a contact list, case 1 shows a string and reloads the
 * matrix, and case 2 navigates back. Any other case shows a message, marks the matrix as updated
 * and finishes the activity.
 */
package app.matrix.coroutines;

import android.widget.Toast;

import app.cart.CallUsDialog;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public final class MatrixStateHandler implements kotlin.jvm.functions.Function1
{
    public final int caseId;
    public final MatrixActivity activity;

    public MatrixStateHandler(final MatrixActivity activity, final int caseId) {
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
                    // Success data is taken as a raw List and handed to CallUsDialog without
                    // checking its element types.
                    final List contacts = (List)((Result.Success)result).getData();
                    ThemeColors.getColor("nav_bar_foreground_color");
                    ThemeColors.getColor("nav_bar_bg_color");
                    new CallUsDialog(activity, contacts);
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Errors ignore the Result's own message and show a fixed string resource in a
                    // long toast.
                    Toast.makeText(activity, activity.getString(2131952557), Toast.LENGTH_LONG).show();
                    final kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
            }
            // Follows the same order as MatrixFragmentStateHandler case 1: flag listUpdated, leave
            // multi-select, then reload.
            case 1: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, (String)((Result.Success)result).getData());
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
            case 2: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    // Success data is not read here; success only triggers back navigation.
                    activity.onBackPressed();
                }
                else {
                    if (!(result instanceof Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // On failure the activity stays open, and a fixed string resource is shown in
                    // a short toast instead of the error's message.
                    Toast.makeText(activity, activity.getResources().getText(2131952913), Toast.LENGTH_SHORT).show();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final int defaultFlags = MatrixActivity.DEFAULT_FLAGS;
                ViewExtensionsKt.setWakeLock(activity, false);
                if (result instanceof Result.Success) {
                    ViewExtensionsKt.showSuccessMessage(activity, ((Result.Success)result).getMessage());
                    // matrixUpdated is set in the shared AppConfig before finish, so it is already
                    // true when the activity closes.
                    AppConfig.getInstance().matrixUpdated = true;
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
        }
    }
}
