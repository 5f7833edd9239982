/*
 * Handles the result of a request that flips a product's catalogEndQty flag. On success it sets
 * the flag to the opposite of the value captured when the request was made, then redraws that row
 * without a toast. On error it shows the message on the activity.
 */
package app.products;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.product.Product;
import app.ui.Result;
import app.ui.extensions.ViewExtensionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemToggleHandler implements Function1 {

    public final MatrixFragment fragment;
    public final Product item;
    public final String value;
    public final int position;

    /**
     * The parameters run position, product, fragment, value, which differs from the field order,
     * so callers must pass them in exactly this order.
     */
    public ItemToggleHandler(int position, Product item, MatrixFragment fragment, String value) {
        this.fragment = fragment;
        this.item = item;
        this.value = value;
        this.position = position;
    }

    @Override
    public final Object invoke(Object o) {
        Result result = (Result) o;
        MatrixFragment fragment = this.fragment;
        ViewExtensionsKt.setFragmentWakeLock(fragment, false);
        if (result instanceof Result.Success) {
            String newValue;
            String value = this.value;
            // The new value comes from the captured value, not the product's current field: "0"
            // becomes "1", and "1", null or any other string becomes "0".
            if (Intrinsics.areEqual(value, "0")) {
                newValue = "1";
            } else {
                newValue = "0";
            }
            this.item.catalogEndQty = newValue;
            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyItemChanged(this.position);
            }
        } else {
            // A null result also fails this check and throws, after the wake lock is already
            // released.
            if (!(result instanceof Result.Error))
                throw new NoWhenBranchMatchedException();
            FragmentActivity activity = fragment.requireActivity();
            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
            ViewExtensionsKt.showSuccessMessage(activity, ((Result.Error) result).getMessage());
        }
        return Unit.INSTANCE;
    }
}
