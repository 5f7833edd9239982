/*
 * Handles the result of a design request for one product row. It releases the wake lock and
 * branches on the Result. On success it sets the product's sourceUrl to "1" when TempCart.matches
 * agrees with its design type and master id against CartStore.INSTANCE, and to "0" otherwise. It
 * then redraws that row and toasts the returned text. On error it shows the message on the
 * activity.
 */
package app.products;

import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.product.Product;
import app.ui.CartStore;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemDesignHandler implements Function1 {

    public final MatrixFragment fragment;
    public final Product item;
    public final int position;

    public ItemDesignHandler(MatrixFragment fragment, Product item, int position) {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        MatrixFragment fragment = this.fragment;
        ViewExtensionsKt.setFragmentWakeLock(fragment, false);
        if (result instanceof Result.Success) {
            Product product = this.item;
            String designType = product.designType;
            // Both ids are checked before sourceUrl is written, so a null id throws and leaves the
            // product unchanged.
            Intrinsics.checkNotNullExpressionValue(designType, "designType");
            String designMasterId = product.designMasterId;
            Intrinsics.checkNotNullExpressionValue(designMasterId, "designMasterId");
            // For example, if matches returns true the product's sourceUrl becomes "1" and its row
            // is redrawn to reflect that.
            product.sourceUrl = app.ui.TempCart.matches(CartStore.INSTANCE, designType, designMasterId) ? "1" : "0";
            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyItemChanged(this.position);
            }
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            // requireActivity throws if the fragment has already been detached when the result
            // arrives.
            ViewExtensionsKt.showToast(activity, Toast.LENGTH_SHORT, (String) ((Result.Success) result).getData());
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
