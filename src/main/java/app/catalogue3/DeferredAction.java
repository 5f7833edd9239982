/*
 * Runs one of two deferred row actions as a Kotlin Function0, chosen by the kind code given at
 * construction. Kind 0 treats the stored adapter and holder as the label-selection pair, and every
 * other kind treats them as the order pair. Callers must pass an adapter and holder that match the
 * kind, or the casts fail.
 */
package app.catalogue3;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;
import app.productmatrix.ActionHandler;
import app.products.ItemCallbackHandler;
import app.ui.extensions.ViewExtensionsKt;
import kotlin.Unit;

public final class DeferredAction implements Function0 {
  public final int kind;
  public final RecyclerView.ViewHolder holder;
  public final RecyclerView.Adapter adapter;

  public DeferredAction(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int kind) {
    this.kind = kind;
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override
  public Object invoke() {
    // Only 0 is matched exactly, so kind 1 and kind 7 both reach the order branch.
    switch (kind) {
      case 0:
        LabelSelectAdapter labelSelectAdapter = (LabelSelectAdapter) adapter;
        ViewExtensionsKt.onBindingPosition((LabelSelectAdapter.LabelViewHolder) holder, new ItemCallbackHandler(labelSelectAdapter, 8));
        return Unit.INSTANCE;
      default:
        OrderAdapter orderAdapter = (OrderAdapter) adapter;
        OrderAdapter.OrderViewHolder orderViewHolder = (OrderAdapter.OrderViewHolder) holder;
        // The tapped row's order is opened through the adapter's open callback.
        ViewExtensionsKt.onBindingPosition(orderViewHolder, position -> {
          orderAdapter.openOrder(position);
          return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
  }
}
