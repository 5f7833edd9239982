/*
 * Holds a kind and two untyped arguments, and invoke casts them according to kind. Kind 0 opens a
 * private SharedPreferences file, while the other kinds attach a position-based callback built
 * from the adapter to a view holder and return Unit.
 */
package app.base;

import android.content.Context;

import cart.CartItemAdapter;
import app.catalogue3.OrderAdapter;
import app.products.ItemCallbackHandler;
import app.ui.CallbackInvoker;
import app.ui.extensions.ViewExtensionsKt;
import app.ui.list.SortOptionAdapter2;

import app.callbacks.ItemCallbackWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchingProvider implements Function0 {

    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * For the binding kinds the holder goes in obj1 and the adapter in obj2; swapping them makes
     * the casts fail.
     */
    public SwitchingProvider(int kind, Object obj1, Object obj2) {
        this.kind = kind;
        this.first = obj1;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {

        switch (kind) {

            case 0: {
                // first must be a Context and second the preferences file name; MODE_PRIVATE
                // restricts the file to the calling app.
                return ((Context) this.first).getSharedPreferences((String) this.second, Context.MODE_PRIVATE);
            }

            case 1: {
                CartItemAdapter adapter = (CartItemAdapter) second;
                CartItemAdapter.CartItemViewHolder holder = (CartItemAdapter.CartItemViewHolder) first;
                ViewExtensionsKt.onBindingPosition(holder, new ItemCallbackHandler(adapter, 2));
                return Unit.INSTANCE;
            }

            case 2: {
                SortOptionAdapter2 adapter = (SortOptionAdapter2) second;
                SortOptionAdapter2.TextViewHolder holder = (SortOptionAdapter2.TextViewHolder) first;
                ViewExtensionsKt.onBindingPosition(holder, new CallbackInvoker(adapter, 11));
                return Unit.INSTANCE;
            }

            // Any kind other than 0, 1 and 2 is treated as an order-list binding.
            default: {
                OrderAdapter adapter = (OrderAdapter) second;
                OrderAdapter.OrderViewHolder holder = (OrderAdapter.OrderViewHolder) first;
                ViewExtensionsKt.onBindingPosition(holder, new ItemCallbackWrapper(2, adapter, holder));
                return Unit.INSTANCE;
            }
        }
    }

}
