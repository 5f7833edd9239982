/*
 * Builds and attaches an action to a list row when invoked. The kind field picks three things: the
 * adapter and view-holder types that the stored receiver and target are cast to, the action class,
 * and its integer code. The action and the holder are then passed to
 * ViewExtensionsKt.onBindingPosition. invoke returns Unit.INSTANCE every time, so it fits where
 * Kotlin expects a no-argument function with no useful result.
 */
package app.cart.adapters;

import app.account.callbacks.ClickAction;

import app.ui.CallbackInvoker;

import app.ui.extensions.ViewExtensionsKt;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.catalogue3.AreaSelectListener;

import app.ui.list.ListItemAdapter;

public final class DelegatingCallback implements kotlin.jvm.functions.Function0<Object> {
    /**
     * Only 0 and 1 are matched exactly; every other value, negatives included, takes the default
     * branch of invoke.
     */
    public final int kind;
    /**
     * receiver and target must have the types the chosen branch casts them to, or invoke throws
     * ClassCastException.
     */
    public final RecyclerView.Adapter receiver;
    public final RecyclerView.ViewHolder target;

    public DelegatingCallback(RecyclerView.Adapter receiver, RecyclerView.ViewHolder target, int kind) {
        this.kind = kind;
        this.target = target;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
            switch (this.kind) {
                case 0:
                    // Kind 0 pairs a CartItemsAdapter with its own ViewHolder type and uses code
                    // 4.
                    CallbackInvoker invoker = new CallbackInvoker(
                            (CartItemsAdapter) this.receiver, 4
                    );
                    ViewExtensionsKt.onBindingPosition(
                            (CartItemsAdapter.ViewHolder) this.target, invoker
                    );
                    break;
                case 1:
                    ClickAction action = new ClickAction(
                            (ListItemAdapter) this.receiver, 12
                    );
                    ViewExtensionsKt.onBindingPosition(
                            (ListItemAdapter.ViewHolder) this.target, action
                    );
                    break;
                // The fallback pairs an AreaSelectListener with its ViewHolder and uses code 13.
                default:
                    ClickAction areaAction = new ClickAction(
                            (AreaSelectListener) this.receiver, 13
                    );
                    ViewExtensionsKt.onBindingPosition(
                            (AreaSelectListener.ViewHolder) this.target, areaAction
                    );
            }
        return Unit.INSTANCE;
    }
}
