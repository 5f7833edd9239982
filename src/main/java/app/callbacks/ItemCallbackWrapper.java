package app.callbacks;

import app.catalogue3.OrderAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A row callback that gets the row's bound position (through onBindingPosition); kind picks what
 * it does with the adapter and holder it was made with.
 * <ul>
 *   <li>2: an order row's check box: the order at the position is selected or unselected.</li>
 * </ul>
 */
public final class ItemCallbackWrapper implements Function1<Object, Unit> {

    public final int kind;
    public final Object adapter;
    public final Object holder;

    public ItemCallbackWrapper(int kind, Object adapter, Object holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public Unit invoke(Object position) {
        switch (kind) {
            case 2:
                ((OrderAdapter.OrderViewHolder) holder).toggleSelection(((Number) position).intValue());
                break;
            default:
                throw new IllegalStateException("ItemCallbackWrapper kind " + kind);
        }
        return Unit.INSTANCE;
    }
}
