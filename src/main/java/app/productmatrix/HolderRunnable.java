/*
 * Deferred action for a product matrix row: when invoked, it hands an ItemClickHandler of kind 0,
 * which adds the tapped product to the wishlist with the flag true, to the view holder's
 * binding-position helper.
 */
package app.productmatrix;

import app.ui.extensions.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

import app.work.Logger;

public final class HolderRunnable implements Function0 {
    public final ProductMatrixAdapter holder;
    public final List items;
    public final ProductMatrixAdapter.ProductHolder viewHolder;

    public HolderRunnable(ProductMatrixAdapter productMatrixAdapter, ProductMatrixAdapter.ProductHolder productHolder, List list) {
        this.holder = productMatrixAdapter;
        this.viewHolder = productHolder;
        this.items = list;
    }

    @Override
    public final Object invoke() {
        // Nothing happens while the adapter's mode is blank.
        if (!Logger.isBlank(this.holder.mode)) {
            ViewExtensionsKt.onBindingPosition(this.viewHolder, new ItemClickHandler(this.items, this.holder));
        }
        return Unit.INSTANCE;
    }
}
