/*
 * Handles the result of a request about one product row. It always releases the fragment's wake
 * lock first. On success it sets the product's sourceUrl to "0", redraws the row at the stored
 * position and toasts the returned text. On error it shows the error message on the activity.
 */
package app.products;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.product.Product;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemDeleteHandler implements Function1 {

    public final MatrixFragment fragment;
    public final Product item;
    public final int position;

    public ItemDeleteHandler(MatrixFragment fragment, Product item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        MatrixFragment fragment = this.fragment;
        ViewExtensionsKt.setFragmentWakeLock(fragment, false);
        // A null result or an unknown Result subtype fails both instanceof checks and ends in
        // NoWhenBranchMatchedException, after the wake lock is already released.
        if (result instanceof Result.Success) {
            this.item.sourceUrl = "0";
            RecyclerView.Adapter adapter = fragment.adapter;
            // With no adapter set, the product still changes and only the redraw is skipped.
            if (adapter != null) {
                adapter.notifyItemChanged(this.position);
            }
            Context context = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            // The success data is cast to String, so a payload of any other type throws here,
            // after the row is already updated.
            ViewExtensionsKt.showToast(context, Toast.LENGTH_SHORT, (String) ((Result.Success) result).getData());
        } else {
            if (!(result instanceof Result.Error))
                throw new NoWhenBranchMatchedException();
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            ViewExtensionsKt.showSuccessMessage(activity, ((Result.Error) result).getMessage());
        }
        return Unit.INSTANCE;
    }
}
