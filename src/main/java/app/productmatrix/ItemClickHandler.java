/*
 * Invokes the matrix adapter's listener for the product at a given position: kind 0 adds it to the
 * wishlist with the flag true, kind 1 adds it to the cart unless the adapter is dimmed.
 */
package app.productmatrix;

import app.product.Product;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ItemClickHandler implements Function1<Object, Unit> {
    public final int kind;
    public final ProductMatrixAdapter holder;
    public final List items;

    /**
     * Adapter first selects the cart action (kind 1).
     */
    public ItemClickHandler(ProductMatrixAdapter productMatrixAdapter, List list) {
        this.kind = 1;
        this.holder = productMatrixAdapter;
        this.items = list;
    }

    /**
     * List first selects the wishlist action (kind 0); only the argument order tells the two
     * constructors apart.
     */
    public ItemClickHandler(List list, ProductMatrixAdapter productMatrixAdapter) {
        this.kind = 0;
        this.items = list;
        this.holder = productMatrixAdapter;
    }

    @Override
    public final Unit invoke(Object position) {
        switch (this.kind) {
            case 0:
                this.holder.listener.addToWishlist((Product) this.items.get(((Number) position).intValue()), ((Number) position).intValue(), true);
                return Unit.INSTANCE;
            default:
                if (!this.holder.isDimmed) {
                    this.holder.listener.addToCart((Product) this.items.get(((Number) position).intValue()), ((Number) position).intValue());
                }
                return Unit.INSTANCE;
        }
    }
}
